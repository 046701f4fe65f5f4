/*
 * Carries one picked image through the upload. image holds the bitmap to encode, and file receives
 * the stored URL once the upload succeeds; file_name and file_type are only set here.
 */
package com.rennoTec.app.Utils;

import android.graphics.Bitmap;

public class CustomMediaFile {
    private String file;
    private String file_name;
    private Bitmap image;
    private String file_type;

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public Bitmap getImage() {
        return image;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    public void setFile_type(String file_type) {
        this.file_type = file_type;
    }
}
