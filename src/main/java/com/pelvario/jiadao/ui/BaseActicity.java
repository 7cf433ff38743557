/*
 * Gives activities a fixed start-up sequence and a permission helper with a single callback.
 * onCreate first lets the subclass check the launch extras. If they pass, it sets the layout,
 * window, view bindings and data hooks in that order; if they are rejected, it finishes the
 * screen. onPermissionRequests stores the caller's listener and either answers at once or requests
 * the permission with code 1, and onRequestPermissionsResult later answers that same listener.
 * isOnForeground reports whether this app's process is in the foreground.
 */
package com.pelvario.jiadao.ui;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import butterknife.ButterKnife;

import java.util.List;

public abstract  class BaseActicity extends AppCompatActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ButterKnife.bind needs the content view already set, so setContentView must come first.
		// The init hooks run after binding so they can use the bound views.
		if (initBundle(getIntent().getExtras())) {
			setContentView(getContentView());
			initWindow();
			ButterKnife.bind(this);
			iniExtras();
			initWidget();
			initData();		
			
			}else
			finish();
	

	}
	
	  /**
	   * Scans every running process for one whose name equals the package name and whose
	   * importance is foreground. A null process list counts as not foreground.
	   */
	  protected  boolean   isOnForeground()  {
          ActivityManager activityManager = (ActivityManager)  getApplicationContext()  .getSystemService(Context.ACTIVITY_SERVICE);
           String packageName =  getApplicationContext()  .getPackageName();

          List<ActivityManager.RunningAppProcessInfo > appProcesses = activityManager .getRunningAppProcesses();
           if  (appProcesses == null )
               return   false ;

           for  (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
               // The name of the process that this object is associated with.
               if  (appProcess.processName.equals( packageName )
                      && appProcess.importance == ActivityManager.RunningAppProcessInfo. IMPORTANCE_FOREGROUND ) {
                   return   true ;
              }
          }

           return   false ;
     }

	protected boolean initBundle(Bundle bundle) {
		return true;
	}

	protected void iniExtras() {

	}

	protected void initWindow() {
	}

	protected void initWidget() {
	}

	protected void initData() {
	}

	protected abstract int getContentView();

    /**
     * Only the latest listener is kept, so a second request made before the first result arrives
     * replaces the earlier callback.
     */
    public void onPermissionRequests(String permission,final BaseActicity.OnBooleanListener onPermissionListener){
        this.onPermissionListener = onPermissionListener;
        	//Android 6.0以下默认获取权限
            if (Build.VERSION.SDK_INT < 23) {
                this.onPermissionListener.onClick(true);
                return;
            }
                Log.d("MainActivity","0");
                // If the permission is not granted and the rationale check returns false, the
                // system request is launched with request code 1. In that case the listener is
                // answered later from onRequestPermissionsResult rather than here.
                if(ContextCompat.checkSelfPermission(this,
                        permission)
                        !=PackageManager.PERMISSION_GRANTED){
                    Log.d("MainActivity","1");
                  //没有获得该权限
                    if(ActivityCompat.shouldShowRequestPermissionRationale(
                            this,Manifest.permission.READ_CONTACTS)){
                        this.onPermissionListener.onClick(true);
                    }
                    else{
                        //申请权限，最后一个参数是请求码
                        ActivityCompat.requestPermissions(
                                this,new String[]{permission},1);
                    }

                }
                else{
                    //已具有该权限
                    this.onPermissionListener.onClick(true);
                    Log.d("MainActivity","2"+ContextCompat.checkSelfPermission(this,permission));

                }

    }

    /**
     * Set by onPermissionRequests and read when the system reports the result; it is null until
     * the first request.
     */
    private BaseActicity.OnBooleanListener onPermissionListener ;

    /**

     * 接收权限申请的结果

     */

    @Override

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        if (requestCode == 1) {

            // An empty grantResults array, which the system passes when the request is
            // interrupted, is reported to the listener as false.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                if(onPermissionListener != null)
                    onPermissionListener.onClick(true);

            } else {

                if(onPermissionListener != null)

                    onPermissionListener.onClick(false);

            }



        } else {

            // Results with any other request code are passed to the superclass unchanged.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        }

    }
    public interface OnBooleanListener {
        //获取权限回调
        void onClick(boolean status);
    }
}
