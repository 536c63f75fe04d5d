/*
 * Shows the scientific news list, either from the local table or from the server. Each time the
 * view is created, one of two paths fills the list. If the item version is unchanged and the table
 * has rows, the stored rows are used. Otherwise the list is downloaded, stored again and shown.
 * Both paths bind the same customListColorAdapter to the shared ListView field. The click listener
 * reads items back from whichever adapter is set, then opens the detail page with the item's name
 * and details.
 */
package com.britelio.ldma.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.britelio.ldma.R;
import com.britelio.ldma.activities.BaseAppCompatActivity;
import com.britelio.ldma.adapters.customListColorAdapter;
import com.britelio.ldma.connection.GsonResponse;
import com.britelio.ldma.controllers.DataController;
import com.britelio.ldma.controllers.ServiceController;
import com.britelio.ldma.database.scientific_news_DataSource;
import com.britelio.ldma.models.scientific_news;
import com.britelio.ldma.utils.Constants;
import com.britelio.ldma.utils.Dialogs;
import com.britelio.ldma.utils.ErrorDialog;
import com.britelio.ldma.utils.Utility;

import java.util.List;

public class Scientific_NewsFragment extends BaseFragment {
/**
 * Assigned in onCreateView before either load path runs, so the success callback and the click
 * listener can both use it.
 */
private ListView Scientific_NewsList;
Context Mcontext;

@Override
public void onCreate(Bundle savedInstanceState) {
super.onCreate(savedInstanceState);

}

@Override
public void onResume() {
super.onResume();
((BaseAppCompatActivity) getActivity()).getSupportActionBar().setTitle(getActivityTitle());
}

@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
final View mFragment = inflater.inflate(R.layout.activity_scientific__news, container, false);
Mcontext = getActivity();

final ProgressDialog pd = new ProgressDialog(getActivity());
Scientific_NewsList = (ListView) mFragment.findViewById(R.id.Scientific_News_list);

// use the cached items unless a newer version is available or the cache is empty
if (!DataController.isItemVersionUpdated(getActivity().getApplicationContext(), Constants.ITEMS[14]) && !new scientific_news_DataSource(getActivity().getApplicationContext()).isEmpty()) {
// A second data source instance from the one used in the check above, this time to read every
// stored row.
scientific_news_DataSource dataSource = new scientific_news_DataSource(getActivity().getApplicationContext());
List<scientific_news> items = dataSource.getAllItems();

// toArray with a typed array gives a scientific_news[], which the adapter takes as its
// NameGetter[].
Scientific_NewsList.setAdapter(new customListColorAdapter(getActivity().getApplicationContext(),
items.toArray(new scientific_news[items.size()])));
} else {
// The progress dialog only appears on the network path; the cached path fills the list at once.
Dialogs.showProgressDialog(pd);
ServiceController.executeRequest(getActivity(), new Constants().SCIENTIFIC_NEWS_URL, null,
scientific_news[].class,
new GsonResponse<scientific_news[]>() {
@Override
public void callbackSuccess(scientific_news[] response) {
Dialogs.hideProgressDialog(pd);
// The response can arrive after the fragment has left its activity, when getActivity() would be
// null, so the rest of the work is skipped.
if (!isAdded()) {
return;
}

// Records the current version so the next onCreateView takes the cached path, as long as the table
// is not empty.
DataController.updateCurrentLoadedVersion(getActivity().getApplicationContext(), Constants.ITEMS[14]);
scientific_news_DataSource dataSource = new scientific_news_DataSource(getActivity().getApplicationContext());
// Clears the table before inserting, so rows dropped on the server do not stay. An empty response
// leaves the table empty, and the next visit downloads again.
dataSource.clear();

for (int i = 0; i < response.length; i++) {
dataSource.insert(response[i]);
}

Scientific_NewsList.setAdapter(new customListColorAdapter(getActivity().getApplicationContext(), response));

}

@Override
public void callbackFail(VolleyError error) {
Dialogs.hideProgressDialog(pd);
// On failure the list stays empty and an error dialog is shown, anchored to the fragment's root
// view.
ErrorDialog.show(getActivity(), mFragment.findViewById(R.id.scientific_news_activity));
}
});
}
// Set on both paths, so items from the cache and from the network open the same way.
Scientific_NewsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
@Override
public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
// The cast works because both paths build the adapter from scientific_news objects.
scientific_news item = (scientific_news) Scientific_NewsList.getAdapter().getItem(position);

Bundle b = new Bundle();
// The header name is both saved as a persistent value and passed in the Bundle, so the detail page
// can read it either way.
DataController.saveValue(getActivity().getApplicationContext(), "SCIENTIFIC_HEADER_NAME", item.Name);
b.putSerializable("SCIENTIFIC_HEADER_NAME", item.Name);
b.putSerializable("SCIENTIFIC_DETAIL", item.details);
    
    Utility.StartPage(ScientificNewsDetailFragment.class.getCanonicalName(), b);
}
});

return mFragment;


}

@Override
protected String getActivityTitle() {
    // Read by onResume every time the fragment comes back to the front.
    return getActivity().getResources().getString(R.string.title_activity_scientific__news);
    }
    }
