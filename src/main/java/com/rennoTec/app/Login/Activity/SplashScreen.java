/*
 * Shows the splash layout, starts OnClearFromRecentService, steps the stored theme index and picks
 * the next screen from the saved login flags. After SPLASH_TIME_OUT it opens that screen with a
 * frag_type extra and finishes itself. On an app upgrade it also drops a stored stream selection,
 * then calls Helper.generateKeyHash.
 */
package com.rennoTec.app.Login.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.rennoTec.app.Home.Activity.HomeActivity;
import com.rennoTec.app.R;
import com.rennoTec.app.Utils.BaseApplication;
import com.rennoTec.app.Utils.Helper;
import com.rennoTec.app.Utils.OfflineData.OnClearFromRecentService;
import com.rennoTec.app.Utils.SharedPreference;

public class SplashScreen extends AppCompatActivity {

    /**
     * Delay in milliseconds before the next screen is opened.
     */
    private static int SPLASH_TIME_OUT = 4000;
    Class nextActivity;
    Uri mInvitationUrl;
    /**
     * Static reference to the service intent, replaced on every onCreate.
     */
    public static Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Helper.stopTakingScreenshot(this);
        setContentView(R.layout.activity_splashscreen);
        intent = new Intent(BaseApplication.getAppContext(), OnClearFromRecentService.class);
        startService(intent);
        // Cycle the theme index 0..3 on every launch
        if (TextUtils.isEmpty(SharedPreference.getInstance().getString("theme"))) {
            SharedPreference.getInstance().putString("theme", "0");
        } else if (SharedPreference.getInstance().getString("theme").equals("3")) {
            SharedPreference.getInstance().putString("theme", "0");
        } else {
            int t = Integer.parseInt(SharedPreference.getInstance().getString("theme")) + 1;
            SharedPreference.getInstance().putString("theme", String.valueOf(t));
        }


        // Both the logged-in and registration-done flags must be true to go to HomeActivity;
        // otherwise the login flow starts.
        if (SharedPreference.getInstance().getBoolean("is_user_logged_in") && SharedPreference.getInstance().getBoolean("is_user_reg_done"))
            nextActivity = HomeActivity.class;
        else {
            nextActivity = LoginCatActivity.class;
        }
        final Handler customHandler = new Handler();
        Runnable updateTimerThread = new Runnable() {

            public void run() {
                customHandler.postDelayed(this, 500);
            }
        };
        customHandler.postDelayed(updateTimerThread, 0);

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                Intent intent = new Intent(SplashScreen.this, nextActivity);
                // frag_type tells the target which screen to show; LoginCatActivity maps "intro"
                // to IntroFragmentIBT.
                if (nextActivity.equals(HomeActivity.class))
                    intent.putExtra("frag_type", "Feeds");

                if (nextActivity.equals(LoginCatActivity.class))
                    intent.putExtra("frag_type", "intro");

                startActivity(intent);
                // Finishing keeps the splash out of the back stack, so Back does not return to it.
                finish();
            }
        }, SPLASH_TIME_OUT);

        int preversion = SharedPreference.getInstance().getInt("version_code");
        // A stored value of 0 or less skips the clear; for example a stored 5 with current version
        // 6 removes moderator_selected_stream.
        if (preversion > 0 && preversion < Helper.getVersionCode(this)) {
            SharedPreference.getInstance().remove("moderator_selected_stream");
        }
        Helper.generateKeyHash(this);
    }
}
