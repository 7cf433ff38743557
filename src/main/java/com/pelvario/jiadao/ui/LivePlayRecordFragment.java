/*
 * Lists the past recordings of a live with pull-to-refresh and paging, and passes a tapped
 * recording to its host through CallBack. onCreateView builds the LiveRecordManager and adapter
 * once. The host calls setLiveId after the live loads, which sets the owner flag, the callback and
 * the real live id and then starts a reload. The adapter is bound to the manager's list, so each
 * load result appears through notifyDataSetChanged.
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
import com.pelvario.jiadao.adapter.LiveRecordAdapter;
import com.pelvario.jiadao.model.LiveRecordProfile;
import com.pelvario.jiadao.service.LiveRecordManager;

public class LivePlayRecordFragment extends Fragment implements LiveRecordManager.CallBack {
    private View view;
    private ListView listview;

    private PullToRefreshListView pullToRefreshListView;
    LiveRecordAdapter adapter;
    boolean isMe;
    int liveId;
    LiveRecordManager liveRecordManager;
    CallBack callBack;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Must run after onCreateView, because it uses the adapter and liveRecordManager created
     * there. isMe is pushed into the existing adapter, which was built with the field's value at
     * that time, normally false.
     */
    public void setLiveId(int liveId, boolean isMe, CallBack callBack) {
        this.liveId = liveId;
        this.isMe=isMe;
        this.callBack=callBack;

        adapter.setIsMe(isMe);
        liveRecordManager.setLiveId(liveId);
        liveRecordManager.reLoad(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_liveplay_record, container, false);
            iniListView();
        }
        return view;
    }

    public void iniListView(){
        // liveId is normally still 0 here, so the manager starts with "0" and gets the real id
        // later through setLiveId.
        liveRecordManager=new LiveRecordManager(liveId+"");
        pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.listview);
        listview = pullToRefreshListView.getRefreshableView();
        adapter=new LiveRecordAdapter(getActivity(),R.layout.item_live_record,liveRecordManager.getNews(),isMe);
        listview.setAdapter(adapter);
        // Play taps are relayed to the host callback supplied through setLiveId.
        adapter.setCallBack(new LiveRecordAdapter.CallBack() {
            @Override
            public void onPlay(LiveRecordProfile liveRecordProfile) {
                callBack.onPlay(liveRecordProfile);
            }
        });
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down refetches from the start, while pull-up asks the manager for the next
                // page.
                liveRecordManager.reLoad(LivePlayRecordFragment.this);
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                liveRecordManager.loadMore(LivePlayRecordFragment.this);
            }
        });
    }

    @Override
    public void newListLoadSuccess(boolean hasMore) {
        // Success and failure are handled the same way: the refresh indicator stops and the list
        // is redrawn from the shared data.
        pullToRefreshListView.onRefreshComplete();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void failed(String message) {
        pullToRefreshListView.onRefreshComplete();
        adapter.notifyDataSetChanged();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The host implements this to switch its player to the chosen recording.
     */
    public interface CallBack{
        void onPlay(LiveRecordProfile liveRecordProfile);
    }
}
