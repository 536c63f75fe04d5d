/*
 * Lists home-screen profile items with a checkbox each, and flips an item's active flag when its
 * row is tapped. The items come from the UserProfileDataSource database when it holds any, and
 * otherwise from the JSON stored under Home_screen_items. Each tap writes the changed item back to
 * the database and sets the USER_PROFILE_CHANGED flag, so other code can tell that the selection
 * changed.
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class editeUserProfileFragment extends BaseFragment {

    private ListView editeUserProfileList;
    /**
     * The array backing the adapter; a tapped row returns one of these same objects, which is then
     * changed in place.
     */
    UserProfile[] subItems;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onResume() {
        // The title is set on every resume, taken from getActivityTitle.
        super.onResume();
        ((BaseAppCompatActivity) getActivity()).getSupportActionBar().setTitle(getActivityTitle());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_edite_user_profile, container, false);
        final String[] items = getActivity().getResources().getStringArray(R.array.profile_items);
        String profileJson = DataController.getValue(getActivity(), "Home_screen_items");
        // The defaults parsed from the stored JSON are used only when the database returns no
        // items.
        UserProfile[] profileModels = UserProfile.fromJsonToObject(profileJson, UserProfile[].class);
        List<UserProfile> userProfileList = new ArrayList<UserProfile>();
        userProfileList.addAll(Arrays.asList(profileModels));

        editeUserProfileList = (ListView) rootView.findViewById(R.id.edite_profile_list);
        UserProfileDataSource userProfileDataSource = new UserProfileDataSource(getActivity());
        List<UserProfile> userProfileItems = userProfileDataSource.getAllUserProfileItems();
        // Stored items take precedence over the defaults from the home screen settings
        if (userProfileItems != null && userProfileItems.size() > 0) {
            subItems = new UserProfile[userProfileItems.size()];
            // The presized array is filled by toArray, giving one slot per stored item.
            subItems = userProfileItems.toArray(subItems);
        } else
            subItems = userProfileList.toArray(new UserProfile[userProfileList.size()]);
        editHomeScreenListAdapter adapter = new editHomeScreenListAdapter(getActivity().getApplicationContext(), subItems);
        editeUserProfileList.setAdapter(adapter);
        editeUserProfileList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

                UserProfile userSelectedItem = (UserProfile) parent.getItemAtPosition(position);
                // Flipping the flag on the adapter's own object keeps the list's state in step
                // with the saved row.
                if (userSelectedItem.active == true)
                    userSelectedItem.active = false;
                else
                    userSelectedItem.active = true;

                ImageView checkboxIcon = (ImageView) view.findViewById(R.id.next);
                // Only the tapped row's icon is updated; the list is not redrawn.
                checkboxIcon.setImageResource(userSelectedItem.active ? R.drawable.ic_checkbox_checked : R.drawable.ic_checkbox_empty);

                new UserProfileDataSource(getActivity().getApplicationContext()).editUserProfile(userSelectedItem);
                // The flag is stored as the string "true"; nothing in this class resets it.
                DataController.saveValue(getActivity().getApplicationContext(), "USER_PROFILE_CHANGED", "true");

            }
        });


        return rootView;
    }

    @Override
    protected String getActivityTitle() {
        return getActivity().getResources().getString(R.string.title_activity_edite_user_profile);
    }
}
