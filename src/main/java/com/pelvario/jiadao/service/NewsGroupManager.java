/*
 * Talks to the group ("圈子") endpoints of the API host: group detail, paged group lists and search,
 * group creation with a face image, a group's digest list, and paid-order creation. Form-style
 * calls go through HttpUtil.post with the user token from UserInfo. createGroup instead builds a
 * MultipartRequest and adds it to the shared MyApplication.mQueue. Each listener parses the JSON
 * body and treats a "result" of 1 as success; any other value passes the server's "reason" to
 * failed. Exceptions and transport errors become a fixed failure text, so results reach callers
 * only through the nested CallBack.
 */
package com.pelvario.jiadao.service;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pelvario.jiadao.config.Config;
import com.pelvario.jiadao.MyApplication;
import com.pelvario.jiadao.bean.NewDigestBean;
import com.pelvario.jiadao.bean.NewGroup;
import com.pelvario.jiadao.model.GroupProfile;
import com.pelvario.jiadao.model.GroupSummary;
import com.pelvario.jiadao.model.UserInfo;
import com.pelvario.jiadao.service.myvolley.MultipartRequest;
import com.pelvario.jiadao.util.HttpUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewsGroupManager {
    public static final String TAG = NewsGroupManager.class.getSimpleName();
    private static NewsGroupManager instance = null;
    /**
     * The first call creates the shared instance and later calls reuse it. The class keeps no
     * per-request state.
     */
    public static NewsGroupManager getInstance() {
        if(instance == null) {
            instance = new NewsGroupManager();
        }
        return instance;
    }

    /**
     * 加载圈子详情
     */
    public void loadGroup(final String groupId, final CallBack<NewGroup> callBack){
        // The server's "group" object is parsed directly into a NewGroup. A missing "group" key
        // throws inside the try and becomes the network-failure text.
        Map<String, String> params = new HashMap<>();
        params.put("token", UserInfo.getInstance().getToken());
        params.put("groupId", groupId);
        HttpUtil.post(Config.API_HOST2, "newgroup/getGroupDetail", params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG, response);
                try {
                    JSONObject jresult = JSON.parseObject(response);
                    // If "result" is absent, unboxing the null Integer throws, and the catch
                    // reports failure.
                    int result = jresult.getInteger("result");
                    if (result == 1) {
                        NewGroup newGroup = JSON.parseObject(jresult.getJSONObject("group").toJSONString(), NewGroup.class);
                        callBack.success(newGroup);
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
     * 加载所有圈子
     */
    public void loadAllGroups(final int page, final int count, final CallBack<List<GroupSummary>> callBack){
        // All three filters are null, so only token, page and count are posted.
        loadGroups(null, null, null, page, count, callBack);
    }
    /**
     * 加载圈子列表
     * @param channelId 频道id null无该属性
     */
    public void loadGroupsOfChannel(final String channelId, final int page, final int count, final CallBack<List<GroupSummary>> callBack){
        // Sets only channelId, so the listing is narrowed to that channel.
        loadGroups(channelId, null, null, page, count, callBack);
    }
    /**
     * 加载圈子列表
     * @param uid 发布者id null无该属性
     */
    public void loadGroupsOfUser(final String uid, final int page, final int count, final CallBack<List<GroupSummary>> callBack){
        // Sets only uid, so the listing is narrowed to that publisher.
        loadGroups(null, uid, null, page, count, callBack);
    }

    /**
     * 加载圈子列表
     * @param channelId 频道id null无该属性
     * @param uid 发布者id null无该属性
     * @param keyword 关键词 null无该属性
     */
    public void loadGroups(final String channelId, final String uid, final String keyword, final int page, final int count, final CallBack<List<GroupSummary>> callBack){
        // Null filters are left out entirely rather than sent empty. For example, loadGroups("7",
        // null, "run", 1, 10, cb) posts token, channelId=7, keyword=run, page=1 and count=10.
        Map<String, String> params = new HashMap<>();
        params.put("token", UserInfo.getInstance().getToken());
        if(channelId != null)
            params.put("channelId", channelId);
        if(uid != null)
            params.put("uid", uid);
        if(keyword != null)
            params.put("keyword", keyword);
        params.put("page", page+"");
        params.put("count", count+"");
        HttpUtil.post(Config.API_HOST2, "newgroup/listGroups", params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG, response);
                try {
                    JSONObject jresult = JSON.parseObject(response);
                    int result = jresult.getInteger("result");
                    if (result == 1) {
                        // The groups are parsed as NewGroup beans, and each is wrapped in a
                        // GroupProfile. Callers see only the GroupSummary type, in the same order
                        // the server sent.
                        List<NewGroup> newGroups = JSON.parseArray(jresult.getJSONArray("groups").toJSONString(), NewGroup.class);
                        List<GroupSummary> groupSummaries = new ArrayList<>();
                        for(int i=0;i<newGroups.size();i++){
                            groupSummaries.add(new GroupProfile(newGroups.get(i)));
                        }
                        callBack.success(groupSummaries);
                    } else {
                        // A result other than 1 passes the server's reason through, and that
                        // reason is null if the field is missing.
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
     * 搜索圈子
     */
    public void searchGroups(final String key, final int page, final int count, final CallBack<List<GroupSummary>> callBack){
        // Converts the response the same way as loadGroups, but against the search endpoint. The
        // query goes under "key" instead of "keyword".
        Map<String, String> params = new HashMap<>();
        params.put("token", UserInfo.getInstance().getToken());
        params.put("key", key);
        params.put("page", page+"");
        params.put("count", count+"");
        HttpUtil.post(Config.API_HOST2, "search/searchGroups", params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG, response);
                try {
                    JSONObject jresult = JSON.parseObject(response);
                    int result = jresult.getInteger("result");
                    if (result == 1) {
                        // A missing "groups" array throws here, and the catch reports failure.
                        List<NewGroup> newGroups = JSON.parseArray(jresult.getJSONArray("groups").toJSONString(), NewGroup.class);
                        List<GroupSummary> groupSummaries = new ArrayList<>();
                        for(int i=0;i<newGroups.size();i++){
                            groupSummaries.add(new GroupProfile(newGroups.get(i)));
                        }
                        callBack.success(groupSummaries);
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
     * 创建圈子
     */
    public void createGroup(final String nickName, final String introduce, final File faceFile, final String mainChannelId,
                            final CallBack<Boolean> callBack){
        Map<String,String> params;
        try {
            // Text fields go into the multipart form parameters. The face image is attached as a
            // file part named "faceFile", and the request is added to MyApplication.mQueue
            // directly instead of being sent through HttpUtil.
            params = new HashMap<>();
            params.put("token", UserInfo.getInstance().getToken());
            params.put("name", nickName);
            params.put("introduce", introduce);
            params.put("channelId", mainChannelId);
            // The token is left out of the logged copy only. The request keeps it.
            Map<String, String> logParams = new HashMap<>(params);
            logParams.remove("token");
            Log.d(TAG, logParams.toString());
            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // String.valueOf turns a null message into the text "null", so the log call
                    // always gets a string.
                    Log.d(TAG, String.valueOf(error.getMessage()));
                    callBack.failed("网络故障");
                }
            };
            //生成request
            MultipartRequest request = new MultipartRequest(Config.API_HOST2 + "newgroup/createGroup", errorListener,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.d(TAG, response);
                            try {
                                // Success carries only true. No group data is read from the
                                // response.
                                JSONObject jsonObject = JSONObject.parseObject(response);
                                int result = jsonObject.getInteger("result");
                                if (result == 1) {
                                    callBack.success(true);
                                }else{
                                    String reason = jsonObject.getString("reason");
                                    callBack.failed(reason);
                                }
                            } catch (Exception e) {
                                // The multipart handlers report "网络异常", while the form-post
                                // handlers use "网络故障". Code that matches on the text must allow
                                // for both.
                                callBack.failed("网络异常");
                                e.printStackTrace();
                            }
                        }
                    }, "faceFile", faceFile, params);
            //增加到queue中
            MyApplication.mQueue.add(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取圈子整理
     */
    public void listArticle(final String groupId, final int page, final int count, final CallBack<List<NewDigestBean>> callBack){
        // Posts groupId, page and count to the group-digest endpoint. On success it returns the
        // raw NewDigestBean list without the NewsDigestFactory conversion that NewsDigestManager
        // applies.
        Map<String, String> params = new HashMap<>();
        params.put("token", UserInfo.getInstance().getToken());
        params.put("groupId", groupId);
        params.put("page", page+"");
        params.put("count", count+"");
        Map<String, String> logParams = new HashMap<>(params);
        logParams.remove("token");
        Log.d(TAG, logParams.toString());
        HttpUtil.post(Config.API_HOST2, "news/getNewDigestsOfGroup", params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG, response);
                try {
                    JSONObject jresult = JSON.parseObject(response);
                    int result = jresult.getInteger("result");
                    if (result == 1) {
                        // A missing "digests" array makes toJSONString throw, and the catch
                        // reports failure.
                        List<NewDigestBean> newDigestBeans =
                                JSON.parseArray(jresult.getJSONArray("digests").toJSONString(), NewDigestBean.class);
                        callBack.success(newDigestBeans);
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
     * 创建圈子订单
     */
    public void createOrder(final String groupId, final int payType, final CallBack<Map<String, String>> callBack){
        // Maps the numeric payType to the server's method name: 1 sends "weixin" and 2 sends
        // "alipay".
        Map<String, String> params = new HashMap<>();
        params.put("token", UserInfo.getInstance().getToken());
        params.put("groupId", groupId);
        // Any other code adds no payType parameter. On success the callback then receives an empty
        // map.
        if(payType == 1){//微信
            params.put("payType", "weixin");
        }else if(payType == 2){//支付宝
            params.put("payType", "alipay");
        }
        Map<String, String> logParams = new HashMap<>(params);
        logParams.remove("token");
        Log.d(TAG, logParams.toString());
        HttpUtil.post(Config.API_HOST2, "trade/createGroupOrder", params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG, response);
                try {
                    JSONObject jresult = JSON.parseObject(response);
                    // The listener reads payType again, so the fields copied match the method
                    // requested.
                    int result = jresult.getInteger("result");
                    if (result == 1) {
                        Map<String, String> orderInfo = new HashMap<>();
                        // orderJson is used only in the two payType branches. With any other code,
                        // a missing "order" causes no error.
                        JSONObject orderJson = jresult.getJSONObject("order");
                        // For weixin, eight fields are copied under their server names. A field
                        // missing from "order" is stored as null, not treated as an error.
                        if(payType == 1){
                            orderInfo.put("timeStamp", orderJson.getString("timeStamp"));
                            orderInfo.put("packageValue", orderJson.getString("packageValue"));
                            orderInfo.put("out_trade_no", orderJson.getString("out_trade_no"));
                            orderInfo.put("appId", orderJson.getString("appId"));
                            orderInfo.put("sign", orderJson.getString("sign"));
                            orderInfo.put("partnerId", orderJson.getString("partnerId"));
                            orderInfo.put("prepayId", orderJson.getString("prepayId"));
                            orderInfo.put("nonceStr", orderJson.getString("nonceStr"));
                        }else if(payType == 2){
                            // For alipay, only the single prepared order string is returned.
                            orderInfo.put("alipayOrderString", orderJson.getString("alipayOrderString"));
                        }
                        callBack.success(orderInfo);
                    } else {
                        Log.d("TAG", "login failed");
                        String reason = jresult.getString("reason");
                        callBack.failed(reason);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // A missing "order" object with payType 1 or 2 throws a NullPointerException
                    // here and is reported as the network-failure text.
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
     * This is this class's own callback type, separate from the identically shaped interfaces in
     * the other managers, so one cannot be passed where another is expected.
     */
    public interface CallBack<T>{
        void success(T data);
        void failed(String reason);
    }
}
