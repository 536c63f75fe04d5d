/*
 * Builds the settings screen as a list of JSONObject rows with the keys "name", "id", "type" and
 * "image". The adapter receives these rows, and "type" marks each one as a "header" or an "item".
 * The radio images on the two language rows follow the stored "lang" value. A notification section
 * is added only for user types "1" and "3". Tapping a row switches on its "id": it either changes
 * the locale and brings the main activity back, or opens another page through Utility.StartPage.
 */
package com.britelio.ldma.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.britelio.ldma.R;
import com.britelio.ldma.activities.BaseAppCompatActivity;
import com.britelio.ldma.activities.MainActivityWithBottomBar;
import com.britelio.ldma.adapters.settingListAdapter;
import com.britelio.ldma.controllers.DataController;
import com.britelio.ldma.utils.CommonApi;
import com.britelio.ldma.utils.LanguageUtil;
import com.britelio.ldma.utils.Utility;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsFragment extends Fragment {
    View mSettingsLayout;
    private ListView settingList;
    /**
     * Drawable resource ids for the two language rows, chosen in onCreateView and stored under
     * "image".
     */
    int lang_ar_radio;
    int lang_en_radio;

    /**
     * onCreateView appends the rows here and passes this list to the adapter; onResume resets it.
     */
    List<JSONObject> setting_list = new ArrayList<JSONObject>();
    /**
     * Reused as a scratch variable; each row gets a new JSONObject before its keys are set.
     */
    JSONObject data_item = new JSONObject();

    /**
     * Creates a new instance of this fragment.
     *
     * @return A new instance of fragment SettingsFragment.
     */
    public static SettingsFragment newInstance() {
        // Takes no arguments; the screen reads all it needs from stored values and the user type.
        SettingsFragment fragment = new SettingsFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public void onResume() {
        super.onResume();
      
        // onResume runs after onCreateView, so the rows already built stay in the list object
        // given to the adapter. A later onCreateView on the same instance then starts from an
        // empty list instead of adding a second copy of every row.
        setting_list=new ArrayList<JSONObject>();
        
        ((BaseAppCompatActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.title_section11));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mSettingsLayout = inflater.inflate(R.layout.fragment_settings, container, false);

        settingList = (ListView) mSettingsLayout.findViewById(R.id.settings_list);
        
        // A null "lang" value marks English as selected. "ar" marks Arabic. Any other value, for
        // example "fr", also marks English.
        String lang = DataController.getValue(getActivity(), "lang");
  
        if(lang==null){
            lang_en_radio=R.drawable.ic_rbtn_presed;
            lang_ar_radio=R.drawable.ic_rbtn_empty;
        }else{
            if(lang.equals("ar")){
                lang_ar_radio=R.drawable.ic_rbtn_presed;
                lang_en_radio=R.drawable.ic_rbtn_empty;
            }else{
                lang_en_radio=R.drawable.ic_rbtn_presed;
                lang_ar_radio=R.drawable.ic_rbtn_empty;
            }
        }

        // Every put can throw JSONException. If one does, the catch only logs it, and the adapter
        // is never set because that happens inside the try.
        try {
            //language header title
            data_item = new JSONObject();
            data_item.put("name",getActivity().getResources().getString(R.string.lang));
            data_item.put("id","lang");
            data_item.put("type","header");
            setting_list.add(data_item);
            //languages items
            data_item = new JSONObject();
            data_item.put("name","English");
            data_item.put("id","en");
            data_item.put("type","item");
            // The "image" value is an int drawable id, not a bitmap.
            data_item.put("image",lang_en_radio);
            setting_list.add(data_item);

            data_item = new JSONObject();
            // The Arabic row's label is written in Arabic script rather than read from a string
            // resource.
            data_item.put("name","عربي");
            data_item.put("id","ar");
            data_item.put("type","item");
            data_item.put("image",lang_ar_radio);
            setting_list.add(data_item);



            //home edit header title
            data_item = new JSONObject();
            data_item.put("name",getActivity().getResources().getString(R.string.home_screen_setting));
            data_item.put("id","home_edit");
            data_item.put("type","header");
            setting_list.add(data_item);

            //edit button item
            data_item = new JSONObject();
            data_item.put("name", getActivity().getResources().getString(R.string.edit_txt));
            data_item.put("id", "edit_home");
            data_item.put("type", "item");
            // The navigation rows use the ic_next drawable instead of a radio image.
            data_item.put("image",R.drawable.ic_next);
            setting_list.add(data_item);

            //check for notification settings
            if("3".equals(CommonApi.getCurrentUserType(getActivity()))
                    || "1".equals(CommonApi.getCurrentUserType(getActivity()))) {
                //notification header title
                data_item = new JSONObject();
                data_item.put("name", getActivity().getResources().getString(R.string.notifications));
                data_item.put("id", "notification_setting");
                data_item.put("type", "header");
                setting_list.add(data_item);

                //open notification settings screen
                data_item = new JSONObject();
                data_item.put("name", getActivity().getResources().getString(R.string.notification_settings));
                data_item.put("id", "notification_settings");
                data_item.put("type", "item");
                data_item.put("image", R.drawable.ic_next);
                setting_list.add(data_item);
            }
            // The adapter gets five rows, or seven when the current user type is "1" or "3".
            settingListAdapter adapter=new settingListAdapter(getActivity(),setting_list);
            settingList.setAdapter(adapter);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Header ids "lang", "home_edit" and "notification_setting" match no case, so tapping a
        // header does nothing. "notification_setting" and the item id "notification_settings"
        // differ only by the final "s".
        settingList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               // getItemAtPosition returns the adapter's item, which is one of the JSONObject rows
               // built above.
               JSONObject item= (JSONObject) parent.getItemAtPosition(position);
                try {
                    // getString throws JSONException if a row has no "id"; the catch below only
                    // logs it.
                    switch (item.getString("id")){
                        case "en":
                                // Stores the locale, then brings MainActivityWithBottomBar back with CLEAR_TOP
                                // so the screens stacked above it are closed.
                                LanguageUtil.setLocale(getActivity(), "en");
                                Intent englishIntent = new Intent(getActivity(), MainActivityWithBottomBar.class);
                                englishIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(englishIntent);
                            break;
                        case "ar":
                                // Same steps as the English case, with the "ar" locale.
                                LanguageUtil.setLocale(getActivity(), "ar");
                                Intent arabicIntent = new Intent(getActivity(), MainActivityWithBottomBar.class);
                                arabicIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(arabicIntent);
                            break;
                        case "edit_home":
                            Bundle homeItemsArgs = new Bundle();
                            // The "edit_home" row opens EditUserProfileFragment with an empty
                            // Bundle.
                            Utility.StartPage(EditUserProfileFragment.class.getCanonicalName(), homeItemsArgs);
                            break;
                        case "notification_settings":
                            Bundle notificationSettingsArgs = new Bundle();
                            // Opens the notification settings page; this row only exists for user
                            // types "1" and "3".
                            Utility.StartPage(NotificationSettingsFragment.class.getCanonicalName(), notificationSettingsArgs);
                            break;
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }
        });

        return mSettingsLayout;
    }

}
