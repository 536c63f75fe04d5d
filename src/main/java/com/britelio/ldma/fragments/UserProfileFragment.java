/*
 * Builds a short menu for the current user's profile and sends taps to other screens through
 * Utility.StartPage. The first row always opens a profile page chosen by the stored user type. A
 * second vital-signs row is added only under the user-type "2" test, so each list position maps
 * straight to one of those two entries. The action bar title is set again on every resume.
 */
package com.britelio.ldma.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.britelio.ldma.R;
import com.britelio.ldma.activities.BaseAppCompatActivity;
import com.britelio.ldma.adapters.SimpleListColorAdapter;
import com.britelio.ldma.utils.CommonApi;
import com.britelio.ldma.utils.Utility;

import java.util.ArrayList;
import java.util.List;

public class UserProfileFragment extends Fragment {

    public UserProfileFragment() {
        // Required empty public constructor
    }
/**
 * The factory takes no arguments, so this fragment needs no bundle.
 */
public static UserProfileFragment newInstance(){return new UserProfileFragment();}


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        LinearLayout view = (LinearLayout) inflater.inflate(
                R.layout.fragment_user_profile, container, false);


        ListView lv = (ListView)view.findViewById(R.id.user_profile_list);
        // The order of rows here sets the position numbers that the click listener below handles.
        List strArray = new ArrayList();
        strArray.add(getString(R.string.my_profile));

        if (CommonApi.getCurrentUserType(getActivity()) == "2") {
            strArray.add(getString(R.string.vital_signs));
        }
        lv.setAdapter(new SimpleListColorAdapter<String>(getActivity(),strArray));
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is always the profile row; position 1 can exist only when the
                // vital-signs row was added.
                if (position == 0) {

                    // A user type that matches none of "3", "1" or "2" leaves the tap with no
                    // effect.
                    if (CommonApi.getCurrentUserType(getActivity()) == "3") {
                        Utility.StartPage(DoctorProfileFragment.class.getCanonicalName(), null);
                    } else if (CommonApi.getCurrentUserType(getActivity()) == "1") {
                        Utility.StartPage(PayerProfileFragment.class.getCanonicalName(), null);
                    } else if (CommonApi.getCurrentUserType(getActivity()) == "2") {
                        Utility.StartPage(PatientProfileFragment.class.getCanonicalName(), null);
                    }
                }else if(position == 1){

                    // Opened with a null bundle; VitalSignsFragment reads the patient from stored
                    // login data rather than from arguments.
                    Utility.StartPage(VitalSignsFragment.class.getCanonicalName(), null);
                }
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        // The title is reset on resume so that it comes back after returning from a page opened
        // from this list.
        super.onResume();
        ((BaseAppCompatActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.title_activity_user_profile));
    }

}
