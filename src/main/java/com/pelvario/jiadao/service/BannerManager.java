/*
 * Fetches two kinds of banner content from the API host: recommended groups for a channel, and
 * recommended news digests. Each is handed back through CallBack as a list of BannerSummary. Each
 * request posts the user's token and parses the JSON reply with fastjson. Each entity is wrapped
 * in a BannerGroupProfile or BannerNewsProfile, so callers get one list type for either source.
 * Nothing is kept between calls: every successful reply builds a fresh list.
 */
package com.pelvario.jiadao.service;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pelvario.jiadao.config.Config;
import com.pelvario.jiadao.bean.NewDigestBean;
import com.pelvario.jiadao.bean.NewGroup;
import com.pelvario.jiadao.model.BannerGroupProfile;
import com.pelvario.jiadao.model.BannerNewsProfile;
import com.pelvario.jiadao.model.BannerSummary;
import com.pelvario.jiadao.model.UserInfo;
import com.pelvario.jiadao.util.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BannerManager {
    /**
     * Created when the class loads, so getInstance never returns null and every caller shares this
     * one object.
     */
    private static BannerManager instance = new BannerManager();

    public static final String TAG = BannerManager.class.getSimpleName();

    public static BannerManager getInstance() {
        return instance;
    }

    /**
     * Receives the outcome of either load method. failed gets the server's reason text when result
     * is not 1, and a fixed message on parse or transport errors.
     */
    public interface CallBack {
        void success(List<BannerSummary> groupProfiles);

        void failed(String msg);

    }

    public void loadBannders(String channelId, final CallBack callBack) {
        Map<String, String> params = new HashMap<>();
        params.put("token", UserInfo.getInstance().getToken());
        // A null channel id is sent as an empty string, so the channelId parameter is always
        // present in the request.
        params.put("channelId", channelId == null ? "" : channelId);

        HttpUtil.post(Config.API_HOST2, "newgroup/getRecommendGroups", params, new Response.Listener<String>() {
            @Override
            public void onResponse(final String jsonString) {
                Log.d(TAG, jsonString);
                try {
                    JSONObject msg = JSON.parseObject(jsonString);

                    // A reply with no result field, or no groups array below, throws here or on
                    // the next lines. The catch then reports it as a failure.
                    int result = msg.getInteger("result");
                    if (result == 1) {
                        JSONArray groups = msg.getJSONArray("groups");
                        // The array is turned back into JSON text so fastjson can bind each
                        // element to NewGroup.
                        List<NewGroup> tmpGroups = JSON.parseArray(groups.toJSONString(), NewGroup.class);
                        List<BannerSummary> groupProfiles = new ArrayList<>();

                        for(int i=0; i< tmpGroups.size(); i++) {
                            groupProfiles.add(new BannerGroupProfile(tmpGroups.get(i)));
                        }

                        callBack.success(groupProfiles);
                    } else {
                        Log.d("TAG", "login failed");
                        // The server's reason is passed on as is. If the reply has no reason
                        // field, failed receives null.
                        String reason = msg.getString("reason");
                        callBack.failed(reason);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callBack.failed("网络故障");
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                System.out.println(arg0.getMessage());
                // Volley transport errors end here. Their message is only printed, and the caller
                // gets the same fixed text as for a parse error.
                callBack.failed("网络故障");
            }
        });
    }

    /**
     * Same flow as loadBannders, but with no channel parameter. The digests array becomes
     * BannerNewsProfile items instead of group items.
     */
    public void loadRecommendNews(final CallBack callBack) {
        Map<String, String> params = new HashMap<>();
        params.put("token", UserInfo.getInstance().getToken());

        HttpUtil.post(Config.API_HOST2, "news/getRecommendNewDigests", params, new Response.Listener<String>() {
            @Override
            public void onResponse(final String jsonString) {
                Log.d(TAG, jsonString);
                try {
                    JSONObject msg = JSON.parseObject(jsonString);

                    int result = msg.getInteger("result");
                    if (result == 1) {
                        JSONArray digests = msg.getJSONArray("digests");
                        List<NewDigestBean> tmpNews = JSON.parseArray(digests.toJSONString(), NewDigestBean.class);
                        List<BannerSummary> newsProfiles = new ArrayList<>();

                        for(int i=0; i< tmpNews.size(); i++) {
                            newsProfiles.add(new BannerNewsProfile(tmpNews.get(i)));
                        }

                        callBack.success(newsProfiles);
                    } else {
                        Log.d("TAG", "login failed");
                        String reason = msg.getString("reason");
                        callBack.failed(reason);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callBack.failed("网络故障");
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                System.out.println(arg0.getMessage());
                callBack.failed("网络故障");
            }
        });
    }
}
