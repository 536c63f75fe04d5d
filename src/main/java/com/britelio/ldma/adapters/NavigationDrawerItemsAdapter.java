/*
 * Fills the main drawer from the localized drawer_items titles and a table of 19 icons, both
 * indexed by the same number. A comma-separated order string, chosen by login state, lists which
 * numbers appear and in what sequence. Each number becomes a row's title, icon and view id, kept
 * in three parallel lists. getView binds them through a ViewHolder.
 */
package com.britelio.ldma.adapters;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.britelio.ldma.R;
import com.britelio.ldma.controllers.DataController;
import com.britelio.ldma.utils.LanguageUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class NavigationDrawerItemsAdapter extends BaseAdapter {

    private List<Integer> mImageIds;
    private List<String> mItemsText;
    private Context mContext;
    private List<Integer> mItemsIds;
    /**
     * Both strings are replaced in the constructor before use. Each number is an index into both
     * drawer_items and allImageIds.
     */
    private String itemsOrdered = "0,1,2,3,12,8,9,13,11,16,14,15,17,18";
    private String itemsLoggedInOrdered = "0,10,1,2,3,4,12,8,5,9,6,13,11,7,16,14,15,17,18";

    public NavigationDrawerItemsAdapter(Context context) {
        mContext = context;
        mItemsText = new ArrayList<String>();
        mItemsIds = new ArrayList<>();
        mImageIds = new ArrayList<>();
        String[] stringArray;
        // Same locale override as the home grid, applied before drawer_items is read, so titles
        // use the language chosen in the app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Locale locale = new Locale(LanguageUtil.getLocale(mContext));
            Resources res = context.getResources();
            DisplayMetrics dm = res.getDisplayMetrics();
            Configuration conf = res.getConfiguration();
            conf.locale = locale;
            res.updateConfiguration(conf, dm);
            stringArray = res.getStringArray(R.array.drawer_items);

        } else {
            stringArray = mContext.getResources().getStringArray(R.array.drawer_items);

        }
        // Index 18 is the last icon, so drawer_items needs at least 19 entries for every number
        // used below. Indices 13 and 17 point to the same feedback icon.
        Integer [] allImageIds = new Integer[]{R.drawable.home, R.drawable.ic_menu_branches,
                R.drawable.ic_menu_test_list, R.drawable.ic_menu_home_visit, R.drawable.ic_menu_appointment,
                R.drawable.ic_menu_ask, R.drawable.ic_menu_survey, R.drawable.ic_menu_user_profile,
                R.drawable.ic_menu_myhealth, R.drawable.ic_menu_expansions, R.drawable.ic_menu_resultlist,
                R.drawable.ic_menu_publications, R.drawable.ic_menu_promotion, R.drawable.ic_menu_feedback,
                R.drawable.ic_menu_about, R.drawable.ic_menu_contactus, R.drawable.ic_menu_settings,R.drawable.ic_menu_feedback,
                R.drawable.ic_menu_logout};
        // The logged-out order has 13 numbers. The logged-in order has 15, adding 7 and 17. Both
        // end with 18, the last icon, whose title is swapped below when logged out.
        itemsOrdered = "0,1,2,3,12,8,9,13,11,16,14,15,18";
        itemsLoggedInOrdered = "0,1,2,3,12,8,9,13,11,7,16,14,15,17,18";

        String[] items;
        if (!DataController.isLoggedIn(mContext)) {
            items = itemsOrdered.split(",");
        } else {
            items = itemsLoggedInOrdered.split(",");
        }
        Integer[] iItems = new Integer[items.length];
        for (int i = 0; i < iItems.length; i++) {
            // trim lets spaces appear around numbers. Any part that is not a number makes parseInt
            // throw NumberFormatException.
            iItems[i] = Integer.parseInt(items[i].trim());
            // The drawer number itself becomes the view id in getView, so the home row gets id 0
            // and the profile row gets id 7.
            mItemsIds.add(iItems[i]);
            // Number 8 takes its title from my_health_text instead of drawer_items, while its icon
            // still comes from allImageIds. For example, logged in, "7" gives title stringArray[7]
            // with the user profile icon, and "8" gives my_health_text with the my health icon.
            if (iItems[i] == 8) {
                mItemsText.add(mContext.getResources().getString(R.string.my_health_text));
            } else {
                mItemsText.add(stringArray[iItems[i]]);
            }
            mImageIds.add(allImageIds[iItems[i]]);
        }

        if (!DataController.isLoggedIn(mContext))
        {
            // Replaces the title of the final row, number 18, for users who are not logged in.
            mItemsText.set(mItemsText.size() - 1, mContext.getString(R.string.title_section13));
        }
    }

    @Override
    public int getCount() {
        return mImageIds.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the row's icon resource id.
        return mImageIds.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v;
        ViewHolder holder;

        if (convertView == null) {

            v = new View(mContext);
            holder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(R.layout.navigation_drawer_list_item2, parent, false);
            holder.itemImage = (ImageView) v.findViewById(R.id.iv_drawer_item);
            holder.itemTitle = (TextView) v.findViewById(R.id.tv_drawer_item);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            v = convertView;
        }

        holder.itemImage.setImageResource(mImageIds.get(position));
        holder.itemTitle.setText(mItemsText.get(position));
        //set the ID of the item as the ID of the corresponding view
        v.setId(mItemsIds.get(position));
        return v;
    }

    class ViewHolder {
        ImageView itemImage;
        TextView itemTitle;
    }

}
