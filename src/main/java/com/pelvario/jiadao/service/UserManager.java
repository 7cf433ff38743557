/*
 * Wraps the user-related server calls: the lecturer list, a single user, user-centre data, daily
 * sign-in, avatar upload, nickname change, and user or lecturer search. Every request posts a form
 * map that always carries the session token from UserInfo. All calls except the avatar upload go
 * through HttpUtil.post against Config.API_HOST2 with a relative path. Each reply is parsed as
 * JSON, where a "result" of 1 means success. Nothing is returned directly: the parsed payload, a
 * server reason or a fixed message is handed to the caller's CallBack, so callers must act inside
 * that callback.
 */
package com.pelvario.jiadao.service;

import android.graphics.Bitmap;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pelvario.jiadao.config.Config;
import com.pelvario.jiadao.MyApplication;
import com.pelvario.jiadao.bean.User;
import com.pelvario.jiadao.model.LecturerProfile;
import com.pelvario.jiadao.model.LecturerSummary;
import com.pelvario.jiadao.model.UserInfo;
import com.pelvario.jiadao.model.UserProfile;
import com.pelvario.jiadao.model.UserSummary;
import com.pelvario.jiadao.service.myvolley.MultipartRequest;
import com.pelvario.jiadao.util.FileUtil;
import com.pelvario.jiadao.util.HttpUtil;
import com.pelvario.jiadao.util.ImageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserManager {
    private static final String TAG = UserManager.class.getSimpleName();
    /**
     * Holds the shared instance; it stays null until the first getInstance call creates it.
     */
    private static UserManager instance = null;
    /**
     * 单例模式,获
     * 取instance实例
     *
     * @return 单例实例
     */
    public static UserManager getInstance() {
        // The instance is created on first use, and every later call returns that same object.
        if (instance == null) {
            instance = new UserManager();
        }
        return instance;
    }

    /**
     * 获取讲师列表
     * @param page
     * @param count
     * @param callBack
     */
    public void loadLecturers(int page,int count,final CallBack<List<LecturerSummary>> callBack){
        // Page and count are sent as decimal strings; for example, page 2 and count 10 become "2"
        // and "10".
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", UserInfo.getInstance().getToken());
        params.put("page", "" + page);
        params.put("count", "" + count);
        String url = "user/listLecturers";
        // Only a relative path is given here, and HttpUtil.post receives the host separately. The
        // first listener gets the reply body and the second gets transport failures.
        HttpUtil.post(Config.API_HOST2, url, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                android.util.Log.d(TAG, response);
                try {
                    JSONObject resp = JSON.parseObject(response);
                    // getInteger returns a boxed Integer, so a reply without "result" makes this
                    // unboxing throw a NullPointerException. The catch below turns that into the
                    // generic network-fault message.
                    int result = resp.getInteger("result");
                    if (result == 1) {
                        JSONArray data = resp.getJSONArray("users");
                        // The array is serialised back to text and re-parsed so fastjson can bind
                        // each element to a User. A missing "users" key gives null here, and the
                        // call on it ends in the catch.
                        String dataStr = data.toJSONString();
                        List<User> users = JSON.parseArray(dataStr,User.class);
                        List<LecturerSummary> lecturers = new ArrayList<LecturerSummary>();
                        for(int i=0;i<users.size();i++){
                            // Each User is wrapped in a LecturerProfile, so the caller receives
                            // the list typed as LecturerSummary in server order. An empty array
                            // yields an empty list passed to onSuccess.
                            lecturers.add(new LecturerProfile(users.get(i)));
                        }
                        callBack.onSuccess(lecturers);
                    } else {
                        Log.d("TAG", "login failed");
                        // On any result other than 1, the server's "reason" text is passed through
                        // unchanged; fastjson gives null if the reply lacks that key.
                        String reason = resp.getString("reason");
                        callBack.onError(reason);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Parse and binding failures land here, and so does an exception thrown by the
                    // caller's onSuccess. In that second case onError is called after onSuccess
                    // has already run.
                    callBack.onError("网络故障");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Volley transport errors, such as timeouts or HTTP error statuses, skip parsing
                // and report the same fixed message as a malformed reply.
                System.out.println(error.getMessage());
                callBack.onError("网络故障");
            }
        });
    }
    /**
     * 获取用户信息
     * @param uid
     * @param callBack
     */
    public void loadUser(String uid,final CallBack<User> callBack){

        // The uid selects whose details are fetched. The reply's "user" object is bound directly
        // to a User and passed on without wrapping.
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", UserInfo.getInstance().getToken());
        params.put("uid", uid);

        String url = "user/getUserInfo";
        HttpUtil.post(Config.API_HOST2, url, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG, response);
                try {
                    JSONObject resp = JSON.parseObject(response);
                    int result = resp.getInteger("result");
                    if (result == 1) {
                        JSONObject data = resp.getJSONObject("user");
                        String dataStr = data.toJSONString();
                        User user = JSON.parseObject(dataStr, User.class);
                        callBack.onSuccess(user);
                    } else {
                        Log.d("TAG", "login failed");
                        String reason = resp.getString("reason");

                        callBack.onError(reason);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callBack.onError("网络故障");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println(error.getMessage());
                callBack.onError("网络故障");
            }
        });
    }

    /**
     * 获取用户中心的用户资源
     * @param uid
     * @param callBack
     */
    public void loadUserCenterInfo(String uid,final CallBack<User> callBack){

        Map<String, String> params = new HashMap<String, String>();
        params.put("token", UserInfo.getInstance().getToken());

        // The reply is handled like the single-user lookup: a result of 1 yields the "user" object
        // bound to a User.
        String url = "user/getUserCenterInfo";
        HttpUtil.post(Config.API_HOST2, url, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG, response);
                try {
                    JSONObject resp = JSON.parseObject(response);
                    int result = resp.getInteger("result");
                    if (result == 1) {
                        JSONObject data = resp.getJSONObject("user");
                        String dataStr = data.toJSONString();
                        User user = JSON.parseObject(dataStr, User.class);
                        callBack.onSuccess(user);
                    } else {
                        Log.d("TAG", "login failed");
                        String reason = resp.getString("reason");

                        callBack.onError(reason);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callBack.onError("网络故障");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println(error.getMessage());
                callBack.onError("网络故障");
            }
        });
    }

    /**
     * 签到
     * @param callBack
     */
    public void signIn(final CallBack<String> callBack){
        // The outer catch covers building and queueing the request. A failure there is only
        // printed, and neither callback method is called.
        try {
            Map<String, String> params = new HashMap<String, String>();
            params.put("token", UserInfo.getInstance().getToken());

            String url = "user/signIn";
            HttpUtil.post(Config.API_HOST2, url, params, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.d(TAG, response);
                    try {
                        JSONObject resp = JSON.parseObject(response);
                        int result = resp.getInteger("result");
                        if (result == 1) {

                            // Unlike the other calls, both outcomes carry the server's "msg"
                            // field, so the caller gets the server's own wording for success and
                            // for refusal.
                            callBack.onSuccess(resp.getString("msg"));
                        } else {
                            Log.d("TAG", "login failed");
                            String msg = resp.getString("msg");
                            callBack.onError(msg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        callBack.onError("网络故障");
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    System.out.println(error.getMessage());
                    callBack.onError("网络故障");
                }
            });
        }catch (Exception e){e.printStackTrace();}
    }

    /**
     * 设置新的头像
     * @param path
     * @param callBack
     */
    public void setMyFaceUrl(String path,final CallBack<String> callBack){
        try {
            // The outer try guards only creating the File and reading its length; a null path, for
            // example, throws here. Every later step sits in the inner try, and both catches
            // report "发送失败".
            final File uploadFile = new File(path);
            Log.d(TAG,"压缩前:" + uploadFile.length());
            try {
                // ImageUtil.equalRatioScale gets the path and a 600 by 600 target, and
                // FileUtil.createJpgFile gets the result with only the file's name. Lengths are
                // logged before and after so the size change can be checked.
                Bitmap bitmap = ImageUtil.equalRatioScale(path, 600, 600);
                FileUtil.createJpgFile(bitmap, uploadFile.getName());
                // recycle releases the bitmap's pixel memory, so it must come after createJpgFile;
                // a recycled bitmap can no longer be compressed or drawn.
                bitmap.recycle();
                // The file that is uploaded is the one at the original path, opened again as a new
                // File object.
                final File uploadFileAfter = new File(path);
                Log.d(TAG, "压缩后:" + uploadFileAfter.length());
                Log.d(TAG, uploadFileAfter.getAbsolutePath());
                Map<String, String> params = new HashMap<String, String>();
                params.put("token", UserInfo.getInstance().getToken());
                // MultipartRequest does not go through HttpUtil, so the host is joined into the
                // full URL here and the request is queued by hand further down.
                String url = Config.API_HOST2 + "user/modifyFace";
                Log.d(TAG, params.keySet().toString());
                // The argument order differs from HttpUtil.post: error listener first, then
                // success listener, then "image", the file and the form fields.
                MultipartRequest multi = new MultipartRequest(url, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d(TAG, String.valueOf(error.getMessage()));
                        callBack.onError("网络故障");
                    }
                }, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d(TAG, response);
                        try {
                            JSONObject resp = JSON.parseObject(response);
                            int result = resp.getInteger("result");
                            if (result == 1) {
                                // On success the caller receives the new avatar address from
                                // "faceUrl". A parse failure here reports "网络异常" rather than the
                                // message used elsewhere.
                                String faceUrl = resp.getString("faceUrl");
                                callBack.onSuccess(faceUrl);
                            } else {
                                callBack.onError(resp.getString("reason"));
                            }
                        } catch (Exception e) {
                            callBack.onError("网络异常");
                            e.printStackTrace();
                        }
                    }
                }, "image", uploadFileAfter, params);
                // Nothing is sent until this line runs. If any earlier step throws, the request
                // never reaches MyApplication.mQueue and the inner catch reports the failure.
                MyApplication.mQueue.add(multi);
            }catch (Exception e){
                e.printStackTrace();
                callBack.onError("发送失败");
            }
        } catch (Exception e) {e.printStackTrace(); callBack.onError("发送失败");}
    }

    /**
     * 修改昵称
     * @param nickname
     * @param callBack
     */
    public static void setMyNick(final String nickname,final CallBack<String> callBack){
        // Unlike the other methods this one is static and needs no getInstance. Its outer catch,
        // like signIn's, only prints and calls no callback.
        try {
            Map<String, String> params = new HashMap<String, String>();
            params.put("token", UserInfo.getInstance().getToken());
            params.put("nickname", nickname);
            String url = "user/modifyNickname";
            HttpUtil.post(Config.API_HOST2, url, params, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.d(TAG, response);
                    try {
                        // This reply is parsed with org.json rather than fastjson. optInt yields 0
                        // for a missing "result", and optString yields an empty string for a
                        // missing "reason". So a reply without those keys reaches onError with
                        // empty text instead of throwing; only invalid JSON reaches the catch.
                        org.json.JSONObject resp = new org.json.JSONObject(response);
                        int result = resp.optInt("result");
                        if (result == 1) {
                            // The nickname the caller sent is echoed back as the success value;
                            // the reply body is not read for it.
                            callBack.onSuccess(nickname);
                        } else {
                            Log.d("TAG", "login failed");
                            String reason = resp.optString("reason");
                            callBack.onError(reason);

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        callBack.onError("网络故障");
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    System.out.println(error.getMessage());
                    callBack.onError("网络故障");
                }
            });
        }catch (Exception e){e.printStackTrace();}
    }

    /**
     * 搜索用户
     * @param key
     * @param page
     * @param count
     * @param callBack
     */
    public void searchUsers(String key,int page,int count,final CallBack<List<UserSummary>> callBack){
        // key is the search text, and page and count are sent as strings as in the lecturer list.
        // Matches are wrapped in UserProfile so they arrive typed as UserSummary.
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", UserInfo.getInstance().getToken());
        params.put("key", key);
        params.put("page",""+page);
        params.put("count",""+count);
        String url = "search/searchUsers";
        HttpUtil.post(Config.API_HOST2, url, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                android.util.Log.d(TAG, response);
                try {
                    JSONObject resp = JSON.parseObject(response);
                    int result = resp.getInteger("result");
                    if (result == 1) {
                        JSONArray data = resp.getJSONArray("users");
                        String dataStr = data.toJSONString();
                        List<User> foundUsers = JSON.parseArray(dataStr, User.class);
                        List<UserSummary> users =new ArrayList<>();
                        for(int i=0;i<foundUsers.size();i++)
                            users.add(new UserProfile(foundUsers.get(i)));
                        callBack.onSuccess(users);
                    } else {
                        Log.d("TAG", "login failed");
                        String reason = resp.getString("reason");
                        callBack.onError(reason);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callBack.onError("网络故障");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println(error.getMessage());
                callBack.onError("网络故障");
            }
        });
    }

    /**
     * 搜索讲师
     * @param key
     * @param page
     * @param count
     * @param callBack
     */
    public void searchLectures(String key,int page,int count,final CallBack<List<LecturerSummary>> callBack){
        // Follows the same flow as searchUsers but posts to the lecturer search path. The reply is
        // still read from the "users" key, and each hit becomes a LecturerProfile.
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", UserInfo.getInstance().getToken());
        params.put("key", key);
        params.put("page", ""+page);
        params.put("count",""+count);
        String url = "search/searchLecturers";
        HttpUtil.post(Config.API_HOST2, url, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                android.util.Log.d(TAG, response);
                try {
                    JSONObject resp = JSON.parseObject(response);
                    int result = resp.getInteger("result");
                    if (result == 1) {
                        JSONArray data = resp.getJSONArray("users");
                        String dataStr = data.toJSONString();
                        List<User> users = JSON.parseArray(dataStr,User.class);
                        List<LecturerSummary> lecturers =new ArrayList<>();
                        for(int i=0;i<users.size();i++)
                            lecturers.add(new LecturerProfile(users.get(i)));
                        callBack.onSuccess(lecturers);
                    } else {
                        Log.d("TAG", "login failed");
                        String reason = resp.getString("reason");
                        callBack.onError(reason);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callBack.onError("网络故障");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println(error.getMessage());
                callBack.onError("网络故障");
            }
        });
    }



    /**
     * 请求结果回调
     * @param <T>
     */
    public interface CallBack<T>{
        /**
         * Called with the parsed result when the server answers with a result of 1.
         */
        void onSuccess(T t);
        /**
         * Called with the server's reason text, which can be null or empty, or with a fixed
         * message for transport and parse failures.
         */
        void onError(String msg);
    }
}
