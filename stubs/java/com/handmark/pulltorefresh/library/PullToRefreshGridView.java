/*
 * Stand-in for the pull-to-refresh library's grid, written for this project.
 * The refreshable view is a HeaderGridView; the indicators sit above and below it, so grid
 * positions are not shifted.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;

public class PullToRefreshGridView extends PullToRefreshBase<HeaderGridView> {

    public PullToRefreshGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected HeaderGridView createRefreshableView(Context context, AttributeSet attrs) {
        // The library's grid is a plain GridView without header views.
        return new HeaderGridView(context, attrs);
    }
}
