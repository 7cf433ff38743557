/*
 * Keeps video playback positions in a private SharedPreferences file named after the package plus
 * "catche", reached through one lazily created instance. addVideoSeek stores a position under its
 * URL, getVideoSeek reads it back, and clear empties the whole file.
 */
package com.pelvario.jiadao.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 视频播放进度缓存模块
 */
public class VideoCatche {
	private static VideoCatche instance;
	public final static String PROPERTIES_USER_INFO = "usrinfo";
	public static VideoCatche getInstance() {
		if (instance == null) {
			instance = new VideoCatche();
		}
		return instance;
	}
	
	public void addVideoSeek(Context context,String url,int seek ){
		try {
			SharedPreferences sp = context.getSharedPreferences(context.getPackageName()+"catche", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();// 获取编辑器
			editor.putInt(url, seek);
			// commit writes synchronously, so a following getVideoSeek sees the new value.
			editor.commit();// 提交修改
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public int getVideoSeek(Context context,String url){
		int seek = 0;
		try {
			SharedPreferences sp = context.getSharedPreferences(context.getPackageName()+"catche", Context.MODE_PRIVATE);
			// An unknown URL, or any exception while reading, yields 0.
			seek = sp.getInt(url, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return seek;
		
	}
	
	
	/**
	 * Unlike the two methods above, this one has no try block, so exceptions reach the caller.
	 */
	public void clear(Context context) {

		SharedPreferences preferences = context.getSharedPreferences(
				context.getPackageName() + "catche",
				Context.MODE_PRIVATE);
		
		SharedPreferences.Editor editor = preferences.edit();
		editor.clear();
		editor.commit();
	}


}
