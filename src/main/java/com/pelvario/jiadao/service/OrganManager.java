/*
 * Lists organizations and loads one organization's details by posting the session token and query
 * fields through HttpUtil.post, then parses the reply into OrganBean objects for a generic
 * CallBack. Each request logs its parameters from a copy with the token removed, so the map
 * actually sent still carries it. Replies follow one pattern: result 1 reads "data", any other
 * result forwards "reason" to failed, and parse or Volley errors send a fixed message. The
 * instance is created on the first getInstance call.
 */
package com.pelvario.jiadao.service;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pelvario.jiadao.config.Config;
import com.pelvario.jiadao.bean.OrganBean;
import com.pelvario.jiadao.model.UserInfo;
import com.pelvario.jiadao.util.HttpUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrganManager {

    private static OrganManager instance = null;
    public static OrganManager getInstance(){
        if (null == instance){
            instance = new OrganManager();
        }
        return instance;
    }
    /**
     * Generic so that listOrgan can deliver a list and loadOrganInfo a single bean through the
     * same interface.
     */
    public interface CallBack<T>{
        void success(T t);
        void failed(String reason);
    }

    public static final String TAG = OrganManager.class.getSimpleName();
    /**
     * location and key are optional filters: null leaves the field out of the request entirely
     * rather than sending an empty value.
     */
    public void listOrgan(String location,String key, final int page, final int count, final CallBack<List<OrganBean>> callBack){
        Map<String,String> map = new HashMap<>();
        map.put("token", UserInfo.getInstance().getToken());
        if(null != location)
            map.put("location",location);
        if(null != key)
            map.put("key",key);
        // Page and count go out as decimal strings, e.g. page 2 and count 10 become "2" and "10";
        // no range check is made here.
        map.put("page",page+"");
        map.put("count",count+"");
        // the token is kept out of the log
        Map<String,String> logged = new HashMap<>(map);
        logged.remove("token");
        Log.d(TAG,logged.toString());
        HttpUtil.post(Config.API_HOST2, "activity/listOrgan", map, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG,response);
                try {
                    JSONObject jsonObject = JSON.parseObject(response);
                    int result = jsonObject.getInteger("result");
                    if (result == 1){
                        // An empty "data" array yields an empty list passed to success; a missing
                        // one makes array null and ends in the catch.
                        JSONArray array = jsonObject.getJSONArray("data");
                        List<OrganBean> list = JSON.parseArray(array.toJSONString(),OrganBean.class);
                        callBack.success(list);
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

    public void loadOrganInfo(final int organId,final CallBack<OrganBean> callBack){
        Map<String,String> map = new HashMap<>();
        map.put("token", UserInfo.getInstance().getToken());
        // The numeric id is sent as its decimal string, e.g. 15 becomes "15".
        map.put("organId",organId+"");
        // the token is kept out of the log
        Map<String,String> logged = new HashMap<>(map);
        logged.remove("token");
        Log.d(TAG,logged.toString());
        HttpUtil.post(Config.API_HOST2, "activity/loadOrganInfo", map, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG,response);
                try {
                    JSONObject jsonObject = JSON.parseObject(response);
                    int result = jsonObject.getInteger("result");
                    if (result == 1){
                        // A missing "data" object leaves jsonData null, so the catch reports
                        // failure instead of calling success with null.
                        JSONObject jsonData = jsonObject.getJSONObject("data");
                        OrganBean organBean = JSON.parseObject(jsonData.toJSONString(),OrganBean.class);
                        callBack.success(organBean);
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
