/*
 * Base for fragments that show a refreshable, paged list in a RecyclerView. After ButterKnife
 * binds the views, initWidget wires in the subclass's adapter and the refresh layout's listener. A
 * pull calls onRefreshing and a scroll to the end calls onLoadMore; both hand off to the
 * subclass's requestData. The subclass answers with setListData, or with onRequestFailed on error.
 * The isRefreshing flag links the two halves: it is set when a refresh starts, tells setListData
 * to replace rather than append, and is cleared when any answer arrives.
 */
package com.pelvario.jiadao.ui.widget;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.pelvario.jiadao.R;
import com.pelvario.jiadao.ui.BaseFragment;
import com.pelvario.jiadao.util.TDevice;

import java.util.List;

public abstract class BaseRecyclerFragment<T> extends BaseFragment
        implements BaseRecyclerAdapter.OnItemClickListener,RecyclerRefreshLayout.SuperRefreshLayoutListener {

    @BindView(R.id.recycler)
    RecyclerView recyclerView;
    @BindView(R.id.recycler_fresh)
    RecyclerRefreshLayout swipeRefreshLayout;
    protected boolean isRefreshing;
    Unbinder unbinder;
    public BaseRecyclerAdapter<T> mAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Binding needs the root view from the base class, and the unbinder is kept so
        // onDestroyView can release the bindings.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    protected void initWidget(View root) {

        super.initWidget(root);

        mAdapter = getRecyclerAdapter();
        mAdapter.setState(5, false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(this);
        swipeRefreshLayout.setSuperRefreshLayoutListener(this);

        mAdapter.setState(5, false);

        // Subclasses can override getLayoutManager, and this call replaces the manager set a few
        // lines above.
        recyclerView.setLayoutManager(getLayoutManager());
        //下拉时，键盘或者输入法消失
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (RecyclerView.SCROLL_STATE_DRAGGING == newState && getActivity() != null && getActivity().getCurrentFocus() != null) {
                    TDevice.hideSoftKeyboard(getActivity().getCurrentFocus());
                }
            }
        });

        swipeRefreshLayout.setColorSchemeResources(R.color.swiperefresh_color1,
                R.color.swiperefresh_color2,
                R.color.swiperefresh_color3,
                R.color.swiperefresh_color4);
    }

    @Override
    public void onScrollToBottom() {

    }

    @Override
    public void onItemClick(int position, long itemId) {
    }

    @Override
    public void onRefreshing() {
        isRefreshing = true;
        mAdapter.setState(5, true);
        requestData(true);
    }

    @Override
    public void onLoadMore() {
        // While a refresh is still pending, the adapter stays in state 5 instead of moving to
        // state 8.
        mAdapter.setState(isRefreshing ? 5 : 8, true);
        requestData(false);
    }

    protected void setListData(List<T> list) {

        if (isRefreshing) {
            mAdapter.clear();
            mAdapter.addAll(list);
            swipeRefreshLayout.setCanLoadMore(true);

        } else {
            mAdapter.addAll(list);
        }

        // Example: a refresh returning 7 items clears the adapter, adds the 7, re-enables
        // load-more, then sets state 1 because 7 is under 10.
        if (list == null || list.size() < 10) {
            mAdapter.setState(1, true);
        }
        // The views are only made visible here, never hidden, so an empty answer leaves them as
        // they were.
        if (mAdapter.getItems().size() > 0) {
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
        }

        // Cleared only after the replace-or-append choice above, so a refresh answer is never
        // appended to old items.
        isRefreshing = false;
        swipeRefreshLayout.onComplete();
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Ends a refresh or load-more whose request failed; the list stays as it was.
     */
    protected void onRequestFailed() {
        isRefreshing = false;
        // The view may be gone (and its fields unbound) when the answer arrives.
        if (swipeRefreshLayout != null) swipeRefreshLayout.onComplete();
    }

    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    protected abstract BaseRecyclerAdapter<T> getRecyclerAdapter();

    /**
     * 请求数据
     *
     * @param isRefresh 是否是刷新
     */
    protected abstract void requestData(boolean isRefresh);

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_timeline_item;
    }

}
