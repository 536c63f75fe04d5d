/*
 * Shows the newsletter list and opens a tapped entry's PDF. onCreateView fills the list from the
 * server when the version recorded for Constants.ITEMS[0] has changed or the local newsletter
 * table is empty, and otherwise reads the list straight from that table. A server reply replaces
 * the table's rows before it is shown. One progress dialog, held in pd, covers the load and is
 * handed on to FileHandler.openPDF when an item is opened. The tapped item and its path are kept
 * in fields so onRequestPermissionsResult can repeat the open after a permission prompt.
 */
package com.britelio.ldma.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.britelio.ldma.R;
import com.britelio.ldma.activities.BaseAppCompatActivity;
import com.britelio.ldma.adapters.customListColorAdapter;
import com.britelio.ldma.connection.GsonResponse;
import com.britelio.ldma.controllers.DataController;
import com.britelio.ldma.controllers.ServiceController;
import com.britelio.ldma.database.news_letterDataSource;
import com.britelio.ldma.models.news_letter;
import com.britelio.ldma.utils.Constants;
import com.britelio.ldma.utils.Dialogs;
import com.britelio.ldma.utils.ErrorDialog;
import com.britelio.ldma.utils.FileHandler;

import java.io.File;
import java.util.List;

public class News_LetterFragment extends BaseFragment {
	private ListView News_LetterList;
	Context Mcontext;
	String PDF_path;
	String file_name;
	File file;
	/**
	 * Last tapped row. The click listener sets it together with PDF_path before openPDF is called,
	 * and onRequestPermissionsResult reads both again.
	 */
	news_letter news_letter_selected_item;
    /**
     * Progress dialog made once per onCreateView and shared by the list load and by each openPDF
     * call.
     */
    ProgressDialog pd;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

   	}

	@Override
	public void onResume() {
		// The title is set on every resume, not only on creation, so it is put back whenever this
		// page returns to the front.
		super.onResume();
		((BaseAppCompatActivity) getActivity()).getSupportActionBar().setTitle(getActivityTitle());
	}

	@Override
	  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View mFragment = inflater.inflate(R.layout.activity_news__letter, container, false);
		Mcontext = getActivity();
        pd = new ProgressDialog(getActivity());
        // The dialog is shown before either branch below. The cached branch hides it, and on the
        // network branch both callbacks hide it.
        Dialogs.showProgressDialog(pd);
		News_LetterList = (ListView) mFragment.findViewById(R.id.News_Letter_list);

		// Either test alone sends the page to the server, so an empty table always causes a fetch.
		// When neither holds, the cached rows are shown with no network call.
		if(DataController.isItemVersionUpdated(getActivity().getApplicationContext(), Constants.ITEMS[0]) || new news_letterDataSource(getActivity().getApplicationContext()).isEmpty()) {
		    ServiceController.executeRequest(
		            getActivity(),
                    new Constants().NEWSLETTER_URL,
                    null,
		            news_letter[].class,
                    new GsonResponse< news_letter[]>() {
                        @Override
                        public void callbackSuccess(news_letter[] response) {
                            // The dialog is hidden before the isAdded check so it does not stay up
                            // when the reply arrives after the page is detached.
                            Dialogs.hideProgressDialog(pd);
                            // getActivity() is used below and is null once the fragment is
                            // detached, so a late reply is dropped without touching the table or
                            // the list.
                            if (!isAdded()) {
                                return;
                            }
                            // Records the newsletter version as loaded before the table is
                            // refilled. Together with the non-empty table, this is what the check
                            // above reads on later visits.
                            DataController.updateCurrentLoadedVersion(getActivity().getApplicationContext(), Constants.ITEMS[0]); // Newsletter
                            news_letterDataSource db = new news_letterDataSource(getActivity().getApplicationContext());
                            // Clearing first makes the table hold exactly the rows of this reply.
                            // An empty reply leaves it empty, which sends the next visit back to
                            // the server.
                            db.clear();
                            for(int i = 0; i < response.length; i++) {
                                db.insert(response[i]);
                            }
                            // The list is built from the reply array itself, not read back from
                            // the table.
                            News_LetterList.setAdapter(new customListColorAdapter(getActivity().getApplicationContext(), response));
                        }

                        @Override
                        public void callbackFail(VolleyError error) {
                        	Dialogs.hideProgressDialog(pd);
                        	// The error view is looked up by the id news_letter_activity inside
                        	// this page's own layout.
                        	ErrorDialog.show(getActivity(), mFragment.findViewById(R.id.news_letter_activity));
                        }
                    }

            );
        } else {
            // Cached path: the rows come from the table, and toArray with an array of matching
            // size fills that array in place for the adapter.
            List<news_letter> items = new news_letterDataSource(getActivity().getApplicationContext()).getAllItems();
            News_LetterList.setAdapter(new customListColorAdapter(getActivity().getApplicationContext(), items.toArray(new news_letter[items.size()])));
        	Dialogs.hideProgressDialog(pd);
        }

		// The listener is attached on both paths at once. Rows exist to tap only after an adapter
		// has been set.
		News_LetterList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	        @Override
	        public void onItemClick(AdapterView<?> parent, View view,
	                                int position, long id) {
	        	// The item and its path go into fields rather than locals because
	        	// onRequestPermissionsResult reuses them later.
	        	news_letter_selected_item = (news_letter) parent.getItemAtPosition(position);
				PDF_path = news_letter_selected_item.getpdfPath();
				// A null path means the item has no attachment, so a short toast is shown instead
				// of opening anything.
				if(PDF_path != null)
				    FileHandler.openPDF("newsletter_", PDF_path, getActivity(), null, news_letter_selected_item.id, pd);
	        	else
	        		Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.no_attachment_found), Toast.LENGTH_SHORT).show();


	        }
		});
        return mFragment;
	}

    @Override
    protected String getActivityTitle() {
        return getActivity().getResources().getString(R.string.title_activity_news__letter);
    }

    /**
     * Request code 1 repeats the open for the item last tapped, once the permission is granted. It
     * uses the path and item that the click listener stored in fields before calling openPDF; a
     * page made anew has none, and opens nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && news_letter_selected_item != null)
                    FileHandler.openPDF("newsletter_", PDF_path, getActivity(), null, news_letter_selected_item.id, pd);
                break;
        }
    }

}
