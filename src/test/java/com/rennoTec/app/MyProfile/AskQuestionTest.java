/*
 * Tests the question screen for a signed-in user: empty-field toasts, a question stored under
 * "queries" in the server's user record, and an optional picture. The picture is picked after a
 * permission request and uploaded by an AsyncTask whose executor the test supplies, and its URL is
 * sent as "file". pickImage, shared by both picture tests, takes that executor so the upload can
 * either run for real or be held. submitAndConfirm submits, accepts the thank-you dialog and
 * returns the single stored question.
 */
package com.rennoTec.app.MyProfile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jaiselrahman.filepicker.activity.FilePickerActivity;
import com.rennoTec.app.R;
import com.rennoTec.app.TestSupport;
import com.rennoTec.app.Utils.BaseApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

import javax.imageio.ImageIO;

import stub.server.ApiServer;

/** Ask a question, with an optional picture picked, uploaded and sent. */
@RunWith(RobolectricTestRunner.class)
public class AskQuestionTest {
    /**
     * The three permissions the screen requests. They are granted to the application and reported
     * back to the activity as granted.
     */
    private static final String[] STORAGE_AND_CAMERA = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    private ApiServer server;
    /**
     * The server's record for the signed-in user. Stored questions appear in it under "queries".
     */
    private JsonObject signedIn;
    private AskQuestionActivity activity;

    @Before
    public void signIn() throws Exception {
        server = TestSupport.startServer();
        signedIn = TestSupport.signIn(server.users.get("asha@example.com"));
        // The screen is built after sign-in, so it starts with the stored user already in place.
        activity = Robolectric.buildActivity(AskQuestionActivity.class).setup().get();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Submits and returns the question the server stored, after the thank-you dialog's OK closed the screen. */
    private JsonObject submitAndConfirm() {
        activity.findViewById(R.id.submitBtn).performClick();
        TestSupport.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Thank you for your question. Our teachers will answer it soon.", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Accepting the dialog finishes the screen.
        assertTrue(activity.isFinishing());
        JsonArray queries = signedIn.getAsJsonArray("queries");
        // Each test stores exactly one question, so it is always the first element.
        assertEquals(1, queries.size());
        return queries.get(0).getAsJsonObject();
    }

    @Test
    public void emptyFieldsAreRefusedAndAFilledQuestionIsStored() {
        // With both fields empty, the subject toast comes first. With only a subject, the
        // description toast comes. After idling, no question has reached the server.
        activity.findViewById(R.id.submitBtn).performClick();
        assertEquals(activity.getString(R.string.subject_not_emty), ShadowToast.getTextOfLatestToast());
        type(R.id.subject, "Granuloma");
        activity.findViewById(R.id.submitBtn).performClick();
        assertEquals(activity.getString(R.string.des_not_empty), ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(signedIn.has("queries"));

        type(R.id.et, "What makes a granuloma caseating?");
        JsonObject query = submitAndConfirm();
        assertEquals("Granuloma", query.get("title").getAsString());
        assertEquals("What makes a granuloma caseating?", query.get("description").getAsString());
        // With no picture, the question is still sent, with an empty file.
        assertEquals("", query.get("file").getAsString());
    }

    /** Picks a 400 x 300 picture through the screen's picker; its upload goes to uploads. */
    private void pickImage(Executor uploads) throws Exception {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "jpg", new File(pictures, "slide.jpg"));
        // Set before the click, so the upload goes to the executor the caller chose.
        ShadowPausedAsyncTask.overrideExecutor(uploads);

        activity.findViewById(R.id.image_v).performClick();
        // Robolectric records the permission request but never answers it, so the grant and the
        // callback are supplied by hand.
        assertEquals(3, shadowOf(activity).getLastRequestedPermission().requestedPermissions.length);
        shadowOf(activity.getApplication()).grantPermissions(STORAGE_AND_CAMERA);
        activity.onRequestPermissionsResult(123, STORAGE_AND_CAMERA, new int[]{PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(2222, pick.requestCode);
        Activity picker = Robolectric.buildActivity(FilePickerActivity.class, pick.intent).setup().get();
        ListView files = (ListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        // The picker lists the one written file first, and clicking index 0 selects it.
        assertEquals("slide.jpg", files.getAdapter().getItem(0));
        files.performItemClick(null, 0, 0);
        shadowOf(activity).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void aPickedImageIsUploadedAndItsUrlSent() throws Exception {
        // A one-thread pool runs the upload for real. A completed-task count of 1 means it has
        // finished.
        ThreadPoolExecutor uploads = (ThreadPoolExecutor) Executors.newFixedThreadPool(1);
        pickImage(uploads);
        TestSupport.waitUntil(() -> uploads.getCompletedTaskCount() == 1);
        // Runs the result the upload posted to the main thread before the form is filled.
        shadowOf(Looper.getMainLooper()).idle();

        type(R.id.subject, "Slide");
        type(R.id.et, "Which stain is this?");
        String file = submitAndConfirm().get("file").getAsString();
        assertTrue(file, file.startsWith("https://storage.example/images/patho-project/path_profile_images/"));
        // The stored URL is passed through BaseApplication.serverUrl and fetched, and it must
        // return a 400 x 300 JPEG. This shows the picked image itself was uploaded.
        HttpURLConnection stored = (HttpURLConnection) new URL(BaseApplication.serverUrl(file)).openConnection();
        assertEquals(200, stored.getResponseCode());
        assertEquals("image/jpeg", stored.getContentType());
        BufferedImage uploaded = ImageIO.read(stored.getInputStream());
        assertEquals(400, uploaded.getWidth());
        assertEquals(300, uploaded.getHeight());
    }

    @Test
    public void aQuestionWaitsForItsImageAndAFailedUploadSendsNone() throws Exception {
        List<Runnable> uploads = new ArrayList<>();
        // A list stands in for the executor, so the upload is held until the test runs it.
        pickImage(uploads::add);
        TestSupport.waitUntil(() -> !uploads.isEmpty());
        type(R.id.subject, "Slide");
        type(R.id.et, "Which stain is this?");
        activity.findViewById(R.id.submitBtn).performClick();
        // Submitting while the upload is held is refused with the uploading toast, and nothing is
        // stored.
        assertEquals(activity.getString(R.string.image_uploading), ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(signedIn.has("queries"));

        // The image endpoint is replaced with one that answers 503 with an empty body, so the held
        // upload fails when it runs.
        server.http().removeContext("/images/");
        server.http().createContext("/images/", exchange -> ApiServer.send(exchange, 503, "text/plain", new byte[0]));
        // Run on its own thread and joined. The idle that follows delivers the failure to the main
        // thread.
        Thread upload = new Thread(uploads.get(0));
        upload.start();
        upload.join();
        shadowOf(Looper.getMainLooper()).idle();
        // The failure shows the API error toast. A question submitted afterwards is stored with an
        // empty file.
        assertEquals(activity.getString(R.string.exception_api_error_message), ShadowToast.getTextOfLatestToast());
        assertEquals("", submitAndConfirm().get("file").getAsString());
    }
}
