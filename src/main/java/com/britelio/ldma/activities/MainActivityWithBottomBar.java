/*
 * Hosts the app's main screen, where a navigation drawer and a five-tab bottom bar both swap
 * fragments into the single R.id.container area. onCreate sizes the drawer to half the screen
 * width and builds the tabs. Choosing a tab first empties the back stack and then shows a root
 * fragment, while most drawer items push their screen onto the back stack so Back can return to
 * it. Back handling, the options menu and logout all read the same back stack and login state: the
 * notification badge is fetched only when the user is logged in and the back stack is empty, and
 * logout clears stored profile values before showing home again and rebuilding the drawer list.
 */
package com.britelio.ldma.activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.mikepenz.actionitembadge.library.ActionItemBadge;
import com.roughike.bottombar.BottomBar;
import com.roughike.bottombar.BottomBarTab;
import com.roughike.bottombar.OnTabSelectListener;
import com.britelio.ldma.R;
import com.britelio.ldma.adapters.NavigationDrawerInTabsItemsAdapter;
import com.britelio.ldma.connection.GsonResponse;
import com.britelio.ldma.controllers.DataController;
import com.britelio.ldma.controllers.ServiceController;
import com.britelio.ldma.fragments.AboutUsFragment;
import com.britelio.ldma.fragments.AppointmentsFragment;
import com.britelio.ldma.fragments.AskDoctorFragment;
import com.britelio.ldma.fragments.BranchesFragment;
import com.britelio.ldma.fragments.ContactUsFragment;
import com.britelio.ldma.fragments.EServicesFragment;
import com.britelio.ldma.fragments.FeedbackFragment;
import com.britelio.ldma.fragments.HealthTipsFragment;
import com.britelio.ldma.fragments.HomeInTabsFragment;
import com.britelio.ldma.fragments.LoginFragment;
import com.britelio.ldma.fragments.NavigationDrawerFragment;
import com.britelio.ldma.fragments.NewsEventsFragment;
import com.britelio.ldma.fragments.NotificationsFragment;
import com.britelio.ldma.fragments.PatientProfileFragment;
import com.britelio.ldma.fragments.PromotionsFragment;
import com.britelio.ldma.fragments.ResultListFragment;
import com.britelio.ldma.fragments.SettingsFragment;
import com.britelio.ldma.fragments.SurveyFragment;
import com.britelio.ldma.fragments.TestListDetailFragment;
import com.britelio.ldma.fragments.WebResultTestListFragment;
import com.britelio.ldma.models.APIResult;
import com.britelio.ldma.models.userLoginInfo;
import com.britelio.ldma.utils.CommonApi;
import com.britelio.ldma.utils.Constants;
import com.britelio.ldma.utils.Dialogs;
import com.britelio.ldma.utils.LanguageUtil;
import com.britelio.ldma.utils.Utility;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MainActivityWithBottomBar extends BaseAppCompatActivity
        implements NavigationDrawerFragment.NavigationDrawerCallbacks {
    /**
     * Holds the most recently created activity. It is set in onCreate and never reset anywhere in
     * this class.
     */
    static MainActivityWithBottomBar instance;

    /**
     * Returns null until the first onCreate has run.
     */
    public static MainActivityWithBottomBar getInstance() {
        return instance;
    }

    /**
     * Fragment managing the behaviors, interactions and presentation of the navigation drawer.
     */
    public NavigationDrawerFragment mNavigationDrawerFragment;
    /**
     * Custom bottom bar whose five tabs are built in onCreate; onBackPressed selects tab 0 on it
     * when it falls back to the home screen.
     */
    BottomBar bottomNavigationView;

    /**
     * Progress dialog for the logout request. It is replaced on each logout and hidden in both
     * request callbacks.
     */
    ProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // From this point on, getInstance returns this activity.
        instance = this;
        CommonApi.setAppUrls();
        setContentView(R.layout.activity_main_with_bottom_bar);
        setStatusBarTranslucent(true);

        mNavigationDrawerFragment = (NavigationDrawerFragment)
                getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        // Drawer item to mark as selected, passed in by whoever started this activity; it is 0
        // when the extra is absent.
        int pos = getIntent().getIntExtra("NAV_DRAWER_SELECTED_ITEM", 0);
        // setUp takes the drawer layout from the inflated content, so this call must come after
        // setContentView.
        mNavigationDrawerFragment.setUp(
                R.id.navigation_drawer,
                (DrawerLayout) findViewById(R.id.drawer_layout), pos);

        // The drawer is made half the screen width in pixels. For example, a 1080-pixel display
        // gives 540, and because the cast truncates, a 1081-pixel display also gives 540.
        ViewGroup.LayoutParams params = mNavigationDrawerFragment.getView().getLayoutParams();
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int width = displaymetrics.widthPixels;
        params.width = (int) (width * 0.5);
        mNavigationDrawerFragment.getView().setLayoutParams(params);

        // The tabs are built in code in this order, and onBarSelected relies on the same order: 0
        // home, 1 e-services, 2 about, 3 feedback, 4 settings. Reordering these blocks without
        // changing the switch below would open the wrong screens.
        bottomNavigationView = (BottomBar) findViewById(R.id.bottomBar);
        List<BottomBarTab> tabs = new ArrayList<>();
        BottomBarTab tab = new BottomBarTab(MainActivityWithBottomBar.this, 0, R.string.title_section1);
        tab.setIconResId(R.drawable.tabs_home);
        tabs.add(tab);
        // Setting the colour after adding still takes effect, because the list holds this same tab
        // object.
        tab.setForegroundColor(Color.WHITE);

        tab = new BottomBarTab(MainActivityWithBottomBar.this, 0, R.string.menu_eservices);
        tab.setIconResId(R.drawable.tabs_services);
        tabs.add(tab);
        tab.setForegroundColor(Color.WHITE);

        tab = new BottomBarTab(MainActivityWithBottomBar.this, 0, R.string.action_about);
        tab.setIconResId(R.drawable.tabs_about);
        tabs.add(tab);
        tab.setForegroundColor(Color.WHITE);

        tab = new BottomBarTab(MainActivityWithBottomBar.this, 0, R.string.title_activity_feedback);
        tab.setIconResId(R.drawable.tabs_feedback);
        tabs.add(tab);
        tab.setForegroundColor(Color.WHITE);

        tab = new BottomBarTab(MainActivityWithBottomBar.this, 0, R.string.title_activity_settings);
        tab.setIconResId(R.drawable.tabs_settings);
        tabs.add(tab);
        tab.setForegroundColor(Color.WHITE);

        bottomNavigationView.setItems(tabs);
        bottomNavigationView.setOnTabSelectListener(new OnTabSelectListener() {
            // Left empty, because all navigation is driven by position in onBarSelected.
            @Override
            public void onTabSelected(@IdRes int tabId) {

            }

            @Override
            public void onBarSelected(int position) {
                // Each bar selection pops the whole back stack first, so a tab always starts from
                // a clean root. Back from it then reaches the home or exit logic in onBackPressed
                // instead of returning to an earlier drawer screen.
                FragmentManager fragmentManager = getSupportFragmentManager();
                // popBackStackImmediate runs synchronously, so the count drops on each pass. An
                // asynchronous pop would not lower the count inside this loop.
                while(fragmentManager.getBackStackEntryCount() > 0) {
                    fragmentManager.popBackStackImmediate();
                }

                // Tab transactions are never added to the back stack, so switching between tabs
                // builds no history.
                switch (position) {
                    case 0:
                        // Home from the bar passes 1, the same value that drawer item 0 passes;
                        // doLogout passes 0.
                        getSupportFragmentManager().beginTransaction()
                                .replace(R.id.container, HomeInTabsFragment.newInstance(1))
                                .commit();
                        break;
                    case 1:
                        getSupportFragmentManager().beginTransaction()
                                .replace(R.id.container, EServicesFragment.newInstance())
                                .commit();
                        break;

                    case 2:
                        getSupportFragmentManager().beginTransaction()
                                .replace(R.id.container, AboutUsFragment.newInstance())
                                .commit();
                        break;
                    case 3:
                        getSupportFragmentManager().beginTransaction()
                                .replace(R.id.container, FeedbackFragment.newInstance())
                                .commit();
                        break;

                    case 4:
                        getSupportFragmentManager().beginTransaction()
                                .replace(R.id.container, SettingsFragment.newInstance())
                                .commit();
                        break;
                }
            }
        });
    }

    @Override
    protected String getActivityTitle() {
        return getApplicationContext().getResources().getString(R.string.app_title_name);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onNavigationDrawerItemSelected(int position) {
        // position is the drawer row index. Cases 0 to 13 are handled here, and any other value
        // does nothing. Item 0 replaces the content without touching the back stack, and item 3
        // leaves the app. Every other screen is added to the back stack, so Back returns to the
        // screen that was shown before it.
        switch (position) {
            case 0:
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.container, HomeInTabsFragment.newInstance(position + 1))
                        .commit();
                break;
            case 1://# Menu Profile
                // The back arrow is put in the action bar before each pushed sub-screen; the same
                // call comes first in the cases below.
                LanguageUtil.setBackArrow(Utility.getApplicationContext(), getSupportActionBar());
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.container, PatientProfileFragment.newInstance())
                        .addToBackStack(null)
                        .commit();
                break;
            case 2://# Menu Branches
                LanguageUtil.setBackArrow(Utility.getApplicationContext(), getSupportActionBar());
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.container, BranchesFragment.newInstance())
                        .addToBackStack(null)
                        .commit();
                break;
            case 3://# Menu Home Visit
                // Home Visit shows no fragment and hands off to an outside app instead.
                openProperHomeVisitView();
                break;
            case 4://# Menu Appointments
                LanguageUtil.setBackArrow(Utility.getApplicationContext(), getSupportActionBar());
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.container, AppointmentsFragment.newInstance())
                        .addToBackStack(null)
                        .commit();
                break;
            case 5:// # Menu Ask Doctor
                LanguageUtil.setBackArrow(Utility.getApplicationContext(), getSupportActionBar());
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.container, AskDoctorFragment.newInstance())
                        .addToBackStack(null)
                        .commit();
                break;
            case 6://# Menu offers
                LanguageUtil.setBackArrow(Utility.getApplicationContext(), getSupportActionBar());
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.container, PromotionsFragment.newInstance())
                        .addToBackStack(null)
                        .commit();
                break;
            case 7://# Menu current tests
                LanguageUtil.setBackArrow(Utility.getApplicationContext(), getSupportActionBar());
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.container, ResultListFragment.newInstance())
                        .addToBackStack(null)
                        .commit();
                break;
            case 8://# Menu old tests
                LanguageUtil.setBackArrow(Utility.getApplicationContext(), getSupportActionBar());
                // A stored test setting of 0 opens the detail list built into the app; any other
                // value opens the web result list. Both are pushed onto the back stack.
                if (DataController.getTestSettings(Utility.getApplicationContext()).intValue() == 0) {
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.container, new TestListDetailFragment())
                            .addToBackStack(null)
                            .commit();
                }
                else {
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.container, WebResultTestListFragment.newInstance())
                            .addToBackStack(null)
                            .commit();
                }
                break;
            case 9://# Menu Health Tips
                LanguageUtil.setBackArrow(Utility.getApplicationContext(), getSupportActionBar());
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.container, HealthTipsFragment.newInstance())
                        .addToBackStack(null)
                        .commit();
                break;
            case 10://# Menu News & Events
                LanguageUtil.setBackArrow(Utility.getApplicationContext(), getSupportActionBar());
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.container, NewsEventsFragment.newInstance())
                        .addToBackStack(null)
                        .commit();
                break;

            case 11:// Menu contact us
                LanguageUtil.setBackArrow(Utility.getApplicationContext(), getSupportActionBar());
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.container, ContactUsFragment.newInstance())
                        .addToBackStack(null)
                        .commit();
                break;
            case 12://# Menu Survey
                LanguageUtil.setBackArrow(Utility.getApplicationContext(), getSupportActionBar());
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.container, SurveyFragment.newInstance())
                        .addToBackStack(null)
                        .commit();
                break;
            case 13://# Menu Login/Logout
                LanguageUtil.setBackArrow(Utility.getApplicationContext(), getSupportActionBar());
                // Item 13 toggles its action. A logged-out user gets the login screen. A logged-in
                // user triggers a request to remove the user's token, followed by a local logout.
                if (!DataController.isLoggedIn(this)) {
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.container, LoginFragment.newInstance())
                            .addToBackStack(null)
                            .commit();
                } else {
                    // The request carries only the authentication parameters.
                    HashMap<String, String> params = new HashMap<>();
                    CommonApi.addAuthenticationParams(getApplicationContext(), params);
                    Type responseType = new TypeToken<APIResult<String>>() {
                    }.getType();
                    pd = new ProgressDialog(this);
                    Dialogs.showProgressDialog(pd);
                    // The response body is ignored. Success and failure both hide the dialog and
                    // run doLogout, so the local logout happens even when the server call fails.
                    ServiceController.executeRequest(this,
                            new Constants().RemoveUserToken_URL,
                            params,
                            responseType, new GsonResponse<APIResult<String>>() {
                                @Override
                                public void callbackSuccess(APIResult<String> response) {
                                    Dialogs.hideProgressDialog(pd);
                                    doLogout();
                                }

                                @Override
                                public void callbackFail(VolleyError error) {
                                    Dialogs.hideProgressDialog(pd);
                                    doLogout();
                                }
                            });
                }
                break;
        }
    }

    /**
     * Clears local login state: the profile-changed flag is saved as "false", and the stored
     * profile and loaded result version are removed. Home is then shown with argument 0 without
     * clearing the back stack, and the drawer list gets a new adapter so its rows are rebuilt.
     */
    void doLogout() {
        DataController.saveValue(getApplicationContext(), "USER_PROFILE_CHANGED", "false");
        DataController.removeValue(this, "User_Profile");
        DataController.removeValue(this, "CURRENT_LOADED_RESULT_VERSION");
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, HomeInTabsFragment.newInstance(0))
                .commit();
        mNavigationDrawerFragment.mDrawerListView.setAdapter(new NavigationDrawerInTabsItemsAdapter(getApplicationContext()));
    }

    /**
     * Calls the base Back handling directly, skipping the override below. It runs only once the
     * user confirms exiting from the home screen.
     */
    private void doExit() {
        super.onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // The checks run in this order. An open drawer is closed first. The home screen asks the
        // user to confirm exit. Otherwise one back-stack entry is popped, and when there is
        // nothing to pop, the app returns to the home tab instead of closing.
        if (mNavigationDrawerFragment.isDrawerOpen()) {
            mNavigationDrawerFragment.closeDrawer();
        }
        else {
            if (getSupportFragmentManager().findFragmentById(R.id.container) instanceof HomeInTabsFragment) {
                Dialogs.showOkCancelDialog(this, getApplicationContext().getResources().getString(R.string.exit), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        doExit();
                    }
                });

            }
            else {
                if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    getSupportFragmentManager().popBackStackImmediate();
                    // Right after the synchronous pop, the fragment now in the container gets an
                    // extra onResume call made by hand.
                    getSupportFragmentManager().findFragmentById(R.id.container).onResume();
                }
                else {
                    // The bar's selection is moved to the home tab in step with the content
                    // replaced below.
                    bottomNavigationView.selectTabAtPosition(0);
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.container, HomeInTabsFragment.newInstance(1))
                            .commit();
                }
            }
        }
    }

    /**
     * Last notification count reported by the server. Integer.MIN_VALUE marks "no count"; it is
     * also the value the badge is first drawn with, before any request has returned.
     */
    private int latestNotificationsCount=Integer.MIN_VALUE;
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_main, menu);
        Log.d("MainActivity", String.valueOf(getSupportFragmentManager().getBackStackEntryCount()));
        // The badge and its request run only when the user is logged in and the back stack is
        // empty. Pushed screens, and logged-out users, get both action items hidden by the else
        // branch.
        if (DataController.isLoggedIn(Utility.getApplicationContext())
                && getSupportFragmentManager().getBackStackEntryCount() <= 0) {
            final MenuItem notification = menu.findItem(R.id.action_notification);
            notification.setVisible(true);

            // Draws the badge right away with the count cached from the previous request. The
            // callback below then redraws it with the fresh value.
            ActionItemBadge.update(this, notification, getResources().getDrawable(R.drawable.ic_notification), ActionItemBadge.BadgeStyles.RED, latestNotificationsCount);
            HashMap<String, String> params = new HashMap<>();
            CommonApi.addAuthenticationParams(Utility.getApplicationContext(), params);
            Type responseType = new TypeToken<APIResult<String>>() {
            }.getType();
            // A fresh count is requested each time the menu is created. A failed request leaves
            // the badge showing the cached count.
            ServiceController.executeRequest(this,
                    new Constants().GetNewNotificationsCount_URL,
                    params,
                    responseType, new GsonResponse<APIResult<String>>() {
                        @Override
                        public void callbackSuccess(APIResult<String> response) {
                            // The first result entry holds the count as text. "0" resets both the
                            // cache and the badge to Integer.MIN_VALUE; any other text is parsed,
                            // so "3" gives a badge of 3.
                            if (!response.ResultList[0].equals("0"))
                            {
                                latestNotificationsCount = Integer.parseInt(response.ResultList[0]);
                                ActionItemBadge.update(MainActivityWithBottomBar.this, notification, getResources().getDrawable(R.drawable.ic_notification), ActionItemBadge.BadgeStyles.RED, Integer.parseInt(response.ResultList[0]));
                            }
                            else {
                                latestNotificationsCount = Integer.MIN_VALUE;
                                ActionItemBadge.update(MainActivityWithBottomBar.this, notification, getResources().getDrawable(R.drawable.ic_notification), ActionItemBadge.BadgeStyles.RED, Integer.MIN_VALUE);
                            }
                        }

                        @Override
                        public void callbackFail(VolleyError error) {
                        }
                    });


            // The stored profile JSON is read back into a login info object.
            userLoginInfo loginUser = userLoginInfo.fromJsonToObject(DataController.getValue(Utility.getApplicationContext(), "User_Profile"), userLoginInfo.class);
            if (loginUser.IsPayer || loginUser.IsDoctor) {
                menu.findItem(R.id.action_balance).setVisible(false);
            } else {
                menu.findItem(R.id.action_balance).setVisible(false);
            }


        }
        else{
            menu.findItem(R.id.action_notification).setVisible(false);
            menu.findItem(R.id.action_balance).setVisible(false);
        }
        return true;
    }

    /**
     * Returning false for the listed ids lets the framework pass those items on to the fragments
     * that handle them. The notification item opens its page and then still falls through to the
     * base handler.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_add_question) {//Add new question from ask doctor fragment
            return false;
        }

        else if (id == R.id.action_new_appointment) {//Add new appointment from appointment fragment
            return false;
        }
        else if (id == R.id.action_next) {//Next step in booking new appointment
            return false;
        }
        else if (id == R.id.action_proceed) {//Next step in booking new appointment
            return false;
        }
        else if (id == R.id.action_search) {//Search result
            return false;
        }
        else if (id == R.id.action_notification) {
            // Opens the notifications page through Utility by class name, with no extra data.
            Utility.StartPage(NotificationsFragment.class.getCanonicalName(), null);
        }
        else if (id == R.id.share) {
            return false;
        }

        return super.onOptionsItemSelected(item);
    }
    /**
     * Home Visit just opens the chat link.
     */
    private void openProperHomeVisitView(){
        openWhatsAppBusinessLink();
    }

    /**
     * Tries the link in the first messaging package, then in the second. If neither is installed,
     * it offers a chooser of any app that can view the link. resolveActivity is checked first, so
     * startActivity is never given a package-bound intent that no installed activity can handle.
     */
    private void openWhatsAppBusinessLink() {
        PackageManager mPackageManager = this.getPackageManager();
        Intent mIntent = new Intent(Intent.ACTION_VIEW);
        String mUrl = "https://api.whatsapp.com/send?phone=201000000000";
        mIntent.setData(Uri.parse(mUrl));
        mIntent.setPackage("com.whatsapp");

        if (mIntent.resolveActivity(mPackageManager) != null) {
            startActivity(mIntent);
        } else {
            // The same intent is reused; only the target package changes.
            mIntent.setPackage("com.whatsapp.w4b");

            if (mIntent.resolveActivity(mPackageManager) != null) {
                startActivity(mIntent);
            } else {
                // A new intent with no package set, so any app that can view the link is offered
                // in the chooser.
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(mUrl));
                startActivity(Intent.createChooser(i, "Open With"));
            }
        }
    }

}
