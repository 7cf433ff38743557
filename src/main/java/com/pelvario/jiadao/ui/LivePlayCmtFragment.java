/*
 * Shows the comment list for a live or one of its recordings, with pull-down reload and pull-up
 * paging. The LiveCommitManager is built in onCreateView and the adapter is bound to that
 * manager's list, so each load only needs notifyDataSetChanged. The host activity points the
 * manager at an id through setLiveId or setLiveRecordId, each of which starts a reload, and the
 * manager reports back through the CallBack methods implemented here.
 */
package com.pelvario.jiadao.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelvario.jiadao.R;
import com.pelvario.jiadao.adapter.LiveCommitAdapter;
import com.pelvario.jiadao.service.LiveCommitManager;

public class LivePlayCmtFragment extends Fragment implements LiveCommitManager.CallBack{
    private View view;
    private ListView listview;

    private PullToRefreshListView pullToRefreshListView;
    LiveCommitAdapter adapter;

    int liveId;
    int liveRecordId;
    LiveCommitManager commitManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view and the manager are built only on the first call, and later calls return the
        // same view with its manager and list intact.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_liveplay_cmt, container, false);
            commitManager=new LiveCommitManager();
            iniListView();
        }
        return view;
    }

    /**
     * Must run after onCreateView, which creates commitManager, and setting the id starts a fresh
     * load.
     */
    public void setLiveId(int liveId) {
        this.liveId = liveId;
        commitManager.setLiveId(liveId);
        commitManager.reLoad(this);
    }

    public void setLiveRecordId(int liveRecordId) {
        this.liveRecordId = liveRecordId;
        commitManager.setLiveRecordId(liveRecordId);
        commitManager.reLoad(this);
    }

    public void iniListView(){
        pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.listview);
        listview = pullToRefreshListView.getRefreshableView();
        // The adapter shares the manager's news list, so reloads and load-more fill that list in
        // place.
        adapter=new LiveCommitAdapter(getActivity(),R.layout.item_live_commit,commitManager.getNews());
        listview.setAdapter(adapter);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                commitManager.reLoad(LivePlayCmtFragment.this);
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                commitManager.loadMore(LivePlayCmtFragment.this);
            }
        });
    }

    /**
     * The activity calls this after a comment is posted, to refetch the list from the start.
     */
    public void reload(){
        commitManager.reLoad(this);
    }

    @Override
    public void newListLoadSuccess(boolean hasMore) {
        // Ends the pull-to-refresh indicator and redraws from the shared list; hasMore is not
        // read.
        pullToRefreshListView.onRefreshComplete();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void commitSuccess() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        commitManager.praise();
    }

    @Override
    public void failed(String message) {
        // Failure resets the refresh indicator and redraws in the same way as success.
        pullToRefreshListView.onRefreshComplete();
        adapter.notifyDataSetChanged();
    }
}
