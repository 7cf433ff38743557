/*
 * Screen that lists the user's activity orders in a pull-to-refresh list. The data lives in the
 * ActivityOrderManager singleton. The adapter is built on that singleton's list, and the screen is
 * notified of changes through the CallBack methods. Pull-down reloads, pull-up loads more, and
 * each callback ends the refresh indicator and redraws.
 */
package com.pelvario.jiadao.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelvario.jiadao.R;
import com.pelvario.jiadao.adapter.ActivityOrderAdapter;
import com.pelvario.jiadao.bean.ActivityOrderBean;
import com.pelvario.jiadao.service.ActivityOrderManager;

/**
 * 我的预约
 */
public class MyActivityOrderActivity extends FragmentActivity implements ActivityOrderManager.CallBack {
    private PullToRefreshListView pullToRefreshListView;
    private ListView listview;
    ActivityOrderAdapter simpleAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activity_order);
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listview);
        listview = pullToRefreshListView.getRefreshableView();
        // The adapter and the item click handler both read the manager's shared list, so the
        // manager's changes to that list show up after notifyDataSetChanged() without any copying.
        simpleAdapter = new ActivityOrderAdapter(this, R.layout.item_activity_order, ActivityOrderManager.getInstance().getData());
        listview.setAdapter(simpleAdapter);

        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Do work to refresh the list here.
                ActivityOrderManager.getInstance().reLoad(MyActivityOrderActivity.this);

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Do work to refresh the list here.
                ActivityOrderManager.getInstance().loadMore(MyActivityOrderActivity.this);

            }
        });
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracts one for a single row ahead of the data in the refreshable list;
                // tapping the third row (position 3) opens the second bean.
                ActivityOrderBean bean = ActivityOrderManager.getInstance().getData().get(position - 1);
                bean.click(MyActivityOrderActivity.this);
            }
        });
        // Starts the first load once the listeners are in place; the result arrives through
        // newListLoadSuccess or failed.
        ActivityOrderManager.getInstance().reLoad(MyActivityOrderActivity.this);
    }


    /**
     * isEnd is not used here; each success only stops the indicator and redraws from the shared
     * list.
     */
    @Override
    public void newListLoadSuccess(boolean isEnd) {
        pullToRefreshListView.onRefreshComplete();
        simpleAdapter.notifyDataSetChanged();
    }

    @Override
    public void failed(String error) {
        pullToRefreshListView.onRefreshComplete();
        simpleAdapter.notifyDataSetChanged();

    }

    /**
     * Starts this screen from any Context.
     */
    public static void navToMyActivityOrder(Context context) {
        Intent intent = new Intent(context, MyActivityOrderActivity.class);
        context.startActivity(intent);
    }


}
