/*
 * Keeps a paged, in-memory list of recordings for one live session, filled from the second API
 * host. The session id comes from the constructor or from setLiveId. reLoad clears the list and
 * asks for page 0; loadMore asks for the page after the last one that arrived. Each good answer
 * appends to the news list, records its page number, and tells the caller whether a further page
 * may exist.
 */
package com.pelvario.jiadao.service;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.pelvario.jiadao.config.Config;
import com.pelvario.jiadao.bean.LiveRecordBean;
import com.pelvario.jiadao.model.LiveRecordProfile;
import com.pelvario.jiadao.model.UserInfo;
import com.pelvario.jiadao.util.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LiveRecordManager {
	public static final String TAG = LiveRecordManager.class.getSimpleName();
	/**
	 * Last page that arrived; only a successful loadRecords answer moves it.
	 */
	int page = 0;
	int count = 10;
	String liveId = "";

	public interface CallBack {

		public void newListLoadSuccess(boolean hasFurtherPage);

		public void failed(String msg);

	}

	public LiveRecordManager(String liveId) {
		super();
		this.liveId = liveId;
	}

	public void setLiveId(int id) {
		this.liveId = "" + id;
	}

	public List<LiveRecordProfile> getNews() {
		return news;
	}

	List<LiveRecordProfile> news = new ArrayList<LiveRecordProfile>();

	/**
	 * The list is cleared before the request, so a failed first page leaves it empty.
	 */
	public void reLoad(final CallBack callBack) {
		page = 0;
		news.clear();
		this.loadRecords(page, count, callBack);
	}

	public void loadMore(final CallBack callBack) {
		// The page is counted as loaded only when its answer arrives.
		this.loadRecords(page + 1, count, callBack);

	}

	public void loadRecords(final int page, final int count, final CallBack callBack) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", UserInfo.getInstance().getToken());
		params.put("liveId", liveId);
		params.put("page", "" + page);
		params.put("count", "" + count);

		HttpUtil.post(Config.API_HOST2, "live/listRecord", params, new Listener<String>() {
			@Override
			public void onResponse(String response) {

				Log.d(TAG, response);
				try {
					JSONObject j = JSON.parseObject(response);
					if (j.getInteger("result") == 1) {
						// Recordings are read from data.list. A missing result or list throws into
						// the catch and reports network failure.
						List<LiveRecordBean> resultList = JSON.parseArray(
								j.getJSONObject("data").getJSONArray("list").toJSONString(), LiveRecordBean.class);
						LiveRecordManager.this.page = page;
						for (LiveRecordBean liveRecordBean : resultList) {
							news.add(new LiveRecordProfile(liveRecordBean));
						}
						// Exactly count items, for example 10 of 10, means another page may exist;
						// fewer means the end was reached.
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
