/*
 * Header view that inflates a banner carousel layout and, on construction, loads a row of
 * clickable tags from NewsDigestManager. Banner content comes back through the BannerManager
 * callback: showRecommendGroups or showRecommendNews starts the load, and success sets up and
 * starts the carousel with the returned summaries. Each page image is loaded at screen width.
 * Tapping a tag selects only that tag and passes its id to the BannerListener, while tapping a
 * page runs that summary's own click action. After loading, auto-play stays off until
 * startAutoPlay is called.
 */
package com.pelvario.jiadao.ui.customview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvario.jiadao.R;
import com.pelvario.jiadao.bean.NewTagBean;
import com.pelvario.jiadao.model.BannerSummary;
import com.pelvario.jiadao.service.BannerManager;
import com.pelvario.jiadao.service.NewsDigestManager;
import com.pelvario.jiadao.util.ImageLoadUtil;
import com.pelvario.jiadao.util.Util;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerClickListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class BannerView extends RelativeLayout implements View.OnClickListener, BannerManager.CallBack {
    public static final String TAG = BannerView.class.getSimpleName();
    Banner banner;
    View view;
    List<BannerSummary> bannerList = new ArrayList<>();

    List<NewTagBean> tags = new ArrayList<>();
    LinearLayout lay_tags;

    public BannerView(@NonNull Context context) {
        super(context);
        // The view is inflated without a parent and then added, so the root layout params of
        // recommend_header are not taken from this layout.
        view = LayoutInflater.from(getContext()).inflate(R.layout.recommend_header, null);
        banner = view.findViewById(R.id.banner);
        addView(view);
        // Tags load once, at construction; the banner content waits for an explicit show call.
        iniTags();
    }

    @Override
    public void failed(String msg) {

    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

    public void iniTags() {
        lay_tags = view.findViewById(R.id.lay_tags);
        NewsDigestManager.getInstance().loadNewTags(new NewsDigestManager.CallBack<List<NewTagBean>>() {
            @Override
            public void success(List<NewTagBean> newTagBeans) {
                // Tag views are added in list order, so child i of lay_tags matches tags.get(i),
                // which selectedTag relies on.
                tags = newTagBeans;
                for (int i = 0; i < tags.size(); i++) {
                    View item = LayoutInflater.from(getContext()).inflate(R.layout.tab_item_tag, lay_tags, false);
                    TextView tv_tag = item.findViewById(R.id.tv_tag);
                    tv_tag.setText(tags.get(i).getName());
                    lay_tags.addView(item);
                    // index copies i so each listener keeps the position of its own tag.
                    final int index = i;
                    tv_tag.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            selectedTag(index);
                        }
                    });
                }
            }

            @Override
            public void failed(String msg) {
                // If the tags cannot be loaded, the whole tag row is hidden instead of being left
                // empty.
                lay_tags.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Every child is deselected before pos is selected, so at most one tag is marked. For pos 2,
     * the third tag is marked and the id of tags.get(2) is reported.
     */
    public void selectedTag(int pos) {
        for (int i = 0; i < lay_tags.getChildCount(); i++) {
            lay_tags.getChildAt(i).setSelected(false);
        }
        lay_tags.getChildAt(pos).setSelected(true);
        if (bannerListener != null) {
            bannerListener.onTagSelected(tags.get(pos).getId());
        }
    }

    public void showRecommendGroups(){
        // The results come back to this view's success or failed methods.
        BannerManager.getInstance().loadBannders(null,this);
    }

    public void showRecommendNews(){
        BannerManager.getInstance().loadRecommendNews(this);
    }

    @Override
    public void success(List<BannerSummary> bannerSummaries) {
        // Summaries are appended, so a second load adds pages to those already shown instead of
        // replacing them, and the titles are rebuilt from the whole list.
        bannerList.addAll(bannerSummaries);
        List<String> list_title = new ArrayList<>();
        for (int i = 0; i < bannerList.size(); i++) {
            list_title.add(bannerList.get(i).getName());
        }
        //设置图片集合
        banner.setImages(bannerList);
        //设置banner样式
        banner.setBannerStyle(3);
        //设置banner动画效果
        banner.setBannerAnimation(Transformer.Default);
        banner.setViewPagerIsScroll(true);
        //设置自动轮播
        banner.isAutoPlay(true);
        //设置轮播时间
        banner.setDelayTime(2000);
        //设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity(7);
        //设置图片加载器
        banner.setImageLoader(new GlideImageLoader());
        //设置标题集合（当banner样式有显示title时）
        banner.setBannerTitles(list_title);
        banner.setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void OnBannerClick(int position) {
                // position-1 maps the page number from the listener to an index in bannerList, so
                // page 1 opens the first summary.
                bannerList.get(position-1).onClick(getContext());
            }
        });
        //banner设置方法全部调用完毕时最后调用
        banner.start();
        // start builds the carousel with all the settings above. Auto-play is then stopped at
        // once, so pages move only by swipe until startAutoPlay is called.
        banner.stopAutoPlay();
    }

    public void startAutoPlay() {
        banner.startAutoPlay();
    }

    public void stopAutoPlay() {
        banner.stopAutoPlay();
    }

    public class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            // path is one of the BannerSummary objects passed to setImages. Its image URL is
            // resized to the screen width before loading.
            BannerSummary bannerSummary = (BannerSummary) path;
            String url = ImageLoadUtil.resizeOssUrl(bannerSummary.getImageUrl(), Util.getScreenSize(context).x);
            ImageLoadUtil.load(context, url, imageView);
        }
    }

    public interface BannerListener {
        public void onTagSelected(int tagId);
    }

    BannerListener bannerListener;

    public void setBannerListener(BannerListener bannerListener) {
        this.bannerListener = bannerListener;
    }
}
