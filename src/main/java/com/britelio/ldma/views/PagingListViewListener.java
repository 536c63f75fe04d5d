/*
 * Callbacks a PagingListView uses to decide on and trigger page loads.
 */
package com.britelio.ldma.views;

public interface PagingListViewListener
{
    boolean hasMore();
    void startLoadMore();
}
