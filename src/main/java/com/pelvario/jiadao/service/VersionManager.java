/*
 * Asks the server whether a newer app build exists and reports the answer through a two-method
 * callback. checkVersion posts an empty form to the version endpoint on the shared Volley queue,
 * parses the reply with fastjson, and compares the server's version code with the installed one. A
 * newer code goes to hasVersion. A non-1 result, a parse error or a network failure each ends in
 * noVersion.
 */
package com.pelvario.jiadao.service;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.pelvario.jiadao.config.Config;
import com.pelvario.jiadao.MyApplication;
import com.pelvario.jiadao.bean.VersionBean;

import java.util.HashMap;
import java.util.Map;

public class VersionManager {
	private static final String TAG = VersionManager.class.getSimpleName();
	
	private VersionManager(){
	}
	
    /**
     * Created eagerly at class load, so getInstance never returns null and every caller shares one
     * instance. The class keeps no per-request state; each call carries its own callback.
     */
    private static VersionManager instance = new VersionManager();
    
    public static VersionManager getInstance(){
    	return instance ;
    }

    public interface CallBack {
    	void hasVersion(VersionBean version);
        void noVersion();
    }
    
     /**
      * Only a strictly larger server version code counts as new. With server vercode 12 and
      * installed code 11, hasVersion gets the bean; with 12 against 12, noVersion is called.
      */
     public void checkVersion(final CallBack callBack) {
         
         String url = Config.API_HOST2 + "app/loadVersion";
         StringRequest request = new StringRequest(Request.Method.POST, url,
                 new Response.Listener<String>() {
                     @Override
                     public void onResponse(String response) {
                         Log.d(TAG, response);
                         // A missing key or a malformed body throws inside this block, and the
                         // catch turns it into noVersion. For example, getInteger returns null for
                         // a missing result key, and unboxing that null into the int throws.
                         try {
    						JSONObject resultObj = JSON.parseObject(response);
    						int result = resultObj.getInteger("result");
    						
    						if(result == 1){
    							VersionBean vb = JSON.parseObject(resultObj.getJSONObject("version").toJSONString(), VersionBean.class);
    							int localcode = MyApplication.getAppVersionCode();
    				            if (vb.getVercode() > localcode) {
    				            	callBack.hasVersion(vb);
    				            } else {
    				            	callBack.noVersion();
    				            }
    						}else{
    							Log.d("TAG", "login failed");
    							resultObj.getString("reason");
    										
    							callBack.noVersion();
    						}
    						
    					} catch (Exception e) {
    						e.printStackTrace();
    						callBack.noVersion();
    					}
						
                         
                     }
                 }, new Response.ErrorListener() {
                     @Override
                     public void onErrorResponse(VolleyError error) {
                         System.out.println(error.getMessage());
                         callBack.noVersion();
                     }
                 }) {
                 @Override
                 protected Map<String, String> getParams() {
                     Map<String, String> map = new HashMap<String, String>();

                     return map;
                 }
             };
             
             MyApplication.mQueue.add(request);
         
         
     }
}
