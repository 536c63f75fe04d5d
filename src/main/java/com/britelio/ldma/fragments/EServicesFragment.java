/*
 * Shows a grid of e-service shortcuts and opens the matching screen on a tap. Names come from a
 * string array and icons from a four-entry array, held in two lists aligned by position. For
 * guests the first two entries are removed from both lists. The click handler therefore adds two
 * back before the switch, so cases 0 to 3 keep meaning appointments, ask-doctor, test list and
 * health tips whatever is visible. The chosen fragment replaces the container and is pushed on the
 * back stack.
 */
package com.britelio.ldma.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.britelio.ldma.R;
import com.britelio.ldma.activities.BaseAppCompatActivity;
import com.britelio.ldma.activities.MainActivityWithBottomBar;
import com.britelio.ldma.adapters.HomeInTabsGridAdapter;
import com.britelio.ldma.controllers.DataController;
import com.britelio.ldma.utils.LanguageUtil;
import com.britelio.ldma.utils.Utility;

import java.util.ArrayList;
import java.util.Arrays;

public class EServicesFragment extends Fragment {
    LinearLayout mEServicesLayout;
    GridView mItemsGridView;

    public static EServicesFragment newInstance() {
        EServicesFragment pageFragment = new EServicesFragment();
        return pageFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // hasOptionsMenu must be called to show menu items
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mEServicesLayout = (LinearLayout) inflater.inflate(R.layout.fragment_eservices, container, false);
        mItemsGridView = (GridView) mEServicesLayout.findViewById(R.id.eServicesGridView);

        String[] itemNamesArray = getResources().getStringArray(R.array.e_services_items);
        // This order must match e_services_items entry by entry, because the removals below and
        // the click switch both work by position.
        Integer[] itemIconArray = {R.drawable.ic_services_appointment, R.drawable.ic_services_doctor, R.drawable.ic_home_testlist,
                R.drawable.ic_home_myhealth};

        ArrayList<String> itemNames = new ArrayList<String>();
        itemNames.addAll(Arrays.asList(itemNamesArray));
        ArrayList<Integer> itemIcons = new ArrayList<Integer>();
        itemIcons.addAll(Arrays.asList(itemIconArray));

        //if user not logged in, we remove first two items (MyAppointment, MyDoctor)
        if (!DataController.isLoggedIn(Utility.getApplicationContext())) {
            // Removing index 0 twice drops the original first and second entries, since each
            // removal shifts the rest down. Names and icons are removed in step so they stay
            // paired.
            itemNames.remove(0);
            itemIcons.remove(0);
            itemNames.remove(0);
            itemIcons.remove(0);
        }

        mItemsGridView.setAdapter(new HomeInTabsGridAdapter(Utility.getApplicationContext(), itemNames, itemIcons));

        mItemsGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // The host must be a MainActivityWithBottomBar, or this cast fails before any
                // navigation happens.
                LanguageUtil.setBackArrow(Utility.getApplicationContext(), ((MainActivityWithBottomBar) getActivity()).getSupportActionBar());

                int currentPosition = i;
                // Login state is read again at tap time, matching the check made when the grid was
                // built. For example, a guest tapping position 0 reaches case 2, the test list.
                if (!DataController.isLoggedIn(Utility.getApplicationContext())) {
                    if (currentPosition >= 0)
                        currentPosition = currentPosition + 2; //if no login, we skip 2 items
                }

                Fragment selectedFragment = null;
                switch (currentPosition) {
                    case 0:
                        selectedFragment = AppointmentsFragment.newInstance();
                        break;
                    case 1:
                        selectedFragment = AskDoctorFragment.newInstance();
                        break;
                    case 2:
                        // A setting of 0 opens TestListDetailFragment; any other value opens
                        // WebResultTestListFragment.
                        int testSetting = DataController.getTestSettings(Utility.getApplicationContext());
                        if (testSetting == 0) {
                            selectedFragment = new TestListDetailFragment();
                        } else {
                            selectedFragment = WebResultTestListFragment.newInstance();
                        }
                        break;
                    case 3:
                        selectedFragment = HealthTipsFragment.newInstance();
                        break;
                }

                // addToBackStack(null) lets the back button return to this grid.
                getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.container, selectedFragment)
                        .addToBackStack(null)
                        .commit();
            }
        });

        return mEServicesLayout;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((BaseAppCompatActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.menu_eservices));
    }

}
