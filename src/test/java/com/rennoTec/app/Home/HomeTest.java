/*
 * Each test starts the API server and signs in one of its users beforehand, and stops the server
 * afterwards. startHome launches HomeActivity with frag_type "Feeds" and waits until the partner
 * tile's title shows. find locates a visible text and sibling climbs to the enclosing tile holding
 * a given id. Started intents are checked in order through the activity's shadow. The tall-screen
 * qualifier lets the lists lay out more rows at once, since RecyclerView binds only rows that fit.
 */
package com.rennoTec.app.Home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.google.gson.JsonObject;
import com.rennoTec.app.Home.Activity.HomeActivity;
import com.rennoTec.app.MyProfile.AskQuestionActivity;
import com.rennoTec.app.MyProfile.ProfileFragment;
import com.rennoTec.app.R;
import com.rennoTec.app.TestSupport;
import com.rennoTec.app.TestVideoCommon.FreeVideoFragment;
import com.rennoTec.app.TestVideoCommon.Model.FreePaidVideoPojo;
import com.rennoTec.app.TestVideoCommon.SuggestedVideoActivity;
import com.rennoTec.app.TestVideoCommon.TestFragment;
import com.rennoTec.app.TestVideoCommon.VideoFragment;
import com.rennoTec.app.TestVideoCommon.VideoFreePaidAdapter;
import com.rennoTec.app.Utils.CustomViews.QuizWebView;
import com.rennoTec.app.Utils.SharedPreference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stub.server.ApiServer;

/** Home, the bottom bar and Back, the Videos and Test tabs, Profile. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
public class HomeTest {

    private ApiServer server;
    /**
     * Tests edit this JSON before startHome to change what the signed-in account holds;
     * aBoughtCourseReadsViewAndTheOthersBuy adds "purchased" to it.
     */
    private JsonObject signedIn;

    @Before
    public void signIn() throws Exception {
        server = TestSupport.startServer();
        signedIn = TestSupport.signIn(server.users.get("asha@example.com"));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private HomeActivity startHome() {
        Intent intent = new Intent().putExtra("frag_type", "Feeds");
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        // The partner tile's title is the sign that the feed has loaded.
        TestSupport.waitUntil(() -> find(activity.getWindow().getDecorView(), "Anatomy Companion") != null);
        return activity;
    }

    /** The visible TextView whose text is one of the given texts, or null. */
    private static TextView find(View view, String... texts) {
        // Hidden views and their children are skipped, so texts on screens that aren't visible
        // never match. contentEquals needs the exact text, case included.
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView) {
            for (String text : texts) {
                if (text.contentEquals(((TextView) view).getText())) return (TextView) view;
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), texts);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static TextView sibling(TextView title, int id) {
        View tile = title;
        while (tile.findViewById(id) == null) tile = (View) tile.getParent();
        return tile.findViewById(id);
    }

    private static Intent opened(HomeActivity activity) {
        // getNextStartedActivity removes the intent it returns, so each call yields the next one,
        // or null.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void homeShowsTheFeedAndEachTapOpensItsScreen() {
        HomeActivity activity = startHome();
        View root = activity.getWindow().getDecorView();
        assertNotNull(find(root, "Welcome, Asha Verma"));
        assertNotNull(find(root, "Ten questions on inflammation: try today's quiz."));
        TextView video = find(root, "Systemic Pathology Video Course");
        // A paid tile shows the rupee string followed by "499", and a free one shows the "free"
        // string.
        assertEquals(activity.getString(R.string.rs) + "499", sibling(video, R.id.priceTV).getText().toString());
        assertEquals(activity.getString(R.string.free), sibling(find(root, "Basics of Cell Injury"), R.id.priceTV).getText().toString());
        assertNotNull(find(root, "Grand Test Series"));

        ((View) video.getParent()).performClick();
        Intent course = opened(activity);
        assertEquals(SuggestedVideoActivity.class.getName(), course.getComponent().getClassName());
        assertEquals("2", course.getStringExtra("id"));
        assertEquals("video", course.getStringExtra("type"));

        ((View) find(root, "Anatomy Companion").getParent()).performClick();
        Intent partner = opened(activity);
        assertEquals(Intent.ACTION_VIEW, partner.getAction());
        assertEquals("https://partner.example/anatomy", partner.getDataString());

        activity.findViewById(R.id.parentCV).performClick();
        assertEquals(AskQuestionActivity.class.getName(), opened(activity).getComponent().getClassName());
        activity.findViewById(R.id.parentTipCV).performClick();
        // The quiz opens only after a reply arrives, so the test waits; peek leaves the intent in
        // place for opened to take.
        TestSupport.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent quiz = opened(activity);
        assertEquals(QuizWebView.class.getName(), quiz.getComponent().getClassName());
        assertEquals("101", quiz.getStringExtra("quiz_status"));
    }

    @Test
    public void aBoughtCourseReadsViewAndTheOthersBuy() {
        JsonArray purchased = new JsonArray();
        purchased.add("2");
        // Course "2" is marked as bought before home starts.
        signedIn.add("purchased", purchased);
        View root = startHome().getWindow().getDecorView();
        TextView bought = find(root, "Systemic Pathology Video Course");
        assertEquals("View", sibling(bought, R.id.buyBTN).getText().toString());
        assertEquals("Buy", sibling(find(root, "Grand Test Series"), R.id.buyBTN).getText().toString());
    }

    @Test
    public void bottomBarSwitchesAndColoursTabsAndBackTwiceWithinThreeSecondsExits() throws InterruptedException {
        // The count is stored before startHome so the badge reads it when the activity starts.
        SharedPreference.getInstance().putInt("notification_count", 3);
        HomeActivity activity = startHome();
        assertEquals("3", ((TextView) activity.findViewById(R.id.notifyTV)).getText().toString());
        int chosen = activity.getResources().getColor(R.color.colorPrimary);
        int[] tabs = {R.id.testLL, R.id.videoLL, R.id.profileLL};
        Class<?>[] screens = {TestFragment.class, VideoFragment.class, ProfileFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            activity.findViewById(tabs[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            assertEquals(screens[i], shown.getClass());
            for (int tab : new int[]{R.id.homeLL, R.id.testLL, R.id.videoLL, R.id.profileLL}) {
                // Child 1 of each tab is its label. Only the selected tab's label may have the
                // primary colour.
                TextView label = (TextView) ((LinearLayout) activity.findViewById(tab)).getChildAt(1);
                assertEquals(tab == tabs[i], label.getCurrentTextColor() == chosen);
            }
        }

        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.press_again_to_exit), ShadowToast.getTextOfLatestToast());
        // The activity reads the wall clock, so real time has to pass
        Thread.sleep(3100);
        // More than three seconds after the first press, the next press shows the toast again;
        // only the press right after it exits.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /** Opens the tab, checks its free list, then its Paid side, and taps a paid course. */
    private void checkFreeAndPaid(int tab, String[] free, String paid, String type) {
        HomeActivity activity = startHome();
        activity.findViewById(tab).performClick();
        View root = activity.getWindow().getDecorView();
        // The last free item appearing shows the list has loaded.
        TestSupport.waitUntil(() -> find(root, free[free.length - 1]) != null);
        for (String text : free) assertNotNull(text, find(root, text));
        // The paid course must not appear on the free side.
        assertNull(find(root, paid));

        // Child 0 of the TabLayout is its strip of tabs, and child 1 of that strip is the Paid
        // tab.
        ViewGroup tabStrip = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.freePaidTL)).getChildAt(0);
        tabStrip.getChildAt(1).performClick();
        TestSupport.waitUntil(() -> find(root, paid) != null);
        // The second free item is gone once the Paid side shows.
        assertNull(find(root, free[1]));
        sibling(find(root, paid), R.id.buyBTN).performClick();
        Intent course = opened(activity);
        assertEquals(SuggestedVideoActivity.class.getName(), course.getComponent().getClassName());
        assertEquals(type, course.getStringExtra("type"));
    }

    @Test
    public void videosTabListsFreeVideoCoursesByCategoryAndPaidOnesOnItsPaidSide() {
        checkFreeAndPaid(R.id.videoLL, new String[]{"General Pathology", "Basics of Cell Injury", "Systemic Pathology", "Haematology Basics"},
                "Systemic Pathology Video Course", "video");
    }

    @Test
    public void aCategoryRowReusedForACategoryWithoutCoursesShowsNoneOfTheOldOnes() {
        // A plain FragmentActivity hosts the adapter without starting HomeActivity or using the
        // network.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<FreePaidVideoPojo> categories = new Gson().fromJson("[{\"category_info\":{\"name\":\"General\"},\"course_list\":[{\"id\":\"1\",\"title\":\"Cells\"}]},"
                + "{\"category_info\":{\"name\":\"Systemic\"},\"course_list\":[]}]", new TypeToken<List<FreePaidVideoPojo>>() {
        }.getType());
        // "Systemic" has an empty course_list. The row check is made on it after the row has shown
        // "General" and its one course.
        TestSupport.assertReusedRowDropsItsItems(new VideoFreePaidAdapter(activity, categories, new FreeVideoFragment()), activity, "Systemic");
    }

    @Test
    public void testTabListsFreeTestCoursesAndPaidOnesOnItsPaidSide() {
        checkFreeAndPaid(R.id.testLL, new String[]{"General Pathology", "Inflammation Practice Test"}, "Grand Test Series", "test");
    }

    @Test
    public void profileShowsTheSignedInUser() {
        HomeActivity activity = startHome();
        activity.findViewById(R.id.profileLL).performClick();
        // Idling commits the tab switch's fragment transaction before the texts are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        // Name, email, phone, qualification and location, all as the server holds them for this
        // user.
        for (String text : new String[]{"Asha Verma", "asha@example.com", "9876543210", "MBBS", "New Delhi, Delhi, India"}) {
            assertNotNull(text, find(root, text));
        }
    }
}
