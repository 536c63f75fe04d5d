package com.britelio.ldma.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.britelio.ldma.R;
import com.britelio.ldma.adapters.NavigationDrawerInTabsItemsAdapter;

/**
 * The navigation drawer of the main screen: a list of rows whose view ids are their drawer
 * positions (set by the adapter), handed to the hosting activity on a tap. The action bar's home
 * button opens and closes it while the screen shows the menu icon; BaseAppCompatActivity passes
 * the home button on to the fragments only then. Opening and closing are not animated, so the
 * drawer's state is settled at once.
 */
public class NavigationDrawerFragment extends Fragment {

    /**
     * Implemented by the activity that hosts the drawer.
     */
    public static interface NavigationDrawerCallbacks {
        /**
         * Called when a drawer row is selected, with that row's drawer position.
         */
        void onNavigationDrawerItemSelected(int position);
    }

    private NavigationDrawerCallbacks mCallbacks;
    private DrawerLayout mDrawerLayout;
    private View mFragmentContainerView;
    public ListView mDrawerListView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mCallbacks = (NavigationDrawerCallbacks) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed to receive the action bar's home button.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mDrawerListView = (ListView) inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        mDrawerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row's view id is its drawer position; the list position differs when
                // logged-out rows are left out.
                selectItem(view.getId());
            }
        });
        // Built here, so a recreated main screen shows the rows for the current login state.
        mDrawerListView.setAdapter(new NavigationDrawerInTabsItemsAdapter(getActivity().getApplicationContext()));
        return mDrawerListView;
    }

    /**
     * Wires the drawer to the DrawerLayout and selects the starting position.
     *
     * @param fragmentId   the id of this fragment in the activity's layout
     * @param drawerLayout the DrawerLayout holding it
     * @param selectedPos  the drawer position shown first (0 is home)
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout, int selectedPos) {
        mFragmentContainerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;

        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        selectItem(selectedPos);
    }

    private void selectItem(int position) {
        closeDrawer();
        if (mCallbacks != null) {
            mCallbacks.onNavigationDrawerItemSelected(position);
        }
    }

    public boolean isDrawerOpen() {
        return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(mFragmentContainerView);
    }

    public void closeDrawer() {
        if (mDrawerLayout != null) {
            mDrawerLayout.closeDrawer(mFragmentContainerView, false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home && mDrawerLayout != null) {
            if (isDrawerOpen()) {
                closeDrawer();
            } else {
                mDrawerLayout.openDrawer(mFragmentContainerView, false);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCallbacks = null;
    }
}
