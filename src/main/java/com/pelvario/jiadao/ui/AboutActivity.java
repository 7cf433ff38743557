/*
 * Shows an about screen with three tappable rows: terms, privacy and the installed version.
 * Tapping the first two opens server-hosted HTML pages in the in-app browser. Tapping the version
 * row asks VersionManager for a newer build, then either shows a toast or hands the server's
 * version details to UpdateManager for an update prompt. Resume and pause are reported to the
 * analytics agent.
 */
package com.pelvario.jiadao.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.csz.updatemanager.UpdateManager;
import com.pelvario.jiadao.config.Config;
import com.pelvario.jiadao.R;
import com.pelvario.jiadao.bean.VersionBean;
import com.pelvario.jiadao.service.VersionManager;
import com.pelvario.jiadao.ui.customview.LineControllerView;
import com.umeng.analytics.MobclickAgent;

public class AboutActivity extends FragmentActivity implements OnClickListener{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		
		LineControllerView uselist = (LineControllerView)findViewById(R.id.uselist);
		uselist.setOnClickListener(this);
		
		 LineControllerView privatea = (LineControllerView)findViewById(R.id.privatea);
		privatea.setOnClickListener(this);
		
		LineControllerView version = (LineControllerView)findViewById(R.id.version);	     
		version.setOnClickListener(this);
	     
     
		 // If the package info lookup throws, the error is only printed and the version row keeps
		 // its layout default.
		 try {
				PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
				version.setContent(pi.versionName);
			} catch (Exception e) {
				e.printStackTrace();
			}
	      
		 
	}


	/**
	 * Starts the screen with no extras, since onCreate reads nothing from the intent.
	 */
	public static void navToAbout(Context context) {
	
		Intent it = new Intent(context,AboutActivity.class);

		context.startActivity(it);
	}


	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		
		case R.id.uselist:			
			String protocolUrl = Config.API_HOST2 + "html/protocol.html";
			CommonBrowserActivity.navOpenBrowser(this,protocolUrl,false);
			break;
			
		case R.id.privatea:			
			String privacyUrl = Config.API_HOST2 + "html/private.html";
			CommonBrowserActivity.navOpenBrowser(this,privacyUrl,false);		
			
			break;
			
		case R.id.version:
			this.checkNewVersion();
			break;
		default:
			break;

		}
	}
	
	/**
	 * The check runs asynchronously, so the toast or the update prompt appears only after the
	 * network reply arrives, not during the tap itself.
	 */
	public void checkNewVersion(){
		VersionManager.getInstance().checkVersion(new VersionManager.CallBack() {
			
			@Override
			public void noVersion() {
				
				Toast.makeText(getApplicationContext(),"已经是最新版本", Toast.LENGTH_LONG).show();
				
			}
			
			@Override
			public void hasVersion(VersionBean version) {
				// Every version field comes from the server's VersionBean. The call passes
				// isForce(false), so the update is not marked as forced, and the result listener
				// ignores any error message.
				UpdateManager.getInstance().init(AboutActivity.this).compare(120).downloadUrl(version.getUrl()).downloadTitle("惑得app升级").lastestVerName(version.getVersion()).lastestVerCode(version.getVercode()).lastestVerContent(version.getContent()).isForce(false).update().setListener(new UpdateManager.UpdateListener() {
	                @Override
	                public void onCheckResult(String errorMsg) {
	                }
	            });
			}
		});
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this );
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this );
	}
	
}
