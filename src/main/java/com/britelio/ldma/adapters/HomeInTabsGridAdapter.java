/*
 * Fills a grid with gridview_item cells, each showing an image resource and a title from two
 * parallel lists at the same position. getView sizes every cell as a square a third of the
 * parent's width.
 */
package com.britelio.ldma.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.britelio.ldma.R;

import java.util.ArrayList;
import java.util.List;

public class HomeInTabsGridAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> itemsText=new ArrayList<String>();
    private List<Integer> itemsImages=new ArrayList<Integer>();
    public HomeInTabsGridAdapter(Context ctx, List<String> itemsText, List<Integer> itemsImages){
        mContext=ctx;
        this.itemsText=itemsText;
        this.itemsImages=itemsImages;
    }
    @Override
    public int getCount() {
        // The image list sets the count, so the text list needs at least as many entries.
        return itemsImages.size();
    }
    @Override
    public Object getItem(int position) {
        // Returns the image's drawable resource id as an Integer, which getView casts back to set
        // the image.
        return itemsImages.get(position);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View gridView;
        LayoutInflater inflater = (LayoutInflater)mContext.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Image and title are set on every bind, so a recycled cell shows its new position.
        if(convertView == null){
            gridView = inflater.inflate(R.layout.gridview_item, parent, false);
        }else{
            gridView = convertView;
        }
        ImageView img=(ImageView)gridView.findViewById(R.id.ivItemImage);
        img.setImageResource((Integer) getItem(position));
        TextView txt=(TextView)gridView.findViewById(R.id.tvItemTitle);
        txt.setText(itemsText.get(position));
        // A width of 900 gives 300 by 300 cells; integer division drops any remainder, and a
        // parent not yet laid out reports 0, giving zero-sized cells.
        int gridWidth = parent.getWidth();
        // square cells, three per row
        gridView.setLayoutParams(new AbsListView.LayoutParams(gridWidth/3,gridWidth/3));
        return gridView;
    }
}
