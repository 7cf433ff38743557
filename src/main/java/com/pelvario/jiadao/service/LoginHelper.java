/*
 * Saves, loads and erases the login result as one JSON string under the key usrinfo, in private
 * shared preferences named after the app's package. loadUserInfo falls back to a fresh empty
 * LoginResultBean when nothing is stored or when reading fails, so callers get an object instead
 * of an exception.
 */
package com.pelvario.jiadao.service;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.pelvario.jiadao.bean.LoginResultBean;

public class LoginHelper {

	public static final String PROPERTIES_USER_INFO = "usrinfo";
	private static LoginHelper loginHelper = null;

	public static LoginHelper getInstance() {
		if (loginHelper == null) {
			loginHelper = new LoginHelper();
		}
		return loginHelper;
	}

	public void saveUserInfo(Context context, LoginResultBean loginResultBean) {
		try {
			SharedPreferences settings = context.getSharedPreferences(context.getPackageName(), context.MODE_PRIVATE);
			SharedPreferences.Editor spe = settings.edit();
			spe.putString(PROPERTIES_USER_INFO, JSON.toJSON(loginResultBean).toString());
			// commit writes synchronously, so the data is on disk before the method returns.
			spe.commit();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public LoginResultBean loadUserInfo(Context context) {
		LoginResultBean loginResultBean = null;
		try {

			SharedPreferences settings = context.getSharedPreferences(context.getPackageName(), context.MODE_PRIVATE);

			String dataAsJson = settings.getString(PROPERTIES_USER_INFO, "");
			if (!(dataAsJson.equals(""))) {
				loginResultBean = JSON.parseObject(dataAsJson, LoginResultBean.class);
			} else {
				loginResultBean = new LoginResultBean();
			}

		} catch (Exception e) {
			e.printStackTrace();
			loginResultBean = new LoginResultBean();
		}

		return loginResultBean;
	}

	public void clear(Context context) {
		// Clears the whole preferences file, not just the usrinfo key, so anything else stored
		// under the package name is lost as well.
		SharedPreferences settings = context.getSharedPreferences(context.getPackageName(), context.MODE_PRIVATE);
		SharedPreferences.Editor spe = settings.edit();
		spe.clear();
		spe.commit();
	}

}
