/*
 * Keeps a paged, in-memory list of comments for one live session or one recording, and talks to
 * the comment endpoints of the second API host. Callers pick the target with setLiveId or
 * setLiveRecordId, then call reLoad and loadMore. Each answer from loadCommits appends to the
 * shared news list and only then advances page. commit posts a comment and puts the server's copy
 * at the top of the same list. praise sends the count built up by addPrase and reports nothing
 * back.
 */
package com.pelvario.jiadao.service;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.pelvario.jiadao.config.Config;
import com.pelvario.jiadao.bean.LiveCommitBean;
import com.pelvario.jiadao.model.LiveCommitProfile;
import com.pelvario.jiadao.model.LiveCommitSummary;
import com.pelvario.jiadao.model.UserInfo;
import com.pelvario.jiadao.util.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LiveCommitManager {
	public static final String TAG = LiveCommitManager.class.getSimpleName();
	/**
	 * Index of the last page that arrived; starts at 0 and moves only when a list answer succeeds.
	 */
	int page = 0;
	int count = 10;
	String liveId = "0";
	String recordId = "0";
	int praiseCount = 0;

	public interface CallBack {
		public void newListLoadSuccess(boolean hasFurtherPage);

		public void commitSuccess();

		public void failed(String msg);

	}

	/**
	 * Targets a live session. Because each setter resets the other id to "0", the setter called
	 * last decides which id the requests carry.
	 */
	public void setLiveId(int id) {
		this.liveId = "" + id;
		recordId = "0";
	}

	public void setLiveRecordId(int id) {
		this.recordId = "" + id;
		liveId = "0";
	}

	public List<LiveCommitSummary> getNews() {
		return news;
	}

	/**
	 * Shared list handed out by getNews. reLoad clears it, loadCommits appends to its end, and
	 * commit inserts at index 0.
	 */
	List<LiveCommitSummary> news = new ArrayList<LiveCommitSummary>();

	public void addPrase() {
		praiseCount++;
	}

	public void reLoad(final CallBack callBack) {
		// The list is cleared before the request is sent, so it stays empty if the first page
		// fails.
		page = 0;
		news.clear();
		this.loadCommits(page, count, callBack);
	}

	public void loadMore(final CallBack callBack) {
		// The page is counted as loaded only when its answer arrives.
		this.loadCommits(page + 1, count, callBack);

	}

	public void commit(String content, final CallBack callBack) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", UserInfo.getInstance().getToken());
		params.put("liveId", liveId);
		params.put("recordId", recordId);
		params.put("content", content);
		Log.d(TAG, params.keySet().toString());
		HttpUtil.post(Config.API_HOST2, "livecmt/comment", params, new Listener<String>() {
			@Override
			public void onResponse(String response) {
				Log.d(TAG, response);
				try {

					JSONObject jo = JSON.parseObject(response);
					// getInteger returns null when "result" is missing. Unboxing that null throws,
					// and the catch below reports the fixed network-failure message.
					if (jo.getInteger("result") == 1) {
						LiveCommitBean liveCommitBean = JSON.parseObject(jo.getJSONObject("data").toJSONString(),
								LiveCommitBean.class);
						// Index 0 puts the new comment above the loaded ones, for example ahead of
						// the 10 from page 0.
						news.add(0, new LiveCommitProfile(liveCommitBean));
						callBack.commitSuccess();
					} else {
						Log.d("TAG", "login failed");
						String reason = jo.getString("reason");
						callBack.failed(reason);
					}
				} catch (Exception e) {
					e.printStackTrace();
					callBack.failed("网络故障");
				}
			}
		}, new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				System.out.println(error.getMessage());
				callBack.failed("网络故障");
			}
		});
	}

	public void praise() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", UserInfo.getInstance().getToken());
		// Sends the running total from addPrase as text; for example, three taps send "3".
		params.put("praiseCount", "" + praiseCount);
		params.put("liveId", liveId);
		params.put("recordId", recordId);

		Log.d(TAG, params.keySet().toString());
		HttpUtil.post(Config.API_HOST2, "livecmt/praise", params, new Listener<String>() {
			@Override
			public void onResponse(String response) {
				Log.d(TAG, response);
				try {

					JSONObject jo = JSON.parseObject(response);
					// the result of a praise is not reported to the caller
					if (jo.getInteger("result") != 1) {
						Log.d("TAG", "login failed");
						jo.getString("reason");

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				System.out.println(error.getMessage());
			}
		});
	}

	public void loadCommits(final int page, final int count, final CallBack callBack) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", UserInfo.getInstance().getToken());
		params.put("liveId", liveId);
		params.put("recordId", recordId);
		params.put("page", "" + page);
		params.put("count", "" + count);

		HttpUtil.post(Config.API_HOST2, "livecmt/listCmts",params, new Listener<String>() {
			@Override
			public void onResponse(String response) {

				Log.d(TAG, response);
				try {
					JSONObject j = JSON.parseObject(response);
					if (j.getInteger("result") == 1) {
						List<LiveCommitBean> resultList = JSON.parseArray(j
								.getJSONArray("data").toJSONString(),
								LiveCommitBean.class);
						// The page is recorded only here, after a good answer, so a loadMore that
						// fails can be retried with the same page number.
						LiveCommitManager.this.page = page;
						for (LiveCommitBean liveBean : resultList) {
							 news.add(new LiveCommitProfile(liveBean));
						}
						// A full page means more may follow: with count 10, 10 items give true and
						// 7 give false. When the total is an exact multiple of count, one extra
						// call is made, and it returns fewer items, possibly zero.
						if (resultList.size() == count) {
							callBack.newListLoadSuccess(true);
						} else {
							callBack.newListLoadSuccess(false);
						}

					} else {
						Log.d("TAG", "login failed");
						String reason = j.getString("reason");
						callBack.failed(reason);
					}
				} catch (Exception e) {
					e.printStackTrace();
					callBack.failed("网络故障");
				}
			}
		}, new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				System.out.println(error.getMessage());
				callBack.failed("网络故障");
			}
		});
	}

}
