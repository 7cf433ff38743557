/*
 * Lists viewed news in a pull-to-refresh grid bound to HistoryManager's own list: onCreate binds
 * the adapter, routes pull-down to reLoad and pull-up to loadMore, and starts the first reload.
 * The manager reports back through newListLoadSuccess or failed, and both stop the refresh
 * indicator and redraw the grid.
 */
package com.pelvario.jiadao.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.HeaderGridView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.pelvario.jiadao.R;
import com.pelvario.jiadao.adapter.HistoryAdapter;
import com.pelvario.jiadao.service.HistoryManager;
import com.pelvario.jiadao.ui.customview.TemplateTitle;

/**
 * The news the user has viewed, newest pages from HistoryManager; a row opens the news again.
 * Built like CollectActivity.
 */
public class HistoryActivity extends FragmentActivity implements HistoryManager.CallBack {
    private PullToRefreshGridView mPullRefreshGridView;
    private HistoryAdapter summaryAdapter;
    private HistoryManager manager = new HistoryManager();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        ((TemplateTitle) findViewById(R.id.action_bar)).setTitleText("历史记录");

        mPullRefreshGridView = (PullToRefreshGridView) findViewById(R.id.pull_refresh_grid);
        HeaderGridView mGridView = mPullRefreshGridView.getRefreshableView();
        // The rows are the same digest containers as the collection list's.
        summaryAdapter = new HistoryAdapter(this, R.layout.item_collection, manager.getNews());
        mGridView.setAdapter(summaryAdapter);

        mPullRefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<HeaderGridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<HeaderGridView> refreshView) {
                manager.reLoad(HistoryActivity.this);
                // reLoad has emptied the list already; the grid must hear of it before it lays out.
                summaryAdapter.notifyDataSetChanged();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<HeaderGridView> refreshView) {
                // loadMore appends to the manager's list; the grid is redrawn only when the
                // manager calls back.
                manager.loadMore(HistoryActivity.this);
            }
        });

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid's position indexes the manager's list directly, with no header offset
                // as in FansActivity.
                manager.getNews().get(position).onClick(HistoryActivity.this);
            }
        });

        // The first page is requested at creation, so the grid fills without a pull.
        manager.reLoad(this);
    }

    @Override
    public void newListLoadSuccess(boolean hasMore) {
        mPullRefreshGridView.onRefreshComplete();
        // hasMore is not consulted, so pulling up stays possible after the last page.
        summaryAdapter.notifyDataSetChanged();
    }

    @Override
    public void failed(String msg) {
        // Failures show no message; only the indicator stops and the possibly emptied list is
        // redrawn.
        mPullRefreshGridView.onRefreshComplete();
        summaryAdapter.notifyDataSetChanged();
    }

    public static void navToHistory(Context context) {
        // No extras are needed, because the manager supplies all the rows.
        context.startActivity(new Intent(context, HistoryActivity.class));
    }
}
