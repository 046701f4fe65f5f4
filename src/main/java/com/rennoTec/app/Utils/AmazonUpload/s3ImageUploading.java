/*
 * Runs as a background task. onPreExecute shows the optional progress view, doInBackground encodes
 * and PUTs each image of the list in turn, and onPostExecute hides the view and hands the list, or
 * null on any failure, to the callback. The list passed in is changed in place and returned, so
 * the caller sees the URLs on its own objects.
 */
package com.rennoTec.app.Utils.AmazonUpload;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;

import com.rennoTec.app.Utils.BaseApplication;
import com.rennoTec.app.Utils.CustomMediaFile;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.UUID;

/** Stores each image of the list as a JPEG in the image store under bucketPath and sets its file to the image's URL. */
public class s3ImageUploading extends AsyncTask<ArrayList<CustomMediaFile>, Void, ArrayList<CustomMediaFile>> {
    private static final String IMAGE_STORE_URL = "https://storage.example/images/";
    private final String bucketPath;
    private final Activity activity;
    private final AmazonCallBack amazonCallBack;
    private final View progressView;

    public s3ImageUploading(String bucketPath, Activity activity, AmazonCallBack amazonCallBack, View progressView) {
        this.bucketPath = bucketPath;
        this.activity = activity;
        this.amazonCallBack = amazonCallBack;
        this.progressView = progressView;
    }

    @Override
    protected void onPreExecute() {
        if (progressView != null) progressView.setVisibility(View.VISIBLE);
    }

    @SafeVarargs
    @Override
    protected final ArrayList<CustomMediaFile> doInBackground(ArrayList<CustomMediaFile>... lists) {
        try {
            // Only the first list passed to execute is handled, and its images are sent one after
            // another.
            for (CustomMediaFile mediaFile : lists[0]) {
                ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
                mediaFile.getImage().compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
                // A random UUID names each object, so images in the same folder get distinct URLs.
                String imageUrl = IMAGE_STORE_URL + bucketPath + "/" + UUID.randomUUID() + ".jpg";
                // The stored URL keeps the origin as written; only the connection is redirected
                // through serverUrl.
                HttpURLConnection connection = (HttpURLConnection) new URL(BaseApplication.serverUrl(imageUrl)).openConnection();
                connection.setRequestMethod("PUT");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "image/jpeg");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(jpeg.toByteArray());
                }
                int code = connection.getResponseCode();
                connection.disconnect();
                // A non-2xx reply stops the loop and yields null, yet the images sent before it
                // already have their file set.
                if (code / 100 != 2) return null;
                mediaFile.setFile(imageUrl);
            }
            return lists[0];
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(ArrayList<CustomMediaFile> images) {
        if (progressView != null) progressView.setVisibility(View.GONE);
        // The callback is skipped when the activity is finishing, so a closing screen receives no
        // result.
        if (!activity.isFinishing()) amazonCallBack.onS3UploadData(images);
    }
}
