/*
 * Drives SuggestedVideoActivity under Robolectric against a local ApiServer that each test starts
 * and signs a new user into, then checks the course screens by reading whichever fragment sits in
 * fragment_container and the rows of its RecyclerViews. open builds the activity from the extras
 * the course lists pass; current, row, title and locked read the live screen, and
 * TestSupport.waitUntil idles the main looper until each server reply has been applied. The server
 * must be running before signIn, because addUser issues the user and its jwt, and @After stops it
 * so the next test binds a fresh port.
 */
package com.rennoTec.app.TestVideoCommon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.rennoTec.app.R;
import com.rennoTec.app.TestSupport;
import com.rennoTec.app.TestVideoCommon.Adapter.ExamPrepLayer2Adapter;
import com.rennoTec.app.TestVideoCommon.Fragment.ExamPrepLayer1;
import com.rennoTec.app.TestVideoCommon.Fragment.ExamPrepLayer2;
import com.rennoTec.app.TestVideoCommon.Fragment.RelatedTimeFrameVideoFrag;
import com.rennoTec.app.TestVideoCommon.Fragment.SuggestedVideoLayer2Pojo;
import com.rennoTec.app.Utils.Common.CourseInvoice;
import com.rennoTec.app.Utils.CustomViews.QuizWebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stub.payment.PaymentGatewayActivity;
import stub.server.ApiServer;

/** A video course, a test course and buying one, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class CourseScreensTest {

    private ApiServer server;
    /**
     * The account returned by server.addUser; the purchase test expects "purchased" to appear on
     * this very object once a paid answer comes back.
     */
    private JsonObject user;

    @Before
    public void signIn() throws Exception {
        server = TestSupport.startServer();
        JsonObject account = new JsonObject();
        account.addProperty("email", "learner@example.com");
        account.addProperty("name", "Learner");
        user = TestSupport.signIn(server.addUser(account));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Opens a seed course as the course lists do. */
    private SuggestedVideoActivity open(String id, String type, String sp, String mrp) {
        // type picks the layout ("video" opens a subject list, "test" a list of tests), course_sp
        // is the price the buy card and invoice show, title becomes "Course <id>" as the invoice
        // test expects, and purchase "0" starts the course as not bought.
        Intent intent = new Intent(Intent.ACTION_VIEW).setClassName("com.rennoTec.app", SuggestedVideoActivity.class.getName())
                .putExtra("id", id).putExtra("title", "Course " + id).putExtra("type", type).putExtra("position", 0)
                .putExtra("course_sp", sp).putExtra("course_mrp", mrp).putExtra("purchase", "0");
        // setup() runs create, start and resume, so the course screen's first request to the
        // server is already under way when this returns.
        return Robolectric.buildActivity(SuggestedVideoActivity.class, intent).setup().get();
    }

    /**
     * The container's fragment changes as the user drills down, so tests query it again each time
     * rather than keep a reference.
     */
    private static Fragment current(SuggestedVideoActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** The row at position once the list has items, laid out. */
    private static View row(View parent, int listId, int position) {
        // parent may be a page or a single row, so this also reaches a row's inner list, as in
        // row(topic, R.id.recyclerView, 1).
        RecyclerView list = parent.findViewById(listId);
        // The list fills only after a server reply; for position 1 this waits until there are at
        // least 2 items.
        TestSupport.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        // A forced exact measure and layout makes the holder at position exist; without it
        // findViewHolderForAdapterPosition can return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String title(View row) {
        return ((TextView) row.findViewById(R.id.study_item_titleTV)).getText().toString();
    }

    /**
     * A row counts as locked only while its lock icon is VISIBLE.
     */
    private static boolean locked(View row) {
        return row.findViewById(R.id.lockIV).getVisibility() == View.VISIBLE;
    }

    @Test
    public void paidVideoCourseShowsSubjectsThenLockedAndOpenVideos() {
        // Course 2 is a paid video course whose price is 499 and whose listed price is 999.
        SuggestedVideoActivity activity = open("2", "video", "499", "999");
        TestSupport.waitUntil(() -> current(activity) instanceof ExamPrepLayer1);
        View subject = row(current(activity).getView(), R.id.examPrepLayerRV, 0);
        assertEquals("Cardiovascular System", ((TextView) subject.findViewById(R.id.examPrepTitleTV)).getText().toString());

        subject.performClick();
        TestSupport.waitUntil(() -> current(activity) instanceof ExamPrepLayer2 && current(activity).getView() != null);
        View page = current(activity).getView();
        // The buy card shows because purchase was "0", and the price text is course_sp with a
        // rupee sign.
        assertEquals(View.VISIBLE, page.findViewById(R.id.parentBuyCV).getVisibility());
        assertEquals("₹499", ((TextView) page.findViewById(R.id.priceTV)).getText().toString());
        View topic = row(page, R.id.examPrepLayerRV, 0);
        View open = row(topic, R.id.recyclerView, 0);
        View closed = row(topic, R.id.recyclerView, 1);
        assertEquals("Atherosclerosis: an Introduction", title(open));
        assertFalse(locked(open));
        assertEquals("Complications of Atherosclerosis", title(closed));
        assertTrue(locked(closed));

        // waitUntil(() -> true) idles the looper once so the click's work runs; the screen must
        // then still be ExamPrepLayer2, because a locked video opens nothing.
        closed.performClick();
        TestSupport.waitUntil(() -> true);
        assertTrue(current(activity) instanceof ExamPrepLayer2);
        open.performClick();
        TestSupport.waitUntil(() -> current(activity) instanceof RelatedTimeFrameVideoFrag);
    }

    @Test
    public void testCourseListsTestsAndAnOpenTestStartsItsQuiz() {
        // A test course goes straight to ExamPrepLayer2, with no subject layer before it.
        SuggestedVideoActivity activity = open("4", "test", "799", "799");
        TestSupport.waitUntil(() -> current(activity) instanceof ExamPrepLayer2 && current(activity).getView() != null);
        View page = current(activity).getView();
        View open = row(page, R.id.examPrepLayerRV, 0);
        View closed = row(page, R.id.examPrepLayerRV, 1);
        assertEquals("Grand Test 2", title(closed));
        assertTrue(locked(closed));
        assertFalse(locked(open));

        closed.performClick();
        TestSupport.waitUntil(() -> true);
        // getNextStartedActivity pops the queue, so a null here shows the locked test started no
        // activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
        open.performClick();
        TestSupport.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent quiz = shadowOf(activity).getNextStartedActivity();
        assertEquals(QuizWebView.class.getName(), quiz.getComponent().getClassName());
        // The quiz_status value for an open test in a course not bought; the purchase test expects
        // a different one once bought.
        assertEquals("201", quiz.getStringExtra("quiz_status"));
    }

    /** Runs the gateway screen the invoice started and hands its answer back to the course screen. */
    private static void answerPayment(SuggestedVideoActivity activity) {
        // The invoice starts the gateway for a result; this waits until that request is queued.
        TestSupport.waitUntil(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // The same start is also queued as a plain start, and popping it keeps later
        // peekNextStartedActivity checks from seeing the gateway.
        shadowOf(activity).getNextStartedActivity();
        // Only create() runs, and the test reads the gateway's result code and intent right after
        // it, then feeds them to the course screen's onActivityResult through receiveResult.
        Activity gateway = Robolectric.buildActivity(PaymentGatewayActivity.class, started.intent).create().get();
        shadowOf(activity).receiveResult(started.intent, shadowOf(gateway).getResultCode(), shadowOf(gateway).getResultIntent());
    }

    @Test
    public void buyingACourseNeedsAPaidAnswerFromTheGateway() {
        SuggestedVideoActivity activity = open("4", "test", "799", "799");
        TestSupport.waitUntil(() -> current(activity) instanceof ExamPrepLayer2 && current(activity).getView() != null);
        current(activity).getView().findViewById(R.id.buyBTN).performClick();
        TestSupport.waitUntil(() -> current(activity) instanceof CourseInvoice && current(activity).getView() != null);
        View invoice = current(activity).getView();
        assertEquals("Course 4", ((TextView) invoice.findViewById(R.id.courseTitleTV)).getText().toString());
        assertEquals("₹799", ((TextView) invoice.findViewById(R.id.coursePriceTV)).getText().toString());

        invoice.findViewById(R.id.payBTN).performClick();
        answerPayment(activity);
        // Without answerNextPaid the gateway answers unpaid: a toast appears, the invoice stays,
        // isPurchased is still "0" and the server records no purchase.
        assertEquals("Payment was not completed", ShadowToast.getTextOfLatestToast());
        assertTrue(current(activity) instanceof CourseInvoice);
        assertEquals("0", activity.isPurchased);
        assertFalse(user.has("purchased"));

        // Makes the next gateway run answer paid.
        PaymentGatewayActivity.answerNextPaid();
        invoice.findViewById(R.id.payBTN).performClick();
        answerPayment(activity);
        TestSupport.waitUntil(() -> current(activity) instanceof ExamPrepLayer2 && current(activity).getView() != null);
        // After a paid answer the server holds course 4 in the user's purchased list, and the
        // activity's flag turns to "1".
        assertEquals("[\"4\"]", user.get("purchased").toString());
        assertEquals("1", activity.isPurchased);
        View page = current(activity).getView();
        assertEquals(View.GONE, page.findViewById(R.id.parentBuyCV).getVisibility());
        // Row 1 was locked before buying; it must now be open and start its quiz with the bought
        // quiz_status.
        View nowOpen = row(page, R.id.examPrepLayerRV, 1);
        assertFalse(locked(nowOpen));
        nowOpen.performClick();
        TestSupport.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("202", shadowOf(activity).getNextStartedActivity().getStringExtra("quiz_status"));
    }

    @Test
    public void aTopicRowReusedForATopicWithoutVideosShowsNoneOfTheOldOnes() {
        // A bare FragmentActivity is enough, since the adapter is built and bound directly with no
        // server call.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Two topics: "Heart" with one child and "Lungs" with none, which makes up the reuse case
        // that the helper binds in order.
        SuggestedVideoLayer2Pojo topics = new Gson().fromJson("{\"layer\":\"2\",\"list\":[{\"title\":\"Heart\",\"child\":[{\"id\":\"7\",\"title\":\"Angina\"}]},"
                + "{\"title\":\"Lungs\",\"child\":[]}]}", SuggestedVideoLayer2Pojo.class);
        TestSupport.assertReusedRowDropsItsItems(new ExamPrepLayer2Adapter(activity, topics, null, "video"), activity, "Lungs");
    }
}
