/*
 * Hosts a tab bar over one container and swaps the container's child fragment whenever a tab is
 * selected. newList decides which fragment each tab position gets, so a subclass such as the Test
 * tab only overrides that choice.
 */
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

/**
 * The Video tab: the free and the paid video courses, one at a time, as the user picks the tab.
 */
public class VideoFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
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
        // Tab 0 is shown only on a fresh start; after a restore, the child fragment manager brings
        // back the list that was showing instead of building a new one.
        if (savedInstanceState == null) {
            showList(0);
        }
    }

    private void showList(int position) {
        // replace removes whatever list is in the container first, so only one list exists at a
        // time, and a new fragment is built on every selection.
        getChildFragmentManager().beginTransaction().replace(R.id.freePaidContainer, newList(position)).commit();
    }

    /** The list of tab 0 (Free) or tab 1 (Paid). */
    protected Fragment newList(int position) {
        return position == 0 ? new FreeVideoFragment() : new PaidVideoFragment();
    }
}
