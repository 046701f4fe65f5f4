package com.rennoTec.app.TestVideoCommon.Fragment;

import com.rennoTec.app.TestVideoCommon.Model.List;

/**
 * The "data" of get_video_data: which layer it holds ("1" subjects, "2" topics with their videos)
 * and its rows.
 */
public class SuggestedVideoLayer2Pojo
{
    private String layer;

    private List[] list;

    public String getLayer() {
        return layer;
    }

    public List[] getList() {
        return list;
    }
}
