/*
 * A Robolectric test that starts the API server through TestSupport and launches the manifest's
 * launcher activity. It advances the main looper five seconds and launches whatever activity the
 * first one started. It then prints that activity's name, its frag_type extra and every visible
 * non-empty text. It asserts nothing, so it passes unless a step throws.
 */
package com.rennoTec.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import stub.server.ApiServer;

/**
 * The README's start command (not part of the test run): starts the stand-in API server, launches
 * the manifest's launcher activity with the server setting pointed at it, waits out the splash and
 * prints the screen it reaches and the text it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // The server starts first, so the app's first requests reach it.
        ApiServer server = TestSupport.startServer();
        System.out.println("stand-in API server on " + server.url());
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = launch(launch);
        // This advances looper time, not wall time, so delayed posts within five seconds run at
        // once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // getNextStartedActivity returns null if nothing was started, and launch would then fail
        // on getComponent.
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity reached = launch(next);
        TestSupport.waitUntil(() -> true);
        System.out.println("reached " + reached.getClass().getSimpleName() + " (frag_type " + next.getStringExtra("frag_type") + ")");
        printTexts(reached.getWindow().getDecorView());
        server.stop();
    }

    private static Activity launch(Intent intent) throws ClassNotFoundException {
        System.out.println("launching " + intent.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void printTexts(View view) {
        // An invisible view is skipped along with all of its children. Texts print depth-first, in
        // layout order.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  shows: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
