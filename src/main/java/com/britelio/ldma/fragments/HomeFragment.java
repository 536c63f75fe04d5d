/*
 * Builds the home screen, with an image slider on top and a grid of home items below; each grid
 * item opens another page through Utility.StartPage. onCreateView applies the stored locale and
 * then starts three kinds of requests: a version check that decides whether slider images come
 * from the cached "IMAGE_URLS" value or from the images endpoint, a service-list setting saved for
 * the tests item, and, unless a stored profile flag says otherwise, the user profile items. Those
 * profile items are merged with the home_items string array, stored in a local database and shown
 * in the grid. For logged-in users the options menu shows a notification badge whose count is
 * fetched each time the menu is built and kept in latestNotificationsCount. A local
 * "notificationUpdated" broadcast, registered between onResume and onPause, rebuilds that menu.
 * Several success callbacks check isAdded, because responses can arrive after the fragment has
 * left its activity.
 */
package com.britelio.ldma.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.VolleyError;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.google.gson.reflect.TypeToken;
import com.mikepenz.actionitembadge.library.ActionItemBadge;
import com.britelio.ldma.R;
import com.britelio.ldma.activities.BaseAppCompatActivity;
import com.britelio.ldma.activities.MainActivityWithBottomBar;
import com.britelio.ldma.adapters.HomeItemsGridAdapter;
import com.britelio.ldma.adapters.NavigationDrawerItemsAdapter;
import com.britelio.ldma.connection.GsonResponse;
import com.britelio.ldma.controllers.DataController;
import com.britelio.ldma.controllers.ServiceController;
import com.britelio.ldma.database.UserProfileDataSource;
import com.britelio.ldma.models.APIResult;
import com.britelio.ldma.models.AllImages;
import com.britelio.ldma.models.UserProfile;
import com.britelio.ldma.models.WebResultVersion;
import com.britelio.ldma.models.userLoginInfo;
import com.britelio.ldma.utils.CommonApi;
import com.britelio.ldma.utils.Constants;
import com.britelio.ldma.utils.LanguageUtil;
import com.britelio.ldma.utils.Utility;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Home screen fragment showing the grid of home items.
 * Use the {@link HomeFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class HomeFragment extends Fragment implements BaseSliderView.OnSliderClickListener,
        ViewPagerEx.OnPageChangeListener
{

    // the fragment initialization parameters
    private static final String ARG_SECTION_NUMBER = "section_number";

    private static final String TAG = "HomeFragment";
    private LinearLayout mHomeLayout;
    private GridView mHomeItemsGridView;
    private int mSectionNumber;
    /**
     * Read only by onButtonPressed and cleared in onDetach.
     */
    private OnFragmentInteractionListener mListener;
    private SliderLayout mDemoSlider;
    ProgressDialog pd;
    private BroadcastReceiver mNotificationUpdateBroadcastReceiver;
    /**
     * Integer.MIN_VALUE is the marker for no new notifications. The badge drawn when the menu is
     * created uses the last known value here until the fresh count arrives.
     */
    private int latestNotificationsCount=Integer.MIN_VALUE;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param sectionNumber Parameter 1.
     *
     * @return A new instance of fragment HomeFragment.
     */
    public static HomeFragment newInstance(int sectionNumber) {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        // The number is kept in the arguments bundle rather than a field, so the platform restores
        // it when it re-creates the fragment. onCreateView reads it back into mSectionNumber.
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The framework re-creates the fragment through this no-argument constructor, so every
     * parameter must travel in the bundle that newInstance sets.
     */
    public HomeFragment() {
        // Required empty public constructor
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this flag the framework would not call onCreateOptionsMenu or
        // onOptionsItemSelected on this fragment.
        setHasOptionsMenu(true);

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState)
    {
        setHasOptionsMenu(true);
        // mHomeLayout is the root view returned at the end; the slider and the grid are both
        // looked up inside it.
        mHomeLayout = (LinearLayout) inflater.inflate(R.layout.fragment_home_logo, container, false);
        mDemoSlider = (SliderLayout) mHomeLayout.findViewById(R.id.slider);

        // Reapplies the stored language, or "en" when getLocale returns null, before any resources
        // such as the home_items array are read below.
        String languageToLoad = LanguageUtil.getLocale(getContext());
        if(languageToLoad!=null)
        {
            LanguageUtil.setLocale(getContext(), languageToLoad);
        }
        else
        {
            LanguageUtil.setLocale(getContext(), "en");
        }

        // When the fragment was built without newInstance there are no arguments, and
        // mSectionNumber stays 0.
        if (getArguments() != null) {
            mSectionNumber = getArguments().getInt(ARG_SECTION_NUMBER);
        }
        // The receiver only invalidates the options menu. That makes onCreateOptionsMenu run
        // again, which redraws the badge and requests a new notification count. It is registered
        // in onResume and unregistered in onPause.
        mNotificationUpdateBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                getActivity().invalidateOptionsMenu();
            }
        };
        // On success the server versions are saved first, and then LoadSliderImages compares
        // against them to choose between cache and network. On failure the slider shows the last
        // cached image list, or stays empty if nothing has been cached.
        ServiceController.executeRequest(getContext(), new Constants().WEB_RESULT_VERSION_URL, null,
                WebResultVersion[].class, new GsonResponse<WebResultVersion[]>() {
            @Override
            public void callbackSuccess(WebResultVersion[] response) {
                // A detached fragment has no context, so the saved versions and slider work are
                // skipped once the fragment is gone.
                if (!isAdded()) {
                    return;
                }
                DataController.saveCurrentVersions(getContext(),response);
                LoadSliderImages();
            }

            @Override
            public void callbackFail(VolleyError error) {
                String strAllImages = DataController.getValue(getContext(), "IMAGE_URLS");
                if(strAllImages!=null) {
                    AllImages[] imageList = AllImages.fromJsonToObject(strAllImages, AllImages[].class);
                    setSliderImages(imageList);
                }
            }
        });

            //Web methods calling
        Type type = new TypeToken<APIResult<Integer>>(){}.getType();
        // The TypeToken above captures the generic APIResult<Integer> type, which a class literal
        // cannot express, so ResultList is parsed as Integer values.
        ServiceController.executeRequest(getContext(),
                new Constants().GetServiceListSetting_URL, null,
                type,
                new GsonResponse<APIResult<Integer>>() {
                    @Override
                    public void callbackSuccess(APIResult<Integer> response) {
                        // Only the first element is stored. The grid's tests item reads it back
                        // and opens TestListDetailFragment when it is 0, and
                        // WebResultTestListFragment otherwise. On failure the previously saved
                        // value stays in place.
                        DataController.saveTestSettings(getContext(),response.ResultList[0]);

                    }

                    @Override
                    public void callbackFail(VolleyError error) {

                    }
                });

        // Carries the current user type; only the profile request below sends it.
        final HashMap<String, String> params = new HashMap<>();
        params.put("userTypeId", CommonApi.getCurrentUserType(getContext()));
        mHomeItemsGridView = (GridView) mHomeLayout.findViewById(R.id.homeGridView);
        // Consume move events so the grid itself does not scroll
        mHomeItemsGridView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true for ACTION_MOVE consumes drags so the grid does not scroll. Down
                // and up events return false, so taps still reach the item click listener.
                if(event.getAction() == MotionEvent.ACTION_MOVE){
                    return true;
                }
                return false;
            }
        });
            // When "USER_PROFILE_CHANGED" is stored and holds anything other than "false", the
            // grid is built from the active items already in the local database, with no request.
            // When the value is "false" or missing, the items are fetched from the server instead.
            if(!"false".equals(DataController.getValue(Utility.getApplicationContext(), "USER_PROFILE_CHANGED")) && DataController.getValue(getContext(), "USER_PROFILE_CHANGED") != null) {
                UserProfileDataSource dbprofileitems = new UserProfileDataSource(Utility.getApplicationContext());
                // Starting from an empty array means an empty database gives an empty grid rather
                // than a null list for the adapter.
                UserProfile[] profileItemList={};

               if (!(dbprofileitems.isEmpty()))
                {
                    java.util.List<UserProfile> items = dbprofileitems.getAllActiveUserProfileItems();
                    UserProfile[] allProfileitems = new UserProfile[items.size()];
                     // toArray with a presized array fills that array and returns it.
                     allProfileitems = items.toArray(allProfileitems);

                    profileItemList=allProfileitems;
                }
                mHomeItemsGridView.setAdapter(new HomeItemsGridAdapter(Utility.getApplicationContext(),
                        profileItemList));
            }
            else {
                //profile items calling
                ServiceController.executeRequest(Utility.getApplicationContext(), new Constants().USER_PROFILE_URL, params,
                        UserProfile[].class, new GsonResponse<UserProfile[]>() {
                            @Override
                            public void callbackSuccess(UserProfile[] response) {
                                if (!isAdded()) {
                                    return;
                                }
                                // pageNames supplies the canonical item names. Index 0 is skipped
                                // by the merge loop below, and each later index i becomes one
                                // stored row whose userProfileIndex is i.
                                String[] pageNames = getResources().getStringArray(R.array.home_items);
                                UserProfileDataSource dbprofileitems = new UserProfileDataSource(Utility.getApplicationContext());
                                // The grid shows this plain copy of the server response. The
                                // database and "Home_screen_items", in contrast, receive the
                                // merged list built below: one entry for every name in the array,
                                // each with an active flag.
                                UserProfile[] profileItemList = new UserProfile[response.length];
                                    // The table is cleared before the inserts below, so rows from
                                    // an earlier fetch are not kept alongside the new ones.
                                    dbprofileitems.clear();

                                    for (int i = 0; i < response.length; i++) {
                                        profileItemList[i] = response[i];

                                    }
                                    java.util.List<UserProfile> activeUserProfileList = new ArrayList<UserProfile>();
                                    // Worked example: with 11 names in pageNames, items 1 to 10
                                    // are created, all inactive by default. A response entry
                                    // matches item i when its userProfileIndex equals i or its
                                    // itemName equals the array name ignoring case, and the first
                                    // matching entry supplies the active flag. So an entry
                                    // {userProfileIndex 3, active true} switches item 3 on, while
                                    // an item no entry matches stays off.
                                    for (int i = 1; i < pageNames.length; i++) {
                                        UserProfile upitem = new UserProfile();

                                        upitem.itemName = pageNames[i];
                                        upitem.userProfileIndex = i;
                                        upitem.active = false;
                                        if (response != null) {
                                            for (int j = 0; j < response.length; j++) {
                                                if ((response[j].userProfileIndex != null && response[j].userProfileIndex == i) || response[j].itemName.equalsIgnoreCase(upitem.itemName)) {
                                                    upitem.active = response[j].active;
                                                    break;
                                                }
                                            }
                                        }
                                        activeUserProfileList.add(upitem);
                                    }
                                    for (int i = 0; i < activeUserProfileList.size(); i++) {
                                        dbprofileitems.insert(activeUserProfileList.get(i));
                                    }
                                    // The same merged list is also cached as JSON under
                                    // "Home_screen_items".
                                    DataController.saveValue(Utility.getApplicationContext(), "Home_screen_items", UserProfile.fromObjectToJson(activeUserProfileList.toArray()));
                                    mHomeItemsGridView.setAdapter(new HomeItemsGridAdapter(Utility.getApplicationContext(), profileItemList));

                            }

                            @Override
                            public void callbackFail(VolleyError error)
                            {

                                // On failure the grid falls back to the active items stored by the
                                // last successful fetch; an empty database gives an empty grid.
                                UserProfileDataSource dbprofileitems = new UserProfileDataSource(Utility.getApplicationContext());

                                UserProfile[] profileItemList=new UserProfile[0];
                                if (!(dbprofileitems.isEmpty()))
                                {
                                    java.util.List<UserProfile> items = dbprofileitems.getAllActiveUserProfileItems();
                                    UserProfile[] allProfileitems = new UserProfile[items.size()];
                                    allProfileitems = items.toArray(allProfileitems);

                                    profileItemList=allProfileitems;
                                }

                                mHomeItemsGridView.setAdapter(new HomeItemsGridAdapter(Utility.getApplicationContext(),
                                        profileItemList));

                            }
                        });
            }
        mHomeItemsGridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Matching here compares names case-sensitively, unlike the case-insensitive merge
                // above, so a page is reached through either its userProfileIndex or its exact
                // array name.
                String[] pageNames = getResources().getStringArray(R.array.home_items);
                Bundle gridPageArguments=new Bundle();


                // Position 0 is routed without reading the adapter item: logged-out users get
                // LoginFragment and logged-in users get ResultListFragment.
                if(position==0)
                {
                    if(!DataController.isLoggedIn(getContext())) {
                        Utility.StartPage(LoginFragment.class.getCanonicalName(), null);
                    }else
                    {
                        Utility.StartPage(ResultListFragment.class.getCanonicalName(), null);
                    }
                }
                else {

                    // For every other position the adapter item decides the page. The checks run
                    // in the order 1 to 6, 8, 9, 7, 10, and the first true test wins. For example,
                    // an item with index 7 whose name equals pageNames[8] opens the home visit
                    // contact, not the about page. An item that matches no branch opens nothing.
                    UserProfile upItemClick = (UserProfile)mHomeItemsGridView.getItemAtPosition(position);
                    if ((upItemClick.userProfileIndex != null && upItemClick.userProfileIndex == 1) || upItemClick.itemName.equals(pageNames[1])) {

                        //country's govs page 
                        Utility.StartPage(CountryGovsFragment.class.getCanonicalName(), null);
                    } else if ((upItemClick.userProfileIndex != null && upItemClick.userProfileIndex == 2) || upItemClick.itemName.equals(pageNames[2])) {

                        //all tests  page  
                        if (DataController.getTestSettings(Utility.getApplicationContext())==0)
                        {
                            Utility.StartPage(TestListDetailFragment.class.getCanonicalName(), null);
                        } else {
                            Utility.StartPage(WebResultTestListFragment.class.getCanonicalName(), null);
                        }

                    } else if ((upItemClick.userProfileIndex != null && upItemClick.userProfileIndex == 3) || upItemClick.itemName.equals(pageNames[3])) {
                        //health tips page 
                        Utility.StartPage(HealthTipsFragment.class.getCanonicalName(), null);
                    } else if ((upItemClick.userProfileIndex != null && upItemClick.userProfileIndex == 4) || upItemClick.itemName.equals(pageNames[4])) {
                        // These pages receive their own class name under "PAGE_NAME". The country,
                        // tests and health tips pages are started with null arguments instead.
                        gridPageArguments.putSerializable("PAGE_NAME", NewsEventsFragment.class.getCanonicalName());

                        //news and events page 
                        Utility.StartPage(NewsEventsFragment.class.getCanonicalName(),gridPageArguments);
                    } else if ((upItemClick.userProfileIndex != null && upItemClick.userProfileIndex == 5) || upItemClick.itemName.equals(pageNames[5])) {
                        //publication page 
                        gridPageArguments.putSerializable("PAGE_NAME", PublicationsFragment.class.getCanonicalName());
                        Utility.StartPage(PublicationsFragment.class.getCanonicalName(), gridPageArguments);
                    } else if ((upItemClick.userProfileIndex != null && upItemClick.userProfileIndex == 6) || upItemClick.itemName.equals(pageNames[6])) {
                        //promotions page 
                        gridPageArguments.putSerializable("PAGE_NAME", PromotionsFragment.class.getCanonicalName());
                        Utility.StartPage(PromotionsFragment.class.getCanonicalName(), gridPageArguments);
                    } else if ((upItemClick.userProfileIndex != null && upItemClick.userProfileIndex == 8) || upItemClick.itemName.equals(pageNames[8])) {
                        // Item 8 opens the external home visit contact rather than a fragment.
                        openProperHomeVisitView();
                    } else if ((upItemClick.userProfileIndex != null && upItemClick.userProfileIndex == 9) || upItemClick.itemName.equals(pageNames[9])) {
                        //feedback page
                        gridPageArguments.putSerializable("PAGE_NAME", FeedbackFragment.class.getCanonicalName());
                        Utility.StartPage(FeedbackFragment.class.getCanonicalName(), gridPageArguments);
                    } else if ((upItemClick.userProfileIndex != null && upItemClick.userProfileIndex == 7) || upItemClick.itemName.equals(pageNames[7])) {
                        //about us page     
                        gridPageArguments.putSerializable("PAGE_NAME", AboutUsFragment.class.getCanonicalName());
                        Utility.StartPage(AboutUsFragment.class.getCanonicalName(), gridPageArguments);
                    } else if ((upItemClick.userProfileIndex != null && upItemClick.userProfileIndex == 10) || upItemClick.itemName.equals(pageNames[10])) {
                        //contact us page 
                        gridPageArguments.putSerializable("PAGE_NAME", ContactUsFragment.class.getCanonicalName());
                        Utility.StartPage(ContactUsFragment.class.getCanonicalName(), gridPageArguments);
                    }

                }
            }
        });
        return  mHomeLayout;
    }
    private void LoadSliderImages()
    {

        // The cache is used only when the images entry, Constants.ITEMS[13], is not reported as
        // updated by the versions just saved and a cached list exists. This check depends on
        // saveCurrentVersions having run first, which is why it is only called from the version
        // callback.
        if (DataController.isItemVersionUpdated(getContext(),
                Constants.ITEMS[13])==false&&
                DataController.getValue(getContext(), "IMAGE_URLS")!=null)
        {
            String strAllImages = DataController.getValue(getContext(), "IMAGE_URLS");
            AllImages[] imageList = AllImages.fromJsonToObject(strAllImages, AllImages[].class);
            setSliderImages(imageList);
        }
        else
        {
            ServiceController.executeRequest(getContext(), new Constants().ALL_IMAGES_URL, null,
                    AllImages[].class, new GsonResponse<AllImages[]>() {
                        @Override
                        public void callbackSuccess(AllImages[] response) {

                            // The images version is marked as loaded and the JSON is cached
                            // together, so the next isItemVersionUpdated check can take the cache
                            // path.
                            DataController.updateCurrentLoadedVersion(getContext(),Constants.ITEMS[13]);//13 is all images index
                            DataController.saveValue(getContext(), "IMAGE_URLS", AllImages.fromObjectToJson(response));
                            setSliderImages(response);

                        }

                        // On failure no slides are added, and the slider stays as it was.
                        @Override
                        public void callbackFail(VolleyError error) {


                        }
                    });
        }
    }
    private void setSliderImages(AllImages[] imageList)
    {
        // Each image becomes one slide. Its click target is stored in the slide's bundle under
        // "extra" and read back in onSliderClick.
        for(int i=0;i<imageList.length;i++)
        {

            TextSliderView textSliderView = new TextSliderView(getContext());
            // The image address gets the same scheme normalization as click links, and this
            // fragment receives the slide clicks.
            textSliderView.image(getUrlFormatted(imageList[i].imageSlideUrl)).setScaleType(BaseSliderView.ScaleType.Fit) .setOnSliderClickListener(this);
            //add your extra information
            textSliderView.bundle(new Bundle());
            // The fresh bundle attached just before is what makes getBundle non-null here.
            textSliderView.getBundle().putString("extra", imageList[i].url);
            mDemoSlider.addSlider(textSliderView);
        }

    }

    /**
     * Does nothing while no listener is set.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }
    @Override
    public void onStop() {
        // Stops the slide timer while the fragment is not visible; onResume starts it again.
        mDemoSlider.stopAutoCycle();
        super.onStop();
    }
    @Override
    public void onResume()
    {
        super.onResume();
        ((BaseAppCompatActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.app_title_name));
        // Rebuilding the menu on every resume refreshes the notification badge and the
        // login-dependent items after returning from another page.
        getActivity().invalidateOptionsMenu();
        mDemoSlider.startAutoCycle();

        // Paired with the unregister in onPause. LocalBroadcastManager only delivers broadcasts
        // sent within this app's process.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mNotificationUpdateBroadcastReceiver,
                new IntentFilter("notificationUpdated"));

    }
    @Override
    public void onPause() {
        // Unregister while the fragment is not in the foreground.

        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mNotificationUpdateBroadcastReceiver);

        super.onPause();
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override

    public void onSliderClick(BaseSliderView slider)
    {
        // Only slides with a stored "extra" link react to clicks. The link is normalized and
        // handed to whatever app handles ACTION_VIEW for it.
        if (slider.getBundle().get("extra") != null) {
            String url = getUrlFormatted(slider.getBundle().get("extra").toString());
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
        }
    }
    private String getUrlFormatted(String url)
    {
        if (!url.startsWith("http://") && !url.startsWith("https://"))
        {
            url = "http://" +url;
        }
        return url;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Page changes are only logged; the other two pager callbacks do nothing.
        Log.d("Slider Demo", "Page Changed: " + position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);

        // The menu is inflated with the activity's inflater, not the one passed in.
        getActivity().getMenuInflater().inflate(R.menu.menu_main, menu);

        if(DataController.isLoggedIn(getContext()))
        {
            final MenuItem notification = menu.findItem(R.id.action_notification);
            notification.setVisible(true);

            // The badge is drawn immediately with the last known count; the request below replaces
            // it once the server answers.
            ActionItemBadge.update(getActivity(), notification, getResources().getDrawable(R.drawable.ic_notification),
                    ActionItemBadge.BadgeStyles.RED, latestNotificationsCount);
            final HashMap<String, String> params = new HashMap<>();
            // The authentication params identify the current user to the count endpoint.
            CommonApi.addAuthenticationParams(getActivity().getApplicationContext(), params);
            Type type = new TypeToken<APIResult<String>>(){}.getType();
            ServiceController.executeRequest(getActivity(), new Constants().GetNewNotificationsCount_URL, params,
                    type, new GsonResponse<APIResult<String>>() {
                @Override
                public void callbackSuccess(APIResult<String> response) {
                    // Ignore the response if the fragment was removed meanwhile
                    if(!isAdded()){
                        return;
                    }
                    // The count arrives as a string. For example, "3" sets
                    // latestNotificationsCount and the badge to 3, while "0" resets both to the
                    // Integer.MIN_VALUE marker. Any other value goes through Integer.parseInt.
                    if(!response.ResultList[0].equals("0"))
                    {

                        latestNotificationsCount=Integer.parseInt(response.ResultList[0]);
                        ActionItemBadge.update(getActivity(), notification, getResources().
                                        getDrawable(R.drawable.ic_notification),
                                ActionItemBadge.BadgeStyles.RED, Integer.parseInt(response.ResultList[0]));
                    }
                    else
                    {
                        latestNotificationsCount=Integer.MIN_VALUE;
                        ActionItemBadge.update(getActivity(), notification, getResources().
                                        getDrawable(R.drawable.ic_notification),
                                ActionItemBadge.BadgeStyles.RED, Integer.MIN_VALUE);
                    }
                }

                @Override
                public void callbackFail(VolleyError error) {

                }
            });
            // The stored "User_Profile" JSON is parsed to test the payer and doctor flags, but
            // both branches hide the balance item, so it stays hidden for every logged-in user on
            // this screen.
            userLoginInfo myLoginInfo = userLoginInfo.fromJsonToObject(DataController.getValue(getContext(),
                    "User_Profile"), userLoginInfo.class);
            if(myLoginInfo.IsPayer||myLoginInfo.IsDoctor)
            {
                menu.findItem(R.id.action_balance).setVisible(false);
            }
            else
            {
                menu.findItem(R.id.action_balance).setVisible(false);
            }
        }
        else
        {
            // Logged-out users see neither the notification item nor the balance item.
            menu.findItem(R.id.action_notification).setVisible(false);
            menu.findItem(R.id.action_balance).setVisible(false);
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The notification item opens NotificationsFragment. The method still returns super's
        // result rather than reporting the click as handled itself.
        if (item.getItemId() == R.id.action_notification) {
            Utility.StartPage(NotificationsFragment.class.getCanonicalName(), null);
        }

        return super.onOptionsItemSelected(item);

    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only request code 1 with RESULT_OK is acted on: the drawer list gets a new adapter and
        // ResultListFragment opens. The cast requires the host to be MainActivityWithBottomBar.
        if (requestCode == 1)
        {
            if (resultCode == Activity.RESULT_OK)
            {
                ((MainActivityWithBottomBar)getActivity()).mNavigationDrawerFragment.mDrawerListView.setAdapter(new NavigationDrawerItemsAdapter(Utility.getApplicationContext()));
                Bundle arguments=new Bundle();
                Utility.StartPage(ResultListFragment.class.getCanonicalName(), arguments);

            }
        }
    }

    /**
     * Opens the home visit service, reached through WhatsApp.
     */
    private void openProperHomeVisitView() {

        // The home visit service is reached only through the messaging link below.
        openWhatsAppBusinessLink();
    }



    private void openWhatsAppBusinessLink() {
        // The same view intent is pinned to each messaging package in turn and launched for the
        // first one resolveActivity finds installed. If neither package is found, a chooser is
        // shown instead.
        PackageManager pm=getContext().getPackageManager();

        Intent sendIntent = new Intent(Intent.ACTION_VIEW);
        sendIntent.setData(Uri.parse("https://api.whatsapp.com/send?phone=200000000000"));

        // Check if WhatsApp common edition installed
        sendIntent.setPackage("com.whatsapp");
        if (sendIntent.resolveActivity(pm) != null) {
            startActivity(sendIntent);
            return;
        }

        // If not installed, check if WhatsApp Business installed
        sendIntent.setPackage("com.whatsapp.w4b");
        // Reached only when the first package does not resolve; the business package is tried
        // second.
        if (sendIntent.resolveActivity(pm) != null) {
            startActivity(sendIntent);
            return;
        }

        // if WhatsApp not installed, ask user to select default app
        sendIntent = new Intent(Intent.ACTION_VIEW);
        // A new intent is built because the previous one is still pinned to a package. Without
        // that pin, the chooser can offer any app that handles the link, such as a browser.
        sendIntent.setData(Uri.parse("https://api.whatsapp.com/send?phone=200000000000"));
        startActivity(Intent.createChooser(sendIntent, "Open With"));
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        /**
         * Called from onButtonPressed with the Uri it receives.
         */
        void onFragmentInteraction(Uri uri);
    }



}
