/*
 * Loads the current user's fans, followed users and private-list users page by page into one
 * shared list. It also sends the follow, unfollow, private and cancel-private changes. reLoad
 * resets paging and the list, and loadMore then asks for the next page of the chosen category. The
 * three list loaders append results to news and advance the stored page only after a successful
 * reply. List callers learn only whether more may follow and read the users through getNews; every
 * request posts the session token through HttpUtil.post and treats a JSON "result" of 1 as
 * success.
 */
package com.pelvario.jiadao.service;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pelvario.jiadao.config.Config;
import com.pelvario.jiadao.bean.User;
import com.pelvario.jiadao.model.UserInfo;
import com.pelvario.jiadao.model.UserProfile;
import com.pelvario.jiadao.model.UserSummary;
import com.pelvario.jiadao.util.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserShipManager {
    public static final String TAG = UserShipManager.class.getSimpleName();

    /**
     * These are the category codes that reLoad and loadMore dispatch on; any other value makes
     * them send nothing.
     */
    public static final int TYPE_FANS = 1;      //粉丝
    public static final int TYPE_ATTENTS = 2;   //关注
    public static final int TYPE_PRIVATES = 3;   //私密

    /**
     * Holds the last page whose reply succeeded, and loadMore requests the one after it. It starts
     * at 0 and reLoad sets it back to 0.
     */
    int page = 0;
    /**
     * This is the page size for reLoad and loadMore, and also the threshold for deciding whether
     * more pages may exist.
     */
    int count = 10;
    /**
     * Records the category passed to the most recent reLoad or loadMore call.
     */
    int type = 0;
    /**
     * Accumulates users across pages. Every loader appends to it and only clearNews empties it, so
     * categories mix unless reLoad runs between them.
     */
    List<UserSummary> news = new ArrayList<>();
    /**
     * Returns the live list rather than a copy, so callers see later appends and clears.
     */
    public List<UserSummary> getNews() {
        return news;
    }

    public void clearNews(){
        // Empties the shared list without touching page, so a following loadMore still requests
        // page + 1.
        news.clear();
    }

    /**
     * 加载,先重新加载此分类
     * @param type
     * @param back
     */
    public void reLoad(int type,CallBack back){
        this.type= type;
        // page and news are reset before dispatching, so the list is empty while page 0 loads.
        // With an unknown type the reset still happens, but no request is sent and back is never
        // called.
        page = 0;
        clearNews();
        if(type==TYPE_FANS){
            loadFans(page,count,back);
        }else if(type==TYPE_ATTENTS){
            loadAttents(page,count,back);
        }else if(type==TYPE_PRIVATES){
            loadPrivates(page,count,back);
        }
    }

    /**
     * 加载更多
     * @param type
     * @param back
     */
    public void loadMore(int type,CallBack back){
        // This does not change page itself, so a repeat call made while a load is pending, or
        // after one failed, asks for the same page again. For example, after pages 0 and 1
        // succeed, page is 1 and this requests 2.
        this.type = type;
        // The page is counted as loaded only when its answer arrives.
        if(type==TYPE_FANS){
            loadFans(page + 1,count,back);
        }else if(type==TYPE_ATTENTS){
            loadAttents(page + 1,count,back);
        }else if(type==TYPE_PRIVATES){
            loadPrivates(page + 1,count,back);
        }
    }


    /**
     * This method is public and can be called directly, but then it appends to news without any
     * reset. The listener reads the page and count parameters, not the fields.
     */
    public void loadFans(int page,int count,final CallBack callBack){
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", UserInfo.getInstance().getToken());
        params.put("page", "" + page);
        params.put("count", "" + count);
        String url = "usership/listFans";
        HttpUtil.post(Config.API_HOST2, url, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG, response);
                try {
                    JSONObject resp = JSON.parseObject(response);
                    int result = resp.getInteger("result");
                    if (result == 1) {
                        JSONArray data = resp.getJSONArray("users");
                        String dataStr = data.toJSONString();
                        List<User> users = JSON.parseArray(dataStr,User.class);
                        // Here page is the captured method parameter, so the field must be reached
                        // through UserShipManager.this. The field is updated only on this success
                        // path.
                        UserShipManager.this.page = page;
                        for(User user : users){
                            news.add(new UserProfile(user));
                        }
                        // A full page suggests more may follow: with count 10, a reply of 10 users
                        // gives true and 7 gives false. When the total is an exact multiple of
                        // count, only the next, empty page reports false.
                        if(users.size() == count){
                            //可能还有
                            callBack.success(true);
                        }else{
                            //各位客官,已经到底了哦
                            callBack.success(false);
                        }
                    } else {
                        Log.d("TAG", "login failed");
                        String reason = resp.getString("reason");
                        // The server reason is passed through, and fastjson gives null if the
                        // reply lacks it. page and news stay as they were.
                        callBack.failed(reason);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Parse failures, a missing "users" array and an exception thrown by success()
                    // all end here. In the last case the users have already been appended and page
                    // advanced.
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
     * Follows the same flow as loadFans against the private-list path, appending UserProfile
     * entries to the same news list.
     */
    public void loadPrivates(int page,int count,final CallBack callBack){
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", UserInfo.getInstance().getToken());
        params.put("page", "" + page);
        params.put("count", "" + count);
        String url = "usership/listPrivates";
        HttpUtil.post(Config.API_HOST2, url, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG, response);
                try {
                    JSONObject resp = JSON.parseObject(response);
                    int result = resp.getInteger("result");
                    if (result == 1) {
                        JSONArray data = resp.getJSONArray("users");
                        String dataStr = data.toJSONString();
                        List<User> users = JSON.parseArray(dataStr,User.class);
                        UserShipManager.this.page = page;
                        for(User user : users){
                            news.add(new UserProfile(user));
                        }
                        if(users.size() == count){
                            //可能还有
                            callBack.success(true);
                        }else{
                            //各位客官,已经到底了哦
                            callBack.success(false);
                        }
                    } else {
                        Log.d("TAG", "login failed");
                        String reason = resp.getString("reason");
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
     * Follows the same flow as loadFans for the followed-users list, again appending to the shared
     * news list.
     */
    public void loadAttents(int page,int count,final CallBack callBack){
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", UserInfo.getInstance().getToken());
        params.put("page", "" + page);
        params.put("count", "" + count);
        String url = "usership/listAttents";
        HttpUtil.post(Config.API_HOST2, url, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG, response);
                try {
                    JSONObject resp = JSON.parseObject(response);
                    int result = resp.getInteger("result");
                    if (result == 1) {
                        JSONArray data = resp.getJSONArray("users");
                        String dataStr = data.toJSONString();
                        List<User> users = JSON.parseArray(dataStr,User.class);
                        UserShipManager.this.page = page;
                        for(User user : users){
                            news.add(new UserProfile(user));
                        }
                        if(users.size() == count){
                            //可能还有
                            callBack.success(true);
                        }else{
                            //各位客官,已经到底了哦
                            callBack.success(false);
                        }
                    } else {
                        Log.d("TAG", "login failed");
                        String reason = resp.getString("reason");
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
     * 关注某用户
     * @param uid
     * @param callBack
     */
    public void attentUser(String uid,final ShipChangeCallBack callBack){
        // The request carries only the token and the target uid. Success leaves news unchanged, so
        // a list already loaded does not show the change.
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", UserInfo.getInstance().getToken());
        params.put("uid", uid);
        String url = "usership/attentUser";
        HttpUtil.post(Config.API_HOST2, url, params,new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                android.util.Log.d(TAG, response);
                try {
                    JSONObject resp = JSON.parseObject(response);
                    int result = resp.getInteger("result");
                    if (result == 1) {
                        // All four relationship calls report this same fixed success text,
                        // whatever the reply contains.
                        callBack.onSuccess("关注成功");
                    } else {
                        Log.d("TAG", "login failed");
                        String reason = resp.getString("reason");
                        callBack.onFailed(reason);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callBack.onFailed("网络故障");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println(error.getMessage());
                callBack.onFailed("网络故障");
            }
        });
     }

    /**
     * 私密某用户
     * @param uid
     * @param callBack
     */
    public void privateUser(String uid,final ShipChangeCallBack callBack){
        // Posts uid to the private endpoint. Reply handling matches attentUser, including the
        // fixed success text.
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", UserInfo.getInstance().getToken());
        params.put("uid", uid);
        String url = "usership/privateUser";
        HttpUtil.post(Config.API_HOST2, url, params,new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                android.util.Log.d(TAG, response);
                try {
                    JSONObject resp = JSON.parseObject(response);
                    int result = resp.getInteger("result");
                    if (result == 1) {
                        callBack.onSuccess("关注成功");
                    } else {
                        Log.d("TAG", "login failed");
                        String reason = resp.getString("reason");
                        callBack.onFailed(reason);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callBack.onFailed("网络故障");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println(error.getMessage());
                callBack.onFailed("网络故障");
            }
        });
    }

    /**
     * 取消私密某用户
     * @param uid
     * @param callBack
     */
    public void cancelPrivateUser(String uid,final ShipChangeCallBack callBack){
        // Posts uid to the cancel-private endpoint. A refusal passes the server's "reason" field,
        // which may be null, to onFailed.
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", UserInfo.getInstance().getToken());
        params.put("uid", uid);
        String url = "usership/cancelPrivateUser";
        HttpUtil.post(Config.API_HOST2, url, params,new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                android.util.Log.d(TAG, response);
                try {
                    JSONObject resp = JSON.parseObject(response);
                    int result = resp.getInteger("result");
                    if (result == 1) {
                        callBack.onSuccess("关注成功");
                    } else {
                        Log.d("TAG", "login failed");
                        String reason = resp.getString("reason");
                        callBack.onFailed(reason);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callBack.onFailed("网络故障");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println(error.getMessage());
                callBack.onFailed("网络故障");
            }
        });
    }

    /**
     * 取消关注某用户
     * @param uid
     * @param callBack
     */
    public void cancelAttentUser(String uid,final ShipChangeCallBack callBack){
        // Posts uid to the cancel-follow endpoint. Transport errors and unparseable replies both
        // reach onFailed with the same fixed network-fault text.
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", UserInfo.getInstance().getToken());
        params.put("uid", uid);
        String url = "usership/cancelAttentUser";
        HttpUtil.post(Config.API_HOST2, url, params,new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                android.util.Log.d(TAG, response);
                try {
                    JSONObject resp = JSON.parseObject(response);
                    int result = resp.getInteger("result");
                    if (result == 1) {
                        callBack.onSuccess("关注成功");
                    } else {
                        Log.d("TAG", "login failed");
                        String reason = resp.getString("reason");
                        callBack.onFailed(reason);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callBack.onFailed("网络故障");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println(error.getMessage());
                callBack.onFailed("网络故障");
            }
        });
    }


    /**
     * 列表加载回调
     */
    public static interface CallBack {
        /**
         * Carries no users: true means the last page was full and another loadMore may return
         * more, and the data itself is read from getNews.
         */
        public void success(boolean canLoadMore);
        /**
         * Receives the server reason, which may be null, or the fixed network-fault message.
         */
        public void failed(String msg);
    }

    /**
     * 用户关系变更回调
     */
    public static interface ShipChangeCallBack{
        /**
         * Receives the fixed success text, not data from the server.
         */
        public void onSuccess(String msg);
        /**
         * Receives the server reason or the fixed network-fault text.
         */
        public void onFailed(String msg);
    }
}
