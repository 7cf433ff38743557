package com.pelvario.jiadao.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvario.jiadao.R;
import com.pelvario.jiadao.helper.CountDownButtonHelper;
import com.pelvario.jiadao.model.UserInfo;
import com.pelvario.jiadao.service.LoginListener;
import com.pelvario.jiadao.service.LoginService;

/**
 * SMS login: the phone number asks for a code, the code logs in, success opens the home screen.
 */
public class LoginActivity extends Activity implements LoginListener, View.OnClickListener {

    EditText etPhone;
    EditText etCode;
    Button btnAskCode;
    /**
     * Shows the last failure reason on screen, beside the toast.
     */
    TextView tvError;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        etPhone = (EditText) findViewById(R.id.et_phone);
        etCode = (EditText) findViewById(R.id.et_code);
        btnAskCode = (Button) findViewById(R.id.btn_ask_code);
        tvError = (TextView) findViewById(R.id.tv_error);
        btnAskCode.setOnClickListener(this);
        findViewById(R.id.btn_login).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both buttons need the phone; spaces around it are dropped before it is sent.
        String phone = etPhone.getText().toString().trim();
        // Clears the previous reason so an old failure does not stay beside a new attempt.
        tvError.setText("");
        switch (v.getId()) {
            case R.id.btn_ask_code:
                LoginService.getInstance().loginAskCode(this, phone, this);
                break;
            case R.id.btn_login:
                // The code is trimmed the same way as the phone.
                LoginService.getInstance().login(this, phone, etCode.getText().toString().trim(), this);
                break;
        }
    }

    @Override
    public void loginAskCodeSuccess() {
        Toast.makeText(this, "验证码已发送", Toast.LENGTH_SHORT).show();
        // The button stays disabled for 60 s, counting down once a second.
        new CountDownButtonHelper(btnAskCode, "获取验证码", "重新获取", 60, 1).start();
    }

    @Override
    public void loginAskCodeFailed(String msg) {
        showError(msg);
    }

    @Override
    public void loginSuccess() {
        HomeActivity.navToHome(this);
        // Closed so that Back from the home screen does not return to the login form.
        finish();
    }

    @Override
    public void loginFailed(String msg) {
        showError(msg);
    }

    private void showError(String msg) {
        tvError.setText(msg);
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Opens this screen when nobody is logged in.
     *
     * @return true when the login screen was opened (the caller should stop), false when a user is
     * already logged in
     */
    public static boolean navToLogin(Context context) {
        if (UserInfo.getInstance().isLogin()) {
            return false;
        }
        Intent intent = new Intent(context, LoginActivity.class);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or
        // Android refuses the start.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }
}
