/*
 * Drives phone login against the second API host. loginAskCode asks for an SMS code, login trades
 * phone and code for the user record, and autoLogin does the same with a saved token. The user
 * object from a good login answer is parsed into a LoginResultBean and stored through UserInfo
 * before the listener hears of success. Each call first stores its listener in the shared
 * loginListener field, and the response handlers read that field when the answer arrives, so
 * results go to whichever listener the latest call set.
 */
package com.pelvario.jiadao.service;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.pelvario.jiadao.config.Config;
import com.pelvario.jiadao.bean.LoginResultBean;
import com.pelvario.jiadao.model.UserInfo;
import com.pelvario.jiadao.util.HttpUtil;
import com.pelvario.jiadao.util.Util;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class LoginService {
	private static final String TAG = LoginService.class.getSimpleName();
	private static LoginService loginService = null;

	/**
	 * Creates the shared instance on first use; all callers share its loginListener field.
	 */
	public static LoginService getInstance() {
		if (loginService == null) {
			loginService = new LoginService();
		}
		return loginService;
	}

	public void loginAskCode(final Context context, final String phone, final LoginListener loginListener) {
		// Replaces the listener of any earlier call that is still waiting for an answer.
		this.loginListener = loginListener;
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("phone", phone);
		HttpUtil.post(Config.API_HOST2, "sms/askVerCode", params, new Listener<String>() {
			@Override
			public void onResponse(String response) {
				Log.d(TAG, response);
				try {

					JSONObject j = JSON.parseObject(response);
					if (j.getInteger("result") == 1) {

						LoginService.this.loginListener.loginAskCodeSuccess();
					} else {
						Log.d("TAG", "login failed");
						String reason = j.getString("reason");
						LoginService.this.loginListener.loginAskCodeFailed(reason);
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Parse errors and missing fields end here, with a fixed message saying the
					// code failed to send.
					LoginService.this.loginListener.loginAskCodeFailed("网络故障,验证码发送失败");
				}
			}
		}, new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				System.out.println(error.getMessage());
				LoginService.this.loginListener.loginAskCodeFailed("网络故障,验证码发送失败");
			}
		});
	}

	public void loginOut(Context context) {
		// Logging out only erases the stored preferences; it makes no server call.
		LoginHelper.getInstance().clear(context);
	}

	LoginListener loginListener;

	public void login(final Context context, String phone, String verifyCode, final LoginListener loginListener) {
		this.loginListener = loginListener;

		Map<String, String> params = new HashMap<String, String>();
		params.put("phone", phone);
		params.put("code", verifyCode);
		HttpUtil.post(Config.API_HOST2, "user/login", params, new Listener<String>() {
			@Override
			public void onResponse(String response) {
				Log.d(TAG, response);
				try {

					JSONObject j = JSON.parseObject(response);
					if (j.getInteger("result") == 1) {
						// The user record sits under "user", not under "data" as in the live
						// endpoints.
						LoginResultBean loginResultBean = JSON.parseObject(j.getJSONObject("user").toJSONString(),
								LoginResultBean.class);
						UserInfo.getInstance().saveUsrInfo(context, loginResultBean);
						LoginService.this.loginListener.loginSuccess();
					} else {
						Log.d("TAG", "login failed");
						String reason = j.getString("reason");
						LoginService.this.loginListener.loginFailed(reason);
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Unlike the other failure paths, a parse error passes the exception text
					// itself as the message.
					LoginService.this.loginListener.loginFailed(e.toString());
				}
			}
		}, new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				System.out.println(error.getMessage());
				LoginService.this.loginListener.loginFailed("网络故障");
			}
		});
	}

	public void autoLogin(final Context context, String token, final LoginListener loginListener) {
		this.loginListener = loginListener;
		// Stops before any request when the token is null or empty, and reports failure right
		// away.
		if (token == null || token.equals("")) {
			loginListener.loginFailed("用户ID为空");
			return;
		}

		// Without a connection it fails at once with its own message, rather than waiting for
		// Volley's error.
		if (!Util.isNetworkConnected(context)) {
			this.loginListener.loginFailed("无网络");
			return;
		}

		Map<String, String> params = new HashMap<String, String>();
		params.put("token", token);
		Log.d(TAG, params.keySet().toString());
		HttpUtil.post(Config.API_HOST2, "user/autoLogin", params, new Listener<String>() {
			@Override
			public void onResponse(String response) {
				Log.d(TAG, response);
				try {

					JSONObject j = JSON.parseObject(response);
					if (j.getInteger("result") == 1) {
						LoginResultBean loginResultBean = JSON.parseObject(j.getJSONObject("user").toJSONString(),
								LoginResultBean.class);
						UserInfo.getInstance().saveUsrInfo(context, loginResultBean);
						// Signs the user's id in to the analytics SDK after the record is saved
						// and before the listener is told.
						MobclickAgent.onProfileSignIn(loginResultBean.getUid());
						LoginService.this.loginListener.loginSuccess();
					} else {
						Log.d("TAG", "login failed");
						String reason = j.getString("reason");
						LoginService.this.loginListener.loginFailed(reason);
					}
				} catch (Exception e) {
					e.printStackTrace();
					LoginService.this.loginListener.loginFailed(e.toString());
				}
			}
		}, new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				System.out.println(error.getMessage());
				LoginService.this.loginListener.loginFailed("网络故障");
			}
		});

	}

}
