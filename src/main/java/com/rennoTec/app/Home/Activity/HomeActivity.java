package com.rennoTec.app.Home.Activity;

import android.support.v4.app.Fragment;

import com.rennoTec.app.Home.Fragment.HomeFragment;
import com.rennoTec.app.Utils.Common.BaseABNavActivity;

/**
 * The screen with the bottom bar. The intent's "frag_type" picks the first screen: "Feeds" is Home.
 */
public class HomeActivity extends BaseABNavActivity {

    @Override
    protected Fragment getFragment() {
        String fragType = getIntent().getStringExtra("frag_type");
        if ("Feeds".equals(fragType)) {
            return HomeFragment.newInstance();
        }
        return null;
    }

    @Override
    protected void InitViews() {
        // The drawer header shows the signed-in user
        if (user != null) {
            profileName.setText(user.getName());
        }
    }
}
