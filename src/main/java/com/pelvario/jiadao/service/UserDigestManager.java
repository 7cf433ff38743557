/*
 * Loads a user's news digests page by page from news/getUserNewDigests and converts each returned
 * NewDigestBean into a NewsDigest via NewsDigestFactory before handing the list to the caller.
 * Four convenience methods differ only in the fixed type string they pass to loadNewDigest, which
 * builds the request. The token is left out of the logged copy of the parameters. A result of 1
 * reads "digests", anything else forwards "reason", and parse or Volley errors send a fixed
 * message.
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
import com.pelvario.jiadao.model.NewsDigest;
import com.pelvario.jiadao.model.NewsDigestFactory;
import com.pelvario.jiadao.model.UserInfo;
import com.pelvario.jiadao.util.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserDigestManager {

    private static UserDigestManager instance = null;
    public static UserDigestManager getInstance(){
        if (instance == null){
            instance = new UserDigestManager();
        }
        return instance;
    }

    public static final String TAG = UserDigestManager.class.getSimpleName();

    public interface CallBack<T>{
        public void success(T result);
        public void failed(String reason);
    }

    /**
     * Fixes the type to "2"; uid, page and count pass straight through, as in the three methods
     * below with their own type strings.
     */
    public void loadAlbumOfUser(String uid,int page,int count,CallBack<List<NewsDigest>> callBack){
        loadNewDigest(uid,"2",page,count,callBack);
    }

    public void loadGrowthOfUser(String uid,int page,int count,CallBack<List<NewsDigest>> callBack){
        loadNewDigest(uid,"3",page,count,callBack);
    }

    public void loadQuestOfUser(String uid,int page,int count,CallBack<List<NewsDigest>> callBack){
        loadNewDigest(uid,"4",page,count,callBack);
    }

    public void loadCircleOfUser(String uid,int page,int count,CallBack<List<NewsDigest>> callBack){
        loadNewDigest(uid,"5",page,count,callBack);
    }

    /**
     * uid and type are optional; a null value leaves that field out of the request instead of
     * sending an empty string.
     */
    public void loadNewDigest(String uid,String type,final int page,final int count,final CallBack<List<NewsDigest>> callBack){
        Map<String,String> map = new HashMap<>();
        map.put("token", UserInfo.getInstance().getToken());
        if(null != uid)
            map.put("uid",uid);
        if (null != type)
            map.put("type",type);
        // Sent as decimal strings, e.g. page 1 and count 20 become "1" and "20".
        map.put("page",page+"");
        map.put("count",count+"");
        // the token is kept out of the log
        Map<String,String> logged = new HashMap<>(map);
        logged.remove("token");
        Log.d(TAG,logged.toString());
        HttpUtil.post(Config.API_HOST2, "news/getUserNewDigests", map, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG,response);
                try {
                    JSONObject jsonObject = JSON.parseObject(response);
                    int result = jsonObject.getInteger("result");
                    if (result == 1){
                        JSONArray array = jsonObject.getJSONArray("digests");
                        List<NewDigestBean> list = JSON.parseArray(array.toJSONString(), NewDigestBean.class);
                        // Conversion keeps the server's order and yields one NewsDigest per bean;
                        // an empty "digests" array gives an empty list to success.
                        List<NewsDigest> newsDigestList = new ArrayList<>();
                        for (NewDigestBean bean : list){
                            // If the factory throws for any bean, the whole page is dropped and
                            // the catch calls failed instead.
                            newsDigestList.add(NewsDigestFactory.getNewsDigest(bean));
                        }
                        callBack.success(newsDigestList);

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
