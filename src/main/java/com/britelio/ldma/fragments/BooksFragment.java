package com.britelio.ldma.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.britelio.ldma.R;
import com.britelio.ldma.adapters.customListColorAdapter;
import com.britelio.ldma.connection.GsonResponse;
import com.britelio.ldma.controllers.DataController;
import com.britelio.ldma.controllers.ServiceController;
import com.britelio.ldma.database.booksDataSource;
import com.britelio.ldma.models.books;
import com.britelio.ldma.utils.Constants;
import com.britelio.ldma.utils.Dialogs;
import com.britelio.ldma.utils.ErrorDialog;
import com.britelio.ldma.utils.FileHandler;

import java.util.List;

/**
 * Lists the lab's books and opens a book's PDF on tap. The list is cached locally under the
 * version key Constants.ITEMS[1].
 */
public class BooksFragment extends BaseFragment {

    private ListView BooksList;
    ProgressDialog pd;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View mFragment = inflater.inflate(R.layout.fragment_books, container, false);
        pd = new ProgressDialog(getActivity());

        Dialogs.showProgressDialog(pd);
        BooksList = (ListView) mFragment.findViewById(R.id.fragment_books_list);

        // The stored rows are reused only when the version is not updated and the table has rows.
        if (!DataController.isItemVersionUpdated(getActivity().getApplicationContext(), Constants.ITEMS[1]) && !new booksDataSource(getActivity().getApplicationContext()).isEmpty()) {
            List<books> items = new booksDataSource(getActivity().getApplicationContext()).getAllItems();
            BooksList.setAdapter(new customListColorAdapter(getActivity().getApplicationContext(), items.toArray(new books[items.size()])));
            Dialogs.hideProgressDialog(pd);
        } else {
            ServiceController.executeRequest(getActivity(), new Constants().BOOKS_URL, null, books[].class, new GsonResponse<books[]>() {
                @Override
                public void callbackSuccess(books[] item) {
                    DataController.updateCurrentLoadedVersion(getActivity().getApplicationContext(), Constants.ITEMS[1]);
                    booksDataSource bDataSource = new booksDataSource(getActivity().getApplicationContext());
                    bDataSource.clear();
                    for (int i = 0; i < item.length; i++) {
                        bDataSource.insert(item[i]);
                    }
                    BooksList.setAdapter(new customListColorAdapter(getActivity().getApplicationContext(), item));
                    Dialogs.hideProgressDialog(pd);
                }

                @Override
                public void callbackFail(VolleyError error) {
                    Dialogs.hideProgressDialog(pd);
                    ErrorDialog.show(getActivity(), mFragment.findViewById(R.id.fragment_books_activity));
                }
            });
        }

        BooksList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                books book = (books) adapterView.getItemAtPosition(i);
                // A book with no PDF path only shows a toast.
                if (book.getpdfPath() != null) {
                    FileHandler.openPDF("books_", book.getpdfPath(), getActivity(), null, book.id, pd);
                } else {
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.no_attachment_found), Toast.LENGTH_SHORT).show();
                }
            }
        });
        return mFragment;
    }

    @Override
    protected String getActivityTitle() {
        return getActivity().getResources().getString(R.string.Books);
    }
}
