/*
 * Shows a paged list of activities filtered by organisation id, location, type and search key, and
 * feeds the results back into the base recycler fragment. The filters arrive as arguments from
 * newInstance and are read in initBundle, and search can replace location, type and key later.
 * requestData turns its reload flag into reload (page 1) or loadMore (the next page). Both send
 * the same filters to ActivityManager with this fragment as the callback: success passes the page
 * to setListData, and failure calls onRequestFailed.
 */
package com.pelvario.jiadao.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.pelvario.jiadao.bean.ActivityBean;
import com.pelvario.jiadao.service.ActivityManager;
import com.pelvario.jiadao.ui.widget.BaseRecyclerAdapter;
import com.pelvario.jiadao.ui.widget.BaseRecyclerFragment;

import java.util.List;

public class ActivityItemFragment extends BaseRecyclerFragment<ActivityBean> implements ActivityManager.CallBack<List<ActivityBean>> {
    ActivityItemAdapter adapter;
    String key;
    String location;
    int organId;
    /**
     * page starts at 0, so the first reload or the first loadMore both ask for page 1. count is
     * the page size sent with every request.
     */
    int type = 0;
    int page = 0;
    int count = 10;
    View view;

    public static ActivityItemFragment newInstance(int organId,String location, int type,String key) {
        ActivityItemFragment fragment = new ActivityItemFragment();
        Bundle bundle = new Bundle();
        bundle.putString("location",location);
        bundle.putInt("organId",organId);
        bundle.putInt("type",type);
        bundle.putString("key",key);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        // Without arguments the fields keep their defaults: organId 0, type 0, and a null location
        // and key.
        if (getArguments() != null) {
            organId=getArguments().getInt("organId");
            type=getArguments().getInt("type");
            location=getArguments().getString("location");
            key=getArguments().getString("key");
        }
    }

    @Override
    protected void initData() {
        super.initData();
        onRefreshing();

    }

    @Override
    protected BaseRecyclerAdapter getRecyclerAdapter() {
        adapter = new ActivityItemAdapter(getActivity());
        return adapter;
    }

    @Override
    public void onItemClick(int position, long itemId) {
        // The clicked bean's own click method decides what happens, given the host activity.
        adapter.getItem(position).click(getActivity());
    }

    public void reload() {
        page = 1;
        ActivityManager.getInstance().loadActivitys(organId,location,key,type, page, count, this);
    }

    public void loadMore() {
        // Incremented before the request and decremented again if it fails.
        page++;
        ActivityManager.getInstance().loadActivitys(organId,location,key,type, page, count, this);
    }

    /**
     * The new filters are stored first, so the request that follows from onRefreshing uses them.
     */
    public void search(String location, int type, String key) {
        this.location = location;
        this.type = type;
        this.key = key;
        onRefreshing();
    }
    @Override
    public void success(List<ActivityBean> data) {
        setListData(data);
    }

    @Override
    public void failed(String error) {
        // A failed load-more gives its page back (pages start at 1), so the next one asks for it
        // again.
        if (page > 1) page--;
        onRequestFailed();
    }

    @Override
    protected void requestData(boolean isReload) {
        if (isReload) {
            reload();
        } else {
            loadMore();
        }
    }

    @Override
    public void onRefreshing() {
        super.onRefreshing();
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

}
