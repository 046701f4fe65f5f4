package com.rennoTec.app.Utils.AmazonUpload;

import com.rennoTec.app.Utils.CustomMediaFile;

import java.util.ArrayList;

public interface AmazonCallBack {
    /** The uploaded images with their URLs in file, or null when an upload failed. */
    void onS3UploadData(ArrayList<CustomMediaFile> images);
}
