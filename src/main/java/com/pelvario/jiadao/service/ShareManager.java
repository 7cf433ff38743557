/*
 * Asks the server for shareable links to a live stream, a live recording, a news item, an activity
 * or an invitation, each by posting the session token and at most one id through HttpUtil.post to
 * its own share endpoint. Every method handles the reply the same way: a result of 1 hands the
 * "shareUrl" string to success, any other result forwards "reason" to failed, and parse or Volley
 * errors send a fixed message. One instance is created when the class loads.
 */
package com.pelvario.jiadao.service;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pelvario.jiadao.config.Config;
import com.pelvario.jiadao.model.UserInfo;
import com.pelvario.jiadao.util.HttpUtil;

import java.util.HashMap;
import java.util.Map;

public class ShareManager {

    /**
     * Created eagerly with the class, so getInstance never returns null and needs no locking.
     */
    private static ShareManager instance = new ShareManager();
    public static ShareManager getInstance(){
        return instance;
    }
    public static final String TAG = ShareManager.class.getSimpleName();

    /**
     * success receives the link text alone; no other field of the reply is passed on.
     */
    public interface CallBack{
        void success(String url);
        void failed(String reason);
    }

    /**
     * Posts to share/shareLive; liveId is sent as given, so a null id is stored in the map and its
     * handling is left to HttpUtil.
     */
    public void shareLive(String liveId,final CallBack callBack){
        Map<String,String> map = new HashMap<>();
        map.put("token",UserInfo.getInstance().getToken());
        map.put("liveId",liveId);

        HttpUtil.post(Config.API_HOST2, "share/shareLive", map, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG,response);
                try {
                    JSONObject jsonObject = JSON.parseObject(response);
                    // A reply lacking "result" unboxes null and throws, which the catch reports as
                    // failed rather than success.
                    int result = jsonObject.getInteger("result");
                    if (result == 1){
                        // fastjson returns null for a missing key, so a result of 1 without
                        // "shareUrl" reaches success with null.
                        callBack.success(jsonObject.getString("shareUrl"));
                    }else {
                        Log.d("TAG","login failed");
                        String reason = jsonObject.getString("reason");
                        callBack.failed(reason);
                    }
                }catch (Exception e){
                    // An exception thrown inside callBack.success is caught here too, so the
                    // caller can then also receive failed for the same request.
                    e.printStackTrace();
                    callBack.failed("网络故障");
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // The Volley error text goes to standard output rather than the Android log, and
                // the caller sees only the fixed message.
                System.out.println(volleyError.getMessage());
                callBack.failed("网络故障");
            }
        });
    }

    /**
     * Same request shape as shareLive, but keyed by recordId against share/shareLiveRecord.
     */
    public void shareLiveRecord(String recordId,final CallBack callBack){
        Map<String,String> map = new HashMap<>();
        map.put("token",UserInfo.getInstance().getToken());
        map.put("recordId",recordId);

        HttpUtil.post(Config.API_HOST2, "share/shareLiveRecord", map, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG,response);
                try {
                    JSONObject jsonObject = JSON.parseObject(response);
                    int result = jsonObject.getInteger("result");
                    if (result == 1){
                        callBack.success(jsonObject.getString("shareUrl"));
                    }else {
                        Log.d("TAG","login failed");
                        String reason = jsonObject.getString("reason");
                        callBack.failed(reason);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    callBack.failed("网络故障");
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                System.out.println(volleyError.getMessage());
                callBack.failed("网络故障");
            }
        });
    }

    /**
     * Same request shape, keyed by newId against share/shareNew.
     */
    public void shareNew(String newId,final CallBack callBack){
        Map<String,String> map = new HashMap<>();
        // The token comes from UserInfo at the moment of the call, so each share request reflects
        // the current session.
        map.put("token",UserInfo.getInstance().getToken());
        map.put("newId",newId);

        HttpUtil.post(Config.API_HOST2, "share/shareNew", map, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG,response);
                try {
                    JSONObject jsonObject = JSON.parseObject(response);
                    int result = jsonObject.getInteger("result");
                    if (result == 1){
                        callBack.success(jsonObject.getString("shareUrl"));
                    }else {
                        Log.d("TAG","login failed");
                        String reason = jsonObject.getString("reason");
                        callBack.failed(reason);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    callBack.failed("网络故障");
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                System.out.println(volleyError.getMessage());
                callBack.failed("网络故障");
            }
        });
    }

    /**
     * Same request shape, keyed by activityId against share/shareActivity.
     */
    public void shareActivity(String activityId,final CallBack callBack){
        Map<String,String> map = new HashMap<>();
        map.put("token",UserInfo.getInstance().getToken());
        map.put("activityId",activityId);

        HttpUtil.post(Config.API_HOST2, "share/shareActivity", map, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG,response);
                try {
                    JSONObject jsonObject = JSON.parseObject(response);
                    int result = jsonObject.getInteger("result");
                    if (result == 1){
                        callBack.success(jsonObject.getString("shareUrl"));
                    }else {
                        Log.d("TAG","login failed");
                        String reason = jsonObject.getString("reason");
                        callBack.failed(reason);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    callBack.failed("网络故障");
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                System.out.println(volleyError.getMessage());
                callBack.failed("网络故障");
            }
        });
    }

    /**
     * Sends only the token with no id, so the session alone distinguishes one caller's invitation
     * request from another's.
     */
    public void invitation(final CallBack callBack){
        Map<String,String> map = new HashMap<>();
        map.put("token",UserInfo.getInstance().getToken());
        HttpUtil.post(Config.API_HOST2, "share/invitation", map, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG,response);
                try {
                    JSONObject jsonObject = JSON.parseObject(response);
                    int result = jsonObject.getInteger("result");
                    if (result == 1){
                        // Reply handling is identical to the other share calls, including the case
                        // of a null shareUrl.
                        callBack.success(jsonObject.getString("shareUrl"));
                    }else {
                        Log.d("TAG","login failed");
                        String reason = jsonObject.getString("reason");
                        callBack.failed(reason);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    callBack.failed("网络故障");
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                System.out.println(volleyError.getMessage());
                callBack.failed("网络故障");
            }
        });
    }
}
