/*
 * Lets the user choose which home-screen items are active, with the choices stored in
 * UserProfileDataSource. When the store is empty, it seeds one inactive row for each home_items
 * entry except the first. It also saves that seed list as JSON under Home_screen_items; on later
 * visits it just loads the stored rows. Each tap flips an item's active flag, swaps its checkbox
 * icon, writes the row back and saves USER_PROFILE_CHANGED as "true". onResume sets the action bar
 * title.
 */
package com.britelio.ldma.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.britelio.ldma.R;
import com.britelio.ldma.activities.BaseAppCompatActivity;
import com.britelio.ldma.adapters.editHomeScreenListAdapter;
import com.britelio.ldma.controllers.DataController;
import com.britelio.ldma.database.UserProfileDataSource;
import com.britelio.ldma.models.UserProfile;
import com.britelio.ldma.utils.Utility;

import java.util.ArrayList;
import java.util.List;

public class EditUserProfileFragment extends BaseFragment {
    @Override
    public void onResume() {
        super.onResume();
        ((BaseAppCompatActivity) getActivity()).getSupportActionBar().setTitle(getActivityTitle());


    }

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;


    /**
     * The values go into the argument Bundle so they survive recreation of the fragment; onCreate
     * reads them back.
     */
    public static EditUserProfileFragment newInstance(String param1, String param2) {
        EditUserProfileFragment fragment = new EditUserProfileFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is built without newInstance, and both fields then
        // stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_edit_user_profile, container, false);

        ArrayList<UserProfile> userProfileItems = new ArrayList<>();
        UserProfileDataSource userProfileDataSource = new UserProfileDataSource(getContext());
        if (userProfileDataSource.isEmpty()) {
            String[] items = getActivity().getResources().getStringArray(R.array.home_items);

            // The loop starts at 1, so the first home_items entry is never offered.
            // userProfileIndex keeps the array index: a four-entry array gives rows with indexes
            // 1, 2 and 3, all inactive.
            for (int i = 1; i < items.length; i++) {

                UserProfile item = new UserProfile();
                item.itemName = items[i];
                item.userProfileIndex = i;
                item.active = false;
                userProfileItems.add(item);
            }

            // Rows are inserted only in this empty-store branch, so seeding happens once per
            // store.
            for (UserProfile i : userProfileItems)
                userProfileDataSource.insert(i);

            // A JSON copy of the seeded list is saved through DataController next to the database
            // rows.
            String oldListOfSelectedHomeScreenItems = UserProfile.fromObjectToJson(userProfileItems.toArray());
            DataController.saveValue(Utility.getApplicationContext(), "Home_screen_items", oldListOfSelectedHomeScreenItems);
        } else {
            List<UserProfile> AllItems = userProfileDataSource.getAllUserProfileItems();
            for (int i = 0; i < AllItems.size(); i++) {
                userProfileItems.add(AllItems.get(i));
            }
        }

        // Passing a zero-length array lets toArray allocate a UserProfile array of the right size.
        UserProfile arrayItems[] = userProfileItems.toArray(new UserProfile[0]);
        ListView mListview = (ListView) view.findViewById(R.id.edite_profile_list);
        mListview.setAdapter(new editHomeScreenListAdapter(getActivity().getApplicationContext(), arrayItems));
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                UserProfile item = (UserProfile) adapterView.getItemAtPosition(i);
                // The flag is toggled on the tapped item itself. The icon of the tapped row view
                // is updated directly, with no adapter refresh.
                item.active = !item.active;

                ImageView checkboxIcon = (ImageView) view.findViewById(R.id.next);
                if (item.active) {
                    checkboxIcon.setImageResource(R.drawable.ic_checkbox_checked);
                } else {
                    checkboxIcon.setImageResource(R.drawable.ic_checkbox_empty);
                }

                // Each tap writes the change to the database at once, so there is no separate save
                // step.
                UserProfileDataSource dataSource = new UserProfileDataSource(getActivity().getApplicationContext());
                dataSource.editUserProfile(item);
                DataController.saveValue(getActivity().getApplicationContext(), "USER_PROFILE_CHANGED", "true");

            }
        });
        return view;
    }

    @Override
    protected String getActivityTitle() {
        return getActivity().getResources().getString(R.string.title_activity_edite_user_profile);
    }


}
