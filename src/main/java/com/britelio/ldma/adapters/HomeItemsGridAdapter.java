/*
 * Builds the home screen grid from the localized home_items titles, a matching icon table and the
 * caller's UserProfile entries. The constructor puts one cell at position 0, then walks title
 * positions 1 onward and, for each, takes the first entry tied to that position by stored index or
 * by name. It adds that entry's title and icon if the entry is active. It writes any indices it
 * assigns back into the entries and saves the whole array as JSON under "Home_screen_items".
 * getView binds a recycled or new cell from three parallel lists, sizes it as a square that fits 3
 * columns by 4 rows, and mirrors the layout when the language is "ar".
 */
package com.britelio.ldma.adapters;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.britelio.ldma.R;
import com.britelio.ldma.controllers.DataController;
import com.britelio.ldma.models.UserProfile;
import com.britelio.ldma.utils.LanguageUtil;
import com.britelio.ldma.utils.Utility;
import com.britelio.ldma.views.AutoResizeTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class HomeItemsGridAdapter extends BaseAdapter {

    private String[] mItemsText;
    /**
     * Icons in the same order as home_items, so a userProfileIndex picks a title and its icon with
     * one number, from 0 to 10.
     */
    private int[] mImageIdsArr = {R.drawable.ic_home_resultlist, R.drawable.ic_home_branches,
            R.drawable.ic_home_testlist, R.drawable.ic_home_myhealth, R.drawable.ic_home_news_events,
            R.drawable.ic_home_publications, R.drawable.ic_home_promotions, R.drawable.ic_home_about,
            R.drawable.ic_home_homevisits, R.drawable.ic_home_feedback, R.drawable.ic_home_contacts};
    private Context mContext;
    /**
     * itemsText, itemsImages and mAllItems grow together, so index i in each describes grid cell
     * i.
     */
    private ArrayList<String> itemsText;
    private ArrayList<Integer> itemsImages;
    public static boolean loadedOnce = false;
    private ArrayList<UserProfile> mAllItems;

    public HomeItemsGridAdapter(Context context, UserProfile[] allItems) {
        mItemsText = new String[0];
        itemsText = new ArrayList<>();
        itemsImages = new ArrayList<>();
        mContext = context;
        if (mContext == null) {
            Log.e(HomeItemsGridAdapter.class.getSimpleName(), "Context is null");
        }
        if (mContext.getResources() == null) {
            Log.e(HomeItemsGridAdapter.class.getSimpleName(), "Resources is null");
        }
        mAllItems = new ArrayList<>();
        // From API 17, the Resources locale is replaced with the one from LanguageUtil before the
        // titles are read, so they follow the language chosen in the app. updateConfiguration
        // changes the Resources shared by this context, so later lookups through it use that
        // locale too.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Locale locale = new Locale(LanguageUtil.getLocale(mContext));
            Resources res = context.getResources();
            DisplayMetrics dm = res.getDisplayMetrics();
            Configuration conf = res.getConfiguration();
            conf.locale = locale;
            res.updateConfiguration(conf, dm);
            mItemsText = res.getStringArray(R.array.home_items);

        } else {
            mItemsText = mContext.getResources().getStringArray(R.array.home_items);

        }
        // Boxed copy of the icon table, so icons can be fetched by index with get.
        List<Integer> imageIds = new ArrayList<>();
        for (int j = 0; j < mImageIdsArr.length; j++) {
            imageIds.add(mImageIdsArr[j]);
        }


        // Cell 0 always exists and is a bare profile with only index 0 set, paired with the first
        // title and icon, whatever allItems holds.
        UserProfile firstItem = new UserProfile();
        firstItem.userProfileIndex = 0;
        mAllItems.add(firstItem);
        itemsText.add(mItemsText[0]);
        itemsImages.add(imageIds.get(0));
        // Positions are filled in title order, so grid order follows home_items and not the order
        // of allItems.
        for (int j = 1; j < mItemsText.length; j++) {
            for (int i = 0; i < allItems.length; i++)
            {
                // An entry whose stored index already equals j goes to the else branch. Any other
                // entry is only taken if its name equals title j, ignoring case. For example, an
                // unindexed "Branches" entry matching title 1 gets index 1 here; after the save
                // below it is found by index next time.
                if (allItems[i].userProfileIndex == null || allItems[i].userProfileIndex != j) {
                    if (allItems[i].itemName.equalsIgnoreCase(mItemsText[j])) {
                        // The switch compares names with exact case, although the test above
                        // ignores case. A name that differs only in case falls to default and
                        // keeps its current index.
                        switch (allItems[i].itemName) {
                            case "My Health":
                                allItems[i].userProfileIndex = 3;
                                break;
                            case "Promotions":
                                allItems[i].userProfileIndex = 6;
                                break;
                            case "Publications":
                                allItems[i].userProfileIndex = 5;
                                break;
                            case "Test List":
                                allItems[i].userProfileIndex = 2;
                                break;
                            // Inside a switch, continue applies to the enclosing for loop, so
                            // "Expansions" and "Events" entries are skipped. They are neither
                            // added nor allowed to end the search for this position.
                            case "Expansions":
                            case "Events":
                                continue;
                            case "Branches":
                                allItems[i].userProfileIndex = 1;
                                break;
                            case "Home Visit":
                                allItems[i].userProfileIndex = 8;
                                break;
                            case "Feedback":
                                allItems[i].userProfileIndex = 9;
                                break;
                            case "Contact Us":
                                allItems[i].userProfileIndex = 10;
                                break;
                            case "About":
                                allItems[i].userProfileIndex = 7;
                                break;
                            default:
                                break;
                        }
                        // An inactive match still ends the search through break but adds nothing,
                        // so its cell is left out and later cells move up one place.
                        if (allItems[i].active) {
                            itemsText.add(mItemsText[allItems[i].userProfileIndex]);
                            itemsImages.add(imageIds.get(allItems[i].userProfileIndex));
                            mAllItems.add(allItems[i]);
                        }
                        // Only the first matching entry is used for each position, so duplicates
                        // later in allItems are ignored.
                        break;
                    }
                } else {
                    // The entry was already indexed to this position, so it is added as-is if
                    // active, and the search for j stops either way.
                    if (allItems[i].active) {
                        itemsText.add(mItemsText[allItems[i].userProfileIndex]);
                        itemsImages.add(imageIds.get(allItems[i].userProfileIndex));
                        mAllItems.add(allItems[i]);
                    }
                    break;
                }
            }
        }
        // allItems was changed in place above, so the saved JSON includes the indices just
        // assigned.
        DataController.saveValue(Utility.getApplicationContext(), "Home_screen_items", UserProfile.fromObjectToJson(allItems));
    }

    @Override
    public int getCount() {
        // Count comes from the icon list, which always has the same length as the title and
        // profile lists.
        return itemsImages.size();
    }

    @Override
    public UserProfile getItem(int position) {
        // Position 0 returns the placeholder profile built in the constructor, not an entry from
        // the caller.
        return mAllItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    // create a grid item view for each item referenced by the Adapter
    @Override
    public View getView(int position, View view, ViewGroup parent) {

        View grid;
        ViewGroup viewGroup;
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // When a view is recycled, grid is not assigned until later, where it is set to the same
        // view group.
        if (view == null) {
            // create a new view if view is null
            grid = inflater.inflate(R.layout.gridview_item, parent, false);
            viewGroup = (ViewGroup) grid;
        } else {// recycle the convertView
            viewGroup = (ViewGroup) view;
        }
        ImageView imageView = (ImageView) viewGroup
                .findViewById(R.id.ivItemImage);
        imageView.setImageResource(itemsImages.get(position));

        AutoResizeTextView textView = (AutoResizeTextView) viewGroup
                .findViewById(R.id.tvItemTitle);
        textView.setMinTextSize(12);
        textView.setText(itemsText.get(position));

        // The parent size is read on every bind, so cells follow the grid's current size. Before
        // the grid is laid out, both values are 0.
        int gridViewHeight = parent.getHeight();
        int gridViewWidth = parent.getWidth();

        Resources r = mContext.getResources();
        // 15dp and 10dp are turned into pixels with the screen density. At density 2.0 they become
        // 30 and 20 pixels.
        int heights_spaces = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 15, r.getDisplayMetrics());
        int horizontalSpacing = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 10, r.getDisplayMetrics());


        grid = viewGroup;
        int elementWidth;
        int elementHeight;
        int rows_count = 4;
        int coulmns_count = 3;
        {
            // Example: a 1080x1500 parent at density 2.0 gives (1080-20)/3 = 353 wide and
            // (1500-30)/4 = 367 high, so the cell side is min(353, 367) = 353.
            gridViewHeight = gridViewHeight - heights_spaces;
            gridViewWidth = gridViewWidth - horizontalSpacing;
            elementWidth = gridViewWidth / coulmns_count;
            elementHeight = gridViewHeight / rows_count;
            elementWidth = Math.min(elementWidth, elementHeight);
        }


        // The smaller side is used for both width and height, so every cell is square.
        grid.setLayoutParams(new AbsListView.LayoutParams(elementWidth,
                elementWidth));
        // mirror the grid and its items for the Arabic locale
        if (LanguageUtil.getLocale(Utility.getApplicationContext()) != null && LanguageUtil.getLocale(Utility.getApplicationContext()).equals("ar")) {
            ((GridView) parent).setRotationY(180);
            // Rotating each cell as well cancels the grid's mirror for its own content, so icons
            // and text are not shown reversed while cell order runs right to left.
            grid.setRotationY(180);
        }
        return grid;
    }

}
