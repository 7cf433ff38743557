/*
 * Hosts an ActivityItemFragment either as a free search screen or as a list for one activity type,
 * chosen by the "action" extra. navToSearch and navToType build the intents, and iniExtras copies
 * the extras into fields. initWidget relies on those fields to create the fragment, show either
 * the search bar or the titled action bar, and hook up the keyboard's search action. Searches from
 * the keyboard and from the search button both read the typed text and pass it, with the stored
 * location and type, to the fragment's search.
 */
package com.pelvario.jiadao.ui.activity;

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
import com.pelvario.jiadao.ui.customview.TemplateTitle;

public class ActivityTypeActivity extends BaseActicity implements View.OnClickListener {
    Unbinder unbinder;
    String location;
    String action = "search";
    int type = 0;
    String title = "";
    ActivityItemFragment activityItemFragment;
    @BindView(R.id.container) FrameLayout container;
    @BindView(R.id.searchKey) EditText searchKey;
    @BindView(R.id.btnSearch) TextView btnSearch;
    @BindView(R.id.actionBar) TemplateTitle actionBar;
    @BindView(R.id.searchBar) LinearLayout searchBar;
    @BindView(R.id.btn_back) LinearLayout btn_back;

    public static void navToSearch(Context context, String location) {
        Intent intent = new Intent(context, ActivityTypeActivity.class);
        intent.putExtra("action", "search");
        intent.putExtra("location", location);
        // Search mode always uses type 0 and puts no title extra, so iniExtras reads a null title
        // and sets the hint from it.
        intent.putExtra("type", 0);
        context.startActivity(intent);
    }

    public static void navToType(Context context, int type, String title, String location) {
        Intent intent = new Intent(context, ActivityTypeActivity.class);
        intent.putExtra("location", location);
        intent.putExtra("action", "listType");
        intent.putExtra("type", type);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected void iniExtras() {
        super.iniExtras();
        action = getIntent().getStringExtra("action");
        type = getIntent().getIntExtra("type", 0);
        title = getIntent().getStringExtra("title");
        location = getIntent().getStringExtra("location");
        searchKey.setHint(title);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        // The fragment starts with organId 0 and no search key, with location and type taken from
        // the intent.
        activityItemFragment = ActivityItemFragment.newInstance(0,location,type,null);
        getSupportFragmentManager().beginTransaction().add(R.id.container, activityItemFragment, "f1").commit();
        searchKey.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchKey.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Go, Search and Send all start a search.
                if ((actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_SEND)) {
                    searchKey.clearFocus();
                    String key=searchKey.getText().toString();
                    search(location,type,key);
                    return true;
                }
                // Returning true above tells the editor the action was consumed; any other action
                // id returns false and keeps the editor's default handling.
                return false;
            }
        });
        // An action other than the two known values leaves both bars in their layout state.
        if (action.equals("search")) {
            actionBar.setVisibility(View.GONE);
            searchBar.setVisibility(View.VISIBLE);
        } else if (action.equals("listType")) {
            actionBar.setVisibility(View.VISIBLE);
            searchBar.setVisibility(View.GONE);
            actionBar.setTitleText(title);

        }

    }

    @Override
    protected void initData() {
        super.initData();
    }

    /**
     * Delegates to the fragment, which must already have been created in initWidget.
     */
    public void search(String location, int type, String key) {
        activityItemFragment.search(location, type, key);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_activity_type;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // The search button repeats the keyboard path: it clears focus, then searches with the
            // current text and the stored location and type.
            case R.id.btnSearch:
                searchKey.clearFocus();
                String key=searchKey.getText().toString();
                search(location,type,key);
                break;
            // Closes this screen without setting a result.
            case R.id.btn_back:
                finish();
                break;
        }
    }



}
