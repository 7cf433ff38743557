package com.pelvario.jiadao.config;

import android.os.Environment;

/**
 * Holds app-wide constants that are read directly as static fields.
 */
public class Config {

    // 视频下载路径
    public final static String downLoadPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/jiadao/downloads/";

    //微信APPID
    public final static String WXAPP_ID = "YOUR_WECHAT_APP_ID"; // 你后台申请的微信appID

     /**
      * Ends with a slash, so relative endpoint paths are appended without a separator. Every
      * manager sends to this base; the system property jiadao.api.host points it elsewhere.
      */
     public final static String API_HOST2 = System.getProperty("jiadao.api.host", "https://www.backend.example/jiadao2/");




}
