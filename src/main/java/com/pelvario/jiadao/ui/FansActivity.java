/*
 * Shows one of three user lists chosen by the type extra: each public navigator starts the screen
 * with its TYPE_* value, onCreate picks the title from it and binds the adapter to the manager's
 * own list, and every pull passes the same type to UserShipManager. The manager fills or extends
 * that list and then calls success or failed on this activity; both end the refresh spinner and
 * redraw the rows.
 */
package com.pelvario.jiadao.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelvario.jiadao.R;
import com.pelvario.jiadao.adapter.UserSummaryAdapter;
import com.pelvario.jiadao.service.UserShipManager;
import com.pelvario.jiadao.ui.customview.TemplateTitle;

/**
 * The users the current user follows, its fans, or the users it marked private (extra "type" =
 * UserShipManager.TYPE_*); a row opens that user's page.
 */
public class FansActivity extends Activity implements UserShipManager.CallBack {

    private PullToRefreshListView pullToRefreshListView;
    private UserSummaryAdapter adapter;
    private UserShipManager manager = new UserShipManager();
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fans);
        // A missing extra falls back to the fans list.
        type = getIntent().getIntExtra("type", UserShipManager.TYPE_FANS);
        TemplateTitle actionBar = (TemplateTitle) findViewById(R.id.action_bar);
        // Any type other than attents or privates gets the fans title.
        actionBar.setTitleText(type == UserShipManager.TYPE_ATTENTS ? "我的关注"
                : type == UserShipManager.TYPE_PRIVATES ? "我的私密" : "我的粉丝");

        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listview);
        ListView listview = pullToRefreshListView.getRefreshableView();
        // The adapter shows the manager's own list, which reLoad/loadMore fill.
        adapter = new UserSummaryAdapter(this, R.layout.item_user_summary, manager.getNews());
        listview.setAdapter(adapter);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                manager.reLoad(type, FansActivity.this);
                // reLoad has emptied the list already; the ListView must hear of it before it lays out.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The new rows are appended by the manager; the adapter only hears of them in
                // success or failed.
                manager.loadMore(type, FansActivity.this);
            }
        });
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the pull-to-refresh header.
                manager.getNews().get(position - 1).onClick(FansActivity.this);
            }
        });
        // The first load runs at creation, so the list fills without the user having to pull.
        manager.reLoad(type, this);
    }

    @Override
    public void success(boolean canLoadMore) {
        // canLoadMore is not consulted, so pulling up stays possible after the last page.
        pullToRefreshListView.onRefreshComplete();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void failed(String msg) {
        pullToRefreshListView.onRefreshComplete();
        // Redraws even on failure, because a reload has already emptied the list the adapter
        // shows.
        adapter.notifyDataSetChanged();
        // The manager's message is shown to the user as a short toast.
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Callers pick the list through the navigators below rather than passing a type themselves.
     */
    private static void nav(Context context, int type) {
        Intent intent = new Intent(context, FansActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    public static void navToAttents(Context context) {
        nav(context, UserShipManager.TYPE_ATTENTS);
    }

    public static void navToFans(Context context) {
        nav(context, UserShipManager.TYPE_FANS);
    }

    public static void navToPrivate(Context context) {
        nav(context, UserShipManager.TYPE_PRIVATES);
    }
}
