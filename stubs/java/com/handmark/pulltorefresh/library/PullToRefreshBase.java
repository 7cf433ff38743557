/*
 * Stand-in for the pull-to-refresh library's base view, written for this project.
 * A vertical LinearLayout holding the refreshable view with a "refreshing" indicator above it
 * (or, for lists, as the list's first header) and one below it. A drag down that starts with
 * the view scrolled to its top calls onPullDownToRefresh; a drag up that starts at its bottom
 * calls onPullUpToRefresh. No elastic pull animation is rebuilt. Android attributes of the
 * layout tag (numColumns, ...) also reach the refreshable view; its id stays on this wrapper.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** Told when the user pulls down from the top or up from the bottom. */
    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T mRefreshableView;
    private final View mHeaderIndicator;
    private final View mFooterIndicator;
    private final int mPullDistance;
    private OnRefreshListener2<T> mOnRefreshListener;
    private boolean mRefreshing;
    private float mDownY;
    private boolean mDownAtTop;
    private boolean mDownAtBottom;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mPullDistance = (int) (64 * getResources().getDisplayMetrics().density);
        mRefreshableView = createRefreshableView(context, attrs);
        mRefreshableView.setId(NO_ID);
        mHeaderIndicator = createIndicator(context, "正在刷新...");
        mFooterIndicator = createIndicator(context, "正在加载...");
        addHeaderIndicator(mHeaderIndicator);
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        addView(mFooterIndicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Builds the view that scrolls and refreshes, with the layout's attributes. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Places the top indicator; by default above the refreshable view. */
    protected void addHeaderIndicator(View indicator) {
        addView(indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private static View createIndicator(Context context, String text) {
        LinearLayout indicator = new LinearLayout(context);
        indicator.setGravity(Gravity.CENTER);
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        indicator.setPadding(pad, pad, pad, pad);
        indicator.addView(new ProgressBar(context, null, android.R.attr.progressBarStyleSmall));
        TextView label = new TextView(context);
        label.setText(text);
        label.setPadding(pad, 0, 0, 0);
        indicator.addView(label);
        indicator.setVisibility(GONE);
        return indicator;
    }

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener = listener;
    }

    public final boolean isRefreshing() {
        return mRefreshing;
    }

    /** Refreshes from the top as a pull down would: shows the top indicator and calls the listener. */
    public void pullDown() {
        if (mRefreshing) {
            return;
        }
        mRefreshing = true;
        mHeaderIndicator.setVisibility(VISIBLE);
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onPullDownToRefresh(this);
        }
    }

    /** Loads more as a pull up would: shows the bottom indicator and calls the listener. */
    public void pullUp() {
        if (mRefreshing) {
            return;
        }
        mRefreshing = true;
        mFooterIndicator.setVisibility(VISIBLE);
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onPullUpToRefresh(this);
        }
    }

    /** Ends the refresh and hides the indicators. */
    public final void onRefreshComplete() {
        mRefreshing = false;
        mHeaderIndicator.setVisibility(GONE);
        mFooterIndicator.setVisibility(GONE);
    }

    /** Watches drags without taking them from the refreshable view. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getY();
                mDownAtTop = !mRefreshableView.canScrollVertically(-1);
                mDownAtBottom = !mRefreshableView.canScrollVertically(1);
                break;
            case MotionEvent.ACTION_UP:
                float dy = event.getY() - mDownY;
                if (dy > mPullDistance && mDownAtTop) {
                    pullDown();
                } else if (-dy > mPullDistance && mDownAtBottom) {
                    pullUp();
                }
                break;
        }
        // The refreshable view still gets every event here; the library takes over the drag once a
        // pull begins.
        return super.dispatchTouchEvent(event);
    }
}
