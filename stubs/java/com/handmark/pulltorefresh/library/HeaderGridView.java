/*
 * Stand-in for the pull-to-refresh library's grid with headers, written for this project.
 * Headers added before setAdapter are served as the first items of the grid (one cell each, so
 * they span the width when numColumns is 1); adapter items follow them. A hidden (GONE) header
 * takes no height. Headers cannot be clicked.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

public class HeaderGridView extends GridView {

    private final List<View> mHeaders = new ArrayList<>();

    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Adds a header; call before setAdapter. */
    public void addHeaderView(View view) {
        FrameLayout frame = new FrameLayout(getContext());
        frame.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        frame.addView(view, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mHeaders.add(frame);
    }

    public int getHeaderViewCount() {
        return mHeaders.size();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(mHeaders.isEmpty() || adapter == null ? adapter : new HeaderAdapter(adapter));
    }

    /** Serves the headers first, then the wrapped adapter's items. */
    private class HeaderAdapter implements ListAdapter {
        private final ListAdapter mAdapter;

        HeaderAdapter(ListAdapter adapter) {
            mAdapter = adapter;
        }

        @Override
        public int getCount() {
            return mHeaders.size() + mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return position < mHeaders.size() ? null : mAdapter.getItem(position - mHeaders.size());
        }

        @Override
        public long getItemId(int position) {
            return position < mHeaders.size() ? -1 : mAdapter.getItemId(position - mHeaders.size());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position < mHeaders.size()) {
                return mHeaders.get(position);
            }
            return mAdapter.getView(position - mHeaders.size(), convertView, parent);
        }

        @Override
        public int getItemViewType(int position) {
            // Headers are never recycled.
            return position < mHeaders.size() ? ITEM_VIEW_TYPE_IGNORE
                    : mAdapter.getItemViewType(position - mHeaders.size());
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount();
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter.hasStableIds();
        }

        @Override
        public boolean isEmpty() {
            return getCount() == 0;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            return position >= mHeaders.size() && mAdapter.isEnabled(position - mHeaders.size());
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            mAdapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mAdapter.unregisterDataSetObserver(observer);
        }
    }
}
