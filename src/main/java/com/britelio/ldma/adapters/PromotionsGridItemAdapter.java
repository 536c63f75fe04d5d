/*
 * Shows promotion attachments in a grid, three cells across. File names ending in ".pdf" get a
 * fixed PDF icon on a colored background. Other names containing a dot are loaded with Picasso,
 * using the file name as the image path. Each cell is sized to a third of the parent's width, less
 * 40 pixels, and a third of its height.
 */
package com.britelio.ldma.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.britelio.ldma.R;
import com.britelio.ldma.models.Attachment;
import com.britelio.ldma.utils.Utility;
import com.squareup.picasso.Picasso;

import java.util.List;

public class PromotionsGridItemAdapter extends BaseAdapter {
    private List<Attachment> mItems;
    private Context mContext;

    public PromotionsGridItemAdapter(Context mContext, List<Attachment> mItems) {
        this.mContext = mContext;
        this.mItems = mItems;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Attachment getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(mContext);

            convertView = inflater.inflate(R.layout.promotion_grid_item, parent, false);
            holder = new ViewHolder();
            holder.promotionItem = (ImageView) convertView.findViewById(R.id.promotion_item);
            //assign the holder to the convertView
            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        // endsWith is case-sensitive, so a name ending in ".PDF" goes to the image branch.
        if (getItem(position).getFileName().endsWith(".pdf")) {
            holder.promotionItem.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            holder.promotionItem.setBackgroundColor(ContextCompat.getColor(Utility.getApplicationContext(), R.color.pdf_item_bg_color));
            holder.promotionItem.setImageResource(R.drawable.pdf_icon);
        } else {
            // A name without a dot leaves the ImageView as it is, so a recycled cell keeps its
            // earlier image, scale type and background.
            if (getItem(position).getFileName().contains(".")) {
                holder.promotionItem.setScaleType(ImageView.ScaleType.FIT_XY);
                // Picasso loads the image asynchronously into the holder's view, using the file
                // name string as the source.
                Picasso.with(Utility.getApplicationContext()).load(getItem(position).getFileName()).into(holder.promotionItem);
            }
        }

        int gridViewHeight = parent.getHeight();
        // 40 raw pixels are subtracted, not dp. A 1000x900 parent gives cells 960/3 = 320 wide and
        // 900/3 = 300 high.
        int gridViewWidth = parent.getWidth() - 40;

        convertView.setLayoutParams(new AbsListView.LayoutParams(gridViewWidth / 3, gridViewHeight / 3));

        return convertView;
    }

    class ViewHolder {
        ImageView promotionItem;
    }
}
