/*
 * Triggers page loads as a list nears its end. onScroll tracks the total it last saw, which page
 * has been reached, and whether a load is pending. A load starts when the visible window comes
 * within visibleThreshold of the end and the list holds full pages so far.
 */
package com.dratanex.airoke.components;

import android.widget.AbsListView;

public abstract class EndlessScrollListener implements AbsListView.OnScrollListener {
    private int visibleThreshold = 1;
    private int currentPage = 0;
    private int previousTotal = 0;
    private boolean loading = true;
    private int startPage = 0;
    /**
     * Used to detect a short last page: the loaded total must be at least itemsPerPage times the
     * page count.
     */
    private int itemsPerPage = 5;

    public EndlessScrollListener() {

    }

    public EndlessScrollListener(int visibleThreshold) {
        this.visibleThreshold = visibleThreshold;
    }

    public EndlessScrollListener(int visibleThreshold, int itemsPerPageFromServer) {
        this.visibleThreshold = visibleThreshold;
        itemsPerPage = itemsPerPageFromServer;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // A shrinking list (such as a refresh) resets paging; at zero items, loading waits for the
        // first data.
        if(totalItemCount < previousTotal) {
            currentPage = startPage;
            previousTotal = totalItemCount;
            if(totalItemCount == 0) { loading = true; }
        }
        // Growth ends the pending load and advances the page. For example, the first total of 5
        // sets the page to 1.
        if(loading && (totalItemCount > previousTotal)) {
            loading = false;
            previousTotal = totalItemCount;
            currentPage = currentPage + 1;
        }

        // With 5 items, 4 visible, first at 0 and threshold 1: 5-4 <= 0+1 and 5 >= 5*1, so
        // onLoadMore(2, 5) runs. A total of 8 on page 2 fails 8 >= 10, so loading stops.
        if(!loading && (totalItemCount - visibleItemCount)<=(firstVisibleItem + visibleThreshold) && (totalItemCount >= itemsPerPage * currentPage)) {
            onLoadMore(currentPage + 1, totalItemCount);
            loading = true;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @SuppressWarnings("UnusedParameters")
    public abstract void onLoadMore(int page, int totalItemCount);
}
