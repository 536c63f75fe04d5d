/*
 * Binds an array of branch records to list rows showing each branch's name, address and phone
 * number. Taps on a row's location, call and navigation icons go to the location_btn_click
 * callback given at construction. Two array fields hold the data: mListFilterItems keeps every
 * branch, while mListItems is what getCount, getItem and getView read. The filter from getFilter
 * matches typed text against the displayed name off the UI thread. publishResults then replaces
 * mListItems with the matches and refreshes the list, so clearing the search can restore every
 * branch from mListFilterItems.
 */
package com.britelio.ldma.adapters;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.britelio.ldma.R;
import com.britelio.ldma.models.branches;
import com.britelio.ldma.utils.LanguageUtil;
import com.britelio.ldma.utils.Utility;

import java.util.ArrayList;
import java.util.Arrays;

public class branchesListAdapter<T extends branches> extends BaseAdapter implements Filterable {
    private Context mContext;

    /**
     * Rows currently shown. It starts as the same array as mListFilterItems and each filter pass
     * replaces it rather than editing it in place.
     */
    private T[] mListItems;

    /**
     * Every branch passed to the constructor. The filter always searches this array, so an empty
     * search brings back all rows.
     */
    private T[] mListFilterItems;

    private int[] mColorsArray;

    private location_btn_click mBtn_clks;


    public branchesListAdapter(Context context, T[] listItems, location_btn_click btn_clk) {
        this.mContext = context;
        this.mListItems = listItems;
        this.mListFilterItems = listItems;
        this.mColorsArray =  context.getResources().getIntArray(R.array.list_colors);
        this.mBtn_clks = btn_clk;
    }



    @Override
    public int getCount() {
        return mListItems.length;
    }

    @Override
    public Object getItem(int i) {
        return mListItems[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;

        // Read from mListItems, so position counts filtered rows, not the full branch list.
        final branches branch = mListItems[position];

        View view = convertView;

        // Only a newly inflated row looks up its child views; a recycled row reuses the ones
        // stored in its ViewHolder tag.
        if (view == null) {

            view = new View(this.mContext);

            LayoutInflater layoutInflater = LayoutInflater.from(this.mContext);

            viewHolder = new ViewHolder();

            view = layoutInflater.inflate(R.layout.branches_lst_item, parent, false);

            viewHolder.city_textView = (TextView) view.findViewById(R.id.city_text);
            viewHolder.address_textView = (TextView) view.findViewById(R.id.address_text);
            viewHolder.call_textView = (TextView) view.findViewById(R.id.call_text);
            viewHolder.location_imageView = (ImageView) view.findViewById(R.id.location_image);
            viewHolder.call_imageView = (ImageView) view.findViewById(R.id.call_image);
            viewHolder.navigation_image = view.findViewById(R.id.navigation_image);
            view.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // The name follows the app locale: the Arabic name when the locale is "ar", the default
        // name otherwise. The filter searches the same field.
        if (LanguageUtil.getLocale(Utility.getApplicationContext()) != null &&
                LanguageUtil.getLocale(Utility.getApplicationContext()).equals("ar")) {
            viewHolder.city_textView.setText(branch.getARName());
        } else {
            viewHolder.city_textView.setText(branch.getName());
        }
        viewHolder.city_textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);


        viewHolder.address_textView.setText(branch.getAddress());
        viewHolder.address_textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

        viewHolder.call_textView.setText(branch.getTelNo());
        viewHolder.call_textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);


        // Listeners are reattached on every bind, so a recycled row reports the branch it now
        // shows rather than the one it was created for.
        viewHolder.location_imageView.setTag(position);
        viewHolder.location_imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position comes from the icon's tag set just above, which is the row's index
                // among the filtered rows at bind time.
                mBtn_clks.location_clk(branch, (Integer) view.getTag());
            }
        });

        viewHolder.call_imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBtn_clks.call_clk(branch);
            }
        });


        viewHolder.navigation_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBtn_clks.navigation_clk(branch);
            }
        });

        return view;
    }

    static class ViewHolder {
        TextView city_textView;
        TextView address_textView;
        TextView call_textView;
        ImageView call_imageView;
        ImageView location_imageView;
        ImageView navigation_image;
    }


    private  ValueFilter valueFilter;

    /**
     * Creates one ValueFilter on first use and returns that same instance afterwards.
     */
    @Override
    public Filter getFilter() {
        if(valueFilter==null) {

            valueFilter = new ValueFilter();
        }

        return valueFilter;
    }

    private class ValueFilter extends Filter {

        //Invoked in a worker thread to filter the data according to the constraint.
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results=new FilterResults();
            // A null or empty constraint returns the full array itself rather than a list, and
            // publishResults relies on that difference.
            if (constraint != null && constraint.length() > 0) {
                ArrayList<T> filterList=new ArrayList<T>();
                for (int i=0; i<mListFilterItems.length; i++) {
                    // Both sides are upper-cased and contains is used, so matching ignores case
                    // and can hit anywhere in the name: "cent" matches "City Centre".
                    if ( LanguageUtil.getLocale(Utility.getApplicationContext()) != null   &&
                            LanguageUtil.getLocale(Utility.getApplicationContext()).equals("ar") )
                    {
                        if ( (mListFilterItems[i].getARName().toUpperCase())
                                .contains(constraint.toString().toUpperCase()))   {
                            filterList.add(mListFilterItems[i]);
                        }
                    }
                    else
                    {
                        if ( (mListFilterItems[i].getName().toUpperCase())
                                .contains(constraint.toString().toUpperCase()))   {
                            filterList.add(mListFilterItems[i]);
                        }
                    }



                }
                results.count=filterList.size();
                results.values=filterList;
            } else {
                results.count=mListFilterItems.length;
                results.values=mListFilterItems;
            }
            return results;

        }


        //Invoked in the UI thread to publish the filtering results in the user interface.
        @Override
        protected void publishResults(CharSequence constraint,
                                      FilterResults results) {

            try{


                // For an empty search results.values is the T[] array, so this cast throws and the
                // catch below restores every branch.
                int size = ((ArrayList<T>) results.values).size();

                // fill a fresh array so the unfiltered items are never overwritten
                T[] filtered = Arrays.copyOf(mListFilterItems, size);
                // Arrays.copyOf gives an array of the correct runtime element type, which a
                // generic T[] cannot be created as directly. With 3 matches out of 10 branches,
                // its 3 slots start as the first three branches and are overwritten here.
                for (int i = 0; i < size; i++) {
                    filtered[i] = ((ArrayList<T>) results.values).get(i);
                }
                mListItems = filtered;
            }catch (Exception e){
                // Reached whenever results.values is not a list. The copy keeps the shown array
                // separate from mListFilterItems.
                mListItems = Arrays.copyOf(mListFilterItems, mListFilterItems.length);
            }



            // Makes the ListView call getCount and getView again against the new mListItems.
            notifyDataSetChanged();
        }

    }


}
