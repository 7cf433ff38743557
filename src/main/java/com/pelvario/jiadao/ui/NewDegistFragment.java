/*
 * Fragment that shows a grid of news digests for one channel and feed type, read from its
 * arguments. It has an optional banner header and a scan button that opens the camera scanner.
 * Pull-down calls reload(), pull-up calls loadMore(), and a banner tag selection calls reload()
 * with that tag. Every request reports back through success or failed, which share the page
 * counter to decide between replacing the list, appending to it, or undoing the page step. A scan
 * result is passed to QrScanManager, and only URL results open a screen.
 */
package com.pelvario.jiadao.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.HeaderGridView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.pelvario.jiadao.R;
import com.pelvario.jiadao.adapter.NewsDigestAdapter;
import com.pelvario.jiadao.model.NewsDigest;
import com.pelvario.jiadao.service.NewsDigestManager;
import com.pelvario.jiadao.service.QrScanManager;
import com.pelvario.jiadao.ui.customview.BannerView;
import com.pelvario.jiadao.ui.customview.TemplateTitle;
import com.obsessive.zbar.CaptureActivity;

import java.util.ArrayList;
import java.util.List;

public class NewDegistFragment extends Fragment implements NewsDigestManager.CallBack<List<NewsDigest>>, BannerView.BannerListener {

    /**
     * Feed types passed through the arguments. reload() and loadMore() map each one to the string
     * sent to the manager; for example TYPE_CHUANTONG (3) is sent as "2" and TYPE_QUEST (4) as
     * "3".
     */
    public final static int TYPE_TUIJIAN = -1;
    public final static int TYPE_DAV = 1;
    public final static int TYPE_GUANZHU = 0;
    public final static int TYPE_CHUANTONG = 3;
    public final static int TYPE_QUEST = 4;


    public final static int REQUEST_SCANNING = 1001;
    BannerView listheader;
    /**
     * Zero-based page index of the most recent request. success() reads it to decide whether to
     * clear the list first.
     */
    int page;
    /**
     * Page size sent with every request. Page 2 with count 10 asks the manager for the page after
     * the first twenty items.
     */
    int count = 10;
    /**
     * The adapter holds this same list. success() changes it in place and then notifies the
     * adapter.
     */
    List<NewsDigest> list = new ArrayList<>();
    private PullToRefreshGridView mPullRefreshGridView;
    private HeaderGridView mGridView;

    private NewsDigestAdapter summaryAdapter;

    /**
     * Packs the channel, feed type and banner flag into arguments, which onCreateView reads when
     * it first builds the view.
     */
    public static Fragment newInstance(String channelId, int type, boolean isShowBanner) {
        NewDegistFragment fragment = new NewDegistFragment();
        Bundle bundle = new Bundle();
        bundle.putString("channelId", channelId);
        bundle.putInt("type", type);
        bundle.putBoolean("showHeader", isShowBanner);
        fragment.setArguments(bundle);
        return fragment;
    }


    String channelId;
    View view;
    String tagId = null;
    int type = -1;
    boolean showHeader = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is cached, so a fragment whose view is rebuilt returns the same
        // hierarchy without reloading or re-reading arguments. Without arguments, the field
        // defaults are kept: type -1 and a visible header.
        if (view == null) {
            if (getArguments() != null) {
                type = getArguments().getInt("type");
                channelId = getArguments().getString("channelId");
                showHeader = getArguments().getBoolean("showHeader");
            }
            view = inflater.inflate(R.layout.fragment_recomm, container, false);
            TemplateTitle recomm_antionbar = ((TemplateTitle) view.findViewById(R.id.recomm_antionbar));
            recomm_antionbar.setMoreImgAction(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Failure to start the scanner is caught and shown as a toast, so a missing
                    // camera activity does not crash the fragment.
                    try {
                        Intent intent = new Intent(getActivity(), CaptureActivity.class);
                        startActivityForResult(intent, NewDegistFragment.REQUEST_SCANNING);
                    } catch (Exception e) {
                        Toast.makeText(getActivity(), "相机打开失败,请检查相机是否可正常使用", Toast.LENGTH_LONG).show();
                    }
                }
            });

            mPullRefreshGridView = ((PullToRefreshGridView) view.findViewById(R.id.pull_refresh_grid));
            mGridView = mPullRefreshGridView.getRefreshableView();
            summaryAdapter = new NewsDigestAdapter(getActivity(), R.layout.item_new_digest, list, false);
            // The banner is always added as a header and later only hidden. This keeps item
            // positions shifted by one whether or not it shows.
            listheader = new BannerView(getActivity());
            listheader.setBannerListener(this);
            mGridView.addHeaderView(listheader);
            mGridView.setAdapter(summaryAdapter);
            mPullRefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<HeaderGridView>() {
                @Override
                public void onPullDownToRefresh(PullToRefreshBase<HeaderGridView> refreshView) {
                    // Do work to refresh the list here.
                    reload();

                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase<HeaderGridView> refreshView) {
                    // Do work to refresh the list here.
                    loadMore();

                }
            });
            mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    // position - 1 undoes the banner header's offset; the header is present even when
                    // hidden.
                    NewsDetailActivity.navToNewDetail(getActivity(), list.get(position - 1).getId());
                }
            });
            // The first page is requested as soon as the view is built, before the header's
            // visibility is set.
            reload();
            listheader.setVisibility(showHeader ? View.VISIBLE : View.GONE);
            if (showHeader) {
                listheader.showRecommendNews();
                listheader.showRecommendGroups();
            }

            if (Build.VERSION.SDK_INT >= 21) {
                mGridView.setNestedScrollingEnabled(true);
            }
        }
        return view;
    }

    /**
     * Stores the tag as a string and restarts from page 0. The tag then stays applied to all later
     * reloads and page loads.
     */
    @Override
    public void onTagSelected(int id) {
        tagId = id + "";
        reload();
    }

    /**
     * Resets to the first page and asks for count items. A type outside the five constants sends
     * no request.
     */
    public void reload() {
        page = 0;
        switch (type) {
            case TYPE_TUIJIAN:
                NewsDigestManager.getInstance().loadNewDigest(channelId, null, null, "-1", tagId, page, count, this);
                break;
            case TYPE_DAV:
                NewsDigestManager.getInstance().loadNewDigest(channelId, null, null, "1", tagId, page, count, this);
                break;

            case TYPE_GUANZHU:
                NewsDigestManager.getInstance().loadNewDigest(channelId, null, null, "0", tagId, page, count, this);
                break;
            case TYPE_CHUANTONG:
                NewsDigestManager.getInstance().loadNewDigest(channelId, null, null, "2", tagId, page, count, this);
                break;
            case TYPE_QUEST:
                NewsDigestManager.getInstance().loadNewDigest(channelId, null, null, "3", tagId, page, count, this);
                break;
            default:

                break;
        }

    }

    /**
     * Asks for the next page with the same channel, type and tag as the last reload. A type
     * outside the five constants still increments page but sends no request.
     */
    public void loadMore() {
        // page goes up before the request and comes back down if it fails.
        page++;
        switch (type) {
            case TYPE_TUIJIAN:
                NewsDigestManager.getInstance().loadNewDigest(channelId, null, null, "-1", tagId, page, count, this);
                break;
            case TYPE_DAV:
                NewsDigestManager.getInstance().loadNewDigest(channelId, null, null, "1", tagId, page, count, this);
                break;

            case TYPE_GUANZHU:
                NewsDigestManager.getInstance().loadNewDigest(channelId, null, null, "0", tagId, page, count, this);
                break;
            case TYPE_CHUANTONG:
                NewsDigestManager.getInstance().loadNewDigest(channelId, null, null, "2", tagId, page, count, this);
                break;
            case TYPE_QUEST:
                NewsDigestManager.getInstance().loadNewDigest(channelId, null, null, "3", tagId, page, count, this);
                break;
            default:

                break;
        }

    }

    /**
     * With page at 0 the old items are cleared; with page at 3, the response is appended to what
     * pages 0 to 2 loaded.
     */
    @Override
    public void success(List<NewsDigest> resp) {
        // A first page replaces the old items, later pages are appended; a failed load leaves
        // the list as it was.
        if (page == 0) list.clear();
        list.addAll(resp);
        mPullRefreshGridView.onRefreshComplete();
        summaryAdapter.notifyDataSetChanged();
    }

    /**
     * Example: if page 2 fails, page drops back to 1, so the next pull-up requests page 2 again.
     * If a reload fails, page stays at 0.
     */
    @Override
    public void failed(String msg) {
        if (page > 0) page--;
        mPullRefreshGridView.onRefreshComplete();
        summaryAdapter.notifyDataSetChanged();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Handles only the scanner result. A cancelled result returns early, and any other request
     * code is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_CANCELED) {
            return;
        }
        if (requestCode == REQUEST_SCANNING && resultCode == Activity.RESULT_OK) {
            // Passes the scanned text to QrScanManager and acts on the kind of result it reports:
            // an error message becomes a toast, and a URL opens the in-app browser.
            QrScanManager.qrCodeSan(NewDegistFragment.this.getContext(), data.getStringExtra("result"), new QrScanManager.CallBack() {
                @Override
                public void failed(String msg) {
                    Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void url(String url) {
                    Intent intent = new Intent(getActivity(), CommonBrowserActivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);//进入
                }

                // User-card and telephone results are accepted but trigger no action here.
                @Override
                public void usrCard(String userId) {

                }

                @Override
                public void tel(String url) {

                }
            });

        }

    }
}
