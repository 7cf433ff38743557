/*
 * Fetches activity lists, activity types and regions from the server as typed bean lists. Each
 * method builds a form map holding the user token from UserInfo plus its own fields. It posts the
 * map through HttpUtil to an activity/ path under Config.API_HOST2 and hands the outcome to a
 * caller-supplied CallBack. All three share one response protocol: a JSON object whose result
 * equals 1 carries a data array, and any other result carries a reason string.
 */
package com.pelvario.jiadao.service;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pelvario.jiadao.config.Config;
import com.pelvario.jiadao.bean.ActivityBean;
import com.pelvario.jiadao.bean.ActivityTypeBean;
import com.pelvario.jiadao.bean.RegionBean;
import com.pelvario.jiadao.model.UserInfo;
import com.pelvario.jiadao.util.HttpUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 活动相关服务
 */

public class ActivityManager {
    public final static String TAG = ActivityManager.class.getSimpleName();

    private static ActivityManager instance = null;

    /**
     * Creates the instance on the first call rather than at class load. No constructor is
     * declared, so the implicit public one still lets other code build separate instances with
     * new.
     */
    public static ActivityManager getInstance() {
        if (instance == null) {
            instance = new ActivityManager();
        }
        return instance;
    }


    /**
     * Receives the outcome of one request: success with the parsed list, or failed with the
     * server's reason or a fixed network-failure message.
     */
    public interface CallBack<T> {
        void success(T data);

        void failed(String reason);
    }

    /**
     * location and key are sent only when non-null, while the int arguments are always sent as
     * decimal strings, e.g. page 2 becomes "2". page and count are passed through unchanged, so
     * the server decides how they map to rows.
     */
    public void loadActivitys(int organId, String location, String key, int type, int page, int count, final CallBack<List<ActivityBean>> callBack) {
        Map params = new HashMap();
        params.put("token", UserInfo.getInstance().getToken());
        params.put("organId", "" + organId);
        if (location != null) {
            params.put("location", location);
        }
        if (key != null) {
            params.put("key", key);
        }
        params.put("type", "" + type);
        params.put("page", "" + page);
        params.put("count", "" + count);

        Log.d(TAG, params.toString());
        HttpUtil.post(
                Config.API_HOST2, "activity/listActivity", params,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d(ActivityManager.TAG, response);
                        // The catch also covers exceptions thrown by callBack.success itself, so a
                        // success handler that throws is followed by a failed call.
                        try {
                            // getInteger returns an Integer, so a reply without result fails on
                            // unboxing and lands in the catch, as does text that is not JSON.
                            JSONObject jd = JSON.parseObject(response);
                            if (jd.getInteger("result") == 1) {
                                // The data array is serialised back to text and parsed again so
                                // fastjson can bind each element to ActivityBean.
                                List<ActivityBean> data = JSON.parseArray(jd.getJSONArray("data").toJSONString(), ActivityBean.class);
                                callBack.success(data);
                            } else {
                                Log.d("TAG", "login failed");
                                // Any result other than 1 counts as failure, and the server's
                                // reason field is passed on as it is.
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
                        // Volley reports connection failures, timeouts and HTTP error statuses
                        // here, with the same fixed message as a parse failure, so callers cannot
                        // tell the two apart.
                        System.out.println(error.getMessage());
                        callBack.failed("网络故障");
                    }
                }
        );
    }


    /**
     * Fetches every activity type; only the token is sent, and the reply is bound to
     * ActivityTypeBean.
     */
    public void loadAllTypes( final CallBack<List<ActivityTypeBean>> callBack) {
        Map params = new HashMap();
        params.put("token", UserInfo.getInstance().getToken());

        Log.d(TAG, params.toString());
        HttpUtil.post(
                Config.API_HOST2, "activity/listAllType", params,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d(ActivityManager.TAG, response);
                        try {
                            JSONObject jd = JSON.parseObject(response);
                            if (jd.getInteger("result") == 1) {
                                List<ActivityTypeBean> data = JSON.parseArray(jd.getJSONArray("data").toJSONString(), ActivityTypeBean.class);
                                callBack.success(data);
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


    /**
     * Fetches regions for the parent id pid, sent as a string; the reply is bound to RegionBean
     * under the same result/data/reason protocol as the loaders above.
     */
    public void loadRegion(int pid,  final CallBack<List<RegionBean>> callBack) {
        Map params = new HashMap();
        params.put("token", UserInfo.getInstance().getToken());
        params.put("pid",""+pid);

        Log.d(TAG, params.toString());
        HttpUtil.post(
                Config.API_HOST2, "activity/listRegion", params,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d(ActivityManager.TAG, response);
                        try {
                            JSONObject jd = JSON.parseObject(response);
                            if (jd.getInteger("result") == 1) {
                                List<RegionBean> data = JSON.parseArray(jd.getJSONArray("data").toJSONString(), RegionBean.class);
                                callBack.success(data);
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
                        // Same fixed message as the other loaders' error paths.
                        System.out.println(error.getMessage());
                        callBack.failed("网络故障");
                    }
                }
        );
    }



}
