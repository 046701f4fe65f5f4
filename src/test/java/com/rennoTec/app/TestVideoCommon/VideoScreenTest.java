/*
 * Opens SuggestedVideoActivity for a seed course and then pushes RelatedTimeFrameVideoFrag for one
 * Child of the server's own course content, to check the video screen's bookmark rows, the intents
 * it sends to HlsPlayer or PlayerActivity, the time-left text, and download and delete. openVideo
 * waits for the course screen's first fragment before pushing the video screen, and content reads
 * server.seed, so the tests use the same data the server serves. watch runs PlayerActivity for a
 * span of looper time and then closes it; the tests pause the course screen before it and resume
 * the course screen after it, which is when the spent time is sent and the text refreshes.
 */
package com.rennoTec.app.TestVideoCommon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.rennoTec.app.Home.Activity.HomeActivity;
import com.rennoTec.app.R;
import com.rennoTec.app.TestSupport;
import com.rennoTec.app.TestVideoCommon.Fragment.RelatedTimeFrameVideoFrag;
import com.rennoTec.app.TestVideoCommon.Model.Child;
import com.rennoTec.app.Utils.CustomViews.ExoSpeedDemo.HlsPlayer;
import com.rennoTec.app.Utils.CustomViews.ExoSpeedDemo.PlayerActivity;
import com.rennoTec.app.Utils.SharedPreference;

import java.io.File;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.ApiServer;

/** The video screen's bookmarks, player, spent time and downloads, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class VideoScreenTest {

    private ApiServer server;
    /**
     * The watched-time test adds "purchased" to this object before opening, so the server treats
     * course 2 as bought.
     */
    private JsonObject user;

    @Before
    public void signIn() throws Exception {
        server = TestSupport.startServer();
        JsonObject account = new JsonObject();
        account.addProperty("email", "viewer@example.com");
        account.addProperty("name", "Viewer");
        user = TestSupport.signIn(server.addUser(account));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Opens the seed course, then its video at topic/index of the course content, as a tap on the video row does. */
    private ActivityController<SuggestedVideoActivity> openVideo(String courseId, String purchase, JsonObject topic, int index) {
        // Prices are "0" here; only the purchase extra varies, and it decides whether the screen
        // treats the video as bought.
        Intent intent = new Intent(Intent.ACTION_VIEW).setClassName("com.rennoTec.app", SuggestedVideoActivity.class.getName())
                .putExtra("id", courseId).putExtra("title", "Course").putExtra("type", "video")
                .putExtra("course_sp", "0").putExtra("course_mrp", "0").putExtra("purchase", purchase);
        ActivityController<SuggestedVideoActivity> controller = Robolectric.buildActivity(SuggestedVideoActivity.class, intent).setup();
        SuggestedVideoActivity activity = controller.get();
        // The course screen's own first fragment must be in the container before the video screen
        // is pushed on top of it.
        TestSupport.waitUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) != null);
        // The Child comes from the topic's "child" array at index, parsed with Gson into the model
        // a video row carries.
        Child child = new Gson().fromJson(topic.getAsJsonArray("child").get(index), Child.class);
        activity.replaceFragment(RelatedTimeFrameVideoFrag.getInstance(child), true);
        TestSupport.waitUntil(() -> screen(activity) != null);
        return controller;
    }

    /**
     * Course 1 keeps "topics" at the top level, while course 2 nests them under "subjects", as the
     * tests index them.
     */
    private JsonObject content(String courseId) {
        return server.seed.getAsJsonObject("course_content").getAsJsonObject(courseId);
    }

    /**
     * Returns null while any other fragment is current, so waitUntil(screen != null) waits for the
     * video screen itself.
     */
    private static View screen(SuggestedVideoActivity activity) {
        android.support.v4.app.Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        return fragment instanceof RelatedTimeFrameVideoFrag ? fragment.getView() : null;
    }

    private static Intent nextStarted(SuggestedVideoActivity activity) {
        TestSupport.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Plays the player's intent for the given time and closes it. */
    private static void watch(Intent intent, Duration time) {
        // idleFor moves the main looper's clock ahead by time, so the player's timers see that
        // much play; pause, stop and destroy then run the player's closing steps, after which the
        // test reads the time it stored.
        ActivityController<PlayerActivity> player = Robolectric.buildActivity(PlayerActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idleFor(time);
        player.pause().stop().destroy();
    }

    @Test
    public void bookmarksAreListedAndATapPlaysTheVideoFromThere() {
        // Course 1 is not bought: first topic, first video.
        View screen = screen(openVideo("1", "0", content("1").getAsJsonArray("topics").get(0).getAsJsonObject(), 0).get());
        RecyclerView list = screen.findViewById(R.id.vediorecycleview);
        TestSupport.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        // Bookmark row 1 shows its time as mm:ss, and the time-left text stays GONE for a video
        // that is not bought.
        assertEquals("01:35", ((TextView) row.findViewById(R.id.bookmarkTimeTV)).getText().toString());
        assertEquals("Cellular swelling", ((TextView) row.findViewById(R.id.bookmarkTitleTV)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.videoLeftTimeTV).getVisibility());

        row.performClick();
        Intent intent = nextStarted((SuggestedVideoActivity) screen.getContext());
        assertEquals(HlsPlayer.class.getName(), intent.getComponent().getClassName());
        // A tap streams HLS from the server's video-files path, not from a local file.
        assertEquals(server.url() + "video-files/videos/video_1001.m3u8", intent.getStringExtra("video_link"));
        // The default is true, so false here shows the extra was set to false.
        assertFalse(intent.getBooleanExtra("is_video_purchased", true));
        ActivityController<HlsPlayer> player = Robolectric.buildActivity(HlsPlayer.class, intent).setup();
        VideoView videoView = player.get().findViewById(R.id.videoView);
        assertEquals(intent.getStringExtra("video_link"), shadowOf(videoView).getVideoPath());
        // Playback starts at the bookmark: 01:35 is 95 s, which is 95000 ms.
        assertEquals(95000, videoView.getCurrentPosition());
    }

    @Test
    public void watchedTimeOfABoughtVideoIsPostedAndWhenSpentTheAppGoesHome() {
        JsonArray purchased = new JsonArray();
        purchased.add("2");
        user.add("purchased", purchased);
        JsonObject topic = content("2").getAsJsonArray("subjects").get(0).getAsJsonObject().getAsJsonArray("topics").get(0).getAsJsonObject();
        ActivityController<SuggestedVideoActivity> controller = openVideo("2", "1", topic, 1);
        SuggestedVideoActivity activity = controller.get();
        TextView timeLeft = screen(activity).findViewById(R.id.videoLeftTimeTV);
        // With course 2 bought, the screen first shows 600 minutes left.
        TestSupport.waitUntil(() -> timeLeft.getText().toString().equals("600 min are left"));

        screen(activity).findViewById(R.id.playIconIV).performClick();
        Intent intent = nextStarted(activity);
        // The default is false, so true shows the extra was set.
        assertTrue(intent.getBooleanExtra("is_video_purchased", false));
        controller.pause();
        watch(intent, Duration.ofSeconds(90));
        // Pausing the course screen first means the 90 s of play are only stored, as 90, and not
        // sent until resume.
        assertEquals(90, SharedPreference.getInstance().getInt("player_time_in_sec"));
        controller.resume();
        // Resuming sends the stored seconds and clears them to 0, and the text drops from 600 to
        // 598.
        TestSupport.waitUntil(() -> timeLeft.getText().toString().equals("598 min are left"));
        assertEquals(0, SharedPreference.getInstance().getInt("player_time_in_sec"));

        controller.pause();
        // Ten hours is more than the 600 minutes left, so on resume the activity starts
        // HomeActivity.
        watch(intent, Duration.ofHours(10));
        controller.resume();
        assertEquals(HomeActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void aDownloadFinishesIntoAFilePlaysFromItAndIsDeleted() {
        // The download runs only once both storage permissions are granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SuggestedVideoActivity activity = openVideo("1", "0", content("1").getAsJsonArray("topics").get(0).getAsJsonObject(), 1).get();
        View screen = screen(activity);
        screen.findViewById(R.id.downloadicon).performClick();
        // offlineTXT turns VISIBLE once the download has finished.
        TestSupport.waitUntil(() -> screen.findViewById(R.id.offlineTXT).getVisibility() == View.VISIBLE);
        File file = new File(activity.getFilesDir(), "videos/video_1002.mp4");
        // The file lands under the app's files dir at videos/video_1002.mp4 with 32 × 1024 = 32768
        // bytes, and download_count rises to 1.
        assertEquals(32 * 1024, file.length());
        assertEquals(1, SharedPreference.getInstance().getInt("download_count"));

        screen.findViewById(R.id.playIconIV).performClick();
        Intent intent = nextStarted(activity);
        assertEquals(PlayerActivity.class.getName(), intent.getComponent().getClassName());
        // With a finished download, play opens PlayerActivity on the local file path instead of
        // HlsPlayer.
        assertEquals(file.getPath(), intent.getStringExtra("video_link"));

        screen.findViewById(R.id.deleteIV).performClick();
        // Delete asks first; only the dialog's positive button removes the file, brings back the
        // download icon and lowers download_count to 0.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.waitUntil(() -> screen.findViewById(R.id.downloadicon).getVisibility() == View.VISIBLE);
        assertFalse(file.exists());
        assertEquals(0, SharedPreference.getInstance().getInt("download_count"));
    }

    @Test
    public void aDownloadThatCannotStartOrFailsLeavesDownloadAndPlayWorking() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // deepCopy keeps the edit off server.seed, so only the Child given to the screen points at
        // a file the server lacks.
        JsonObject topic = content("1").getAsJsonArray("topics").get(0).getAsJsonObject().deepCopy();
        topic.getAsJsonArray("child").get(1).getAsJsonObject().addProperty("file_url", "videos/missing.mp4");
        SuggestedVideoActivity activity = openVideo("1", "0", topic, 1).get();
        View screen = screen(activity);
        View download = screen.findViewById(R.id.downloadicon);
        // A file where the downloads' folder goes: the download can't be created
        File folder = new File(activity.getFilesDir(), "videos");
        // A plain file named videos stops the download folder from being made; the icon staying
        // VISIBLE shows no download began.
        assertTrue(folder.createNewFile());
        download.performClick();
        assertEquals(View.VISIBLE, download.getVisibility());

        // Now it starts, and fails: the store has no such file
        assertTrue(folder.delete());
        download.performClick();
        // The icon hides while a download runs and comes back once it fails.
        assertEquals(View.GONE, download.getVisibility());
        TestSupport.waitUntil(() -> download.getVisibility() == View.VISIBLE);

        screen.findViewById(R.id.playIconIV).performClick();
        Intent intent = nextStarted(activity);
        assertEquals(HlsPlayer.class.getName(), intent.getComponent().getClassName());
        // After the failed download, play still streams HLS from the server.
        assertEquals(server.url() + "video-files/videos/video_1002.m3u8", intent.getStringExtra("video_link"));

        download.performClick();
        // A new tap must not be refused with the download_one_video toast, and the wait that
        // follows lets is_download_start drop back to false before teardown.
        assertNotEquals(activity.getString(R.string.download_one_video), ShadowToast.getTextOfLatestToast());
        TestSupport.waitUntil(() -> !SharedPreference.getInstance().getBoolean("is_download_start"));
    }
}
