/*
 * Wraps the live-room endpoints of the second API host: listing rooms a page at a time, fetching
 * one room to play, creating a room with or without a cover image, and loading the current user's
 * rooms. Each call builds a form map with the stored user token, posts it, and turns the JSON
 * answer into beans or LiveProfile objects for a generic CallBack. Failures carry either the
 * server's reason or a fixed network-failure message. The class holds no state besides its shared
 * instance.
 */
package com.pelvario.jiadao.service;

import android.graphics.Bitmap;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.pelvario.jiadao.config.Config;
import com.pelvario.jiadao.MyApplication;
import com.pelvario.jiadao.bean.LiveBean;
import com.pelvario.jiadao.model.LiveProfile;
import com.pelvario.jiadao.model.UserInfo;
import com.pelvario.jiadao.service.myvolley.MultipartRequest;
import com.pelvario.jiadao.util.FileUtil;
import com.pelvario.jiadao.util.HttpUtil;
import com.pelvario.jiadao.util.ImageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LiveManager {

	public static final String TAG = LiveManager.class.getSimpleName();
	private static LiveManager liveManager = null;

	/**
	 * Creates the shared instance on first use and returns that same instance on every later call.
	 */
	public static LiveManager getInstance() {
		if (liveManager == null) {
			liveManager = new LiveManager();
		}
		return liveManager;
	}

	/**
	 * T is the payload of a good answer, for example a list of LiveProfile for loadLives or one
	 * LiveBean for loadLive.
	 */
	public interface CallBack<T> {
		public void success(T t);

		public void failed(String msg);
	}

	/**
	 * page and count go to the server as text. The rooms in the answer sit under data.list, not
	 * directly under data.
	 */
	public void loadLives(final int page, final int count, final CallBack<List<LiveProfile>> callBack) {

		Map<String, String> params = new HashMap<String, String>();
		params.put("token", UserInfo.getInstance().getToken());
		params.put("page", page + "");
		params.put("count", count + "");
		Log.d(TAG, params.keySet().toString());

		HttpUtil.post(Config.API_HOST2, "live/listLives", params, new Listener<String>() {
			@Override
			public void onResponse(String response) {

				Log.d(TAG, response);
				try {
					JSONObject j = JSON.parseObject(response);
					// A missing "result" makes getInteger return null. Unboxing it throws into the
					// catch, which reports network failure.
					if (j.getInteger("result") == 1) {
						List<LiveBean> resultList = JSON.parseArray(
								j.getJSONObject("data").getJSONArray("list").toJSONString(), LiveBean.class);
						// Wraps each bean in a LiveProfile, keeping server order, before handing
						// the whole list over in one call.
						List<LiveProfile> profiles = new ArrayList<LiveProfile>();
						for (LiveBean liveBean : resultList) {
							profiles.add(new LiveProfile(liveBean));
						}
						callBack.success(profiles);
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

	/**
	 * Asks for one room's playback data; the answer's data object maps straight onto a LiveBean.
	 */
	public void loadLive(int liveId, final CallBack<LiveBean> callBack) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", UserInfo.getInstance().getToken());
		params.put("liveId", liveId + "");
		params.put("definition", "0");
		Log.d(TAG, params.keySet().toString());

		HttpUtil.post(Config.API_HOST2, "live/playLive", params, new Listener<String>() {
			@Override
			public void onResponse(String response) {
				Log.d(TAG, response);
				try {
					JSONObject j = JSON.parseObject(response);
					if (j.getInteger("result") == 1) {
						LiveBean liveBean = JSON.parseObject(j.getJSONObject("data").toJSONString(), LiveBean.class);
						callBack.success(liveBean);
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

	/**
	 * Creates a room titled title. media is a local image path, or null for a room without a
	 * cover. Both branches send the same token and title to the same endpoint and parse the answer
	 * the same way.
	 */
	public void creatRoom(String title, String media, final CallBack<LiveBean> callback) {
		// Catches failures while the request is being prepared, such as reading or scaling the
		// image, and turns them into a failed call.
		try {

			Map<String, String> params = new HashMap<String, String>();
			params.put("token", UserInfo.getInstance().getToken());
			params.put("title", title);
			Log.d(TAG, params.keySet().toString());

			if (media == null) {
				HttpUtil.post(Config.API_HOST2, "live/createLive", params, new Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.d(TAG, response);
						try {
							JSONObject j = JSON.parseObject(response);
							if (j.getInteger("result") == 1) {
								LiveBean liveBean = JSON.parseObject(j.getJSONObject("data").toJSONString(),
										LiveBean.class);
								callback.success(liveBean);
							} else {
								Log.d("TAG", "login failed");
								String reason = j.getString("reason");
								callback.failed(reason);
							}
						} catch (Exception e) {
							e.printStackTrace();
							callback.failed("网络故障");
						}
					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						System.out.println(error.getMessage());
						callback.failed("网络故障");
					}
				});
			} else {
				// scale the cover image down before uploading it
				File file = new File(media);
				Log.d(TAG, "压缩前:" + file.length());
				// Scales the image to fit within 600 by 600 and writes it as a JPEG named after
				// the source file. The bitmap is recycled right after the write and must not be
				// used again.
				Bitmap bitmap = ImageUtil.equalRatioScale(media, 600, 600);
				FileUtil.createJpgFile(bitmap, file.getName());
				bitmap.recycle();

				// A new File is made here so that the second log line reads the length again after
				// the write.
				file = new File(media);

				Log.d(TAG, "压缩后:" + file.length());
				Log.d(TAG, file.getAbsolutePath());

				// Unlike HttpUtil.post, this constructor takes the error listener before the
				// success listener. The image goes in the part named "face", alongside the form
				// fields.
				MultipartRequest request = new MultipartRequest(Config.API_HOST2 + "live/createLive", new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.d(TAG, String.valueOf(error.getMessage()));
						callback.failed("网络故障");
					}
				}, new Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.d(TAG, response);
						try {
							JSONObject j = JSON.parseObject(response);
							if (j.getInteger("result") == 1) {
								LiveBean liveBean = JSON.parseObject(j.getJSONObject("data").toJSONString(),
										LiveBean.class);
								callback.success(liveBean);
							} else {
								Log.d("TAG", "login failed");
								String reason = j.getString("reason");
								callback.failed(reason);
							}
						} catch (Exception e) {
							callback.failed("网络故障");
							e.printStackTrace();

						}
					}
				}, "face", file, params);
				// This request is not sent through HttpUtil, so it has to be added to the app's
				// shared Volley queue by hand.
				MyApplication.mQueue.add(request);
			}

		} catch (Exception e) {
			e.printStackTrace();
			callback.failed("网络故障");

		}

	}

	public void loadMyRoom(final CallBack<List<LiveBean>> callBack) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", UserInfo.getInstance().getToken());
		Log.d(TAG, params.keySet().toString());
		HttpUtil.post(Config.API_HOST2, "live/loadMyLive", params, new Listener<String>() {
			@Override
			public void onResponse(String response) {
				Log.d(TAG, response);
				try {
					JSONObject j = JSON.parseObject(response);
					if (j.getInteger("result") == 1) {
						// Here data is itself the array of rooms, unlike the data.list shape that
						// loadLives reads.
						List<LiveBean> rooms = JSON.parseArray(j.getJSONArray("data").toJSONString(), LiveBean.class);
						callBack.success(rooms);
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
