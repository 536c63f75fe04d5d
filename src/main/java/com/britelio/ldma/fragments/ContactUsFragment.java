/*
 * Shows the list of contact channels and opens the matching dialer or browser when an entry is
 * tapped. The list is downloaded when the version flag for Constants.ITEMS[7] says it changed or
 * the local contacts table is empty. In that case the entries are filtered, stored and shown.
 * Otherwise the stored rows are shown directly, so the cache only ever holds entries that passed
 * the filter.
 */
package com.britelio.ldma.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.android.volley.VolleyError;
import com.britelio.ldma.R;
import com.britelio.ldma.activities.BaseAppCompatActivity;
import com.britelio.ldma.adapters.contactusListAdapter;
import com.britelio.ldma.connection.GsonResponse;
import com.britelio.ldma.controllers.DataController;
import com.britelio.ldma.controllers.ServiceController;
import com.britelio.ldma.database.contactsusDataSource;
import com.britelio.ldma.models.contactus;
import com.britelio.ldma.utils.Constants;
import com.britelio.ldma.utils.Dialogs;
import com.britelio.ldma.utils.Utility;

import java.util.ArrayList;
import java.util.List;

public class ContactUsFragment extends Fragment {

    /**
     * ListView filled with contactus items; its click listener reads the tapped item back from the
     * adapter.
     */
    private ListView ContactUsList;
    Context Mcontext;
    LinearLayout mContactUsFragment;


    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment ContactUsFragment.
     */
    public static ContactUsFragment newInstance() {
        ContactUsFragment fragment = new ContactUsFragment();
        return fragment;
    }

    public ContactUsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();
      ((BaseAppCompatActivity)getActivity()).getSupportActionBar().setTitle(
                getString(R.string.title_section10));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mContactUsFragment = (LinearLayout) inflater.inflate(
                R.layout.fragment_contact_us, container, false);


        Mcontext = getActivity();

        ContactUsList = (ListView) mContactUsFragment.findViewById(R.id.ContactUs_list);
        final ProgressDialog pd = new ProgressDialog(getActivity());

        // Either condition triggers a download: a newer server version for this item key, or
        // nothing cached yet on first launch.
        if (DataController.isItemVersionUpdated(getActivity().getApplicationContext(), Constants.ITEMS[7])
                || new contactsusDataSource(getActivity().getApplicationContext()).isEmpty()) {
            Dialogs.showProgressDialog(pd);
            ServiceController.executeRequest(getActivity(), new Constants().CONTACT_US_URL, null, contactus[].class, new GsonResponse<contactus[]>() {
                @Override
                public void callbackSuccess(contactus[] response) {
                    Dialogs.hideProgressDialog(pd);
                    // The progress dialog is hidden before this check so it closes even when the
                    // fragment has been detached while the request ran. After detaching,
                    // getActivity() would be null and the code below could not run.
                    if (!isAdded()) {
                        return;
                    }
                    // The loaded version is recorded before the rows are written, so the next
                    // visit reads from the database unless the server version changes again.
                    DataController.updateCurrentLoadedVersion(getActivity().getApplicationContext(), Constants.ITEMS[7]);

                    contactsusDataSource dataSource = new contactsusDataSource(getActivity().getApplicationContext());
                    // The table is emptied first, so the new response replaces the cached rows
                    // instead of adding to them.
                    dataSource.clear();

                    List<contactus> contact = new ArrayList<contactus>();


                    for (int i = 0; i < response.length; i++) {
                        contactus Contactus = response[i];
                        // Drops "About Us" and any entry whose Active is 0, then keeps only the
                        // six names in the switch. For example, a response of "About Us", an
                        // active "Facebook" and an active "Fax" stores and shows only "Facebook".
                        if (!Contactus.Name.equals("About Us") && Contactus.Active != 0) {

                            switch (response[i].getName()) {
                                case "WebSite":
                                case "Facebook":
                                case "Twitter":
                                case "Instagram":
                                case "Call Us":
                                case "Youtube":
                                    contact.add(Contactus);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                    for (int i = 0; i < contact.size(); i++) {
                        dataSource.insert(contact.get(i));
                    }

                    ContactUsList.setAdapter(new contactusListAdapter(getActivity().getApplicationContext(), contact.toArray(new contactus[contact.size()])));
                }

                @Override
                public void callbackFail(VolleyError error) {
                    Dialogs.hideProgressDialog(pd);
                }
            });

        } else {
            // Cached path: no filtering is needed here because only filtered entries were ever
            // inserted.
            List<contactus> contact = new contactsusDataSource(getActivity().getApplicationContext()).getAllItems();
            ContactUsList.setAdapter(new contactusListAdapter(getActivity().getApplicationContext(), contact.toArray(new contactus[contact.size()])));
        }


        ContactUsList.setOnItemClickListener((new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                contactus Contactus = (contactus) parent
                        .getItemAtPosition(position);
                // A missing URL becomes an empty string so Uri.parse always gets a value.
                String urlStr = Contactus.getUrl();
                if (null == urlStr) {
                    urlStr = "";
                }
                Uri myUrl = Uri.parse(urlStr);
                Intent intent = new Intent(Intent.ACTION_VIEW, myUrl);
                switch (Contactus.getName()) {
                    case "About Us":
                        Utility.StartPage(AboutUsFragment.class.getCanonicalName(),null);
                        break;
                    case "Call Us":
                        // ACTION_DIAL only opens the dialer with the number filled in; the user
                        // still has to place the call.
                        Intent intentCall = new Intent(Intent.ACTION_DIAL);
                        intentCall.setData(Uri.parse("tel:" + urlStr));
                        startActivity(intentCall);
                        break;
                    case "WebSite":
                        // Only values starting with "http" are opened in a viewer; any other value
                        // is ignored without a message.
                        if (urlStr!=null && urlStr.startsWith("http"))
                            startActivity(intent);
                        break;
                    case "Facebook":

                        if (urlStr!=null && urlStr.startsWith("http"))
                        startActivity(intent);
                        break;
                    case "Twitter":
                        if (urlStr!=null && urlStr.startsWith("http"))
                        startActivity(intent);
                        break;
                    case "Instagram":
                        if (urlStr!=null && urlStr.startsWith("http"))
                        startActivity(intent);
                        break;
                    case "Youtube":
                        if (urlStr!=null && urlStr.startsWith("http"))
                        startActivity(intent);
                        break;

                    default:
                        break;
                }

            }
        }));

        return mContactUsFragment;
    }

}
