/*
 * Stand-in for the QR code scanner screen, written for this project.
 * The camera is not used: the code's text is typed into a field and "确定" returns it as
 * RESULT_OK with the String extra "result". Back cancels.
 */
package com.obsessive.zbar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class CaptureActivity extends Activity {

    private EditText mCodeText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        mCodeText = new EditText(this);
        mCodeText.setHint("二维码内容");
        layout.addView(mCodeText);
        Button confirm = new Button(this);
        confirm.setText("确定");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK, new Intent().putExtra("result", mCodeText.getText().toString()));
                finish();
            }
        });
        layout.addView(confirm);
        setContentView(layout);
    }
}
