/*
 * Fills the profile layout from the user that SharedPreference holds, reading it again each time
 * the view is created. The name, email, mobile and study type are copied as they are. The place is
 * joined from whichever of its parts are not empty.
 */
package com.rennoTec.app.MyProfile;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rennoTec.app.Login.Model.User;
import com.rennoTec.app.R;
import com.rennoTec.app.Utils.SharedPreference;

import java.util.ArrayList;
import java.util.List;

/**
 * The Profile tab: the signed-in user's details as the stored user holds them.
 */
public class ProfileFragment extends Fragment {

    public static ProfileFragment newInstance(String userId) {
        Bundle args = new Bundle();
        args.putString("user_id", userId);
        ProfileFragment fragment = new ProfileFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_profile, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        User user = SharedPreference.getInstance().getLoggedInUser();
        ((TextView) view.findViewById(R.id.nameTV)).setText(user.getName());
        ((TextView) view.findViewById(R.id.emailTV)).setText(user.getEmail());
        ((TextView) view.findViewById(R.id.mobileTV)).setText(user.getMobile());
        ((TextView) view.findViewById(R.id.studyTypeTV)).setText(user.getStudy_type());

        // The place reads "city, state, country", leaving out the parts the user has not given
        List<String> place = new ArrayList<>();
        // Example: city "Pune", no state and country "India" give "Pune, India"; if all three are
        // empty the label is empty.
        for (String part : new String[]{user.getCity(), user.getState(), user.getCountry()}) {
            // isEmpty is true for both null and "", so both are skipped.
            if (!TextUtils.isEmpty(part)) {
                place.add(part);
            }
        }
        ((TextView) view.findViewById(R.id.placeTV)).setText(TextUtils.join(", ", place));
    }
}
