/*
 * Shows the header of a news detail list as a RelativeLayout. The constructor inflates a fixed
 * header layout and keeps its child views. showNews then stores the item and adds one body view
 * into contentView based on the item type: a web page for text, a video player for video, and a
 * picture/nine-grid block for every other type. It also fills the group, author, date, praise and
 * hit rows. The video state in detailPlayer, orientationUtils, isPlay and isPause is shared with
 * onConfigurationChanged, onPause, onResume, onBackPressed and onDestroy, which the host must
 * call. setActivity should run before showNews, because OrientationUtils, the source-summary image
 * and its navigation read the activity field.
 */
package com.pelvario.jiadao.model;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvario.jiadao.R;
import com.pelvario.jiadao.bean.User;
import com.pelvario.jiadao.player.SampleListener;
import com.pelvario.jiadao.player.SampleVideo;
import com.pelvario.jiadao.player.SwitchVideoModel;
import com.pelvario.jiadao.service.CommitManager;
import com.pelvario.jiadao.ui.ImagePagerActivity;
import com.pelvario.jiadao.ui.LoginActivity;
import com.pelvario.jiadao.ui.NewsDetailActivity;
import com.pelvario.jiadao.ui.UserInfoActivity;
import com.pelvario.jiadao.ui.customview.CircleImageView;
import com.pelvario.jiadao.ui.customview.MyWebView;
import com.pelvario.jiadao.ui.group.GroupDetailActivity;
import com.pelvario.jiadao.util.ImageLoadUtil;
import com.pelvario.jiadao.util.Util;
import com.jaeger.ninegridimageview.NineGridImageView;
import com.jaeger.ninegridimageview.NineGridImageViewAdapter;
import com.shuyu.gsyvideoplayer.GSYVideoPlayer;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NewDetailListViewHeader extends RelativeLayout {

    public static final String TAG=NewDetailListViewHeader.class.getSimpleName();
    /**
     * Null until setActivity is called; the video and source-summary paths pass it straight to
     * OrientationUtils, ImageLoadUtil and NewsDetailActivity.
     */
    Activity activity;
    RelativeLayout contentView;
    CircleImageView avatar;
    TextView author_name;
    TextView send_date;
    RelativeLayout lay_usr;
    ImageView imPraise;
    TextView praiseCount;

    /**
     * Set by showNews and read later by showPraise and its click handler, so showPraise only works
     * after showNews.
     */
    NewDetail newDetail;
    public SampleVideo detailPlayer;
    /**
     * isPause is toggled by onPause/onResume and isPlay becomes true once the video is prepared;
     * onConfigurationChanged rotates into or out of fullscreen only while isPlay is true and
     * isPause is false.
     */
    public boolean isPause;
    public boolean isPlay;
    /**
     * Stays null unless playVideo ran, which is why the lifecycle methods null-check it.
     */
    public OrientationUtils orientationUtils;
    LinearLayout lay_tools;
    TextView hitsCount;
    LinearLayout lay_group;


    public NewDetailListViewHeader(Context context) {
        super(context);
        // Inflated with no parent, so the root's own layout_ attributes are not applied; the view
        // is attached to this layout by addView below.
        View view= LayoutInflater.from(getContext()).inflate(R.layout.new_detail_header,null);
        contentView=(RelativeLayout)view.findViewById(R.id.content);
        avatar=(CircleImageView)view.findViewById(R.id.avatar);
        author_name=(TextView)view.findViewById(R.id.author_name);
        send_date=(TextView)view.findViewById(R.id.send_date);
        lay_usr=(RelativeLayout)view.findViewById(R.id.lay_usr);
        imPraise=(ImageView)view.findViewById(R.id.imPraise);
        praiseCount=(TextView)view.findViewById(R.id.praiseCount);
        lay_tools=(LinearLayout) view.findViewById(R.id.lay_tools);
        hitsCount=(TextView)view.findViewById(R.id.hitsCount);
        lay_group=(LinearLayout)view.findViewById(R.id.lay_group);
        tv_group_ame=(TextView)view.findViewById(R.id.tv_group_ame);
        tv_group_introduce=(TextView)view.findViewById(R.id.tv_group_introduce);
        tv_group_info=(TextView)view.findViewById(R.id.tv_group_info);
        iv_group_face=(ImageView)view.findViewById(R.id.iv_group_face);
        addView(view);
    }
    public void setActivity(Activity activity){
        this.activity=activity;
    }
    /**
     * These group-row fields are assigned in the constructor above; their placement among the
     * methods does not change that.
     */
    TextView tv_group_ame,tv_group_introduce,tv_group_info;
    ImageView iv_group_face;
    public void showNews(final NewDetail newDetail){
        this.newDetail=newDetail;
            // TYPE_PRICTURE and any unknown type both take the picture path; showPictures itself
            // adds a title for TYPE_QUEST.
            if(newDetail.getType()==NewDetail.TYPE_TEXT){
            show(newDetail.getContent());
        }else if(newDetail.getType()==NewDetail.TYPE_VIDEO){
            // For video, the content field is passed as the stream URL and the first thumbnail as
            // the poster image.
            playVideo(newDetail.getTitle(),newDetail.getContent(),newDetail.getThumbs()[0]);
        }else if(newDetail.getType()==NewDetail.TYPE_PRICTURE){
            showPictures(newDetail);
        }else{
            showPictures(newDetail);
        }
        // The group row is filled only when a group name is present; otherwise the whole row is
        // hidden.
        if(newDetail.getGroupName()!=null){
            tv_group_ame.setText(newDetail.getGroupName());
            // A blank or whitespace-only introduction is replaced by fixed placeholder text;
            // otherwise the trimmed text is shown.
            tv_group_introduce.setText(newDetail.getGroupIntroduce().trim().equals("")?"这家伙什么都没写":newDetail.getGroupIntroduce().trim());
            // The article count is followed by a fixed suffix, for example 12 becomes "12篇文章".
            tv_group_info.setText(newDetail.getGroupNewCount()+"篇文章");
            ImageLoadUtil.load(getContext(), newDetail.getGroupFace(),R.drawable.group_face_default, iv_group_face);
            lay_group.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    GroupDetailActivity.navToGroupDetail(getContext(),""+newDetail.getGroupId());
                }
            });
        }else{
            lay_group.setVisibility(GONE);
        }

        showUser(newDetail.getAuthor());
        send_date.setText(this.newDetail.getSendDate());
        showPraise();
    }
    /**
     * Redraws the praise count, the hit count and the praise icon from newDetail, and registers a
     * new click listener on each call; the success callback calls it again so the view reflects
     * the updated state.
     */
    public void showPraise(){
        praiseCount.setText(""+newDetail.getPraiseCount());
        hitsCount.setText(newDetail.getHits()+"次访问");
        imPraise.setImageResource(newDetail.isPraised() ? R.drawable.ic_priase_checked : R.drawable.ic_praise_default );
        imPraise.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stops here when LoginActivity.navToLogin returns true, so no praise request is
                // sent in that case.
                if(LoginActivity.navToLogin(getContext()))return;
                // An item that is already praised sends no second request.
                if(newDetail.isPraised())return;
                new CommitManager(""+newDetail.getNewId()).praiseNew(new CommitManager.CallBack() {
                    @Override
                    public void praiseSuccess() {
                        // The state is updated locally without reloading: a count of 5 becomes 6
                        // and the icon switches to the checked drawable.
                        newDetail.setPraised(true);
                        newDetail.setPraiseCount(newDetail.getPraiseCount()+1);
                        showPraise();
                    }

                    @Override
                    public void commitSuccess() {

                    }

                    @Override
                    public void newListLoadSuccess(boolean hasMore) {

                    }

                    @Override
                    public void failed(String error) {

                    }
                });
            }
        });
    }
    /**
     * Makes the author row visible; the tap opens that author's profile by uid.
     */
    public void showUser(final User user){
        lay_usr.setVisibility(VISIBLE);
        ImageLoadUtil.load(getContext(),user.getFaceUrl(),R.drawable.head_other,avatar);
        // Shows the uid when the nickname is null or empty.
        author_name.setText(TextUtils.isEmpty(user.getNickname())?user.getUid():user.getNickname());
        lay_usr.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                UserInfoActivity.navToUserInfo(getContext(),""+user.getUid());
            }
        });
    }

    /**
     * Inflated against contentView with attachToRoot false, so the layout params come from
     * contentView; the view is attached later by contentView.addView.
     */
    public void showPictures(final NewDetail newDetail){
        View view=LayoutInflater.from(getContext()).inflate(R.layout.new_detail_listview_picture_header,contentView,false);
        TextView tv_content=(TextView)view.findViewById(R.id.tv_content);
        tv_content.setText(newDetail.getContent());
        // Question items also show their title, which is hidden by default in this layout.
        if(newDetail.getType()==NewDetail.TYPE_QUEST){
            TextView tv_title=(TextView)view.findViewById(R.id.tv_title);
            tv_title.setText(newDetail.getTitle());
            tv_title.setVisibility(VISIBLE);
        }
        // A source type of 1 shows an embedded card built from getSourceSummary(); tapping the
        // card opens that source item's detail page. Any other value hides the card.
        if(newDetail.getSourceType()==1){
            view.findViewById(R.id.lay_source_new).setVisibility(VISIBLE);
            ImageView sourceImageView = view.findViewById(R.id.sourceImageView);
            TextView sourceTitle = view.findViewById(R.id.sourceTitle);
            TextView sourceContent = view.findViewById(R.id.sourceContent);

            ImageLoadUtil.load(activity,newDetail.getSourceSummary().getImg(),sourceImageView);
            // The source title view is made visible only when the title has at least one
            // character.
            if(newDetail.getSourceSummary().getTitle().length()>0){
                sourceTitle.setVisibility(VISIBLE);
                sourceTitle.setText(newDetail.getSourceSummary().getTitle());
            }
            sourceContent.setText(newDetail.getSourceSummary().getContent());
            view.findViewById(R.id.lay_source_new).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    NewsDetailActivity.navToNewDetail(activity,newDetail.getSourceSummary().getNewId()+"");
                }
            });
        }else{
            view.findViewById(R.id.lay_source_new).setVisibility(GONE);
        }

        contentView.addView(view);
        NineGridImageView nineGridImageView=(NineGridImageView)view.findViewById(R.id.nineGridImageView);
        // Arrays.asList wraps the thumbnail array as a fixed-size list, and both the adapter and
        // setImagesData read it.
        final List<String> list= Arrays.asList(newDetail.getThumbs());
        if(list.size()>0){
            nineGridImageView.setVisibility(VISIBLE);
            nineGridImageView.setAdapter(new NineGridImageViewAdapter<String>() {
                @Override
                protected void onDisplayImage(Context context, ImageView imageView, int index, String url) {
                    // The request size depends on the image count. With one image the URL is
                    // loaded as-is; with two each is resized to half the screen width; with three
                    // or more to a third. On a 1080 px screen that is 540 and 360.
                    int screenWidth=Util.getScreenSize(context).x;
                    if(list.size()==1){
                        ImageLoadUtil.load(context,url,R.drawable.ic_launcher,imageView);
                    }else if(list.size()==2){
                        ImageLoadUtil.load(context, ImageLoadUtil.resizeOssUrl(url, screenWidth/2), R.drawable.ic_launcher, imageView);
                    }else{
                        ImageLoadUtil.load(context, ImageLoadUtil.resizeOssUrl(url, screenWidth/3), R.drawable.ic_launcher, imageView);
                    }

                }

                @Override
                protected void onItemImageClick(Context context, int index, List<String> list) {
                    // The preview gets every URL resized to the full screen width and opens at the
                    // tapped index.
                    ImagePagerActivity.navToImageProview(context,resizeToView(list.toArray(new String[list.size()])),index);
                }
            });
            // A single image is sized to the full screen width, with 1 passed as the second
            // argument.
            nineGridImageView.setSingleImgSize(Util.getScreenSize(getContext()).x, 1);
            nineGridImageView.setImagesData(list);
        }else{
            nineGridImageView.setVisibility(GONE);
        }
    }

    /**
     * Returns a new array of the same length and order, with each URL passed through resizeOssUrl
     * at the current screen width; an empty input gives an empty array.
     */
    public String[] resizeToView(String[] urls){
        int screenWidth=Util.getScreenSize(getContext()).x;
        String [] resizeUrls=new String[urls.length];
        for(int i=0;i<urls.length;i++){
            resizeUrls[i]= ImageLoadUtil.resizeOssUrl(urls[i],screenWidth);
        }
        return resizeUrls;
    }
    /**
     * Exposed to the page's JavaScript as jiadao.previewImage(url) through the interface
     * registered in show, and opens a one-image pager at index 0.
     */
    @JavascriptInterface
    public void previewImage(String url){
        Log.d(TAG, url);
        ImagePagerActivity.navToImageProview(getContext(),new String[]{url},0);

    }
    /**
     * For text items the content string is treated as a page URL and loaded into a new web view
     * added to contentView.
     */
    public void show(String url){
        Log.d(TAG, url);
        View view=LayoutInflater.from(getContext()).inflate(R.layout.new_detail_listview_header,null);
        MyWebView webView=(MyWebView) view.findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(false);
        webView.setScrollbarFadingEnabled(false);
        webView.getSettings().setJavaScriptEnabled(true);
        // Registers this header under the name "jiadao"; only methods marked @JavascriptInterface,
        // such as previewImage, can be called from the page.
        webView.addJavascriptInterface(this, "jiadao");
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);
        // The page is fetched fresh each time instead of from the WebView cache.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Both callbacks are empty, so title and back-navigation events from the web view are
        // ignored.
        webView.setCallBack(new MyWebView.CallBack() {
            @Override
            public void onTitleReady(String title) {

            }

            @Override
            public void canBack(boolean canBack) {

            }
        });
        contentView.addView(view);
        webView.loadUrl(url);
    }

    /**
     * Builds the player, configures orientation and fullscreen behaviour, adds it to contentView,
     * and starts playback right away.
     */
    public void playVideo(final String title,String url, String thumbUrl){
        View view= LayoutInflater.from(getContext()).inflate(R.layout.video_play,null);
        detailPlayer=(SampleVideo)view.findViewById(R.id.jc_video);
        ViewGroup.LayoutParams lp = detailPlayer.getLayoutParams();
        lp.width=Util.getScreenSize(getContext()).x;
        // The player fills the screen width at a 0.6 height ratio; a 1080 px wide screen gives 648
        // px.
        lp.height=(int)(lp.width*0.6);
        detailPlayer.setLayoutParams(lp);
        // The in-player title stays hidden; the same title is shown in tv_title below the player
        // instead.
        detailPlayer.getTitleTextView().setVisibility(View.GONE);
        detailPlayer.getTitleTextView().setText(title);
        detailPlayer.getBackButton().setVisibility(View.VISIBLE);
        detailPlayer.showSwitchSizeButton(false);

        orientationUtils = new OrientationUtils(activity, detailPlayer);
        // Orientation handling starts disabled and is enabled in onPrepared, so rotating before
        // the video is ready does not switch to fullscreen.
        orientationUtils.setEnable(false);

        detailPlayer.setIsTouchWiget(true);
        detailPlayer.setRotateViewAuto(true);
        detailPlayer.setLockLand(false);
        detailPlayer.setShowFullAnimation(true);
        detailPlayer.setNeedLockFull(true);
        detailPlayer.setSeekRatio(1);
        detailPlayer.getFullscreenButton().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                //直接横屏
                orientationUtils.resolveByClick();
                //第一个true是否需要隐藏actionbar，第二个true是否需要隐藏statusbar
                detailPlayer.startWindowFullscreen(getContext(), true, true);
            }
        });
        detailPlayer.setStandardVideoAllCallBack(new SampleListener() {
            @Override
            public void onPrepared(String url, Object... objects) {
                super.onPrepared(url, objects);
                // Once the video is prepared, rotation handling is enabled and isPlay is set,
                // which allows onConfigurationChanged to act.
                orientationUtils.setEnable(true);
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
                if (orientationUtils != null) {
                    // Leaving fullscreen also returns the screen orientation to portrait.
                    orientationUtils.backToProtVideo();
                }
            }
        });

        detailPlayer.setLockClickListener(new LockClickListener() {
            @Override
            public void onClick(View view, boolean lock) {
                // Locking the player turns orientation handling off, and unlocking turns it back
                // on.
                if (orientationUtils != null) {
                    //配合下方的onConfigurationChanged
                    orientationUtils.setEnable(!lock);
                }
            }
        });

        TextView tv_title=(TextView)view.findViewById(R.id.tv_title);
        tv_title.setText(title);
        contentView.addView(view);
        // The switch list holds a single quality entry that points at the given URL.
        List<SwitchVideoModel> list=new ArrayList<SwitchVideoModel>();
        list.add(new SwitchVideoModel("高清",url));
        ImageView imageView=new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        detailPlayer.setThumbImageView(imageView);
        // The poster is requested at a width of 540 and cropped to fill the thumbnail view.
        ImageLoadUtil.load(getContext(),ImageLoadUtil.resizeOssUrl(thumbUrl,540),imageView);
        detailPlayer.setUp(list, true,"");
        detailPlayer.startPlayLogic();
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (detailPlayer == null) {
            return;
        }
        //如果旋转了就全屏
        if (isPlay && !isPause) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (!detailPlayer.isIfCurrentIsFullscreen()) {
                    detailPlayer.startWindowFullscreen(getContext(), true, true);
                }
            } else {
                if (detailPlayer.isIfCurrentIsFullscreen()) {
                    StandardGSYVideoPlayer.backFromWindowFull(getContext());
                }
                if (orientationUtils != null) {
                    orientationUtils.setEnable(true);
                }
            }
        }
    }

    public void onDestroy() {

        // releaseAllVideos is a static call, so it releases every GSY player, not only this
        // header's.
        GSYVideoPlayer.releaseAllVideos();
        if (detailPlayer != null) {
            if (orientationUtils != null) {
                orientationUtils.releaseListener();
            }
        }
    }
    public void onPause() {

        // Only records the flag read by onConfigurationChanged; this method does not pause
        // playback.
        isPause = true;
    }
    public void onResume() {
        isPause = false;

    }
    /**
     * Returns false when backFromWindowFull reports it left fullscreen, so the caller should
     * consume the back press; returns true otherwise, including when no video was shown.
     */
    public boolean onBackPressed() {
        if (detailPlayer != null) {
            if (orientationUtils != null) {
                orientationUtils.backToProtVideo();
            }
            if (StandardGSYVideoPlayer.backFromWindowFull(getContext())) {
                return false;
            }
        }
        return true;
    }
}
