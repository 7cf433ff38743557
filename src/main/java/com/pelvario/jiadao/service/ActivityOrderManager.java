/*
 * Keeps a paged list of the current user's activity orders in memory and fills it from
 * activity/listMyActivitys. reLoad empties the list and starts over from page 1, while loadMore
 * asks for the page after the last one that loaded. Each successful answer appends its rows to the
 * shared data list and records its page number. Callers read the rows through getData and learn
 * through CallBack whether another page may exist.
 */
package com.pelvario.jiadao.service;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pelvario.jiadao.config.Config;
import com.pelvario.jiadao.bean.ActivityOrderBean;
import com.pelvario.jiadao.model.UserInfo;
import com.pelvario.jiadao.util.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 活动订单
 */

public class ActivityOrderManager {

    /**
     * Created when the class loads; the private constructor keeps this the only instance.
     */
    private static ActivityOrderManager instance = new ActivityOrderManager();

    public static ActivityOrderManager getInstance() {
        return instance;
    }

    private ActivityOrderManager() {
    }

    public final static String TAG = ActivityOrderManager.class.getSimpleName();


    /**
     * Last page number that loaded successfully; count is the page size sent with every request.
     */
    int page = 1;
    int count = 10;
    List<ActivityOrderBean> data = new ArrayList<>();

    /**
     * Returns the live list itself, so callers see later appends and clears.
     */
    public List<ActivityOrderBean> getData() {
        return data;
    }

    public void clearOrders() {
        data.clear();
    }

    public void reLoad(CallBack back) {
        page = 1;
        // The list is emptied before the request goes out, so it stays empty until page 1 arrives,
        // or for good if that request fails.
        clearOrders();
        loadOrders(page, count, back);
    }

    public void loadMore(CallBack back) {
        // The page is counted as loaded only when its answer arrives, so a failed page is asked
        // for again.
        loadOrders(page + 1, count, back);
    }

    public interface CallBack {
        void failed(String reason);

        void newListLoadSuccess(boolean hasMore);
    }

    /**
     * Callers may pass any page and count directly. On success the field page is still set to the
     * page argument, so a later loadMore continues from it.
     */
    public void loadOrders(int page, int count, final CallBack callBack) {
        Map params = new HashMap();
        params.put("token", UserInfo.getInstance().getToken());
        params.put("page", "" + page);
        params.put("count", "" + count);

        HttpUtil.post(
                Config.API_HOST2, "activity/listMyActivitys", params,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d(ActivityOrderManager.TAG, response);
                        try {
                            JSONObject jd = JSON.parseObject(response);
                            if (jd.getInteger("result") == 1) {
                                List<ActivityOrderBean> list = JSON.parseArray(jd.getJSONArray("data").toJSONString(), ActivityOrderBean.class);
                                // The parameter page shadows the field, so this records the page
                                // that just loaded.
                                ActivityOrderManager.this.page = page;
                                data.addAll(list);
                                // A full page means more may follow. With count 10, 10 rows
                                // reports true and 7 rows reports false. A last page that is
                                // exactly full still reports true; the next loadMore then gets an
                                // empty list and reports false.
                                if (list.size() == count)
                                    callBack.newListLoadSuccess(true);
                                else
                                    callBack.newListLoadSuccess(false);
                            } else {
                                Log.d("TAG", "login failed");
                                String reason = jd.getString("reason");
                                callBack.failed(reason);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            callBack.failed("网络故障");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        System.out.println(error.getMessage());
                        callBack.failed("网络故障");
                    }
                }
        );
    }


}
