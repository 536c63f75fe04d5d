/*
 * ListView that wraps the caller's adapter in an internal ArrayAdapter, which adds one load-more
 * row at the end while the listener reports more data. Binding that row calls the listener's
 * startLoadMore(). The caller's data changes reach the list through a registered observer, and
 * each new adapter rebuilds the wrapper and restores the last scroll position.
 */
package com.britelio.ldma.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.britelio.ldma.R;

public class PagingListView extends ListView {
	/**
	 * With no listener, hasMore() is false, so no load-more row is shown.
	 */
	private PagingListViewListener _listener;
	/**
	 * The caller's adapter; the list itself always shows the wrapper built in reloadData().
	 */
	private ListAdapter outer;
	/** Passes a change the caller notifies on its own adapter on to the wrapper the list shows. */
	private final DataSetObserver outerObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			((ArrayAdapter) getAdapter()).notifyDataSetChanged();
		}
	};
	/**
	 * Updated on every scroll and used by reloadData() to keep the list near where the user was.
	 */
	private int lastScrolledItemPosition = 0;

	public PagingListView(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				lastScrolledItemPosition = firstVisibleItem;
			}
		});
		// Installs an empty wrapper so the list has an adapter before setAdapter is called.
		reloadData();
	}

	private boolean hasMore() {
		if (_listener != null)
			return _listener.hasMore();

		else
			return false;
	}

	private void reloadData() {
		// getCount adds the load-more row after the outer items; for example, 20 outer items with
		// hasMore() true gives 21, and position 20 is the load-more row.
		final ArrayAdapter adapter = new ArrayAdapter(this.getContext(), 0) {
			public int getCount() {
				int count = 0;
				if (hasMore())
					count++;
				if (outer != null && outer.getCount() > 0)
					return count + outer.getCount();
				else
					return count;
			}

			public Object getItem(int i) {
				// The load-more row (or a list with no outer adapter) has no item.
				return outer != null && i < outer.getCount() ? outer.getItem(i) : null;
			}

			public View getView(int position, View convertView,
					ViewGroup parent) {
				if (outer != null && position < outer.getCount())
					// views tagged as the load-more row or with a non-Integer tag are not recycled
					return outer
							.getView(
									position,
									(convertView == null
											|| (convertView.getTag() != null
											&& (convertView.getTag().getClass() != Integer.class || (Integer) convertView
													.getTag() == -1)) ? null
											: convertView), parent);
				else {
					// A recycled view is reused only if its tag is the Integer -1 that marks the
					// load-more row; any other view is replaced with a freshly inflated one.
					if (convertView == null || convertView.getTag() == null
							|| convertView.getTag().getClass() != Integer.class
							|| (Integer) convertView.getTag() != -1)
						convertView = LayoutInflater.from(getContext())
								.inflate(R.layout.load_more_item, null);
					convertView.setTag(-1);
					// Runs every time the row is bound, so it can fire more than once before new
					// items arrive.
					if (_listener != null)
						_listener.startLoadMore();
					return convertView;
				}
			}
		};
		// Calls the superclass directly because this class's own setAdapter would treat the
		// wrapper as an outer adapter.
		super.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		setSelection(lastScrolledItemPosition);
	}

	public void setPagingListViewListener(PagingListViewListener listener) {
		this._listener = listener;
	}

	/**
	 * Moving the observer from the old adapter to the new one keeps changes on a discarded adapter
	 * from refreshing the list.
	 */
	public void setAdapter(ListAdapter adapter) {
		if (this.outer != null)
			this.outer.unregisterDataSetObserver(outerObserver);
		this.outer = adapter;
		if (adapter != null)
			adapter.registerDataSetObserver(outerObserver);
		reloadData();
	}
}
