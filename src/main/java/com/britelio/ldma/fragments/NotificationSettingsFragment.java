/*
 * Lets the user pick one of three notification options, shown as rows with check icons.
 * onCreateView asks the server for the user's current setting and marks the matching row by
 * simulating a click on it. Each row's click handler checks its own icon, unchecks the other two
 * and posts its id (1, 2 or 3) through saveSettings. Both requests carry the authentication params
 * from CommonApi, and each shows a progress dialog in pd that its callbacks hide.
 */
package com.britelio.ldma.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.britelio.ldma.R;
import com.britelio.ldma.activities.BaseAppCompatActivity;
import com.britelio.ldma.connection.GsonResponse;
import com.britelio.ldma.controllers.ServiceController;
import com.britelio.ldma.models.APIResult;
import com.britelio.ldma.models.NotificationsSettings;
import com.britelio.ldma.utils.CommonApi;
import com.britelio.ldma.utils.Constants;
import com.britelio.ldma.utils.Dialogs;

import java.lang.reflect.Type;
import java.util.HashMap;

public class NotificationSettingsFragment extends BaseFragment {
    /**
     * Rows the user taps. option1 to option3 correspond to the server ids 1 to 3.
     */
    LinearLayout option1, option2, option3;
    /**
     * Check icons paired with the rows by number. After any row click, exactly one of them shows
     * ic_checked.
     */
    ImageView rb1, rb2, rb3;
    /**
     * saveSettings replaces this dialog on each save. A callback hides whichever dialog the field
     * holds at the moment it runs.
     */
    ProgressDialog pd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onResume() {
        // The title is set on each resume so it is restored when the page comes back into view.
        super.onResume();
        ((BaseAppCompatActivity) getActivity()).getSupportActionBar().setTitle(getActivityTitle());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_notification_settings, container, false);
        option1 = (LinearLayout) view.findViewById(R.id.firstOption);
        option2 = (LinearLayout) view.findViewById(R.id.secondOption);
        option3 = (LinearLayout) view.findViewById(R.id.thirdOption);
        rb1 = (ImageView) view.findViewById(R.id.rb1);
        rb2 = (ImageView) view.findViewById(R.id.rb2);
        rb3 = (ImageView) view.findViewById(R.id.rb3);

        HashMap<String, String> params = new HashMap<>();
        CommonApi.addAuthenticationParams(getActivity().getApplicationContext(), params);

        // The TypeToken keeps the generic argument, so the reply is parsed as an APIResult of
        // NotificationsSettings rather than as a raw APIResult.
        Type type = new TypeToken<APIResult<NotificationsSettings>>() {}.getType();
        pd = new ProgressDialog(getActivity());
        Dialogs.showProgressDialog(pd);
        ServiceController.executeRequest(getActivity(), new Constants().LoadUserNotificationSetting_URL, params, type, new GsonResponse<APIResult<NotificationsSettings>>() {
            @Override
            public void callbackSuccess(APIResult<NotificationsSettings> response) {
                Dialogs.hideProgressDialog(pd);
                // Only the first entry of ResultList is read, and its NotificationSettingTypeId
                // picks the row.
                int type = response.ResultList[0].NotificationSettingTypeId;
                // Ids 1 and 2 select the first two rows and any other value selects the third. For
                // example, an id of 0 or 5 marks option3.
                switch (type) {
                    case 1:
                        // performClick runs the row's listener attached below. That listener
                        // updates the icons and also sends the same id back through saveSettings.
                        option1.performClick();
                        break;
                    case 2:
                        option2.performClick();
                        break;
                    default:
                        option3.performClick();
                        break;
                }
            }

            @Override
            public void callbackFail(VolleyError error) {
                // On failure no row is marked, and this page leaves all three icons unchanged.
                Dialogs.hideProgressDialog(pd);
            }
        });

        // The three listeners differ only in which icon is checked and which id string is saved.
        option1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rb1.setImageResource(R.drawable.ic_checked);
                rb2.setImageResource(R.drawable.ic_unchecked);
                rb3.setImageResource(R.drawable.ic_unchecked);
                saveSettings("1");
            }
        });
        option2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rb1.setImageResource(R.drawable.ic_unchecked);
                rb2.setImageResource(R.drawable.ic_checked);
                rb3.setImageResource(R.drawable.ic_unchecked);
                saveSettings("2");
            }
        });
        option3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rb1.setImageResource(R.drawable.ic_unchecked);
                rb2.setImageResource(R.drawable.ic_unchecked);
                rb3.setImageResource(R.drawable.ic_checked);
                saveSettings("3");
            }
        });
        return view;
    }

    /**
     * Posts the chosen id as notificationSettingTypeId together with the authentication params.
     * The reply's content is not read; on success or failure, only the dialog is hidden.
     */
    private void saveSettings(String option) {
        HashMap<String, String> params = new HashMap<>();
        // option is the row number as a string, "1" to "3".
        params.put("notificationSettingTypeId", option);
        CommonApi.addAuthenticationParams(getActivity().getApplicationContext(), params);

        Type type = new TypeToken<APIResult<String>>() {}.getType();
        // A new dialog is made for each save rather than reusing the one from the load.
        pd = new ProgressDialog(getActivity());
        Dialogs.showProgressDialog(pd);
        ServiceController.executeRequest(getActivity(), new Constants().SaveUserNotificationSetting_URL, params, type, new GsonResponse<APIResult<String>>() {
            @Override
            public void callbackSuccess(APIResult<String> response) {
                Dialogs.hideProgressDialog(pd);
            }

            @Override
            public void callbackFail(VolleyError error) {
                Dialogs.hideProgressDialog(pd);
            }
        });
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.title_activity_notification_settings);
    }
}
