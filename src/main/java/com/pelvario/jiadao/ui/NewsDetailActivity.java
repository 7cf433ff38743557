/*
 * Shows one news item's detail in a list header above a paged comment list, with a footer bar for
 * commenting, collecting, sharing, forwarding and downloading. initWidget reads the news id and
 * builds the CommitManager, footer bar, adapter and pull-to-refresh handlers, and initData then
 * uses that id, bar and header. When NewsManager returns the detail, the title, collected state
 * and header are filled, then the first page of comments and the user's note are requested.
 * CommitManager reports back through the CallBack methods, which stop the refresh indicator and
 * redraw the adapter. Footer actions that need loaded content check newDetail first.
 */
package com.pelvario.jiadao.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelvario.jiadao.R;
import com.pelvario.jiadao.adapter.CommitAdapter;
import com.pelvario.jiadao.model.NewDetail;
import com.pelvario.jiadao.model.NewDetailListViewHeader;
import com.pelvario.jiadao.model.NoteProfile;
import com.pelvario.jiadao.multdown.MutlDownActivity;
import com.pelvario.jiadao.service.CollectionManager;
import com.pelvario.jiadao.service.CommitManager;
import com.pelvario.jiadao.service.NewsManager;
import com.pelvario.jiadao.service.NoteManager;
import com.pelvario.jiadao.service.ShareManager;
import com.pelvario.jiadao.ui.customview.CommitBar;
import com.pelvario.jiadao.ui.customview.TemplateTitle;
import com.pelvario.jiadao.util.ToastUtils;
import com.pelvario.jiadao.util.UmengShare;
import com.umeng.socialize.UMShareAPI;

public class NewsDetailActivity extends BackActivity implements CommitBar.CommitListener, CommitManager.CallBack {
    /**
     * Container for the footer CommitBar; NewsDetailActivity_ViewBinding assigns it, which is why
     * it is not private.
     */
    FrameLayout flFooter;
    TemplateTitle actionbar;
    String newId;
    private ListView listview;
    private NewDetailListViewHeader header;
    private PullToRefreshListView pullToRefreshListView;
    CommitAdapter commitAdapter;
    CommitBar commitBar;
    CommitManager commitManager;
    RelativeLayout videoContinar;
    /**
     * Stays null until the detail load succeeds; share, forward and download check it before using
     * it.
     */
    NewDetail newDetail;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected void initWidget() {
        super.initWidget();
        // The "id" extra is the one put by navToNewDetail, and the comment manager is scoped to
        // that news id.
        newId = getIntent().getStringExtra("id");
        commitManager = new CommitManager(newId);
        actionbar = (TemplateTitle) findViewById(R.id.antionbar);
        videoContinar = (RelativeLayout) findViewById(R.id.videoContinar);
        // The comment bar is placed inside flFooter, so flFooter must already be bound at this
        // point.
        commitBar = CommitBar.delegation(this, flFooter);
        commitBar.setCommitListener(this);

        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listview);
        listview = pullToRefreshListView.getRefreshableView();
        // The adapter is given the manager's comment list and is redrawn with notifyDataSetChanged
        // from the manager callbacks, not rebuilt.
        commitAdapter = new CommitAdapter(this, R.layout.item_commit, commitManager.getNews());
        header = new NewDetailListViewHeader(this);
        header.setActivity(this);
        // The header is added before setAdapter, because older Android releases reject
        // addHeaderView once an adapter is set.
        listview.addHeaderView(header);

        listview.setAdapter(commitAdapter);
        pullToRefreshListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                    @Override
                    public void onPullDownToRefresh(PullToRefreshBase<ListView> arg0) {
                        // Pulling down reloads comments from the first page; the result arrives in
                        // newListLoadSuccess or failed.
                        commitManager.reLoad(NewsDetailActivity.this);
                    }

                    @Override
                    public void onPullUpToRefresh(PullToRefreshBase<ListView> arg0) {
                        // Pulling up asks for the next page, reported through the same two
                        // callbacks as a reload.
                        commitManager.loadMore(NewsDetailActivity.this);
                    }
                });
        commitAdapter.notifyDataSetChanged();
    }

    protected int getContentView() {
        return R.layout.activity_new_detaill;
    }

    protected void initData() {
        super.initData();
        // The dialog is dismissed on both success and failure, so a failed load does not leave it
        // showing.
        showLoadingDialog("正在拼命加载");
        NewsManager.getInstance().loadNewDetail(newId, new NewsManager.CallBack<NewDetail>() {
            @Override
            public void success(NewDetail data) {
                dismissLoadingDialog();
                newDetail = data;
                actionbar.setTitleText(data.getTitle());
                commitBar.setCollected(data.isCollected());
                // Non-video items hide the download button, while video items keep it and hide the
                // action bar.
                if(data.getType()!=NewDetail.TYPE_VIDEO){
                    commitBar.hiddenDownBtn();
                }else {
                    actionbar.setVisibility(View.GONE);
                }
                header.showNews(data);
                // Comments are first requested only after the detail loads, so if the detail fails
                // the list stays empty until the user pulls.
                commitManager.reLoad(NewsDetailActivity.this);
                // Note loading failures are ignored and leave the bar's note unchanged.
                NoteManager.getInstance().loadNote(newId, new NoteManager.CallBack() {
                    @Override
                    public void success(NoteProfile notes) {
                        commitBar.setNote(notes);
                    }

                    @Override
                    public void failed(String msg) {

                    }
                });
            }

            @Override
            public void failed(String msg) {
                dismissLoadingDialog();
            }
        });
    }

    private void share() {
        // When navToLogin returns true the user is being sent to log in, and nothing is shared.
        if (LoginActivity.navToLogin(this)) {
            return;
        }
        // The shared title is the loaded detail's, so nothing is shared before it has loaded.
        if (newDetail == null) return;
        // The service returns the URL to share, which is sent through UmengShare with the loaded
        // title and a fixed description.
        ShareManager.getInstance().shareNew(newId, new ShareManager.CallBack() {
            @Override
            public void success(String url) {
                UmengShare share = new UmengShare(NewsDetailActivity.this);
                share.share(newDetail.getTitle(), url, "因惑得智，获得幸福!");
            }

            @Override
            public void failed(String msg) {

            }
        });

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Configuration changes are passed on to the header, as are the pause, resume and destroy
        // calls below.
        header.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDestroy() {
        header.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        header.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        header.onResume();
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // The bar is told of every back press, but the screen closes only when the header's
        // onBackPressed returns true.
        commitBar.onBack();
        if (header.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void newListLoadSuccess(boolean hasMore) {
        // This stops the pull-to-refresh indicator for both reload and load-more, whatever the
        // value of hasMore.
        pullToRefreshListView.onRefreshComplete();
        commitAdapter.notifyDataSetChanged();
    }

    @Override
    public void praiseSuccess() {

    }

    @Override
    public void commitSuccess() {
        commitAdapter.notifyDataSetChanged();
    }

    @Override
    public void failed(String msg) {
        // Clears a running refresh indicator as well as showing the failure message, so a failed
        // pull does not spin forever.
        pullToRefreshListView.onRefreshComplete();
        ToastUtils.showToast(this, msg);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onCollectClick() {
        // The request chosen depends on the bar's current state, and the bar flips only on
        // success, so a failed request leaves it as it was.
        if (commitBar.isCollected()) {
            CollectionManager.getInstance().cancelCollect(newId, new CollectionManager.CallBack<String>() {
                @Override
                public void success(String result) {
                    commitBar.setCollected(false);
                }

                @Override
                public void failed(String msg) {

                }
            });
        } else {
            CollectionManager.getInstance().collectNew(newId, new CollectionManager.CallBack<String>() {
                @Override
                public void success(String result) {
                    commitBar.setCollected(true);
                }

                @Override
                public void failed(String msg) {

                }
            });
        }
    }

    @Override
    public void onCommitClick() {
        // The first comment comes after the list's headers (the pull indicator and the detail).
        listview.setSelection(listview.getHeaderViewsCount());
    }

    @Override
    public void onCommit(String content) {
        commitManager.commitNew(content, this);
    }

    @Override
    public void onShareClick() {
        share();
    }

    @Override
    public void onForward() {
        if (newDetail == null) return;
        // Forwards to the publish screen as a circle post that refers to this news id.
        PublishedActivity.navToPublish(this, PublishedActivity.TYPE_CIRCLE,newDetail.getNewId(),0);
    }

    @Override
    public void onDownClick() {
        // Only video items can be downloaded; their content string is passed as the download
        // source, with the title as its name.
        if(newDetail != null && newDetail.getType()==NewDetail.TYPE_VIDEO) {
            MutlDownActivity.addDownFile(this, newDetail.getContent(), newDetail.getTitle());
            ToastUtils.showToast(this, "已加入下载列表！");
        }
    }

    /**
     * Puts the "id" extra that initWidget reads.
     */
    public static void navToNewDetail(Context context, String newId) {
        Intent intent = new Intent(context, NewsDetailActivity.class);
        intent.putExtra("id", newId);
        context.startActivity(intent);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results on to the share API so that a share started from this screen can
        // finish.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
