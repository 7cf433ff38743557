/*
 * Hosts an organ list fragment under a search bar and sends typed search text to that fragment.
 * iniExtras reads the intent extras, initWidget adds the fragment and the keyboard search handler,
 * and the bound btnSearch and btn_back views reach onClick. Both the keyboard and the button clear
 * focus and call search, which forwards the screen's location and the typed name to the fragment.
 * iniExtras and initWidget read searchKey, so they need the ButterKnife binding made in onCreate.
 */
package com.pelvario.jiadao.ui.organ;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.pelvario.jiadao.R;
import com.pelvario.jiadao.ui.BaseActicity;

public class OrganListActivity extends BaseActicity implements View.OnClickListener {


    @BindView(R.id.container)
    FrameLayout container;

    @BindView(R.id.searchKey)
    EditText searchKey;
    @BindView(R.id.btnSearch)
    TextView btnSearch;
    @BindView(R.id.searchBar)
    LinearLayout searchBar;
    @BindView(R.id.btn_back)
    LinearLayout btn_back;
    /**
     * iniExtras overwrites these defaults; a missing string extra gives null and a missing type
     * gives 0.
     */
    String action="search";
    int type=0;
    String title="";
    String location;
    OrganFragment organFragment;
    /**
     * Puts no extras on the intent, so iniExtras finds action, title and location null and type 0.
     */
    public static void navTo(Context context) {
        Intent intent = new Intent(context, OrganListActivity.class);
        context.startActivity(intent);
    }
    Unbinder unbinder;
    @Override
    protected void iniExtras() {
        super.iniExtras();
        action = getIntent().getStringExtra("action");
        type = getIntent().getIntExtra("type",0);
        title = getIntent().getStringExtra("title");
        location = getIntent().getStringExtra("location");

        // The title extra becomes the search field's hint, so a null title shows no hint.
        searchKey.setHint(title);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        organFragment =OrganFragment.newInstance(location,null);
        // Search calls go to this instance, so initWidget must run before any search or
        // organFragment is still null.
        getSupportFragmentManager().beginTransaction().add(R.id.container,organFragment,"f1").commit();
        searchKey.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        //设置确定按钮响应事件
        searchKey.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Search, Go and Send all run the search and return true to consume the action;
                // any other action returns false and keeps its default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        actionId == EditorInfo.IME_ACTION_GO ||
                        actionId == EditorInfo.IME_ACTION_SEND) {
                    searchKey.clearFocus();
                    String key = searchKey.getText().toString();

                    search(location,key);
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
    }

    /**
     * The location is the one fixed from the intent; an empty field gives an empty name, not null.
     */
    public  void search(String location,String name){
        organFragment.search(location,name);
    }

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

    }

    @Override
    protected int getContentView() {
        return R.layout.activity_activity_organ;
    }

    @Override
    public void onClick(View v) {
        // Only btnSearch and btn_back reach here, because those are the two views the binding
        // wires to onClick; other ids do nothing.
        switch (v.getId()) {
            case R.id.btnSearch:
                searchKey.clearFocus();
                String key = searchKey.getText().toString();
                search(location,key);
                break;
            case R.id.btn_back:
                finish();
                break;
        }
    }

}
