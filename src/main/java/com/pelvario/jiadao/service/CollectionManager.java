/*
 * Sends collect and cancel requests for a news item and pages through the user's collected items,
 * all as token-carrying POSTs to the API host. Each reply is judged by its result field. A result
 * of 1 is success; any other value forwards the server's reason to failed. Exceptions and Volley
 * errors report a fixed message. The manager keeps no list: loadCollection returns each page as a
 * new list, so joining pages is up to the caller.
 */
package com.pelvario.jiadao.service;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pelvario.jiadao.config.Config;
import com.pelvario.jiadao.bean.CollectBean;
import com.pelvario.jiadao.model.CollectProfile;
import com.pelvario.jiadao.model.UserInfo;
import com.pelvario.jiadao.util.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CollectionManager {
    /**
     * Created lazily on the first getInstance call, not when the class loads.
     */
    private static CollectionManager instance = null;

    public static final String TAG = CollectionManager.class.getSimpleName();

    public static CollectionManager getInstance() {
        if (instance == null) {
            instance = new CollectionManager();
        }

        return instance;
    }

    /**
     * Generic, so collect and cancel can report a plain string while loadCollection reports a list
     * of CollectProfile.
     */
    public interface CallBack<T> {
        void success(T data);

        void failed(String msg);
    }

    public void collectNew(String newId, final CallBack<String> callBack) {
        Map<String, String> params = new HashMap<>();
        params.put("token", UserInfo.getInstance().getToken());
        // String concatenation sends a null id as the text null, not as a missing parameter.
        params.put("newId", newId + "");

        HttpUtil.post(Config.API_HOST2, "collection/collectionNew", params, new Response.Listener<String>() {
            @Override
            public void onResponse(final String jsonString) {
                Log.d(TAG, jsonString);
                try {
                    JSONObject msg = JSON.parseObject(jsonString);
                    // A reply with no result field throws while unboxing to int. The catch then
                    // turns that into a failed call.
                    int result = msg.getInteger("result");

                    if (result == 1) {
                        // The success value is always the literal text success; nothing else from
                        // the reply is used.
                        callBack.success("success");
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

    /**
     * Mirrors collectNew against the cancel endpoint, with the same parameters and the same result
     * handling.
     */
    public void cancelCollect(String newId, final CallBack<String> callBack) {
        Map<String, String> params = new HashMap<>();
        params.put("token", UserInfo.getInstance().getToken());
        params.put("newId", newId + "");

        HttpUtil.post(Config.API_HOST2, "collection/cancelCollect", params, new Response.Listener<String>() {
            @Override
            public void onResponse(final String jsonString) {
                Log.d(TAG, jsonString);
                try {
                    JSONObject msg = JSON.parseObject(jsonString);
                    int result = msg.getInteger("result");

                    if (result == 1) {
                        callBack.success("success");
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

    /**
     * page and count are sent unchecked as decimal strings; for example, page 2 and count 10
     * become "2" and "10".
     */
    public void loadCollection(int page, int count, final CallBack<List<CollectProfile>> callBack) {
        Map<String, String> params = new HashMap<>();
        params.put("token", UserInfo.getInstance().getToken());
        params.put("page", page + "");
        params.put("count", count + "");

        HttpUtil.post(Config.API_HOST2, "collection/loadCollections", params, new Response.Listener<String>() {
            @Override
            public void onResponse(final String jsonString) {
                Log.d(TAG, jsonString);
                try {
                    JSONObject msg = JSON.parseObject(jsonString);

                    int result = msg.getInteger("result");
                    if (result == 1) {
                        // A reply without a collections array gives null here, and the call on it
                        // throws. That exception is caught and reported as a failure.
                        List<CollectBean> collectBeans = JSON.parseArray(msg.getJSONArray("collections").toJSONString(), CollectBean.class);
                        List<CollectProfile> profiles = new ArrayList<CollectProfile>();

                        // Each CollectBean is wrapped as a CollectProfile, keeping the reply's
                        // order.
                        for (CollectBean bean : collectBeans) {
                            profiles.add(new CollectProfile(bean));
                        }

                        callBack.success(profiles);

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
                // Volley errors give the caller the same fixed message as a parse error, so the
                // two cannot be told apart from the callback.
                callBack.failed("网络故障");
            }
        });
    }

}
