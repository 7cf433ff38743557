/*
 * Loads one advertisement record for a given type and location from adv/loadAdv under
 * Config.API_HOST2, sending only those two values and no user token. On result 1 the data object
 * is bound to AdvBean, wrapped in an AdvProfile and handed to the caller as an AdvSummary.
 * Otherwise the server's reason goes to failed, as does a fixed message on parse or transport
 * failure.
 */
package com.pelvario.jiadao.service;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pelvario.jiadao.config.Config;
import com.pelvario.jiadao.bean.AdvBean;
import com.pelvario.jiadao.model.AdvProfile;
import com.pelvario.jiadao.model.AdvSummary;
import com.pelvario.jiadao.util.HttpUtil;

import java.util.HashMap;
import java.util.Map;

public class AdvManager {
    public final static String TAG = AdvManager.class.getSimpleName();

    public interface CallBack {
        void success(AdvSummary summary);

        void failed(String reason);
    }

    /**
     * Created when the class loads; no constructor is declared, so the implicit public one still
     * allows other instances.
     */
    private static AdvManager instance = new AdvManager();

    public static AdvManager getInstance() {
        return instance;
    }


    /**
     * type and location are sent as decimal strings; what the numbers select is decided by the
     * server.
     */
    public void loadAdv(int type, int location, final CallBack callBack) {
        Map params = new HashMap();

        params.put("type", "" + type);
        params.put("location", "" + location);

        HttpUtil.post(
                Config.API_HOST2, "adv/loadAdv", params,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d(AdvManager.TAG, response);
                        try {
                            JSONObject jd = JSON.parseObject(response);
                            if (jd.getInteger("result") == 1) {
                                // data is a single object here, not an array. If it is missing,
                                // getJSONObject yields null and the toJSONString call throws into
                                // the catch.
                                AdvBean data = JSON.parseObject(jd.getJSONObject("data").toJSONString(), AdvBean.class);
                                // AdvProfile is passed where CallBack.success expects an
                                // AdvSummary, so AdvProfile must be an AdvSummary type.
                                callBack.success(new AdvProfile(data));
                            } else {

                                Log.d("TAG", "login failed");
                                String reason = jd.getString("reason");
                                callBack.failed(reason);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            callBack.failed("网络故障");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Transport errors get the same fixed message as parse errors.
                        System.out.println(error.getMessage());
                        callBack.failed("网络故障");
                    }
                }
        );
    }


}
