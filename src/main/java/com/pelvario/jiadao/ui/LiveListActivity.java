/*
 * Shows a paged, pull-to-refresh list of live rooms loaded through LiveManager, with the activity
 * itself as the load callback. page and count hold the paging state. reload resets page to 0, and
 * a pull up increments it before asking. success then replaces the rows on page 0 or appends them
 * otherwise, while failed rolls back a load-more. The adapter works on the same list object, so
 * rows change once notifyDataSetChanged runs.
 */
package com.pelvario.jiadao.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelvario.jiadao.R;
import com.pelvario.jiadao.adapter.LiveAdapter;
import com.pelvario.jiadao.model.LiveProfile;
import com.pelvario.jiadao.service.LiveManager;
import com.pelvario.jiadao.ui.customview.TemplateTitle;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播: the live rooms, ten a page (pull down reloads, pull up loads the next page); a row opens
 * its room, the title's 创建直播 my own room.
 */
public class LiveListActivity extends FragmentActivity implements LiveManager.CallBack<List<LiveProfile>> {
    private PullToRefreshListView pullToRefreshListView;
    /**
     * Handed to the adapter, so it is changed in place and never reassigned; a new list would not
     * reach the adapter.
     */
    private List<LiveProfile> list = new ArrayList<>();
    private LiveAdapter adapter;
    /**
     * Zero-based page index of the last request; success and failed read it to decide whether to
     * clear the list or roll back.
     */
    int page = 0;
    /**
     * Page size sent with every request.
     */
    int count = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_list);
        ((TemplateTitle) findViewById(R.id.action_bar)).setMoreTextAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CreatLiveRoomActivity.navToCreatLiveRoom(LiveListActivity.this);
            }
        });
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listview);
        ListView listview = pullToRefreshListView.getRefreshableView();
        adapter = new LiveAdapter(this, R.layout.item_live, list, false);
        listview.setAdapter(adapter);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                reload();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Incremented before the call so success sees page > 0 and appends. After the
                // first load, a pull up asks for page 1.
                page++;
                LiveManager.getInstance().loadLives(page, count, LiveListActivity.this);
            }
        });
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the pull-to-refresh header.
                list.get(position - 1).onClick(LiveListActivity.this);
            }
        });
        // First load when the screen opens, going through the same path as a pull down.
        reload();
    }

    private void reload() {
        // Back to 0 so success clears the old rows instead of appending to them.
        page = 0;
        LiveManager.getInstance().loadLives(page, count, this);
    }

    @Override
    public void success(List<LiveProfile> data) {
        // Stops the pull indicator, as failed also does, so neither outcome leaves it spinning.
        pullToRefreshListView.onRefreshComplete();
        // Page 0 is a fresh load that replaces everything. A later page adds to the rows already
        // there; for example, page 2 after pages 0 and 1 adds to their 20 rows.
        if (page == 0) {
            list.clear();
        }
        list.addAll(data);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void failed(String msg) {
        // A failed load-more gives its page back, so the next one asks for it again.
        if (page > 0) page--;
        pullToRefreshListView.onRefreshComplete();
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public static void navToLives(Context context) {
        context.startActivity(new Intent(context, LiveListActivity.class));
    }
}
