/*
 * onCreate calls the subclass's three hooks in a fixed order after the toolbar views are found, so
 * any hook may use toolbar, backIV or setToolbarTitle.
 */
package com.rennoTec.app.Utils.Common;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennoTec.app.R;

/**
 * A screen with a plain toolbar (back button and title) over one fragment: initViews runs first,
 * then the fragment that getFragment returns is shown.
 */
public abstract class BaseABNoNavActivity extends AppCompatActivity {

    public RelativeLayout toolbar;
    public TextView toolbarTitleTV;
    public ImageView backIV;
    protected Fragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_no_nav);
        toolbar = findViewById(R.id.no_nav_toolbar);
        toolbarTitleTV = toolbar.findViewById(R.id.title);
        backIV = toolbar.findViewById(R.id.ibt_toolbar_back);
        // initViews runs before addBackButton and getFragment, so values it sets can steer both of
        // them.
        initViews();
        if (addBackButton()) {
            backIV.setVisibility(View.VISIBLE);
            backIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The back arrow acts exactly like the system back key.
                    onBackPressed();
                }
            });
        } else {
            backIV.setVisibility(View.GONE);
        }
        mFragment = getFragment();
        // A null fragment leaves the container empty. The replace also runs when the activity is
        // recreated, putting a new fragment in place of the restored one.
        if (mFragment != null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, mFragment).commit();
        }
    }

    public void setToolbarTitle(String title) {
        toolbarTitleTV.setText(title);
    }

    protected abstract void initViews();

    protected abstract boolean addBackButton();

    protected abstract Fragment getFragment();
}
