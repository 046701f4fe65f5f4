/*
 * Collects a subject, a description and an optional picked image, then sends them as one query
 * through NetworkCall. Tapping the image asks for storage and camera permissions, opens a
 * single-image picker, previews the pick with Glide and hands the decoded bitmap to
 * s3ImageUploading; onS3UploadData then replaces the local path held in fileUrl. fileUrl is the
 * state that ties this flow together: empty means no image, a local path means the upload has not
 * finished, and isValidate blocks submission in that middle state. NetworkCall calls back into
 * getAPIB to build the request and into SuccessCallBack with the parsed reply, both keyed by the
 * same endpoint string.
 */
package com.rennoTec.app.MyProfile;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.jaiselrahman.filepicker.activity.FilePickerActivity;
import com.jaiselrahman.filepicker.config.Configurations;
import com.jaiselrahman.filepicker.model.MediaFile;
import com.rennoTec.app.R;
import com.rennoTec.app.Utils.AmazonUpload.AmazonCallBack;
import com.rennoTec.app.Utils.AmazonUpload.s3ImageUploading;
import com.rennoTec.app.Utils.AppPermissionsRunTime;
import com.rennoTec.app.Utils.CustomMediaFile;
import com.rennoTec.app.Utils.Helper;
import com.rennoTec.app.Utils.Network.NetworkCall;
import com.rennoTec.app.Utils.SharedPreference;
import com.rennoTec.app.Utils.retrofit.APIInterface;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class AskQuestionActivity extends AppCompatActivity implements View.OnClickListener, NetworkCall.MyNetworkCallBack, AmazonCallBack {
    private EditText subject, description;
    private Button submitBtn;
    private ImageView backicon, image_v;
    /**
     * Request code for the permission batch; onRequestPermissionsResult only handles results
     * carrying this code and passes all others to the superclass.
     */
    private final int REQUEST_CODE_PERMISSION_MULTIPLE = 123;
    /**
     * Set when the image is tapped, so a permission grant opens the picker only for a request that
     * came from that tap.
     */
    private boolean isPickingImage = false;
    private ArrayList<AppPermissionsRunTime.MyPermissionConstants> myPermissionConstantsArrayList;
    private s3ImageUploading s3IU;
    /**
     * Empty when no image is attached, a local file path between picking and upload, and the value
     * from onS3UploadData afterwards; getAPIB sends whatever it holds.
     */
    private String fileUrl = "";
    /**
     * Counts permission rounds that ended with a refusal; once it reaches 2 the activity stops
     * asking again and shows Helper's denied dialog.
     */
    private int multiplePermissionCounter = 0;
    /**
     * Created in initViews with this activity as its callback, so getAPIB and SuccessCallBack
     * below receive its requests and replies.
     */
    private NetworkCall networkCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_askquestion_);
        initViews();
    }

    private void initViews() {
        networkCall = new NetworkCall(this, this);
        subject = findViewById(R.id.subject);
        description = findViewById(R.id.et);
        image_v = findViewById(R.id.image_v);
        submitBtn = findViewById(R.id.submitBtn);
        backicon = findViewById(R.id.backicon);


        image_v.setOnClickListener(this);
        submitBtn.setOnClickListener(this);
        backicon.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backicon:
                super.onBackPressed();
                break;
            case R.id.image_v:
                isPickingImage = true;
                checkStoragePermission();
                break;
            case R.id.submitBtn:
                if (isValidate()) {
                    // The endpoint string is also the request key: getAPIB and SuccessCallBack
                    // switch on the same literal, so all three must stay identical.
                    networkCall.NetworkAPICall("http://203.0.113.10/index.php/data_model/user/user_queries/submit_query", true);
                }
                break;
        }
    }

    private void checkStoragePermission() {
        // Runtime permissions only exist from Android M; older versions grant them at install, so
        // the picker opens directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            myPermissionConstantsArrayList = new ArrayList<>();
            myPermissionConstantsArrayList.add(AppPermissionsRunTime.MyPermissionConstants.PERMISSION_READ_EXTERNAL_STORAGE);
            myPermissionConstantsArrayList.add(AppPermissionsRunTime.MyPermissionConstants.PERMISSION_WRITE_EXTERNAL_STORAGE);
            myPermissionConstantsArrayList.add(AppPermissionsRunTime.MyPermissionConstants.PERMISSION_CAMERA);
            // When checkPermission returns true the picker opens at once; otherwise opening it is
            // left to onRequestPermissionsResult after the user answers.
            if (AppPermissionsRunTime.checkPermission(AskQuestionActivity.this, myPermissionConstantsArrayList, REQUEST_CODE_PERMISSION_MULTIPLE)) {
                chooseFileGallery(true, false, false, false, 2222);
            }
        } else {
            chooseFileGallery(true, false, false, false, 2222);
        }
    }

    /**
     * With the arguments used here the picker shows only images, offers camera capture, allows one
     * selection, and returns through onActivityResult under the request code passed as type, which
     * is 2222 in every call here.
     */
    private void chooseFileGallery(boolean isImgVisible, boolean isVideoVisible, boolean isAudioVisible, boolean isFileVisible, int type) {
        Intent filePickerIntent = new Intent(AskQuestionActivity.this, FilePickerActivity.class);
        filePickerIntent.putExtra("CONFIGS",
                new Configurations.Builder()
                        .setCheckPermission(true)
                        .setMaxSelection(1)
                        .setShowImages(isImgVisible)
                        .enableImageCapture(isImgVisible)
                        .setShowVideos(isVideoVisible)
                        .setShowAudios(isAudioVisible)
                        .setShowFiles(isFileVisible)
                        .build());
        startActivityForResult(filePickerIntent, type);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        boolean isDenied = false;
        if (requestCode == REQUEST_CODE_PERMISSION_MULTIPLE) {
            // The loop stops at the first refused permission, so one callback raises the counter
            // by at most one however many were refused.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    multiplePermissionCounter++;
                    isDenied = true;
                    break;
                }
            }
            if (isDenied) {
                // Example: a first refusal makes the counter 1 and the same three permissions are
                // asked for again; a second refusal makes it 2 and the denied dialog is shown
                // instead of a third request.
                if (multiplePermissionCounter >= 2) {
                    Helper.aDialogOnPermissionDenied(this);
                } else {
                    AppPermissionsRunTime.checkPermission(AskQuestionActivity.this, myPermissionConstantsArrayList, REQUEST_CODE_PERMISSION_MULTIPLE);
                }
            } else {
                if (isPickingImage) {
                    chooseFileGallery(true, false, false, false, 2222);
                }
            }

        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Checks run in order and only the first failure is toasted. An image is optional, so an empty
     * fileUrl passes, but a local path from setupImages fails the network-URL test until the
     * upload replaces it.
     */
    private boolean isValidate() {
        boolean isValid = false;
        if (!Helper.isStringValid(Helper.GetText(subject))) {
            Toast.makeText(this, getString(R.string.subject_not_emty), Toast.LENGTH_SHORT).show();
        } else if (!Helper.isStringValid(Helper.GetText(description))) {
            Toast.makeText(this, R.string.des_not_empty, Toast.LENGTH_SHORT).show();
        } else if (Helper.isStringValid(fileUrl) && !URLUtil.isNetworkUrl(fileUrl)) {
            // The picked image is not in the image store yet
            Toast.makeText(this, R.string.image_uploading, Toast.LENGTH_SHORT).show();
        } else {
            isValid = true;
        }
        return isValid;
    }

    @Override
    public Call<String> getAPIB(String apitype, APIInterface service) {
        Call<String> stringCall = null;
        switch (apitype) {
            case "http://203.0.113.10/index.php/data_model/user/user_queries/submit_query":
                stringCall = service.askQuestion(SharedPreference.getInstance().getLoggedInUser().getId(), Helper.GetText(subject), Helper.GetText(description), "pathology", fileUrl);
                break;
        }
        return stringCall;
    }

    @Override
    public void SuccessCallBack(JSONObject jsonObject, String apitype) throws JSONException {
        Log.e("SignUp", "SuccessCallBack " + jsonObject.toString());
        switch (apitype) {
            case "http://203.0.113.10/index.php/data_model/user/user_queries/submit_query":
                // status is compared as the string "true"; any other value, including a missing
                // field that optString reads as empty, shows the server message as a toast and
                // keeps the form open.
                if (jsonObject.optString("status").equals("true")) {
                    Notification(jsonObject.optString("message"));

                } else {
                    Toast.makeText(AskQuestionActivity.this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * The dialog cannot be cancelled by back or by an outside touch, so OK is the only way out,
     * and it closes this screen after a successful submission.
     */
    private void Notification(String message) {
        AlertDialog.Builder alertBuild = new AlertDialog.Builder(this);
        alertBuild.setTitle(R.string.app_name).
                setMessage(message).setCancelable(false).setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                        finish();
                    }
                });
        AlertDialog dialog = alertBuild.create();
        dialog.show();
    }

    @Override
    public void ErrorCallBack(String jsonObject, String apitype) {
    }

    @Override
    public void onS3UploadData(ArrayList<CustomMediaFile> images) {
        if (images != null && !images.isEmpty()) {
            fileUrl = images.get(0).getFile();
        } else {
            fileUrl = "";
            image_v.setImageResource(R.drawable.default_profile);
            Toast.makeText(this, R.string.exception_api_error_message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 2222 matches the request code chooseFileGallery is called with; cancelled picks or
        // missing data are ignored without a message.
        if (requestCode == 2222 && resultCode == RESULT_OK && data != null) {
            ArrayList<MediaFile> media = data.getParcelableArrayListExtra("MEDIA_FILES");
            if (media != null && media.size() > 0) {
                setupImages(media);
            } else {
                Toast.makeText(AskQuestionActivity.this, R.string.please_choose_image, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Only the first picked file is used, which matches the picker's limit of one; fileUrl takes
     * its local path, which holds isValidate in the waiting state until the upload completes.
     */
    private void setupImages(ArrayList<MediaFile> mediaFiles) {
        CustomMediaFile customMediaFile = new CustomMediaFile();
        customMediaFile.setFile(mediaFiles.get(0).getPath());
        customMediaFile.setFile_name(mediaFiles.get(0).getName());
        customMediaFile.setImage(Helper.decodeSampledBitmap(mediaFiles.get(0).getPath(), 200, 200));
        customMediaFile.setFile_type("image");
        fileUrl = mediaFiles.get(0).getPath();
        InitImageAdapter();
    }

    /**
     * Loads fileUrl at its original size into the preview; both listener methods return false, so
     * Glide still applies the loaded bitmap or its error handling to image_v itself.
     */
    public void InitImageAdapter() {
        if (Helper.isStringValid(fileUrl)) {
            Glide.with(this)
                    .asBitmap().load(fileUrl).override(Target.SIZE_ORIGINAL).listener(new RequestListener<Bitmap>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                    // A failed load clears fileUrl, so submission goes ahead without an image
                    // instead of waiting for an upload that never starts.
                    image_v.setImageResource(R.drawable.default_profile);
                    fileUrl = "";
                    return false;
                }

                @Override
                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                    image_v.setImageBitmap(resource);
                    // A new uploader is made for each loaded image, and it uploads the bitmap
                    // Glide decoded rather than the file path, wrapped in a one-item list typed
                    // "image".
                    s3IU = new s3ImageUploading("patho-project/path_profile_images", AskQuestionActivity.this, AskQuestionActivity.this, null);
                    ArrayList<CustomMediaFile> mediaFileArrayList = new ArrayList<>();
                    CustomMediaFile mediaFile = new CustomMediaFile();
                    mediaFile.setFile_type("image");
                    mediaFile.setImage(resource);
                    mediaFileArrayList.add(mediaFile);
                    s3IU.execute(mediaFileArrayList);
                    return false;
                }
            }).into(image_v);
        }
    }
}
