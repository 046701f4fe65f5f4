/*
 * Signs up with a profile picture. The test writes a 40 x 40 JPEG into the public pictures folder
 * so the file picker lists it. It holds AsyncTask work in a list instead of running it, picks the
 * file through the picker, and checks that sign-up is refused while the upload is pending. After
 * the test runs the upload, finishes the OTP step and registers, the server record's
 * profile_picture must point under the image store.
 */
package com.rennoTec.app.Login;

import static com.rennoTec.app.Login.SignInTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;

import com.jaiselrahman.filepicker.activity.FilePickerActivity;
import com.rennoTec.app.Login.Activity.LoginCatActivity;
import com.rennoTec.app.Login.Activity.SignInActivity;
import com.rennoTec.app.R;
import com.rennoTec.app.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import stub.server.ApiServer;

/** Sign-up with a picture: the picked picture is uploaded and registration sends its URL. */
@RunWith(RobolectricTestRunner.class)
public class SignUpPictureTest {
    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void aPickedPictureIsWhatRegistrationSendsAsProfilePicture() throws Exception {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        // ImageIO writes a real JPEG file, so the picker and the upload have actual image bytes to
        // work with.
        ImageIO.write(new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB), "jpg", new File(pictures, "me.jpg"));
        List<Runnable> uploads = new ArrayList<>();
        // Every AsyncTask execution now goes into uploads and runs only when the test starts it.
        // This lets sign-up be clicked while the upload is still pending.
        ShadowPausedAsyncTask.overrideExecutor(uploads::add);
        // Permissions are granted up front, so picking a picture does not stop at a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);

        SignInActivity activity = Robolectric.buildActivity(SignInActivity.class,
                new Intent().putExtra("type", "SIGNUP")).setup().get();
        activity.findViewById(R.id.parentImageLAY).performClick();
        // The picker is started for a result, and the request is taken from that separate queue.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(FilePickerActivity.class.getName(), pick.intent.getComponent().getClassName());
        shadowOf(activity).getNextStartedActivity(); // the picker's too, so that the next one is the OTP screen
        // A real picker is built from the same intent so the test can click its first listed file
        // as a user would.
        Activity picker = Robolectric.buildActivity(FilePickerActivity.class, pick.intent).setup().get();
        ((ListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).performItemClick(null, 0, 0);
        // The picker's result code and intent are passed to the sign-up activity as the answer to
        // pick.intent.
        shadowOf(activity).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The upload task is queued only after the result is handled, so its arrival shows the
        // pick went through.
        TestSupport.waitUntil(() -> !uploads.isEmpty());

        type(activity, R.id.nameTV, "Nina Das");
        type(activity, R.id.emailTV, "nina@example.com");
        type(activity, R.id.mobileTV, "9812345670");
        type(activity, R.id.passwordET, "password789");
        ((Spinner) activity.findViewById(R.id.spin)).setSelection(1);
        type(activity, R.id.country, "India");
        type(activity, R.id.state, "Kerala");
        type(activity, R.id.city, "Kochi");
        // Not before the picture is in the image store
        activity.findViewById(R.id.signupBtn).performClick();
        // The first click is refused with the uploading toast because the held upload has not run
        // yet.
        assertEquals(activity.getString(R.string.image_uploading), ShadowToast.getTextOfLatestToast());
        // The upload runs on its own thread and is joined. Idling the main looper afterwards runs
        // the work the task posted back to it.
        Thread upload = new Thread(uploads.get(0));
        upload.start();
        upload.join();
        shadowOf(Looper.getMainLooper()).idle();
        // With the picture stored, the same click now goes on to the OTP screen.
        activity.findViewById(R.id.signupBtn).performClick();
        TestSupport.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent otpScreen = shadowOf(activity).getNextStartedActivity();
        LoginCatActivity otp = Robolectric.buildActivity(LoginCatActivity.class, otpScreen).setup().get();
        type(otp, R.id.otpET, otpScreen.getStringExtra("otp"));
        otp.findViewById(R.id.verifyBtn).performClick();
        // Registration reaches the server only after the code is verified, so the test waits for
        // the new record.
        TestSupport.waitUntil(() -> server.users.containsKey("nina@example.com"));

        String picture = server.users.get("nina@example.com").get("profile_picture").getAsString();
        // Only the prefix is checked because the stored file name is not known to the test. The
        // picture value doubles as the failure message.
        assertTrue(picture, picture.startsWith("https://storage.example/images/patho-project/path_profile_images/"));
    }
}
