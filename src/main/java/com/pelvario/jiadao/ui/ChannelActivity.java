/*
 * Shows one channel as a tabbed pager that holds a single feed fragment. navToChannel passes the
 * channel id and title as extras. onCreate sets the title bar, builds the fragment for that
 * channel, and connects the pager to the adapter and the tab strip. The adapter serves prebuilt
 * fragments from pageview and tab titles from titles. The page change listener reacts to nothing.
 * Resume and pause are reported to the analytics agent.
 */
package com.pelvario.jiadao.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.pelvario.jiadao.R;
import com.pelvario.jiadao.ui.customview.CategoryTabStrip;
import com.pelvario.jiadao.ui.customview.TemplateTitle;
import com.umeng.analytics.MobclickAgent;

public class ChannelActivity extends FragmentActivity {
	private CategoryTabStrip tabs;
	private ViewPager viewPager;
	private Fragment[] pageview = null;
	FragmentPagerAdapter mPagerAdapter;
	String channelId;
	TemplateTitle action_bar ;

	/**
	 * Read at the same positions as pageview, so it needs at least as many entries as pageview has
	 * fragments.
	 */
	private final String[] titles = new String[] { "全部" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_channel);
		action_bar = (TemplateTitle)findViewById(R.id.action_bar);
		

		channelId = getIntent().getStringExtra("id");
		String title = getIntent().getStringExtra("title");
		action_bar.setTitleText(title);
		// The fragment array is built before the adapter is set, because getCount and getItem read
		// it as soon as the pager has an adapter.
		pageview = new Fragment[] { NewDegistFragment.newInstance(channelId, NewDegistFragment.TYPE_CHUANTONG,false) };

		viewPager = (ViewPager) findViewById(R.id.viewPager);
		tabs = (CategoryTabStrip) findViewById(R.id.category_strip);
		mPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(mPagerAdapter);

		viewPager.setCurrentItem(0);
		viewPager.addOnPageChangeListener(new MyOnPageChangeListener());

		tabs.setViewPager(viewPager);

	}
	
	public static void navToChannel(Context context,String channelId,String title) {

		Intent it = new Intent(context, ChannelActivity.class);
		it.putExtra("id", channelId);
		it.putExtra("title", title);

		context.startActivity(it);
	}
	
	

	/**
	 * Extends FragmentStatePagerAdapter despite its name. getItem returns the same stored fragment
	 * each time rather than creating a new one.
	 */
	private class FragmentPagerAdapter extends FragmentStatePagerAdapter {

		public FragmentPagerAdapter(FragmentManager supportFragmentManager) {
			super(supportFragmentManager);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles[position];
		}

		@Override
		public int getCount() {
			return pageview.length;
		}

		@Override
		public Fragment getItem(int position) {
			return pageview[position];
		}
	}

	class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
		}

	}
	
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
			
		super.onActivityResult(requestCode, resultCode, data);
		
		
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
