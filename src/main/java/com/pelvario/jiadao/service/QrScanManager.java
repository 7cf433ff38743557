/*
 * Sends a scanned QR code's text to the server and routes the server's classification to one of
 * three CallBack handlers: user card, URL or phone number. It builds a Volley StringRequest itself
 * and adds it to MyApplication.mQueue, supplying the POST fields through getParams. A result other
 * than 1 forwards the server's "reason", while parse and Volley errors send a fixed message.
 */
package com.pelvario.jiadao.service;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.pelvario.jiadao.config.Config;
import com.pelvario.jiadao.MyApplication;
import com.pelvario.jiadao.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

public class QrScanManager {

    /**
     * A result of 1 with a type other than the three handled ones calls none of these methods,
     * leaving the caller with no reply at all.
     */
    public interface CallBack{
        void url(String url);
        void tel(String phoneNumber);
        void usrCard(String uid);
        void failed(String reason);
    }

    public static void qrCodeSan(Context context,final String scanResult,final CallBack callBack){
        final StringRequest stringRequest = new StringRequest(Request.Method.POST,
                Config.API_HOST2 + "qrcode/scanQrCode",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("TAG",response);
                        try {
                            JSONObject jsonObject = JSON.parseObject(response);
                            int result = jsonObject.getInteger("result");
                            if (result == 1){
                                // The comparisons are case-sensitive and run on type, so a missing
                                // "type" throws a NullPointerException that the catch converts
                                // into failed.
                                String type = jsonObject.getString("type");
                                if (type.equals("userCard")){
                                    String uid = jsonObject.getString("data");
                                    callBack.usrCard(uid);
                                }else if(type.equals("url")){
                                    String url = jsonObject.getString("data");
                                    callBack.url(url);
                                }else if(type.equals("tel")){
                                    String tel = jsonObject.getString("data");
                                    callBack.tel(tel);
                                }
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
        }){
            // Volley calls this when it builds the request body, so the token is read at send time
            // rather than when qrCodeSan is called.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("token", UserInfo.getInstance().getToken());
                // The raw scan text is sent unchanged as "data"; the classification comes back in
                // the reply's "type".
                map.put("data",scanResult);
                // the token is kept out of the output
                Map<String, String> logged = new HashMap<>(map);
                logged.remove("token");
                System.out.println(logged);
                return map;
            }
        };
        // Nothing is sent until the queue processes the request; the callbacks then arrive through
        // Volley's delivery, not from this call.
        MyApplication.mQueue.add(stringRequest);
    }

}
