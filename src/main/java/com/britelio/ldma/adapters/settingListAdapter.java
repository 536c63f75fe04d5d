/*
 * Builds settings rows from a list of JSON objects, reading "id", "type", "name", "image" and, for
 * the URL rows, "HOST" or "LOGIN". Rows are inflated from image_lst_item and cached through a
 * ViewHolder stored in the view's tag. Items of type "item" get an icon picked by id and an arrow
 * image whose resource id comes from "image"; other types show only their name. The host_view and
 * login_view cases put the stored URL into an edit field and attach a done button. On a non-empty
 * entry, that button swaps the matching Constants URL, clears stored profile data and the
 * database, and saves the new URL.
 */
package com.britelio.ldma.adapters;

import android.app.Activity;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.britelio.ldma.R;
import com.britelio.ldma.controllers.DataController;
import com.britelio.ldma.database.LdmDbHelper;
import com.britelio.ldma.utils.Constants;
import com.britelio.ldma.utils.Utility;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class settingListAdapter extends ArrayAdapter<JSONObject> {

    private final Activity mContext;
    /**
     * The same list handed to ArrayAdapter; getCount, getItem and getView read it directly.
     */
    private final List<JSONObject> mListItems;

    public settingListAdapter(Activity context, List<JSONObject> listItems) {
        super(context, R.layout.image_lst_item, listItems);
        this.mContext = context;
        this.mListItems = listItems;
    }
    @Override
    public int getCount() {
        return mListItems.size();
    }

    @Override
    public JSONObject getItem(int position) {
        return mListItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        JSONObject currentItem = mListItems.get(position);
        View rowView = convertView;
        ViewHolder holder;
        if (convertView == null) {
            // A bare placeholder View that stays as the row unless one of the inflation steps
            // below replaces it.
            rowView = new View(mContext);

            LayoutInflater inflater = LayoutInflater.from(mContext);
            holder = new ViewHolder();
            // Only rows whose distance from the end is more than 3, or exactly 2, are inflated
            // here. With 6 items, positions 0, 1, 2 and 4 are inflated, while positions 3 and 5
            // keep the placeholder and an empty holder.
            if(mListItems.size() - position>3 || mListItems.size() - position == 2) {

                rowView = inflater.inflate(R.layout.image_lst_item, parent, false);

                holder.imageView = (ImageView)rowView.findViewById(R.id.item_image);
                holder.textView = (TextView)rowView.findViewById(R.id.item_text);
                holder.next_imageView = (ImageView)rowView.findViewById(R.id.next);
                // The 18sp size is applied only on this path, not when the row is inflated further
                // down.
                holder.textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
            }
            rowView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        try{
            // A holder with no image view gets the layout here, except for host_view and
            // login_view rows. A missing "id" throws JSONException, which is printed, and this
            // step is skipped.
            if(holder.imageView==null && !currentItem.getString("id").equals("host_view") && !currentItem.getString("id").equals("login_view")){

                LayoutInflater inflater = LayoutInflater.from(mContext);
                rowView = inflater.inflate(R.layout.image_lst_item, parent, false);

                holder.imageView = (ImageView)rowView.findViewById(R.id.item_image);
                holder.textView = (TextView)rowView.findViewById(R.id.item_text);
                holder.next_imageView = (ImageView)rowView.findViewById(R.id.next);
                rowView.setTag(holder);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Load images from drawable
        try {
            // Only entries of type "item" get an icon chosen by id. Every other type shows no
            // icon, hides the arrow and shows its name.
            if("item".equals(currentItem.getString("type"))){
                holder.next_imageView.setVisibility(View.VISIBLE);
                switch (currentItem.getString("id")){
                    case "en" : holder.imageView.setImageResource(R.drawable.ic_settings_en);
                        // "image" must hold an integer resource id as text; parseInt otherwise
                        // throws NumberFormatException, which the JSONException catch does not
                        // handle.
                        holder.next_imageView.setImageResource(Integer.parseInt(currentItem.getString("image")));
                        holder.textView.setText(currentItem.getString("name"));
                        break;
                    case "ar" : holder.imageView.setImageResource(R.drawable.ic_settings_ar);
                        holder.next_imageView.setImageResource(Integer.parseInt(currentItem.getString("image")));
                        holder.textView.setText(currentItem.getString("name"));
                        break;
                    case "edit_home" :  holder.imageView.setImageResource(R.drawable.ic_settings_edithome);
                        holder.next_imageView.setImageResource(Integer.parseInt(currentItem.getString("image")));
                        holder.textView.setText(currentItem.getString("name"));
                        break;
                    case "notification_settings" : holder.imageView.setImageResource(R.drawable.ic_notification);
                        holder.next_imageView.setImageResource(Integer.parseInt(currentItem.getString("image")));
                        holder.textView.setText(currentItem.getString("name"));
                        break;
                    case "host_view" :
                            // A blank HOST keeps the previous hostUrl, which is shared by every
                            // row of this adapter.
                            if(currentItem.getString("HOST")!=null && !currentItem.getString("HOST").trim().isEmpty()) {
                                hostUrl = currentItem.getString("HOST");
                            }
                            holder.etHostUrl.setText(hostUrl);
                            // The holder goes into the button's tag so the listener reaches this
                            // row's edit field through the clicked view.
                            holder.btnDone.setTag(holder);
                            holder.btnDone.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The new URL comes from the clicked button's tag, the row's
                                    // ViewHolder, and is checked before anything is changed.
                                    ViewHolder tag = (ViewHolder) view.getTag();
                                    if (!tag.etHostUrl.getText().toString().trim().isEmpty()) {
                                        hostUrl = tag.etHostUrl.getText().toString().trim();
                                        // The new base URL is set first. Next the saved profile
                                        // and result version are removed, Ldm.db is deleted and
                                        // LdmDbHelper's instance is reset. Only then is HOST_URL
                                        // saved, so data from the old host is cleared before the
                                        // new one is stored.
                                        Constants.BASE_URL = hostUrl;
                                        DataController.saveValue(Utility.getApplicationContext(), "USER_PROFILE_CHANGED", "false");
                                        DataController.removeValue(Utility.getApplicationContext(), "User_Profile");
                                        DataController.removeValue(Utility.getApplicationContext(), "CURRENT_LOADED_RESULT_VERSION");
                                        Utility.getApplicationContext().deleteDatabase("Ldm.db");
                                        LdmDbHelper.resetInstance();
                                        DataController.saveValue(Utility.getApplicationContext(),"HOST_URL",hostUrl);
                                        Toast.makeText(mContext, "Saved Url: " + hostUrl, Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(mContext, "Please, Enter host url first.", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });

                        break;
                    case "login_view" :
                            // Mirrors the host case using the LOGIN field,
                            // Constants.USER_LOGIN_URL and the LOGIN_URL key; a blank value keeps
                            // the previous loginUrl.
                            if(currentItem.getString("LOGIN")!=null && !currentItem.getString("LOGIN").trim().isEmpty()){
                                loginUrl = currentItem.getString("LOGIN");
                            }
                            holder.etLoginUrl.setText(loginUrl);
                            holder.btnDone.setTag(holder);
                            holder.btnDone.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    ViewHolder tag = (ViewHolder) view.getTag();
                                    // A blank or whitespace-only entry changes nothing and only
                                    // shows the toast below.
                                    if(!tag.etLoginUrl.getText().toString().trim().isEmpty()){
                                        loginUrl = tag.etLoginUrl.getText().toString().trim();
                                        Constants.USER_LOGIN_URL = loginUrl;
                                        DataController.saveValue(Utility.getApplicationContext(),"USER_PROFILE_CHANGED","false");
                                        DataController.removeValue(Utility.getApplicationContext(),"User_Profile");
                                        DataController.removeValue(Utility.getApplicationContext(), "CURRENT_LOADED_RESULT_VERSION");
                                        Utility.getApplicationContext().deleteDatabase("Ldm.db");
                                        LdmDbHelper.resetInstance();
                                        DataController.saveValue(Utility.getApplicationContext(),"LOGIN_URL",loginUrl);
                                        Toast.makeText(mContext, "Saved Login Url: " + loginUrl, Toast.LENGTH_SHORT).show();
                                    }else{
                                        Toast.makeText(mContext, "Please, Enter host url first.", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });


                        break;
                    // Other ids of type item only get their name set; the icon and arrow keep
                    // whatever the recycled holder last showed.
                    default : holder.textView.setText(currentItem.getString("name"));
                }
            }else{
                // Non-item rows clear the icon and take the arrow out of the layout with GONE, so
                // a reused row does not carry over an earlier icon.
                holder.imageView.setImageDrawable(null);
                holder.next_imageView.setVisibility(View.GONE);
                holder.textView.setText(currentItem.getString("name"));

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return rowView;
    }

    /**
     * etHostUrl, etLoginUrl and btnDone are used only by the host_view and login_view cases.
     */
    static class ViewHolder {
        ImageView imageView;
        ImageView next_imageView;
        TextView textView;
        EditText etHostUrl;
        EditText etLoginUrl;
        Button btnDone;
    }

    /**
     * The last host and login URLs seen by this adapter, written both when a URL row is bound and
     * when its button saves a value.
     */
    private String hostUrl;
    private String loginUrl;
}
