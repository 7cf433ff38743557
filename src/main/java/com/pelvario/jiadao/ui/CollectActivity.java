/*
 * Lists the user's collected items in a pull-to-refresh grid that pages through CollectionManager,
 * ten items per request. The activity itself is the load callback. reload resets to page 0 and
 * clears the list, loadMore advances the page, and success appends results to the shared list that
 * the adapter shows. Tapping a cell lets that CollectProfile handle the click. Resume and pause
 * are reported to the analytics agent.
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
import com.pelvario.jiadao.adapter.CollectionAdapter;
import com.pelvario.jiadao.model.CollectProfile;
import com.pelvario.jiadao.service.CollectionManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class CollectActivity extends FragmentActivity implements CollectionManager.CallBack<List<CollectProfile>> {
	private PullToRefreshGridView mPullRefreshGridView;
	private HeaderGridView mGridView;
	private CollectionAdapter summaryAdapter;
	List<CollectProfile> list ;
	/**
	 * Index of the last page requested. reload resets it to 0, and loadMore increments it before
	 * sending the request.
	 */
	int page = 0;
	int count =10;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Created before the adapter so that both share one list. The adapter only shows changes
		// to it after notifyDataSetChanged.
		list = new ArrayList<CollectProfile>();
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collect);
		
		mPullRefreshGridView = (PullToRefreshGridView) findViewById(R.id.pull_refresh_grid);
        mGridView = mPullRefreshGridView.getRefreshableView();
        
        summaryAdapter = new CollectionAdapter(this, R.layout.item_collection,list);
        mGridView.setAdapter(summaryAdapter);
        
        mPullRefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<HeaderGridView>(){

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<HeaderGridView> refreshView) {
				reload();
				
				
				
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<HeaderGridView> refreshView) {
				loadMore();
				
			}
        	
        });
        
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				// The list index matches the grid position because the adapter is built over this
				// same list.
				list.get(position).onClick(CollectActivity.this);
				
				
			}

        	
        	
        });
        
        reload();
	}

	public void reload(){
		page = 0;
		// The list is cleared before the request is sent, but the grid is only told of the change
		// in success or failed.
		list.clear();
		
		CollectionManager.getInstance().loadCollection(page,count,this);
	}
	
	public void loadMore(){
		page++;
		CollectionManager.getInstance().loadCollection(page,count,this);
	}
	
	@Override
	public void success(List<CollectProfile> data) {
		// Appends rather than replaces, so a reload depends on the earlier clear. An empty page
		// adds nothing but still ends the refresh indicator.
		list.addAll(data);
		this.mPullRefreshGridView.onRefreshComplete();
		summaryAdapter.notifyDataSetChanged();
		
	}

	/**
	 * For example, after pages 0 and 1 have loaded, a failed request for page 2 leaves page at 1,
	 * so the next pull-up asks for 2 again. A failed reload stays at page 0.
	 */
	@Override
	public void failed(String error) {
		// A failed load-more gives its page back, so the next one asks for it again.
		if (page > 0) page--;
		this.mPullRefreshGridView.onRefreshComplete();
		summaryAdapter.notifyDataSetChanged();
	}
	
	public static void navToCollect(Context context) {

		Intent it = new Intent(context, CollectActivity.class);

		context.startActivity(it);
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this );
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this );
	}
	
}
