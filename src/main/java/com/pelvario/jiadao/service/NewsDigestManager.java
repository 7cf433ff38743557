/*
 * Fetches news digests and news tags from the API host by POST and returns them through the nested
 * CallBack. The convenience loaders fill fixed slots of the filter list in loadNewDigest, which
 * turns each non-null filter into a form parameter next to the user token from UserInfo. Each
 * response listener parses the JSON body. A "result" of 1 leads to success with converted objects,
 * and any other value passes the server's "reason" to failed. Parse exceptions and transport
 * errors both end in failed with one fixed network-failure text, so callers cannot tell these two
 * cases apart.
 */
package com.pelvario.jiadao.service;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pelvario.jiadao.config.Config;
import com.pelvario.jiadao.bean.NewDigestBean;
import com.pelvario.jiadao.bean.NewTagBean;
import com.pelvario.jiadao.model.NewsDigest;
import com.pelvario.jiadao.model.NewsDigestFactory;
import com.pelvario.jiadao.model.UserInfo;
import com.pelvario.jiadao.util.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewsDigestManager {
    public static final String TAG = NewsDigestManager.class.getSimpleName();
    private static NewsDigestManager instance = null;
    /**
     * The first call creates the shared instance and every later call returns it. The class holds
     * no other state, so each request is built only from its arguments and the stored token.
     */
    public static NewsDigestManager getInstance() {
        if(instance == null) {
            instance = new NewsDigestManager();
        }
        return instance;
    }

    /**
     * 加载圈子信息
     */
    public void loadGroupNewDigest(final String groupId, final int page, final int count, final CallBack<List<NewsDigest>> callBack){
        // Sets only groupId and type "2", which asks for the group's digests of the picture-set
        // type, using the codes documented on loadNewDigest.
        loadNewDigest(null, groupId, null, "2", null, page, count, callBack);
    }

    /**
     * 加载个人发布的所有消息
     * @param uid 用户id
     */
    public void loadAllNewDigestOfUser(final String uid, final int page, final int count, final CallBack<List<NewsDigest>> callBack){
        // Leaves type out, so this request is not narrowed to one kind of post, unlike the three
        // loaders below.
        loadNewDigest(null, null, uid, null, null, page, count, callBack);
    }

    /**
     * 加载个人发布的所有文字消息
     */
    public void loadTextNewDigestOfUser(final String uid, final int page, final int count, final CallBack<List<NewsDigest>> callBack){
        // The three per-type loaders differ only in the type code: "0" here, "1" for video and "2"
        // for pictures.
        loadNewDigest(null, null, uid, "0", null, page, count, callBack);
    }

    /**
     * 加载个人发布的所有视频消息
     */
    public void loadVideoNewDigestOfUser(final String uid, final int page, final int count, final CallBack<List<NewsDigest>> callBack){
        loadNewDigest(null, null, uid, "1", null, page, count, callBack);
    }

    /**
     * 加载个人发布的所有图片消息
     */
    public void loadPicturesNewDigestOfUser(final String uid, final int page, final int count, final CallBack<List<NewsDigest>> callBack){
        loadNewDigest(null, null, uid, "2", null, page, count, callBack);
    }
    /**
     * 加载消息
     * @param channelId 频道id null无该属性
     * @param groupId 圈子id null无该属性
     * @param uid 用户id null无该属性
     * @param type (0 || 1 || 2 分别为普通文本、视频、图集) null无该属性
     * @param tag 标签名称 null无该属性
     */
    public void loadNewDigest(final String channelId, final String groupId, final String uid, final String type, final String tag,
                              final int page, final int count, final CallBack<List<NewsDigest>> callBack) {
        // Only non-null filters become parameters, so null means "not sent" rather than an empty
        // value. For example, loadTextNewDigestOfUser("42", 1, 20, cb) posts token, uid=42,
        // type=0, page=1 and count=20.
        Map<String, String> params = new HashMap<>();
        params.put("token", UserInfo.getInstance().getToken());
        if(groupId != null)
            params.put("groupId", groupId);
        if(channelId != null)
            params.put("channelId", channelId);
        if(uid != null)
            params.put("uid", uid);
        if(type != null)
            params.put("type", type);
        if(tag != null)
            params.put("tag", tag);
        // Page and count are always sent as decimal strings; page 2 becomes "2". No range check is
        // made here.
        params.put("page", page+"");
        params.put("count", count+"");
        // The token is removed from a copy, so the debug log leaves it out while the real request
        // still carries it.
        Map<String, String> logParams = new HashMap<>(params);
        logParams.remove("token");
        Log.d(TAG, logParams.toString());
        HttpUtil.post(Config.API_HOST2, "news/getNewDigests", params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG, response);
                try {
                    JSONObject jresult = JSON.parseObject(response);
                    // getInteger returns an Integer. If "result" is missing, unboxing it throws,
                    // and the catch below reports the network-failure text instead of a server
                    // reason.
                    int result = jresult.getInteger("result");
                    if (result == 1) {
                        // The "digests" array is serialised again and parsed into beans. Each bean
                        // then goes through NewsDigestFactory in server order. A missing "digests"
                        // key throws and ends in the catch.
                        List<NewDigestBean> newDigestBeans = JSON.parseArray(jresult.getJSONArray("digests").toJSONString(), NewDigestBean.class);
                        List<NewsDigest> newsDigests = new ArrayList<>();
                        for(NewDigestBean newDigestBean : newDigestBeans){
                            newsDigests.add(NewsDigestFactory.getNewsDigest(newDigestBean));
                        }
                        callBack.success(newsDigests);
                    } else {
                        Log.d("TAG", "login failed");
                        // Any result other than 1 counts as a server refusal. Its "reason" is
                        // passed on unchanged and is null when the field is absent.
                        String reason = jresult.getString("reason");
                        callBack.failed(reason);
                    }

                } catch (Exception e) {
                    // Parse and conversion failures end here, and so does an exception thrown by
                    // callBack.success itself, because that call sits inside the try. In that case
                    // failed is called after success.
                    e.printStackTrace();
                    callBack.failed("网络故障");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println(error.getMessage());
                // Transport-level errors map to the same fixed text used for parse failures.
                callBack.failed("网络故障");
            }
        });
    }

    /**
     * 搜索新消息
     */
    public void searchNewDigest(final String key, final int page, final int count, final CallBack callBack){
        // Handles the response the same way as loadNewDigest, against the search endpoint with
        // "key" as the query. The CallBack is raw, so the caller receives a List<NewsDigest>
        // whatever type argument it declared.
        Map<String, String> params = new HashMap<>();
        params.put("token", UserInfo.getInstance().getToken());
        params.put("key", key);
        params.put("page", page+"");
        params.put("count", count+"");
        HttpUtil.post(Config.API_HOST2, "search/searchNews", params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG, response);
                try {
                    JSONObject jresult = JSON.parseObject(response);
                    int result = jresult.getInteger("result");
                    if (result == 1) {
                        List<NewDigestBean> newDigestBeans = JSON.parseArray(jresult.getJSONArray("digests").toJSONString(), NewDigestBean.class);
                        List<NewsDigest> newsDigests = new ArrayList<>();
                        for(NewDigestBean newDigestBean : newDigestBeans){
                            newsDigests.add(NewsDigestFactory.getNewsDigest(newDigestBean));
                        }
                        callBack.success(newsDigests);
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
     * 获取消息标签列表
     */
    public void loadNewTags(final CallBack<List<NewTagBean>> callBack){
        // Only the token is sent. On success the "data" array is returned as NewTagBean objects
        // with no factory conversion.
        Map<String, String> params = new HashMap<>();
        params.put("token", UserInfo.getInstance().getToken());
        Map<String, String> logParams = new HashMap<>(params);
        logParams.remove("token");
        Log.d(TAG, logParams.toString());
        HttpUtil.post(Config.API_HOST2, "news/listTags", params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG, response);
                try {
                    JSONObject jresult = JSON.parseObject(response);
                    int result = jresult.getInteger("result");
                    if (result == 1) {
                        // Tags are read from "data", not "digests" as in the digest calls.
                        List<NewTagBean> newTagBeans = JSON.parseArray(jresult.getJSONArray("data").toJSONString(), NewTagBean.class);
                        callBack.success(newTagBeans);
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
     * Every response path in this class ends in success or failed. failed carries either the
     * server's reason or a fixed local text.
     */
    public interface CallBack<T>{
        void success(T t);
        void failed(String reason);
    }
}
