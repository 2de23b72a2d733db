/*
 * Stand-in for the manggeek "geek" framework's LoadMoreListener, written from this project's
 * calls: a list's OnScrollListener that, when the list shows its last row, adds/shows a footer
 * ("加载中…", built in code) and calls LoadMoreCallBack.loadMore(footer). It calls it once per
 * row count while the footer is shown; the caller hides the footer when the page has come back.
 * A scroll that comes to rest at the end asks again (e.g. after an empty page).
 */
package com.manggeek.android.geek.view.listener;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

public class LoadMoreListener implements AbsListView.OnScrollListener {

    private final ListView listView;
    private final LoadMoreCallBack callBack;
    private final TextView footer;
    /** Row count when loadMore was last called. */
    private int loadedRows = -1;

    public LoadMoreListener(ListView listView, LayoutInflater inflater, LoadMoreCallBack callBack) {
        this.listView = listView;
        this.callBack = callBack;
        footer = new TextView(inflater.getContext());
        footer.setText("加载中…");
        footer.setGravity(Gravity.CENTER);
        int padding = (int) (12 * inflater.getContext().getResources().getDisplayMetrics().density);
        footer.setPadding(0, padding, 0, padding);
        footer.setVisibility(View.GONE);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE
                && view.getLastVisiblePosition() >= view.getCount() - 1 - listView.getFooterViewsCount()) {
            loadMore(true);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        callBack.onScroll(firstVisibleItem);
        if (visibleItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            loadMore(false);
        }
    }

    private void loadMore(boolean again) {
        boolean footerAdded = listView.getFooterViewsCount() > 0;
        int rows = listView.getCount() - listView.getHeaderViewsCount() - listView.getFooterViewsCount();
        if (rows <= 0 || (footerAdded && footer.getVisibility() == View.VISIBLE)
                || (!again && rows == loadedRows)) {
            return;
        }
        loadedRows = rows;
        if (!footerAdded) {
            listView.addFooterView(footer, null, false);
        }
        footer.setVisibility(View.VISIBLE);
        callBack.loadMore(footer);
    }

    public interface LoadMoreCallBack {

        void onScroll(int firstVisibleItem);

        void loadMore(View footerView);
    }
}
