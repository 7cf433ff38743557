/*
 * Searches groups, optionally within one channel, by embedding a GroupItemFragment and feeding it
 * the typed key. navToSearch passes a channel id and a key: the key becomes the search box hint,
 * and the channel id scopes every search. A search starts from the keyboard's search, go or send
 * action, or from the search button, and each path calls the fragment's search. When a channel id
 * is present, a channel button leads to that channel's feed.
 */
package com.pelvario.jiadao.ui.group;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.pelvario.jiadao.R;
import com.pelvario.jiadao.ui.BaseActicity;
import com.pelvario.jiadao.ui.ChannelActivity;

public class GroupSearchActivity extends BaseActicity implements View.OnClickListener {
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

    String channelId;
    String key;

    GroupItemFragment groupItemFragment;
    Unbinder unbinder;

    public static void navToSearch(Context ctx,String channelId,String key)
    {
        // Either extra may be null; GroupFragment passes both as null.
        Intent intent =new Intent(ctx,GroupSearchActivity.class);
        intent.putExtra("channelId",channelId);
        intent.putExtra("key",key);
        ctx.startActivity(intent);
    }

    @Override
    protected void iniExtras() {
        super.iniExtras();
        channelId=getIntent().getStringExtra("channelId");
        // The key extra only becomes the hint and is not placed into the search box as text.
        searchKey.setHint(getIntent().getStringExtra("key"));

    }

    @Override
    protected void initWidget() {
        super.initWidget();
        // channelId must already have been read in iniExtras, because it is copied into the
        // fragment's arguments here.
        groupItemFragment=GroupItemFragment.newInstance(channelId,null,key);
        FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        t.add(R.id.container,groupItemFragment, "f1");
        t.commit();

        searchKey.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchKey.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any other editor action, such as done or next, returns false so the default
                // handling runs.
                if (!(actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_SEND))
                {
                    return false;
                }

                searchKey.clearFocus();

                // The text is used exactly as typed, and an empty box still triggers a search.
                String key = searchKey.getText().toString();

                groupItemFragment.search(channelId,key);

                return true;
            }
        });
        searchBar.setVisibility(View.VISIBLE);
        // A channel's groups lead to that channel's feed.
        View btnChannel = findViewById(R.id.btn_channel);
        // btn_channel is not bound through ButterKnife; its clicks reach onClick because this
        // activity is set as its listener.
        btnChannel.setVisibility(channelId == null ? View.GONE : View.VISIBLE);
        btnChannel.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();

    }


    public void search(String key)
    {
        groupItemFragment.search(channelId,key);

    }

    @Override
    protected int getContentView() {
        return R.layout.activity_group_search;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Binding happens after super.onCreate, and the bound fields are null until this line has
        // run.
        unbinder= ButterKnife.bind(this);

    }


    @OnClick({R.id.btnSearch,R.id.btn_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnSearch:
                // Same path as the keyboard action: clear focus, then search with the typed text.
                searchKey.clearFocus();
                search(searchKey.getText().toString());
                break;
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_channel:
                // The key extra is the channel's title.
                ChannelActivity.navToChannel(this, channelId, getIntent().getStringExtra("key"));
                break;
        }
    }
}
