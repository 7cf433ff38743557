/*
 * Lists a group's articles page by page. The base recycler fragment calls requestData, which asks
 * NewsGroupManager for page 0 on a refresh or for the next page on load-more, ten items per
 * request. This fragment receives the answer as its own CallBack: results go to setListData, and
 * failures roll back the page counter and call onRequestFailed. Tapping an article with needPay 1
 * hands it to the host's PayCallBack; any other article opens its detail screen. The group id
 * travels in the fragment arguments.
 */
package com.pelvario.jiadao.ui.group;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.pelvario.jiadao.bean.NewDigestBean;
import com.pelvario.jiadao.service.NewsGroupManager;
import com.pelvario.jiadao.ui.NewsDetailActivity;
import com.pelvario.jiadao.ui.widget.BaseRecyclerAdapter;
import com.pelvario.jiadao.ui.widget.BaseRecyclerFragment;

import java.util.List;

public class GroupArticleFragment extends BaseRecyclerFragment<NewDigestBean> implements NewsGroupManager.CallBack<List<NewDigestBean>> {

    private String groupId;
    View view;
    /**
     * page counts from 0, and count is the page size sent with every request.
     */
    int page;
    int count = 10;
    PayCallBack payCallBack;
    public static GroupArticleFragment newInstance(String groupId) {

        Bundle args = new Bundle();
        args.putString("groupId", groupId);
        GroupArticleFragment fragment = new GroupArticleFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        if (getArguments() != null) {
            groupId = getArguments().getString("groupId");
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // Starts the first load as soon as data setup runs, through the same refresh path the user
        // triggers.
        onRefreshing();
    }

    public void setPayCallBack(PayCallBack payCallBack) {
        this.payCallBack = payCallBack;
    }

    @Override
    protected BaseRecyclerAdapter getRecyclerAdapter() {
        return new GroupArticleAdapter(getActivity());
    }

    @Override
    public void onItemClick(int position, long id) {
        // payCallBack is called without a null check, so the host must call setPayCallBack before
        // a paid item can be tapped.
        if (mAdapter.getItem(position).getNeedPay() == 1) {
            payCallBack.toPay(mAdapter.getItem(position));
        } else {
            NewsDetailActivity.navToNewDetail(getActivity(), mAdapter.getItem(position).getId());
        }
    }


    public void reload() {
        page = 0;
        NewsGroupManager.getInstance().listArticle(groupId, page, count, this);
    }

    public void loadMore() {
        page++;
        NewsGroupManager.getInstance().listArticle(groupId, page, count, this);
    }

    @Override
    public void success(List<NewDigestBean> newDigestBeans) {
        setListData(newDigestBeans);
    }

    @Override
    public void failed(String msg) {
        // A failed load-more gives its page back, so the next one asks for it again.
        if (page > 0) page--;
        onRequestFailed();
    }

    @Override
    protected void requestData(boolean isRefresh) {
        if (isRefresh) {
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


    public interface PayCallBack {
        void toPay(NewDigestBean newDigestBean);
    }


}
