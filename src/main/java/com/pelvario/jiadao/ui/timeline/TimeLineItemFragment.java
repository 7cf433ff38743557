/*
 * Shows one paged list of a user's news digests, choosing which UserDigestManager loader to call
 * from the type and uid stored in its arguments. The base fragment turns a pull-to-refresh or a
 * scroll to the end into requestData, which dispatches to reload or loadMore. Both ask for count
 * items at the current page and pass this fragment as the callback. Answers come back through
 * success, which hands the list to setListData, or through failed, which undoes the page step and
 * ends the spinner. The page field is the shared cursor: reload resets it and loadMore advances
 * it, so requests must go through these two methods.
 */
package com.pelvario.jiadao.ui.timeline;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.pelvario.jiadao.model.NewsDigest;
import com.pelvario.jiadao.service.UserDigestManager;
import com.pelvario.jiadao.ui.NewsDetailActivity;
import com.pelvario.jiadao.ui.widget.BaseRecyclerAdapter;
import com.pelvario.jiadao.ui.widget.BaseRecyclerFragment;

import java.util.ArrayList;
import java.util.List;

public class TimeLineItemFragment extends BaseRecyclerFragment<NewsDigest> implements UserDigestManager.CallBack<List<NewsDigest>> {
    public static final int TYPE_ALBUM = 2, TYPE_GROWTH = 3, TYPE_QUEST = 4, TYPE_CIRCLE = 5;
    /**
     * The count of 10 matches the size setListData tests, so a page with fewer than 10 items puts
     * the adapter into state 1.
     */
    int type, page, count;
    List<NewsDigest> news = new ArrayList<>();
    private String uid;
    View view;


    public TimeLineItemFragment() {
        type = TYPE_ALBUM;
        count = 10;
        news = new ArrayList<>();
    }
    public static Fragment newInstance(int type, String uid) {
        TimeLineItemFragment fragment = new TimeLineItemFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putString("uid", uid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        if (getArguments() != null) {
            uid = getArguments().getString("uid");
            // A missing type key reads as 0, which matches no case in reload or loadMore, so no
            // request is sent.
            type = getArguments().getInt("type");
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
    protected void initData() {
        super.initData();

        // Starts the first load as soon as data is initialised, through the same path a
        // pull-to-refresh takes.
        onRefreshing();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    protected BaseRecyclerAdapter<NewsDigest> getRecyclerAdapter() {
        return new TimeLineItemAdapter(getActivity());
    }

    @Override
    public void onItemClick(int position, long itemId) {
        NewsDigest newsDigest=mAdapter.getItem(position);
        NewsDetailActivity.navToNewDetail(getActivity(), newsDigest.getId());
    }

    public void reload() {
        page = 0;
        news.clear();
        switch (type) {
            case TYPE_ALBUM:
                UserDigestManager.getInstance().loadAlbumOfUser(uid, page, count, this);
                break;
            case TYPE_GROWTH:
                UserDigestManager.getInstance().loadGrowthOfUser(uid, page, count, this);
                break;
            case TYPE_QUEST:
                UserDigestManager.getInstance().loadQuestOfUser(uid, page, count, this);
                break;
            case TYPE_CIRCLE:
                UserDigestManager.getInstance().loadCircleOfUser(uid, page, count, this);
                break;
        }

    }

    public void loadMore() {
        // Advances before the call, so after a refresh and two load-mores, pages 0, 1 and 2 have
        // been asked for.
        page++;
        switch (type) {
            case TYPE_ALBUM:
                UserDigestManager.getInstance().loadAlbumOfUser(uid, page, count, this);
                break;
            case TYPE_GROWTH:
                UserDigestManager.getInstance().loadGrowthOfUser(uid, page, count, this);
                break;
            case TYPE_QUEST:
                UserDigestManager.getInstance().loadQuestOfUser(uid, page, count, this);
                break;
            case TYPE_CIRCLE:
                UserDigestManager.getInstance().loadCircleOfUser(uid, page, count, this);
                break;
        }

    }

    @Override
    public void success(List<NewsDigest> digests) {
        setListData(digests);
    }

    @Override
    public void failed(String strMsg) {
        // A failed load-more gives its page back, so the next one asks for it again.
        if (page > 0) page--;
        onRequestFailed();
    }

    @Override
    protected void requestData(boolean isRefresh) {
        if (isRefresh)
            reload();
        else
            loadMore();
    }
}
