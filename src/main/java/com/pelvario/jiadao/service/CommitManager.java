/*
 * Keeps the comment list for one news item and calls the comment endpoints. These list pages of
 * comments, post a comment, and praise the news item or a single comment. Unlike the singleton
 * managers, one instance is made per news id. It holds the loaded comments, the last page loaded,
 * and a page size of 10. reLoad restarts at page 0 and loadMore asks for the next page;
 * loadCommits adds results to the shared list and records the page only on success. A placeholder
 * entry whose isEmpty is true stands in for an empty list and is dropped before real comments are
 * added.
 */
package com.pelvario.jiadao.service;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pelvario.jiadao.config.Config;
import com.pelvario.jiadao.bean.CommitBean;
import com.pelvario.jiadao.model.CommitEmptyProfile;
import com.pelvario.jiadao.model.CommitProfile;
import com.pelvario.jiadao.model.CommitSummary;
import com.pelvario.jiadao.model.UserInfo;
import com.pelvario.jiadao.util.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommitManager {
    public static final String TAG = CommitManager.class.getSimpleName();

    /**
     * Index of the last page whose reply succeeded. It starts at 0 and changes only in reLoad and
     * a successful loadCommits.
     */
    int page = 0;
    int count = 10;

    String newId = "";
    /**
     * Holds the comments despite its name. It may start with one placeholder entry and is returned
     * by reference from getNews.
     */
    List<CommitSummary> news = new ArrayList<>();

    public CommitManager(String newId) {
        this.newId = newId;
    }

    public String getNewId() {
        return newId;
    }

    public void setNewId(String newId) {
        this.newId = newId;
    }

    /**
     * When the list is empty, a CommitEmptyProfile is added so the caller always gets at least one
     * row. removePlaceholder drops it again once real comments arrive, as long as its isEmpty
     * reports true.
     */
    public List<CommitSummary> getNews() {
        if (news.isEmpty()) {
            news.add(new CommitEmptyProfile());
        }
        return news;
    }

    /** Real comments take the place of the "no comments" row. */
    private void removePlaceholder() {
        // Only index 0 is checked. Both places that add a placeholder, getNews and loadCommits,
        // add it to an empty list.
        if (!news.isEmpty() && news.get(0).isEmpty()) news.remove(0);
    }

    /**
     * The list is cleared first so the page 0 reply starts from nothing. Until that reply arrives,
     * getNews would show only a placeholder.
     */
    public void reLoad(CallBack callBack) {
        page = 0;
        news.clear();
        loadCommits(page, count, callBack);
    }

    /**
     * Example: after pages 0 and 1 succeed, page is 1 and this asks for page 2. If that request
     * fails, page stays 1, so the next call asks for page 2 again.
     */
    public void loadMore(CallBack callBack) {
        // The page is counted as loaded only when its answer arrives.
        loadCommits(page + 1, count, callBack);
    }

    /**
     * praiseSuccess serves both praise methods and commitSuccess serves posting.
     * newListLoadSuccess tells a page load whether another page may follow.
     */
    public interface CallBack {
        void praiseSuccess();

        void commitSuccess();

        void newListLoadSuccess(boolean hasMore);

        void failed(String msg);
    }

    public void commitNew(String commentBody, final CallBack callBack) {
        Map<String, String> params = new HashMap<>();
        params.put("token", UserInfo.getInstance().getToken());
        params.put("newId", newId);
        params.put("content", commentBody);

        // The token is removed from a copy of the parameters, so the log line holds only the news
        // id and comment text. The request itself still sends the token.
        Map<String, String> logged = new HashMap<>(params);
        logged.remove("token");
        Log.d(TAG, logged.toString());

        HttpUtil.post(Config.API_HOST2, "cmt/commentNew", params, new Response.Listener<String>() {
            @Override
            public void onResponse(final String jsonString) {
                Log.d(TAG, jsonString);
                try {
                    JSONObject msg = JSON.parseObject(jsonString);
                    int result = msg.getInteger("result");

                    if (result == 1) {
                        CommitBean bean = JSON.parseObject(
                                msg.getJSONObject("cmt").toJSONString(), CommitBean.class);
                        // The placeholder must be removed before the insert. Once the new comment
                        // is at index 0, the placeholder would sit at index 1, where
                        // removePlaceholder does not look.
                        removePlaceholder();
                        // The posted comment goes to index 0, so it shows ahead of the pages
                        // already loaded.
                        news.add(0, new CommitProfile(bean));

                        callBack.commitSuccess();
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
     * Praise requests change no local state; success is only signalled through praiseSuccess.
     */
    public void praiseNew(final CallBack callBack) {
        Map<String, String> params = new HashMap<>();
        params.put("token", UserInfo.getInstance().getToken());
        params.put("newId", newId);

        Map<String, String> logged = new HashMap<>(params);
        logged.remove("token");
        Log.d(TAG, logged.toString());

        HttpUtil.post(Config.API_HOST2, "cmt/praiseNew", params, new Response.Listener<String>() {
            @Override
            public void onResponse(final String jsonString) {
                Log.d(TAG, jsonString);
                try {
                    JSONObject msg = JSON.parseObject(jsonString);
                    int result = msg.getInteger("result");

                    if (result == 1) {
                        callBack.praiseSuccess();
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
     * Unlike the other requests here, this one sends a comment id and no news id.
     */
    public void praiseComment(String commentId, final CallBack callBack) {
        Map<String, String> params = new HashMap<>();
        params.put("token", UserInfo.getInstance().getToken());
        params.put("commentId", commentId);

        Map<String, String> logged = new HashMap<>(params);
        logged.remove("token");
        Log.d(TAG, logged.toString());

        HttpUtil.post(Config.API_HOST2, "cmt/praiseComment", params, new Response.Listener<String>() {
            @Override
            public void onResponse(final String jsonString) {
                Log.d(TAG, jsonString);
                try {
                    JSONObject msg = JSON.parseObject(jsonString);
                    int result = msg.getInteger("result");

                    if (result == 1) {
                        callBack.praiseSuccess();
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
     * The page and count parameters shadow the fields, and the listener uses these requested
     * values. The page field is set from them only when the reply succeeds.
     */
    public void loadCommits(int page, int count, final CallBack callBack) {
        Map<String, String> params = new HashMap<>();
        params.put("token", UserInfo.getInstance().getToken());
        params.put("newId", newId);
        params.put("page", page + "");
        params.put("count", count + "");

        HttpUtil.post(Config.API_HOST2, "cmt/listCmtsOfNew", params, new Response.Listener<String>() {
            @Override
            public void onResponse(final String jsonString) {
                Log.d(TAG, jsonString);
                try {
                    JSONObject msg = JSON.parseObject(jsonString);

                    int result = msg.getInteger("result");
                    if (result == 1) {
                        List<CommitBean> commitBeans = JSON.parseArray(msg.getJSONArray("cmts").toJSONString(), CommitBean.class);
                        // Recorded only after the array has parsed, so a failed or malformed reply
                        // leaves page where it was.
                        CommitManager.this.page = page;
                        removePlaceholder();
                        for (CommitBean bean : commitBeans) {
                            news.add(new CommitProfile(bean));
                        }
                        // A full page suggests more may follow. With count 10, a reply of 10 items
                        // gives true and one of 7 gives false. If exactly 10 remained, the next
                        // loadMore gets none and then reports false.
                        if (commitBeans.size() == count) {
                            callBack.newListLoadSuccess(true);
                        } else {
                            callBack.newListLoadSuccess(false);
                        }

                        // show an empty placeholder when there are no comments
                        if (news.size() == 0) {
                            CommitBean commitBean = new CommitBean();
                            CommitProfile profile = new CommitProfile(commitBean);
                            profile.setEmpty(true);

                            news.add(profile);
                        }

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
}
