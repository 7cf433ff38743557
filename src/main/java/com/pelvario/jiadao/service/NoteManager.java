/*
 * Fetches and creates the note attached to a news item by posting the session token and item id
 * through HttpUtil.post, then hands the caller a NoteProfile built from the reply. Both requests
 * share one reply path: a result of 1 turns the "note" object into a NoteBean and wraps it, any
 * other result passes the server's "reason" to failed, and a parse error or Volley error sends a
 * fixed message. One instance is created when the class loads and is reused.
 */
package com.pelvario.jiadao.service;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pelvario.jiadao.config.Config;
import com.pelvario.jiadao.bean.NoteBean;
import com.pelvario.jiadao.model.NoteProfile;
import com.pelvario.jiadao.model.UserInfo;
import com.pelvario.jiadao.util.HttpUtil;

import java.util.HashMap;
import java.util.Map;

public class NoteManager {

    private static NoteManager instance = new NoteManager();
    public static NoteManager getInstance(){
        return instance;
    }
    public static final String TAG = NoteManager.class.getSimpleName();
    public interface CallBack{
        void success(NoteProfile noteProfile);
        void failed(String reason);
    }

    /**
     * The token is read from UserInfo at call time, so the request carries whatever token that
     * object holds at that moment.
     */
    public void loadNote(String newId,final CallBack callBack){
        Map<String,String> map = new HashMap<>();
        map.put("token",UserInfo.getInstance().getToken());
        map.put("newId",newId);
        HttpUtil.post(Config.API_HOST2, "note/getNoteOfNew", map, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG,response);
                try {
                    JSONObject jsonObject = JSON.parseObject(response);
                    // A reply without "result" yields null here, and unboxing it throws, which the
                    // catch below turns into a failed call.
                    int result = jsonObject.getInteger("result");
                    if (result == 1){
                        JSONObject jsonNote = jsonObject.getJSONObject("note");
                        // The note is serialized back to text and parsed again to bind it to
                        // NoteBean; a missing "note" leaves jsonNote null and ends in the catch.
                        NoteBean noteBean = JSON.parseObject(jsonNote.toJSONString(),NoteBean.class);
                        callBack.success( new NoteProfile(noteBean));
                    }else {
                        Log.d("TAG","login failed");
                        String reason = jsonObject.getString("reason");
                        callBack.failed(reason);
                    }
                }catch (Exception e){
                    // Exceptions thrown by callBack.success itself also land here, so a throwing
                    // success handler is followed by a failed call.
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
     * Uses the same reply handling as loadNote; the content text is sent as given, with no length
     * or empty check here.
     */
    public void createNote(String newId,String content,final CallBack callBack){
        Map<String,String> map = new HashMap<>();
        map.put("token",UserInfo.getInstance().getToken());
        map.put("newId",newId);
        map.put("content",content);
        HttpUtil.post(Config.API_HOST2, "note/createNote", map, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG,response);
                try {
                    JSONObject jsonObject = JSON.parseObject(response);
                    int result = jsonObject.getInteger("result");
                    if (result == 1){
                        JSONObject jsonNote = jsonObject.getJSONObject("note");
                        NoteBean noteBean = JSON.parseObject(jsonNote.toJSONString(),NoteBean.class);
                        callBack.success( new NoteProfile(noteBean));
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
