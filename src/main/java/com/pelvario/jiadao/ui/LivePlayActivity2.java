/*
 * Shows one live broadcast, with a video player on top and a two-tab pager below holding a
 * recordings list and a comment list. onCreate sets up the player and pager first, then asks
 * LiveManager for the live named by the "liveId" extra. Only when that load succeeds does the code
 * wire the comment bar, the player's quality list and both fragments to the live's id. Choosing a
 * recording in the first tab calls back into playRecord, which points the player, the comment
 * manager and the comment tab at that recording and sets status to 1, so share picks the
 * recording's link. OrientationUtils, the player callbacks and onConfigurationChanged drive
 * fullscreen and rotation together, gated by isPlay and isPause.
 */
package com.pelvario.jiadao.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.pelvario.jiadao.R;
import com.pelvario.jiadao.bean.LiveBean;
import com.pelvario.jiadao.bean.LiveVideoDef;
import com.pelvario.jiadao.model.LiveRecordProfile;
import com.pelvario.jiadao.model.UserInfo;
import com.pelvario.jiadao.player.SampleListener;
import com.pelvario.jiadao.player.SampleVideo;
import com.pelvario.jiadao.player.SwitchVideoModel;
import com.pelvario.jiadao.service.LiveCommitManager;
import com.pelvario.jiadao.service.LiveManager;
import com.pelvario.jiadao.service.ShareManager;
import com.pelvario.jiadao.ui.customview.CategoryTabStrip2;
import com.pelvario.jiadao.ui.customview.CmtDialog;
import com.pelvario.jiadao.ui.customview.DivergeView;
import com.pelvario.jiadao.util.ImageLoadUtil;
import com.pelvario.jiadao.util.UmengShare;
import com.pelvario.jiadao.util.Util;
import com.shuyu.gsyvideoplayer.GSYVideoPlayer;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

public class LivePlayActivity2 extends FragmentActivity{

    /**
     * Set to 0 by play() and to 1 by playRecord(). share() reads it to choose between sharing the
     * live and sharing the stored recording, and does nothing for any other value.
     */
    public  int status=0;

    public static final String TAG="PlayerActivity";

    SampleVideo detailPlayer;
    /**
     * Becomes true only when the player reports onPrepared, and nothing here clears it. Together
     * with isPause it gates automatic fullscreen in onConfigurationChanged.
     */
    private boolean isPlay;
    /**
     * Kept in step with onPause and onResume, so a configuration change while the activity is
     * paused does not toggle fullscreen.
     */
    private boolean isPause;
    private OrientationUtils orientationUtils;
    LiveCommitManager commitManager;
    DivergeView mDivergeView;
    LiveBean liveBean;

    CategoryTabStrip2 category_strip;
    ViewPager viewPager;
    FragmentPagerAdapter mPagerAdapter;

    /**
     * Both pages are built once with the activity and handed straight to the adapter. Code here
     * casts index 0 to LivePlayRecordFragment and index 1 to LivePlayCmtFragment, so this order
     * must stay in step with titles.
     */
    private final Fragment[] pageview = {
           new LivePlayRecordFragment(),new LivePlayCmtFragment()
    };
    /**
     * Tab labels, matched index for index with pageview; getPageTitle reads them by position.
     */
    private final String[] titles = { "往期录像", "评论" };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView or the platform throws, so the
        // window is set up before the layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_liveplay2);

        // The player and pager are ready before the load starts, so the success callback can
        // configure detailPlayer and cast the pager fragments straight away.
        iniPlayer();
        iniFraments();

        // A missing extra yields 0, and that value is still passed to loadLive.
        int liveId=getIntent().getIntExtra("liveId",0);
        LiveManager.getInstance().loadLive(liveId, new LiveManager.CallBack<LiveBean>() {
            @Override
            public void success(LiveBean liveBean) {
                LivePlayActivity2.this.liveBean=liveBean;
                // iniComitBar creates commitManager here, so the comment, share and praise buttons
                // get listeners only after a successful load. play() and playRecord() both depend
                // on commitManager being set.
                iniComitBar();
                List<SwitchVideoModel> list=new ArrayList<>();

                // Each definition the live offers becomes one switchable quality entry, labelled
                // by its def and kept in the order the bean returns them.
                for (LiveVideoDef urlType:LivePlayActivity2.this.liveBean.getUrls()) {
                    System.out.println("Key = " + urlType.getDef() + ", Value = " + urlType.getUrl());
                    list.add(new SwitchVideoModel(urlType.getDef(),urlType.getUrl()));
                }

                ImageView imageView = new ImageView(LivePlayActivity2.this);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                detailPlayer.setThumbImageView(imageView);
                detailPlayer.setUp(list, false, "");

                // When getPushing() is 1, the thumbnail is loaded and playback starts at once. For
                // any other value the start button is hidden, a fixed drawable is shown, and no
                // playback is started here.
                if(liveBean.getPushing()==1){
                    // The thumbnail url goes through resizeOssUrl with 540, the same argument that
                    // play() and playRecord() use.
                    ImageLoadUtil.load(LivePlayActivity2.this, ImageLoadUtil.resizeOssUrl(liveBean.getThumb(),540)
                            ,imageView);
                    detailPlayer.showStartButton(true);
                    detailPlayer.startPlayLogic();
                }else {
                    detailPlayer.showStartButton(false);
                    imageView.setImageResource(R.drawable.live_no_pushing);
                }

                String myId=UserInfo.getInstance().getId();
                // The anchor's uid is the receiver of equals, so it must be non-null; a null
                // current-user id simply gives false. The recordings tab receives this flag
                // through setLiveId.
                boolean isMyLive=LivePlayActivity2.this.liveBean.getAnchor().getUid().equals(myId);
                ((LivePlayRecordFragment) LivePlayActivity2.this.pageview[0])
                        .setLiveId(LivePlayActivity2.this.liveBean.getId(),isMyLive, new LivePlayRecordFragment.CallBack() {
                            @Override
                            public void onPlay(LiveRecordProfile liveRecordProfile) {
                                // A recording chosen in the first tab switches the player and the
                                // comments to that recording.
                                playRecord(liveRecordProfile);
                            }
                        });

                ((LivePlayCmtFragment)LivePlayActivity2.this.pageview[1])
                        .setLiveId(LivePlayActivity2.this.liveBean.getId());
            }

            @Override
            public void failed(String message) {
                // On failure only a toast appears, so commitManager stays null and the buttons
                // handled in iniComitBar get no listeners.
                Util.showToast(LivePlayActivity2.this, message);
            }
        });
    }

    LiveRecordProfile liveRecordProfile;
    /**
     * Sizes and configures the player before any source exists. OrientationUtils starts disabled
     * and is enabled in onPrepared, so rotation does nothing until playback is prepared.
     */
    public void iniPlayer(){
        detailPlayer = (SampleVideo) findViewById(R.id.detail_player);


        ViewGroup.LayoutParams params=detailPlayer.getLayoutParams();
        params.width=Util.getScreenSize(this).x;
        // The height is 0.56 of the screen width, truncated by the int cast; for example, a
        // 1080-pixel-wide screen gives (int)604.8 = 604.
        params.height=(int)(params.width*0.56);

        detailPlayer.setLayoutParams(params);

        resolveNormalVideoUI();

        //外部辅助的旋转，帮助全屏
        orientationUtils = new OrientationUtils(this, detailPlayer);
        //初始化不打开外部的旋转
        orientationUtils.setEnable(false);


        detailPlayer.setIsTouchWiget(true);
        //是否开启自动旋转
        detailPlayer.setRotateViewAuto(true);
        //是否需要锁屏功能
        detailPlayer.setLockLand(false);
        //是否动画
        detailPlayer.setShowFullAnimation(true);
        //是否需要锁屏
        detailPlayer.setNeedLockFull(true);
        //设置拖动音量和进度的比例
        detailPlayer.setSeekRatio(1f);

        // The fullscreen button first rotates through orientationUtils and then opens the player's
        // window fullscreen; both true flags go to the library unchanged.
        detailPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //直接横屏
                orientationUtils.resolveByClick();
                //全屏播放
                detailPlayer.startWindowFullscreen(LivePlayActivity2.this, true, true);
            }
        });
        detailPlayer.setStandardVideoAllCallBack(new SampleListener() {
            @Override
            public void onPrepared(String url, Object... objects) {
                super.onPrepared(url, objects);
                //开始播放了才能旋转和全屏
                orientationUtils.setEnable(true);
                // Marks playback as started, so onConfigurationChanged reacts to rotation from now
                // on.
                isPlay = true;
            }

            @Override
            public void onAutoComplete(String url, Object... objects) {
                super.onAutoComplete(url, objects);
            }

            @Override
            public void onClickStartError(String url, Object... objects) {
                super.onClickStartError(url, objects);
            }

            @Override
            public void onQuitFullscreen(String url, Object... objects) {
                super.onQuitFullscreen(url, objects);
                // Leaving fullscreen asks orientationUtils to return to portrait.
                if (orientationUtils != null) {
                    orientationUtils.backToProtVideo();
                }
            }
        });
        detailPlayer.setLockClickListener(new LockClickListener() {
            @Override
            public void onClick(View view, boolean lock) {
                // While the player is locked, orientation following is switched off, so
                // onConfigurationChanged gets no rotation from the sensor; unlocking switches it
                // back on.
                if (orientationUtils != null) {
                    //配合下方的onConfigurationChanged
                    orientationUtils.setEnable(!lock);
                }
            }
        });
    }

    /**
     * Replays the current live with one quality entry and the given thumbnail url. liveBean must
     * already be loaded or this throws.
     */
    public void play(String thumbUrl,String url){
        // Resets status so that share() shares the live again instead of the last recording.
        status=0;
        List< SwitchVideoModel> list=new ArrayList<>();
        // Only one entry with a fixed label is given, so the quality list holds just this url.
        list.add(new SwitchVideoModel("高清",url));

        // A new ImageView is created on every call and replaces the player's previous thumbnail
        // view.
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        detailPlayer.setThumbImageView(imageView);
        ImageLoadUtil.load(this, ImageLoadUtil.resizeOssUrl(thumbUrl,540)
                ,imageView);
        detailPlayer.setUp(list, true, "");
        detailPlayer.startPlayLogic();

        // Pointing both the bar's manager and the comment tab back at the live id makes new
        // comments and the shown list follow the live again.
        commitManager.setLiveId(liveBean.getId());
        ((LivePlayCmtFragment)pageview[1]).setLiveId(liveBean.getId());
    }

    public void playRecord(LiveRecordProfile liveRecordProfile){
        // share() reads status 1 and the stored profile to share this recording rather than the
        // live.
        status=1;
        this.liveRecordProfile=liveRecordProfile;
        List< SwitchVideoModel> list=new ArrayList<>();
        list.add(new SwitchVideoModel("高清",liveRecordProfile.getUrl()));

        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        detailPlayer.setThumbImageView(imageView);
        ImageLoadUtil.load(this, ImageLoadUtil.resizeOssUrl(liveRecordProfile.getThumb(),540)
                ,imageView);
        detailPlayer.setUp(list, true, "");
        detailPlayer.startPlayLogic();

        // Praise and comments from the bar, and the comment tab's list, now target the recording
        // id. commitManager already exists at this point, because this method is reached only
        // through the callback that the load-success path registers.
        commitManager.setLiveRecordId(liveRecordProfile.getId());
        ((LivePlayCmtFragment)pageview[1]).setLiveRecordId(liveRecordProfile.getId());
    }

    /**
     * Needs the divergeView before the praise button works, so iniDivergeView runs first; the
     * manager starts on the loaded live, so comments and praise go to it.
     */
    public void iniComitBar(){
        iniDivergeView();
        commitManager=new LiveCommitManager();
        commitManager.setLiveId(liveBean.getId());
        findViewById(R.id.btn_cmt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInputLay();
            }
        });
        findViewById(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });
    }

    public void iniFraments(){
        category_strip=(CategoryTabStrip2) findViewById(R.id.category_strip);
        viewPager= (ViewPager) findViewById(R.id.viewPager);
        // The adapter serves the prebuilt pageview fragments instead of creating new ones for each
        // position.
        mPagerAdapter=new FragmentPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(mPagerAdapter);
        viewPager.setCurrentItem(0);
        viewPager.addOnPageChangeListener(new MyOnPageChangeListener());
        // The strip is attached after the adapter is set, so it can read the page count and titles
        // from it.
        category_strip.setViewPager(viewPager);
    }

    public void iniDivergeView(){
        mDivergeView = (DivergeView) findViewById(R.id.divergeView);
        // Six bitmaps are added to the view's list, and each cast requires the drawable resource
        // to be a BitmapDrawable.
        mDivergeView.getmList().add(((BitmapDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.ic_praise_sm1,null)).getBitmap());//自定义点赞动画贴图
        mDivergeView.getmList().add(((BitmapDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.ic_praise_sm2,null)).getBitmap());//自定义点赞动画贴图
        mDivergeView.getmList().add(((BitmapDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.ic_praise_sm3,null)).getBitmap());//自定义点赞动画贴图
        mDivergeView.getmList().add(((BitmapDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.ic_praise_sm4,null)).getBitmap());//自定义点赞动画贴图
        mDivergeView.getmList().add(((BitmapDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.ic_praise_sm5,null)).getBitmap());//自定义点赞动画贴图
        mDivergeView.getmList().add(((BitmapDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.ic_praise_sm6,null)).getBitmap());//自定义点赞动画贴图


        findViewById(R.id.btn_prise).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap plays one animation and also records one praise through commitManager.
                mDivergeView.send();
                commitManager.addPrase();
            }
        });

        mDivergeView.autoStart();
    }

    private void resolveNormalVideoUI() {
        //增加title
        detailPlayer.getTitleTextView().setVisibility(View.GONE);
        detailPlayer.getTitleTextView().setText("测试视频");
        detailPlayer.getBackButton().setVisibility(View.GONE);
    }


    @Override
    public void onBackPressed() {
        if (orientationUtils != null) {
            // Orientation is restored first. If the player was in window fullscreen,
            // backFromWindowFull handles the key and the activity stays open; otherwise the normal
            // back behaviour runs.
            orientationUtils.backToProtVideo();
        }
        if (StandardGSYVideoPlayer.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Read by onConfigurationChanged to ignore rotation while the activity is not resumed.
        isPause = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isPause = false;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // the comment bar only exists once the live has been loaded
        if (commitManager != null) {
            commitManager.praise();
        }
        if (mDivergeView != null) {
            mDivergeView.clear();
        }
        // Releases every player the library holds, then releases the orientation listener.
        GSYVideoPlayer.releaseAllVideos();
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //如果旋转了就全屏
        if (isPlay && !isPause) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (!detailPlayer.isIfCurrentIsFullscreen()) {
                    detailPlayer.startWindowFullscreen(this, true, true);
                }
            } else {
                //退出全屏
                if (detailPlayer.isIfCurrentIsFullscreen()) {
                    StandardGSYVideoPlayer.backFromWindowFull(this);
                    // After leaving the player's fullscreen, this sets FLAG_FULLSCREEN again, the
                    // same flag onCreate sets.
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }
                if (orientationUtils != null) {
                    // Orientation following is switched back on whenever the new configuration is
                    // not landscape.
                    orientationUtils.setEnable(true);
                }

            }
        }
    }

    public void share(){
        // If navToLogin returns true, sharing stops here.
        if(LoginActivity.navToLogin(this))
            return;

        // status picks the source: 0 asks ShareManager for a link to the live and 1 for a link to
        // the stored recording. The returned url is then shared with that item's title and a fixed
        // description.
        if(status==0){
            ShareManager.getInstance().shareLive(liveBean.getId() + "", new ShareManager.CallBack() {
                @Override
                public void success(String url) {
                    new UmengShare(LivePlayActivity2.this).
                            share(liveBean.getTitle(), url, "因惑得智，获得幸福!");
                }

                @Override
                public void failed(String message) {
                    // A failure only shows a toast with the message appended to a fixed prefix.
                    Util.showToast(LivePlayActivity2.this,"分享失败，"+message);
                }
            });
        }else if(status==1){
            ShareManager.getInstance().shareLiveRecord(liveRecordProfile.getId() + "", new ShareManager.CallBack() {
                @Override
                public void success(String url) {
                    new UmengShare(LivePlayActivity2.this).
                            share(liveRecordProfile.getTitle(), url, "因惑得智，获得幸福!");
                }

                @Override
                public void failed(String message) {
                    Util.showToast(LivePlayActivity2.this,"分享失败，"+message);
                }
            });
        }

    }

    private CmtDialog.Builder builder;
    private CmtDialog mDialog;
    /**
     * A new builder and dialog are made on each call and kept in fields, so the key listener
     * cancels the dialog that is currently showing.
     */
    public void showInputLay() {
        builder = new CmtDialog.Builder(this);
        mDialog = builder.createDialog();

        mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                // Back cancels the dialog, and returning false leaves the key event unconsumed.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    mDialog.cancel();
                }
                return false;
            }
        });

        Window window = mDialog.getWindow();
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams wl = window.getAttributes();

        window.setGravity(Gravity.BOTTOM);
        // The dialog's window is pinned to the bottom and set to the full display width before
        // show().
        wl.width = display.getWidth();

        window.setAttributes(wl);

        mDialog.show();

        mDialog.setOnSendListener(new CmtDialog.OnSendListener() {
            @Override
            public void onCommit(String content) {
                // A sent comment goes through the activity's commitManager, so it targets the live
                // or recording set last. On success the comment tab reloads to show it, and
                // failures are ignored.
                commitManager.commit(content, new LiveCommitManager.CallBack() {
                    @Override
                    public void newListLoadSuccess(boolean hasMore) {

                    }

                    @Override
                    public void commitSuccess() {
                        LivePlayCmtFragment livePlayCmtFragment=(LivePlayCmtFragment)pageview[1];
                        livePlayCmtFragment.reload();
                    }

                    @Override
                    public void failed(String message) {

                    }
                });
            }
        });
    }

    /**
     * viewPager 改变滑动事件的接口
     */
    class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * viewPager的滑动监听
         */
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        /**
         * 监听viewPager的页面选中事件
         */
        @Override
        public void onPageSelected(int position) {

        }

        /**
         * 此方法不常用
         *
         * @param state 0:什么都没做  1:开始滑动 2:还未松开  又不属于0的状态
         */
        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * Extends FragmentStatePagerAdapter and returns the shared pageview instances. The count comes
     * from pageview and the labels from titles, so both arrays must stay the same length.
     */
    private class FragmentPagerAdapter extends FragmentStatePagerAdapter {

        public FragmentPagerAdapter(FragmentManager supportFragmentManager) {
            super(supportFragmentManager);
        }

        @Override
        public CharSequence getPageTitle(int position) {

            return titles[position];
        }

        @Override
        public int getCount() {
            return pageview.length;
        }

        @Override
        public Fragment getItem(int position) {

            return pageview[position];
        }

    }

    /**
     * Starts this activity from any context, putting liveId under the same "liveId" key that
     * onCreate reads.
     */
    public static void navToLivePlay(Context context, int liveId) {
        Intent intent = new Intent(context, LivePlayActivity2.class);
        intent.putExtra("liveId",liveId);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is also forwarded to UMShareAPI, so the share flow started in share()
        // receives the outcome of the screen it opened.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
