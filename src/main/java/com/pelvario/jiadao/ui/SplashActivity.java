/*
 * Shows a full-screen splash, asks for the phone-state and storage permissions on Android 6 and
 * later, and only then starts login, while an advert is loaded into the splash image in parallel.
 * Once permissions are in place, init restores the stored user, creates the presenter and tries
 * auto-login with the saved token. Success hands control to the presenter. Failure clears the
 * stored user and opens the login screen. Each route to another screen finishes this activity, so
 * Back does not return to the splash. The presenter exists only after init, and loginSuccess
 * relies on that order.
 */
package com.pelvario.jiadao.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.pelvario.jiadao.R;
import com.pelvario.jiadao.model.AdvSummary;
import com.pelvario.jiadao.model.UserInfo;
import com.pelvario.jiadao.service.AdvManager;
import com.pelvario.jiadao.service.LoginListener;
import com.pelvario.jiadao.service.LoginService;
import com.pelvario.jiadao.service.SplashPresenter;
import com.pelvario.jiadao.service.SplashView;
import com.pelvario.jiadao.util.ImageLoadUtil;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends FragmentActivity implements SplashView, LoginListener {

    private final static String TAG = SplashActivity.class.getSimpleName();

    SplashPresenter presenter;

    /**
     * Request code for the permission dialog, matched again in onRequestPermissionsResult.
     */
    private final int REQUEST_PHONE_PERMISSIONS = 0;

    private int LOGIN_RESULT_CODE = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar for the splash; set before the layout is inflated.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);

        // Collects only the permissions not yet granted, so the dialog asks for the missing ones
        // alone and an empty list means nothing to ask.
        List<String> permissionList = new ArrayList<>();
        // Below API 23 permissions are granted at install time and checkSelfPermission does not
        // exist, so init runs directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //手机权限
            if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.READ_PHONE_STATE);
            }

            //存储权限
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }

            if (permissionList.size() == 0) {
                init();
            } else {
                // toArray fills this presized array, keeping the order in which the permissions
                // were added.
                String[] permissions = new String[permissionList.size()];
                this.requestPermissions(permissionList.toArray(permissions), REQUEST_PHONE_PERMISSIONS);
            }
        } else {
            init();
        }

        // Runs whatever the permission outcome, so the advert can appear even while the permission
        // dialog is open.
        iniAdv();
    }

    public void iniAdv() {
        // Only an advert whose type is 1 changes the screen: its content is loaded as the splash
        // image and a tap on the image hands the click to the advert.
        AdvManager.getInstance().loadAdv(1, 1, new AdvManager.CallBack() {
            @Override
            public void success(final AdvSummary advSummary) {
                if (advSummary.getType() == 1) {
                    ImageView imageView = (ImageView) findViewById(R.id.splashImageView);
                    ImageLoadUtil.load(SplashActivity.this, advSummary.getContext(), imageView);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            advSummary.onClick(SplashActivity.this);
                        }
                    });
                }
            }

            // A failed advert load is ignored and the splash keeps its layout image.
            @Override
            public void failed(String str) {

            }
        });
    }


    @Override
    public void loginSuccess() {
        // The presenter was created in init just before autoLogin was called, so it is set by the
        // time this callback runs.
        presenter.start();
    }

    @Override
    public void loginFailed(String str) {
        // Drops the stored user before leaving for the login screen, then finishes so Back does
        // not lead to the splash.
        UserInfo.getInstance().clear(this);
        LoginActivity.navToLogin(this);
        this.finish();
    }

    @Override
    public void loginAskCodeSuccess() {

    }

    @Override
    public void loginAskCodeFailed(String err) {

    }

    @Override
    public void navToHome() {
        // Finishing after starting the next screen removes the splash from the back stack;
        // navToLogin below does the same.
        HomeActivity.navToHome(this);
        this.finish();
    }

    @Override
    public void navToLogin() {
        LoginActivity.navToLogin(this);
        this.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // No request is started for a result here; this only passes the call through.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Only grantResults[0] is checked, so when two permissions were requested the first one in the
     * request order decides: from Android 13 the storage permission is never granted to this
     * target, so requiring it too would close the app at every launch. A denial, or an interrupted
     * request with no results, closes the app after a short toast.
     */
    @Override//申请权限的回调方法
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PHONE_PERMISSIONS:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    init();
                } else {
                    Toast.makeText(this, getString(R.string.need_permission), Toast.LENGTH_SHORT).show();
                    finish();
                }
                break;
            default:
                // Codes other than the permission request are left to the superclass.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * Order matters: the stored user is loaded before its token is read, and the presenter is
     * created before autoLogin, whose success callback uses it.
     */
    private void init(){
        UserInfo.getInstance().ini(this);
        presenter = new SplashPresenter(this);
        LoginService.getInstance().autoLogin(this, UserInfo.getInstance().getToken(), this);
    }

    @Override
    public boolean isUserLogin() {
        // Always reports a logged-in user to whatever asks through SplashView.
        return true;
    }
}
