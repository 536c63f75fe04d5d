/*
 * Shows the user's notifications and carries out the action a notification points to. When the
 * hosting activity's intent holds a NOTIFICATION_DATA extra, the next onResume performs that
 * notification's action; otherwise it loads the latest notifications into a list. Tapping a row
 * first reports the row's id to the status endpoint, then dispatches on NotificationAction to a
 * test result, an ask-doctor reply, a web address or a named page. Named pages go through
 * getFullClassName and are opened with Utility.StartPage by canonical class name. onResume
 * finishes the activity when no user is logged in.
 */
package com.britelio.ldma.fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.nhaarman.listviewanimations.itemmanipulation.DynamicListView;
import com.britelio.ldma.R;
import com.britelio.ldma.activities.BaseAppCompatActivity;
import com.britelio.ldma.adapters.NotificationListAdapter;
import com.britelio.ldma.connection.GsonResponse;
import com.britelio.ldma.controllers.DataController;
import com.britelio.ldma.controllers.ServiceController;
import com.britelio.ldma.models.APIResult;
import com.britelio.ldma.models.GroupedResultList;
import com.britelio.ldma.models.NotificationObject;
import com.britelio.ldma.models.Notifications;
import com.britelio.ldma.models.result_list_items;
import com.britelio.ldma.utils.CommonApi;
import com.britelio.ldma.utils.Constants;
import com.britelio.ldma.utils.Dialogs;
import com.britelio.ldma.utils.FileHandler;
import com.britelio.ldma.utils.LanguageUtil;
import com.britelio.ldma.utils.Utility;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class NotificationsFragment extends BaseFragment {
    LinearLayout mNotificationsLayout;
    /**
     * Notification taken from the activity intent. performNotificationAction sets this field back
     * to null, so only the first resume after the view is made acts on it.
     */
    NotificationObject notification;
    ProgressDialog pd;

    public static NotificationsFragment newInstance() {
        NotificationsFragment fragment = new NotificationsFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mNotificationsLayout = (LinearLayout) inflater.inflate(R.layout.fragment_notifications, container, false);

        // Read from the activity's intent rather than from fragment arguments, so the field is
        // refilled each time the view is made while that intent stays the same.
        notification = (NotificationObject) getActivity().getIntent().getSerializableExtra("NOTIFICATION_DATA");

        LanguageUtil.setBackArrow(Utility.getApplicationContext(), ((BaseAppCompatActivity) getActivity()).getSupportActionBar());

        return mNotificationsLayout;
    }

    /**
     * Dispatches on an incoming notification's send type. Null loads the list, and 0 opens a
     * result by its id. Type 1 opens the ask-doctor reply with the sent id under ASK_DOCTOR_ID,
     * and 2 treats the sent id as a page name. Any other value does nothing, and the list is not
     * loaded in that case.
     */
    private void performNotificationAction(NotificationObject notification) {
        // The field is cleared before acting, so a later onResume takes the list branch instead of
        // repeating this action.
        this.notification = null;
        // getSendTypeId returns a boxed value that can be null. It is checked here before being
        // unboxed into an int below.
        if (notification.getSendTypeId() == null) {
            loadNotificationsList();
        } else {
            int NotificationSendTypeId = notification.getSendTypeId();
            switch (NotificationSendTypeId) {
                case 0: {
                    getUserResult(notification.getSentId());
                    break;
                }
                case 1: {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("ASK_DOCTOR_ID", notification.getSentId());
                    Utility.StartPage(AskDoctorRepliedFragment.class.getCanonicalName(), bundle);
                    break;
                }
                case 2: {
                    String PageName = notification.getSentId();
                    Utility.StartPage(getFullClassName(PageName), null);
                    break;
                }
            }
        }
    }

    /**
     * Fetches the latest notifications and attaches a click handler that reports a row's status
     * and then acts on it.
     */
    private void loadNotificationsList() {

        final DynamicListView notificationList = (DynamicListView) mNotificationsLayout.findViewById(R.id.dynamic_lv_notification);

        pd = new ProgressDialog(getActivity());
        Dialogs.showProgressDialog(pd);
        Type type = new TypeToken<APIResult<Notifications>>() {
        }.getType();
        HashMap<String, String> params = new HashMap<>();
        CommonApi.addAuthenticationParams(Utility.getApplicationContext(), params);
        ServiceController.executeRequest(Utility.getApplicationContext(), new Constants().GetUserLatestNotificatons_URL, params, type, new GsonResponse<APIResult<Notifications>>() {
            @Override
            public void callbackSuccess(APIResult<Notifications> response) {
                Dialogs.hideProgressDialog(pd);

                // A null ResultList leaves the list without an adapter. The dialog has already
                // been hidden above.
                if (response.ResultList == null)
                    return;

                // Arrays.asList wraps the reply array as a fixed-size list backed by it.
                NotificationListAdapter adapter = new NotificationListAdapter(Utility.getApplicationContext(), Arrays.asList(response.ResultList));
                notificationList.setAdapter(adapter);
            }

            @Override
            public void callbackFail(VolleyError error) {
                Dialogs.hideProgressDialog(pd);
            }
        });

        notificationList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This local Notifications row shadows the NotificationObject field of the same
                // name.
                final Notifications notification = (Notifications) notificationList.getItemAtPosition(position);

                Type type = new TypeToken<APIResult<Boolean>>() {
                }.getType();
                HashMap<String, String> params = new HashMap<>();
                CommonApi.addAuthenticationParams(Utility.getApplicationContext(), params);
                // Concatenating with an empty string turns the row id into decimal text for the
                // request map.
                params.put("id", notification.id + "");

                // The switch below does not depend on the outcome of this request, and a failure
                // is ignored.
                ServiceController.executeRequest(Utility.getApplicationContext(), new Constants().UpdateUserNotficationStatus_URL, params, type, new GsonResponse<APIResult<Boolean>>() {
                    @Override
                    public void callbackSuccess(APIResult<Boolean> response) {
                        // Only logs the first entry of the reply.
                        Log.d("Great", response.ResultList[0].toString());
                    }

                    @Override
                    public void callbackFail(VolleyError error) {
                    }
                });

                // NotificationAction 0 acts on the send type, 1 opens a web address and 2 opens a
                // named page. Any other value does nothing beyond the status request.
                switch (notification.NotificationAction) {
                    case 0: {
                        // With no send type there is nothing to open, so the tap only sends the
                        // status request.
                        if (notification.SendTypeId == null) {
                            return;
                        } else {
                            int NotificationSendTypeId = notification.SendTypeId;
                            switch (NotificationSendTypeId) {
                                // An incoming notification's type 0 sends a result id to
                                // getUserResult. A list row's type 0 instead carries an accession
                                // number and opens the grouped result view.
                                case 0: {
                                    String accessionNumber = notification.SentId;
                                    getUserResultByAccession(accessionNumber);
                                    break;
                                }
                                case 1: {
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("ASK_DOCTOR_ID", notification.SentId);
                                    Utility.StartPage(AskDoctorRepliedFragment.class.getCanonicalName(), bundle);
                                    break;
                                }
                            }
                        }
                        break;
                    }
                    case 1: {
                        String url = notification.URL;
                        if (!url.startsWith("http://") && !url.startsWith("https://"))
                            url = "http://" + url;
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        // The address is opened by whatever app handles ACTION_VIEW for it.
                        startActivity(browserIntent);
                        break;
                    }
                    case 2: {
                        String PageName = notification.PageName;
                        Utility.StartPage(getFullClassName(PageName), null);
                        break;
                    }
                }
            }
        });
    }

    /**
     * Requests a single result by its id and opens the first returned item's URL as a PDF through
     * FileHandler.openPDF with the result_ prefix. A failed request does nothing.
     */
    public void getUserResult(String resultId) {
        HashMap<String, String> params = new HashMap<>();

        params.put("ResultId", resultId);
        // The common params and then the authentication params are added to the same map that
        // already holds ResultId.
        CommonApi.addCommonParams(params);
        CommonApi.addAuthenticationParams(Utility.getApplicationContext(), params);

        ServiceController.executeRequest(
                Utility.getApplicationContext(),
                new Constants().GetUserResult_URL,
                params,
                result_list_items[].class,
                new GsonResponse<result_list_items[]>() {
                    @Override
                    public void callbackSuccess(result_list_items[] response) {
                        // The open is skipped once the fragment is detached, since getActivity()
                        // would then be null.
                        if (!isAdded()) {
                            return;
                        }
                        FileHandler.openPDF("result_", response[0].getURL(), getActivity(), null, response[0].getId(), pd);
                    }

                    @Override
                    public void callbackFail(VolleyError error) {
                    }
                });
    }

    /**
     * Requests the results grouped under an accession number and opens WebViewPagerFragment with
     * their URLs under "urls" and the visit time under "visit_time". A failed request does
     * nothing.
     */
    public void getUserResultByAccession(String accessionNumber) {
        HashMap<String, String> params = new HashMap<>();

        params.put("AccNum", accessionNumber);
        CommonApi.addCommonParams(params);
        CommonApi.addAuthenticationParams(Utility.getApplicationContext(), params);

        ServiceController.executeRequest(
                Utility.getApplicationContext(),
                new Constants().GetUserResultByAccession_URL,
                params,
                GroupedResultList.class,
                new GsonResponse<GroupedResultList>() {
                    @Override
                    public void callbackSuccess(GroupedResultList response) {
                        Bundle bundle = new Bundle();
                        // The URL array is copied into an ArrayList, the type that
                        // putStringArrayList takes.
                        bundle.putStringArrayList("urls", new ArrayList<String>(Arrays.asList(response.resultsUrls)));
                        bundle.putString("visit_time", response.visitTime);

                        Utility.StartPage(WebViewPagerFragment.class.getCanonicalName(), bundle);
                    }

                    @Override
                    public void callbackFail(VolleyError error) {
                    }
                });
    }

    /**
     * Maps a page name sent by the server to the canonical class name of its fragment. Events and
     * Expansions share NewsEventsFragment, and any name not listed yields null.
     */
    private String getFullClassName(String PageName) {
        String className = null;
        switch (PageName) {
            case "Feedback":
                className = FeedbackFragment.class.getCanonicalName();
                break;
            case "Promotions":
                className = PromotionsFragment.class.getCanonicalName();
                break;
            case "My_Health":
                className = HealthTipsFragment.class.getCanonicalName();
                break;
            case "Test_List":
                // Test_List depends on the stored test setting: 0 selects TestListDetailFragment
                // and any other value selects WebResultTestListFragment.
                int testSetting = DataController.getTestSettings(Utility.getApplicationContext());
                if (testSetting == 0)
                    className = TestListDetailFragment.class.getCanonicalName();
                else
                    className = WebResultTestListFragment.class.getCanonicalName();
                break;
            case "Home_Visits":
                className = HomeVisitFragment.class.getCanonicalName();
                break;
            case "Contact_Us":
                className = ContactUsFragment.class.getCanonicalName();
                break;
            case "Branch_Locator":
                className = BranchesFragment.class.getCanonicalName();
                break;
            case "Publications":
                className = PublicationsFragment.class.getCanonicalName();
                break;
            case "Surveys":
                className = SurveyFragment.class.getCanonicalName();
                break;
            case "Events":
            case "Expansions":
                className = NewsEventsFragment.class.getCanonicalName();
                break;
            case "Ask_Doctor":
                className = AskDoctorFragment.class.getCanonicalName();
                break;
        }
        return className;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((BaseAppCompatActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.title_activity_notification));
        // This check runs on every resume, so without a logged-in user the activity is closed and
        // nothing is loaded, also when the page comes back into view.
        if (CommonApi.getCurrentLoggedInUser(Utility.getApplicationContext()) == null) {
            getActivity().finish();
            return;
        }

        // A pending notification from the intent is handled in place of the list.
        // performNotificationAction then loads the list itself only when the send type is null.
        if (notification != null)
            performNotificationAction(notification);
        else
            loadNotificationsList();
    }

}
