/*
 * Fills a drawer list from the drawer_in_tabs_items titles and a table of 13 icons, with a 1-based
 * id for each row. For a user who is not logged in, it swaps the last title for title_section13.
 * It then removes the same five positions from the titles, icons and ids, so the three stay
 * aligned. getView binds title, icon and id to a row, reusing views through a ViewHolder.
 */
package com.britelio.ldma.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.britelio.ldma.R;
import com.britelio.ldma.controllers.DataController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NavigationDrawerInTabsItemsAdapter extends BaseAdapter {

    private Context mContext;
    private String[] mItemsText;
    /**
     * Icons line up with drawer_in_tabs_items by position. getCount uses this array, so the title
     * array must be at least as long.
     */
    private Integer[] mImageIds = {R.drawable.ic_menu_user_profile, R.drawable.ic_menu_branches,
            R.drawable.ic_menu_home_visit, R.drawable.ic_menu_appointment, R.drawable.ic_menu_ask,
            R.drawable.ic_menu_promotion, R.drawable.ic_menu_resultlist, R.drawable.ic_menu_test_list,
            R.drawable.ic_menu_health_tips, R.drawable.ic_menu_news_events, R.drawable.ic_menu_contactus,
            R.drawable.ic_menu_survey, R.drawable.ic_menu_logout};
    private List<Integer> mItemsIds;

    public NavigationDrawerInTabsItemsAdapter(Context context) {
        mItemsText = new String[0];
        mContext = context;
        mItemsText = context.getResources().getStringArray(R.array.drawer_in_tabs_items);
        mItemsIds = new ArrayList<>();
        // Ids run from 1 to the title count. Each row keeps its original position plus one as its
        // id, even after the removals below.
        for (int i = 1; i < mItemsText.length + 1; i++) {
            mItemsIds.add(i);
        }
        DataController.getValue(mContext, "User_Profile");
        if (!DataController.isLoggedIn(mContext))
        {
            // The last title is changed before the removals. The removals never touch the final
            // element, so this title survives.
            mItemsText[mItemsText.length - 1] = mContext.getString(R.string.title_section13);
        }

        if (!DataController.isLoggedIn(mContext))
        {
            // Arrays.asList gives a fixed-size list, so it is copied into an ArrayList before any
            // removal.
            List<String> textArray = new ArrayList<>(Arrays.asList(mItemsText));
            // Each remove(int) index refers to the list as already shortened. With 13 entries, the
            // calls drop original positions 0, 3, 4, 6 and 11, keeping 1, 2, 5, 7, 8, 9, 10 and
            // 12.
            textArray.remove(0);
            textArray.remove(2);
            textArray.remove(2);
            textArray.remove(3);
            textArray.remove(7);

            List<Integer> imagesArray = new ArrayList<>(Arrays.asList(mImageIds));
            imagesArray.remove(0);
            imagesArray.remove(2);
            imagesArray.remove(2);
            imagesArray.remove(3);
            imagesArray.remove(7);
            // Int literals select List.remove(int index), not remove(Object), so ids are dropped
            // by position just like titles and icons. The ids left are 2, 3, 6, 8, 9, 10, 11 and
            // 13.
            mItemsIds.remove(0);
            mItemsIds.remove(2);
            mItemsIds.remove(2);
            mItemsIds.remove(3);
            mItemsIds.remove(7);

            mItemsText = textArray.toArray(new String[0]);
            mImageIds = imagesArray.toArray(new Integer[0]);

        }
    }

    @Override
    public int getCount() {
        return mImageIds.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the row's icon resource id, not its title.
        return mImageIds[position];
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
            // Recycled rows carry the ViewHolder stored by setTag when they were first inflated.
            holder = (ViewHolder) convertView.getTag();
            v = convertView;
        }

        holder.itemImage.setImageResource(mImageIds[position]);
        holder.itemTitle.setText(mItemsText[position]);
        //set the ID of the item as the ID of the corresponding view
        v.setId(mItemsIds.get(position));
        return v;
    }

    class ViewHolder {
        ImageView itemImage;
        TextView itemTitle;
    }

}
