/*
 * Loads the channel list from the API host and keeps it in the single shared ChannelManager
 * instance. It also saves the raw channel JSON through FileUtil. CallBack.success carries no data,
 * so callers read the result afterward through getChannels. Server-reported failures and transport
 * errors leave the list as it was.
 */
package com.pelvario.jiadao.service;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pelvario.jiadao.config.Config;
import com.pelvario.jiadao.bean.ChannelBean;
import com.pelvario.jiadao.model.DaoChangProfile;
import com.pelvario.jiadao.model.UserInfo;
import com.pelvario.jiadao.util.FileUtil;
import com.pelvario.jiadao.util.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChannelManager {
    /**
     * Created eagerly, and the constructor is private, so this is the only instance and the
     * channel list below is shared by all callers.
     */
    private static ChannelManager instance = new ChannelManager();

    public static final String TAG = ChannelManager.class.getSimpleName();

    /**
     * Returned by reference from getChannels, so a caller holding it sees later reloads change the
     * same object.
     */
    List<DaoChangProfile> channels = new ArrayList<>();

    private ChannelManager() {
    }

    public static ChannelManager getInstance() {
        return instance;
    }

    public interface CallBack {
        void success();

        void failed(String msg);
    }

    public List<DaoChangProfile> getChannels() {
        return channels;
    }

    public void loadChannels(final CallBack callBack) {
        Map<String, String> params = new HashMap<>();
        params.put("token", UserInfo.getInstance().getToken());

        HttpUtil.post(Config.API_HOST2, "channel/listChannels", params, new Response.Listener<String>() {
            @Override
            public void onResponse(final String jsonString) {
                Log.d(TAG, jsonString);
                try {
                    JSONObject msg = JSON.parseObject(jsonString);

                    int result = msg.getInteger("result");
                    if (result == 1) {
                        // Cleared before the array is parsed. If parsing below throws, the list
                        // stays empty while failed is called.
                        channels.clear();

                        JSONArray channelArray = msg.getJSONArray("channels");
                        List<ChannelBean> tmpChannels = JSON.parseArray(channelArray.toJSONString(), ChannelBean.class);

                        // cache the raw channel list locally
                        FileUtil.createFile(msg.getJSONArray("channels").toJSONString(), "channel/getChannels");

                        // Each ChannelBean becomes one DaoChangProfile, in the order the server
                        // sent them.
                        for(ChannelBean channelBean : tmpChannels) {
                            channels.add(new DaoChangProfile(channelBean));
                        }

                        callBack.success();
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
                // Volley errors only print their message. The channel list is not touched on this
                // path.
                System.out.println(arg0.getMessage());
                callBack.failed("网络故障");
            }
        });
    }
}
