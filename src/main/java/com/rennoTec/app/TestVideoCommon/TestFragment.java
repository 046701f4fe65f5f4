package com.rennoTec.app.TestVideoCommon;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rennoTec.app.R;
import com.rennoTec.app.TestVideoCommon.Fragment.text_free_activity_fregment;
import com.rennoTec.app.TestVideoCommon.Fragment.text_paid_fregment;

/**
 * The Test tab: the free and the paid test courses, one at a time, as the user picks the tab.
 */
public class TestFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_free_paid, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TabLayout tabLayout = view.findViewById(R.id.freePaidTL);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showList(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        if (savedInstanceState == null) {
            showList(0);
        }
    }

    // Tab 0 is Free, tab 1 Paid
    private void showList(int position) {
        Fragment list = position == 0 ? new text_free_activity_fregment() : new text_paid_fregment();
        getChildFragmentManager().beginTransaction().replace(R.id.freePaidContainer, list).commit();
    }
}
