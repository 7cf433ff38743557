/*
 * Shows a title and a block of text that a caller passes in as Intent extras, using navToText to
 * build the Intent. onCreate reads the "title" and "content" extras and puts them into the custom
 * title bar and the text view.
 */
package com.pelvario.jiadao.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.pelvario.jiadao.R;
import com.pelvario.jiadao.ui.customview.TemplateTitle;

public class TextActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * 标题
     */
    TemplateTitle actionbar;
    /**
     * 内容
     */
    TextView tvContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        tvContext = (TextView) findViewById(R.id.tvContext);
        actionbar = (TemplateTitle) findViewById(R.id.action_bar);
        // A missing extra gives null, and TextView.setText(null) shows an empty text.
        String title = getIntent().getStringExtra("title");
        String content = getIntent().getStringExtra("content");
        tvContext.setText(content);
        actionbar.setTitleText(title);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * The extra keys here must match the ones read in onCreate.
     */
    public static void navToText(Context context, String title, String content){
        Intent intent = new Intent(context, TextActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        context.startActivity(intent);
    }
}
