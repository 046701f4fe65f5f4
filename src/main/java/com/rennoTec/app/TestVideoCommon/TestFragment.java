package com.rennoTec.app.TestVideoCommon;

import android.support.v4.app.Fragment;

import com.rennoTec.app.TestVideoCommon.Fragment.text_free_activity_fregment;
import com.rennoTec.app.TestVideoCommon.Fragment.text_paid_fregment;

/**
 * The Test tab: the free and the paid test courses, one at a time, as the user picks the tab.
 */
public class TestFragment extends VideoFragment {

    @Override
    protected Fragment newList(int position) {
        return position == 0 ? new text_free_activity_fregment() : new text_paid_fregment();
    }
}
