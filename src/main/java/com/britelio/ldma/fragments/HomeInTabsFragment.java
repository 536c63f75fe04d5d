/*
 * Builds the home tab: an auto-cycling image slider above a grid of shortcuts that open other
 * screens or a messaging app. On view creation it requests the server's item versions; on success
 * it stores them and then loads slider images either from the cached "IMAGE_URLS" JSON or from the
 * network, and on failure it falls back to that cache. It separately fetches a test setting and
 * stores its first value. A local broadcast receiver, registered in onResume and unregistered in
 * onPause, refreshes the options menu whenever a "notificationUpdated" broadcast arrives.
 */
package com.britelio.ldma.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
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
import com.britelio.ldma.R;
import com.britelio.ldma.activities.BaseAppCompatActivity;
import com.britelio.ldma.activities.MainActivityWithBottomBar;
import com.britelio.ldma.adapters.HomeInTabsGridAdapter;
import com.britelio.ldma.adapters.NavigationDrawerInTabsItemsAdapter;
import com.britelio.ldma.connection.GsonResponse;
import com.britelio.ldma.controllers.DataController;
import com.britelio.ldma.controllers.ServiceController;
import com.britelio.ldma.models.APIResult;
import com.britelio.ldma.models.AllImages;
import com.britelio.ldma.models.WebResultVersion;
import com.britelio.ldma.utils.CommonApi;
import com.britelio.ldma.utils.Constants;
import com.britelio.ldma.utils.LanguageUtil;
import com.britelio.ldma.utils.Utility;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Acts as its own slider click and page-change listener, so slide taps open the slide's link and
 * page changes are only logged.
 */
public class HomeInTabsFragment extends Fragment implements BaseSliderView.OnSliderClickListener,
        ViewPagerEx.OnPageChangeListener {
    private static final String TAG = "HomeInTabsFragment";
    /**
     * Bundle key under which newInstance stores the section number that onCreateView reads back.
     */
    private static final String ARG_SECTION_NUMBER = "section_number";
    private int mSectionNumber;
    ProgressDialog pd;
    private LinearLayout mHomeLayout;
    private SliderLayout mDemoSlider;
    private OnFragmentInteractionListener mListener;
    private GridView mHomeItemsGridView;
    private BroadcastReceiver mNotificationUpdateBroadcastReceiver;
    private int latestNotificationsCount = Integer.MIN_VALUE;
    public HomeInTabsFragment() {
        // Required empty public constructor
    }

    /**
     * Creates a new instance of this fragment for the given section number.
     *
     * @return A new instance of fragment HomeInTabsFragment.
     */
    public static HomeInTabsFragment newInstance( int sectionNumber) {
        // Passing the section number through arguments rather than a field lets the value survive
        // fragment re-creation by the framework.
        HomeInTabsFragment fragment = new HomeInTabsFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        setHasOptionsMenu(true);
        mHomeLayout = (LinearLayout) inflater.inflate(R.layout.fragment_home_in_tabs, container, false);
        mDemoSlider = (SliderLayout) mHomeLayout.findViewById(R.id.slider);
        // Applies the saved locale before resources are read below, falling back to "en" when none
        // is stored, so the grid titles come from the right language.
        String lang = LanguageUtil.getLocale(getContext());
        if (lang!=null)
            LanguageUtil.setLocale(getContext(),lang);
        else
            LanguageUtil.setLocale(getContext(),"en");
        if (getArguments() != null) {
            mSectionNumber = getArguments().getInt(ARG_SECTION_NUMBER);
        }

        // Only invalidates the options menu; it is attached and detached in onResume and onPause.
        mNotificationUpdateBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                getActivity().invalidateOptionsMenu();
            }
        };
        // The slider is filled only after this version check finishes, because LoadSliderImages
        // compares the stored versions against what was last loaded.
        ServiceController.executeRequest(getContext(), new Constants().WEB_RESULT_VERSION_URL,
                null, WebResultVersion[].class, new GsonResponse<WebResultVersion[]>() {
                    @Override
                    public void callbackSuccess(WebResultVersion[] response) {
                        //Load current versions of all items in Server DB
                        DataController.saveCurrentVersions(getContext(), response);
                        LoadSliderImages();
                    }

                    @Override
                    public void callbackFail(VolleyError error) {
                        // Offline path: if an earlier run cached the image list, slides are built
                        // from that JSON; with no cache the slider stays empty.
                        String imageData = DataController.getValue(getContext(),"IMAGE_URLS");
                        if (imageData!=null)
                        {
                            AllImages[] srvData = AllImages.fromJsonToObject(imageData,AllImages[].class);
                            setSliderImages(srvData);
                        }
                    }
                });
        // A TypeToken is needed because the generic APIResult<Integer> type would otherwise be
        // erased and could not be passed as a Class.
        Type testSettingType = new TypeToken<APIResult<Integer>>() {
        }.getType();
        ServiceController.executeRequest(getContext(),new Constants().GetServiceListSetting_URL, null,testSettingType, new GsonResponse<APIResult<Integer>>() {
                    @Override
                    public void callbackSuccess(APIResult<Integer> response) {
                        // Assumes ResultList holds at least one element; only index 0 is stored.
                        DataController.saveTestSettings(getContext(),response.ResultList[0]);
                    }
                    @Override
                    public void callbackFail(VolleyError error) {
                    }
                });
        mDemoSlider.setPresetTransformer(SliderLayout.Transformer.Accordion);
        //set PresetIndicator
        mDemoSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        // The first colour is used for the selected dot and the second for the others.
        mDemoSlider.getPagerIndicator().setDefaultIndicatorColor(Color.parseColor("#8BC53F"),Color.parseColor("#FFFFFF"));
        //set custom duration time
        mDemoSlider.setDuration(4000);
        mDemoSlider.addOnPageChangeListener(this);
        HashMap<String, String> params = new HashMap<>();
        params.put("userTypeId", CommonApi.getCurrentUserType(getContext()));
        //Load Grid Items

        mHomeItemsGridView = (GridView) mHomeLayout.findViewById(R.id.homeGridView);
        // Returning true for ACTION_MOVE swallows drag gestures so the grid never scrolls, while
        // taps (down and up) still reach the item click listener.
        mHomeItemsGridView.setOnTouchListener(new View.OnTouchListener(){
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return(event.getAction() == MotionEvent.ACTION_MOVE);        //true if nothing is to be done (just do not scroll)
            }
        });
        String[] gridItemsTitles = getResources().getStringArray(R.array.home_in_tabs_items);
        // Order must match the string array and the switch cases below: index 3 is the result list
        // entry.
        Integer[] gridItemsImages = { R.drawable.ic_home_branches, R.drawable.ic_home_promotions,R.drawable.ic_home_homevisits,R.drawable.ic_home_resultlist,R.drawable.ic_home_news_events,R.drawable.ic_home_contacts};
        ArrayList<String> gridItemsTitlesList = new ArrayList<>();
        gridItemsTitlesList.addAll(Arrays.asList(gridItemsTitles));
        ArrayList<Integer> gridItemsImagesList = new ArrayList<>();
        gridItemsImagesList.addAll(Arrays.asList(gridItemsImages));
        // Logged-out users do not see the result list, so the same index is dropped from both
        // lists to keep titles and icons aligned.
        if (!DataController.isLoggedIn(Utility.getApplicationContext()))
        {
            // On the Integer list, remove(3) with an int literal picks the index overload, so it
            // removes the fourth element, not the value 3.
            gridItemsTitlesList.remove(3);
            gridItemsImagesList.remove(3);
        }

        mHomeItemsGridView.setAdapter(new HomeInTabsGridAdapter(Utility.getApplicationContext(),gridItemsTitlesList,gridItemsImagesList));
        mHomeItemsGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The result list item is hidden when not logged in, so shift the following positions
                if (!DataController.isLoggedIn(Utility.getApplicationContext()))
                {
                    // Maps visible positions back to the full six-item layout; e.g. when logged
                    // out, tapping the fourth visible cell (position 3, News and Events) becomes
                    // position 4.
                    if (position >=3)
                        position ++;
                }
                // Casts the host to MainActivityWithBottomBar, so this fragment only works inside
                // that activity.
                LanguageUtil.setBackArrow(Utility.getApplicationContext(), ((MainActivityWithBottomBar)getActivity()).getSupportActionBar());
                Fragment childFragment = null;
                switch (position) {
                    case 0: //Branches
                        childFragment = CountriesFragment.newInstance();
                        break;
                    case 1: //Promotions
                        childFragment = PromotionsFragment.newInstance();
                        break;
                    case 2: //Home Visits (WhatsApp)
                        // This case leaves childFragment null, so no fragment transaction follows;
                        // the visit link opens in an external app instead.
                        openProperHomeVisitView(childFragment);
                        break;
                    case 3: //Result List
                        childFragment = ResultListFragment.newInstance();
                        break;
                    case 4: //News and Events
                        childFragment = NewsEventsFragment.newInstance();
                        break;
                    case 5: //Contact Us
                        childFragment = ContactUsFragment.newInstance();
                        break;
                    }
                // Replacing the container and adding to the back stack lets the back button return
                // to this home screen.
                if (childFragment!=null)
                    getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.container, childFragment).addToBackStack(childFragment.toString()).commit();
            }
        });
        return mHomeLayout;
    }

    private void LoadSliderImages() {
        // Uses the cache only when the images item is not marked as updated and cached JSON
        // exists; otherwise it downloads, marks the version as loaded, caches the JSON and shows
        // the result.
        if (!DataController.isItemVersionUpdated(getContext(), Constants.ITEMS[13])
                && DataController.getValue(getContext(), "IMAGE_URLS")!=null)
        {
            AllImages[] data = AllImages.fromJsonToObject(DataController.getValue(getContext(),"IMAGE_URLS"),AllImages[].class);
            setSliderImages(data);
        }
        else
        {
            ServiceController.executeRequest(getContext(), new Constants().ALL_IMAGES_URL, null, AllImages[].class, new GsonResponse<AllImages[]>() {
                @Override
                public void callbackSuccess(AllImages[] response) {
                    DataController.updateCurrentLoadedVersion(getContext(),Constants.ITEMS[13]);
                    DataController.saveValue(getContext(),"IMAGE_URLS",AllImages.fromObjectToJson(response));
                    setSliderImages(response);
                }

                @Override
                public void callbackFail(VolleyError error) {
                }
            });

        }
    }

    /**
     * Adds one slide per entry to the slider; the slider is not cleared first, so each call
     * appends to what is already shown.
     */
    private void setSliderImages(AllImages[] imagesData) {
        for (int i = 0; i < imagesData.length; i++)
        {
            TextSliderView textSliderView = new TextSliderView(getContext());
            // initialize a SliderLayout
            textSliderView
                    .image(getUrlFormatted(imagesData[i].imageSlideUrl))
                    .setScaleType(BaseSliderView.ScaleType.Fit)
                    .setOnSliderClickListener(this);

            //add your extra information
            textSliderView.bundle(new Bundle());
            // Stores the slide's target link under "extra" for onSliderClick to open.
            textSliderView.getBundle()
                    .putString("extra",imagesData[i].url);

            mDemoSlider.addSlider(textSliderView);
        }
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onStop() {
        // Stops slide rotation while the fragment is not visible.
        mDemoSlider.stopAutoCycle();
        super.onStop();
    }
    @Override
    public void onResume() {
        super.onResume();
        ((BaseAppCompatActivity)getActivity()).getSupportActionBar().setTitle(getString(R.string.app_title_name));
        LanguageUtil.setBackArrow(Utility.getApplicationContext(),
                ((MainActivityWithBottomBar)getActivity()).getSupportActionBar(), false);
        getActivity().invalidateOptionsMenu();
        // Paired with the unregister in onPause so the receiver is only active while the fragment
        // is resumed.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mNotificationUpdateBroadcastReceiver,
                new IntentFilter("notificationUpdated"));
    }
    @Override
    public void onPause() {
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
    public void onSliderClick(BaseSliderView slider) {
        // Slides without a link are ignored; others are prefixed if needed and opened with
        // ACTION_VIEW.
        if(slider.getBundle().get("extra") != null) {
            String url = slider.getBundle().get("extra").toString();
            url = getUrlFormatted(url);
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }

    private String getUrlFormatted(String url) {
        if (!(url.startsWith("http://")) && !(url.startsWith("https://")))
        {
            url = "http://" + url;
        }
        return url;
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {

    }

    @Override
    public void onPageSelected(int i) {
        Log.d("Slider Demo", "Page Changed: " + i);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Check which request we're responding to
        if (requestCode == 1) {
            // Make sure the request was successful
            if (resultCode == Activity.RESULT_OK) {
                ((MainActivityWithBottomBar) getActivity()).mNavigationDrawerFragment.mDrawerListView.
                        setAdapter(new NavigationDrawerInTabsItemsAdapter(Utility.getApplicationContext()));
                // Reached only for request code 1 with RESULT_OK, after the drawer adapter is
                // rebuilt; it opens the result list page with an empty bundle.
                Bundle mBundle = new Bundle();
                Utility.StartPage(ResultListFragment.class.getCanonicalName(), mBundle);
             }
        }
    }

    /**
     * Ignores the fragment argument and always delegates to openWhatsAppBusinessLink.
     */
    private void openProperHomeVisitView(Fragment childFragment) {
        openWhatsAppBusinessLink();
    }

    /**
     * Tries the regular WhatsApp package first, then the business package, and only if neither
     * resolves shows a chooser of any app that can view the link.
     */
    private void openWhatsAppBusinessLink() {
        String url = "https://api.whatsapp.com/send?phone=200000000000";
        PackageManager packageManager = getContext().getPackageManager();
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        i.setPackage("com.whatsapp");
        // resolveActivity returns null when no installed app of that package can handle the
        // intent, which avoids an ActivityNotFoundException.
        if (i.resolveActivity(packageManager)!=null)
            startActivity(i);
        else
        {
            //search for whatsapp business
            i.setPackage("com.whatsapp.w4b");
            if (i.resolveActivity(packageManager)!=null)
                startActivity(i);
            else//search for any other apps
            {
                // A fresh intent is built because the previous one is still bound to the business
                // package; without a package the chooser lists every matching app.
                i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(Intent.createChooser(i,"Open With"));
            }
        }
    }

    /**
     * Host activities that want onButtonPressed callbacks implement this; mListener is cleared in
     * onDetach.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
