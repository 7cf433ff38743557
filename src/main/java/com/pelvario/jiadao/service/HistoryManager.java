/*
 * Pages through the user's history entries from the API host and keeps the loaded entries in one
 * list per instance. reLoad starts again at page 0 with an empty list, and loadMore asks for the
 * page after the last successful one. loadHistory appends each page's entries and records its page
 * number only when the reply succeeds. The callback reports whether a full page came back, which
 * callers can use to decide whether to offer more.
 */
package com.pelvario.jiadao.service;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pelvario.jiadao.config.Config;
import com.pelvario.jiadao.bean.HistoryBean;
import com.pelvario.jiadao.model.HistoryProfile;
import com.pelvario.jiadao.model.UserInfo;
import com.pelvario.jiadao.util.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HistoryManager {
    public static final String TAG = HistoryManager.class.getSimpleName();

    int page = 0;
    int count = 10;

    /**
     * Returned by reference from getNews. It grows with each successful page and is emptied only
     * by clearNews or reLoad.
     */
    List<HistoryProfile> news = new ArrayList<>();

    public List<HistoryProfile> getNews() {
        return news;
    }

    public void clearNews() {
        news.clear();
    }

    public void reLoad(CallBack callBack) {
        page = 0;
        clearNews();
        loadHistory(page, count, callBack);
    }

    public void loadMore(CallBack callBack) {
        // The page is counted as loaded only when its answer arrives.
        loadHistory(page + 1, count, callBack);
    }

    public interface CallBack {
        void newListLoadSuccess(boolean hasMore);

        void failed(String msg);
    }

    /**
     * The page and count parameters shadow the fields, and the listener compares against these
     * requested values.
     */
    public void loadHistory(int page, int count, final CallBack callBack) {
        Map<String, String> params = new HashMap<>();
        params.put("token", UserInfo.getInstance().getToken());
        params.put("page", page + "");
        params.put("count", count + "");

        HttpUtil.post(Config.API_HOST2, "history/listHistorys", params, new Response.Listener<String>() {
            @Override
            public void onResponse(final String jsonString) {
                Log.d(TAG, jsonString);
                try {
                    JSONObject msg = JSON.parseObject(jsonString);

                    int result = msg.getInteger("result");
                    if (result == 1) {
                        List<HistoryBean> historyBeans = JSON.parseArray(msg.getJSONArray("historys").toJSONString(), HistoryBean.class);
                        // Set only after the historys array has parsed, so a failed reply leaves
                        // page unchanged for the next loadMore.
                        HistoryManager.this.page = page;
                        for (HistoryBean bean : historyBeans) {
                            news.add(new HistoryProfile(bean));
                        }

                        // With count 10, a reply of 10 entries reports more and one of 4 reports
                        // none. Unlike CommitManager, no placeholder is added for an empty
                        // history.
                        if (historyBeans.size() == count) {
                            callBack.newListLoadSuccess(true);
                        } else {
                            callBack.newListLoadSuccess(false);
                        }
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
