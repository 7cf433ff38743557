/*
 * Lists group summaries in a two-column staggered grid, loaded from NewsGroupManager ten at a
 * time. requestData chooses between reload, which restarts at page 0, and loadMore, which asks for
 * the next page. Both report back to this fragment's success or failed. Channel, user and key come
 * from the arguments set by newInstance, and search replaces channel and key before refreshing.
 */
package com.pelvario.jiadao.ui.group;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

import com.pelvario.jiadao.model.GroupSummary;
import com.pelvario.jiadao.service.NewsGroupManager;
import com.pelvario.jiadao.ui.widget.BaseRecyclerAdapter;
import com.pelvario.jiadao.ui.widget.BaseRecyclerFragment;

import java.util.List;

public class GroupItemFragment extends BaseRecyclerFragment<GroupSummary> implements NewsGroupManager.CallBack<List<GroupSummary>> {


    GroupItemAdapter adapter;
    int page = 0;
    String channelId;
    String uid;
    String key;
    /**
     * Values are stored under fixed names that initBundle reads back; null values are allowed and
     * end up as null fields.
     */
    public static GroupItemFragment newInstance(String channelId,String uid,String key) {
        GroupItemFragment fragment = new GroupItemFragment();
        Bundle args = new Bundle();
        args.putString("channelId", channelId);
        args.putString("uid", uid);
        args.putString("key",key);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        if (getArguments() != null) {

            channelId = getArguments().getString("channelId");
            uid = getArguments().getString("uid");
            key = getArguments().getString("key");

        }
    }

    @Override
    protected void initData() {
        super.initData();
        onRefreshing();

    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL);
    }

    @Override
    protected BaseRecyclerAdapter getRecyclerAdapter() {
        adapter=new GroupItemAdapter(this.getActivity());
        return adapter;
    }

    @Override
    public void onItemClick(int position, long id) {
        // The clicked summary handles its own navigation, given the host activity.
        GroupSummary groupSummary= this.adapter.getItem(position);
        groupSummary.onClick(getActivity());
    }

    public void reload()
    {
        // Resetting to 0 makes a refresh start from the first page whatever was loaded before.
        page=0;
        NewsGroupManager.getInstance().loadGroups(this.channelId,uid,key,page,10,this);
    }
    public void loadMore()
    {
        // The page is raised before the request and lowered again if it fails.
        page++;
        // Example: after pages 0 and 1 have loaded, page becomes 2 and the next ten are requested.
        NewsGroupManager.getInstance().loadGroups(this.channelId,uid,key,page,10,this);
    }

    public void search(String channelId,String key)
    {
        // The new channel and key replace the ones from the arguments and are used by every later
        // load.
        this.channelId=channelId;
        this.key=key;
        onRefreshing();
    }

    @Override
    public void success(List<GroupSummary> data) {
        // The page of data goes to the base class's setListData; nothing here tells a refresh
        // apart from a further page.
        setListData(data);
    }

    /**
     * Example: loadMore raised page from 2 to 3; on failure it drops back to 2. After a failed
     * reload, page is 0 and stays 0.
     */
    @Override
    public void failed(String s) {
        // A failed load-more gives its page back, so the next one asks for it again.
        if (page > 0) page--;
        onRequestFailed();
    }
    @Override
    protected void requestData(boolean reqForRefresh) {

        if(reqForRefresh)
        {
            reload();
        }
        else
        {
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
