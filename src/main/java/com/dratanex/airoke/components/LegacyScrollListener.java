package com.dratanex.airoke.components;

import android.widget.AbsListView;

/**
 * Deprecated listener that calls onLoadMore on every scroll callback with the visible and total
 * item counts. It applies no threshold, paging or pending-load check, so the subclass must filter
 * repeated calls itself.
 */
@SuppressWarnings("UnusedDeclaration")
@Deprecated
public abstract class LegacyScrollListener implements AbsListView.OnScrollListener {
    private int visibleThreshold = 5;
    private int currentPage = 0;
    private int previousTotal = 0;
    private boolean loading = true;

    private int startPage = 0;

    public LegacyScrollListener() {
        // The default threshold is 5 and the start page is 0, passed on through the other
        // constructors.
        this(5);
    }

    public LegacyScrollListener(int visibleThreshold) {
        this(visibleThreshold, 0);
    }

    public LegacyScrollListener(int visibleThreshold, int startPage) {
        this.visibleThreshold = visibleThreshold;
        this.startPage = startPage;
        currentPage = startPage;
    }

    @SuppressWarnings("UnusedParameters")
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        onLoadMore(visibleItemCount, totalItemCount);
    }

    @SuppressWarnings("UnusedParameters")
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    public abstract void onLoadMore(int visibleItemCount, int totalItemCount);
}
