/*
 * Sends, deletes and reads single news posts on the API host. The picture post is a multipart
 * upload that is added directly to MyApplication.mQueue with a long timeout. The delete and read
 * calls use HttpUtil.post with the user token from UserInfo. Every listener parses the JSON body
 * and treats a "result" of 1 as success; otherwise the server's "reason" goes to failed.
 * Exceptions and transport errors become fixed failure texts passed through the nested CallBack.
 */
package com.pelvario.jiadao.service;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.pelvario.jiadao.config.Config;
import com.pelvario.jiadao.MyApplication;
import com.pelvario.jiadao.bean.NewDetailBean;
import com.pelvario.jiadao.bean.NewForwardInfoBean;
import com.pelvario.jiadao.model.NewDetail;
import com.pelvario.jiadao.model.UserInfo;
import com.pelvario.jiadao.service.myvolley.MultipartRequest;
import com.pelvario.jiadao.util.HttpUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewsManager {
    public static final String TAG = NewsManager.class.getSimpleName();
    /**
     * The instance is created eagerly when the class loads, so getInstance needs no null check.
     */
    private static NewsManager instance = new NewsManager();
    public static NewsManager getInstance(){
        return instance;
    }

    /**
     * Uploads a post whose files travel as parts named "picture", next to form fields. Title,
     * content and groupId are optional, and a null value leaves the field out.
     */
    public void sendPictureNew(final String title, final String content, final String groupId,
                                  final int type, final List<File> pictureFiles,
                                  final int open, final int source, final CallBack<String> callBack){
        Map<String, String> params;
        try {
            params = new HashMap<>();
            params.put("token", UserInfo.getInstance().getToken());
            if(title != null)
                params.put("title", title);
            if(content != null)
                params.put("content", content);
            if(groupId != null)
                params.put("groupId", groupId);
            // type, open and source are always sent. source goes under the key "sourceNewId"; for
            // example, 5 is sent as "5".
            params.put("type", type+"");
            params.put("open", open+"");
            params.put("sourceNewId", source+"");
            Map<String, String> logParams = new HashMap<>(params);
            logParams.remove("token");
            Log.d(TAG, logParams.toString());
            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A failed upload reports "发送失败", not the network-failure texts used
                    // elsewhere.
                    Log.d(TAG, error.toString());
                    callBack.failed("发送失败");
                }
            };
            //生成request
            MultipartRequest request = new MultipartRequest(Config.API_HOST2 + "news/createPicturesNew", errorListener,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.d(TAG, response);
                            try {
                                JSONObject jsonObject = JSONObject.parseObject(response);
                                int result = jsonObject.getInteger("result");
                                if (result == 1) {
                                    // Success passes an empty string. No data from the response is
                                    // forwarded.
                                    callBack.success("");
                                }else{
                                    String reason = jsonObject.getString("reason");
                                    callBack.failed(reason);
                                }
                            } catch (Exception e) {
                                callBack.failed("网络异常");
                                e.printStackTrace();
                            }
                        }
                    }, "picture", pictureFiles, params);
            //增加到queue中
            int socketTimeout = 180000;//180秒
            // Volley's DefaultRetryPolicy starts at 180000 ms and allows one retry. Each retry
            // adds timeout × multiplier, so the second attempt waits 180000 + 180000 × 1.0 =
            // 360000 ms.
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
            request.setRetryPolicy(policy);
            MyApplication.mQueue.add(request);
        } catch (Exception e) {
            // Anything thrown while building or queuing the request is reported through failed, so
            // the caller is told about it.
            e.printStackTrace();
            callBack.failed("网络异常");
        }
    }

    /**
     * 消息删除
     */
    public void deleteNew(final String newId, final CallBack<String> callBack){
        // Sends the token and newId. On success the callback receives a fixed confirmation text
        // rather than server data.
        Map<String, String> params = new HashMap<>();
        params.put("token", UserInfo.getInstance().getToken());
        params.put("newId", newId);
        HttpUtil.post(Config.API_HOST2, "news/deleteNew", params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG, response);
                try {
                    JSONObject jresult = JSON.parseObject(response);
                    // A missing "result" throws on unboxing, and the catch reports failure.
                    int result = jresult.getInteger("result");
                    if (result == 1) {
                        callBack.success("删除成功");
                    } else {
                        Log.d("TAG", "login failed");
                        String reason = jresult.getString("reason");
                        callBack.failed(reason);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    callBack.failed("网络故障");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println(error.getMessage());
                callBack.failed("网络故障");
            }
        });
    }

    /**
     * 读取消息详情
     */
    public void loadNewDetail(final String newId, final CallBack<NewDetail> callBack){
        // Reads the "newDetail" object into a NewDetailBean and wraps it in a NewDetail model
        // before success.
        Map<String, String> params = new HashMap<>();
        params.put("token", UserInfo.getInstance().getToken());
        params.put("newId", newId);
        HttpUtil.post(Config.API_HOST2, "news/getNewDetail", params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG, response);
                try {
                    JSONObject jresult = JSON.parseObject(response);
                    int result = jresult.getInteger("result");
                    if (result == 1) {
                        NewDetailBean newDetailBean = JSON.parseObject(jresult.getJSONObject("newDetail").toJSONString(), NewDetailBean.class);
                        callBack.success(new NewDetail(newDetailBean));
                    } else {
                        Log.d("TAG", "login failed");
                        String reason = jresult.getString("reason");
                        callBack.failed(reason);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    callBack.failed("网络故障");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // String.valueOf guards against a null error message, so Log.e always receives
                // text.
                Log.e(TAG, String.valueOf(error.getMessage()));
                callBack.failed("网络故障");
            }
        });
    }

    /**
     * 读取消息简要信息
     */
    public void loadNewSimpleInfo(final String newId, final CallBack<NewForwardInfoBean> callBack){
        // Returns the "data" object as a NewForwardInfoBean with no model wrapping. A missing
        // "data" key throws and becomes the network-failure text.
        Map<String, String> params = new HashMap<>();
        params.put("token", UserInfo.getInstance().getToken());
        params.put("newId", newId);
        HttpUtil.post(Config.API_HOST2, "news/getNewSimpleInfo", params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG, response);
                try {
                    JSONObject jresult = JSON.parseObject(response);
                    int result = jresult.getInteger("result");
                    if (result == 1) {
                        NewForwardInfoBean newForwardInfoBean = JSON.parseObject(jresult.getJSONObject("data").toJSONString(), NewForwardInfoBean.class);
                        callBack.success(newForwardInfoBean);
                    } else {
                        Log.d("TAG", "login failed");
                        String reason = jresult.getString("reason");
                        callBack.failed(reason);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    callBack.failed("网络故障");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, String.valueOf(error.getMessage()));
                callBack.failed("网络故障");
            }
        });
    }

    /**
     * This is the callback for this manager only. failed receives either the server's reason or
     * one of the fixed local texts above.
     */
    public interface CallBack<T>{
        void success(T data);
        void failed(String reason);
    }


}
