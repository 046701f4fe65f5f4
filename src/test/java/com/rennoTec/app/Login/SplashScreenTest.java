/*
 * Checks that the launch screen waits about four seconds and then opens either the intro or home,
 * depending on stored flags, and that each launch moves the stored theme on by one. launch builds
 * a new splash screen, moves the main looper's clock forward, and returns the intent it started.
 */
package com.rennoTec.app.Login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.rennoTec.app.Home.Activity.HomeActivity;
import com.rennoTec.app.Login.Activity.LoginCatActivity;
import com.rennoTec.app.Login.Activity.SplashScreen;
import com.rennoTec.app.Login.Model.User;
import com.rennoTec.app.Utils.SharedPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The launch screen. */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    private Intent launch() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // After 3.9 s nothing has started, and after 4.1 s something has, which places the delay
        // between those two times.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3900));
        assertEquals(null, shadowOf(splash).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void freshInstallOpensTheIntroAfterFourSecondsAndCyclesTheTheme() {
        Intent next = launch();
        assertEquals(LoginCatActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("intro", next.getStringExtra("frag_type"));
        // A fresh install stores theme "0". Each later launch moves it to 1, 2, 3 and then back to
        // 0, a cycle of four.
        assertEquals("0", SharedPreference.getInstance().getString("theme"));
        for (String expected : new String[]{"1", "2", "3", "0"}) {
            launch();
            assertEquals(expected, SharedPreference.getInstance().getString("theme"));
        }
    }

    @Test
    public void signedInAndRegisteredUserOpensHome() {
        // Both flags and a stored user are set. This is the state in which the splash opens home
        // on the "Feeds" fragment.
        SharedPreference.getInstance().putBoolean("is_user_logged_in", true);
        SharedPreference.getInstance().putBoolean("is_user_reg_done", true);
        SharedPreference.getInstance().setLoggedInUser(User.newInstance());
        Intent next = launch();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Feeds", next.getStringExtra("frag_type"));
    }
}
