package com.pelvario.jiadao.ui.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * SwipeRefreshLayout around a RecyclerView (its child in the layout): a pull down calls
 * onRefreshing; scrolling the list down to its end calls onScrollToBottom and, when load-more is
 * allowed and nothing is loading, onLoadMore. onComplete ends the load so the next one can start.
 */
public class RecyclerRefreshLayout extends SwipeRefreshLayout {

    public interface SuperRefreshLayoutListener {
        void onRefreshing();

        void onLoadMore();

        void onScrollToBottom();
    }

    private SuperRefreshLayoutListener listener;
    private boolean canLoadMore = true;
    private boolean isLoading;

    public RecyclerRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set in the constructor so a layout-inflated instance forwards pull-downs. Only this
        // two-argument constructor exists.
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (listener != null) {
                    listener.onRefreshing();
                }
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only direct RecyclerView children present at inflate time get the listener. A nested
        // list, or one added later, never triggers onBottom.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof RecyclerView) {
                ((RecyclerView) getChildAt(i)).addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        // This fires on every downward scroll step that ends at the bottom, so
                        // onScrollToBottom can be called many times in a row.
                        if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                            onBottom();
                        }
                    }
                });
            }
        }
    }

    private void onBottom() {
        if (listener == null) {
            return;
        }
        listener.onScrollToBottom();
        // isLoading stays true until onComplete. Without that call, later bottoms never call
        // onLoadMore again. No load-more starts during a pull refresh.
        if (canLoadMore && !isLoading && !isRefreshing()) {
            isLoading = true;
            listener.onLoadMore();
        }
    }

    public void setSuperRefreshLayoutListener(SuperRefreshLayoutListener listener) {
        this.listener = listener;
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
    }

    /** Ends the current refresh or load-more. */
    public void onComplete() {
        isLoading = false;
        // This also stops a pull-refresh spinner.
        setRefreshing(false);
    }
}
