/*
 * Shows a course group's header (cover, name, author, counts, price) and lists its articles in a
 * child GroupArticleFragment, and lets the user buy the group. The group id arrives as an Intent
 * extra. It is used to create the fragment and to load the header through NewsGroupManager. Buying
 * opens a PayDialog; each of its two buttons creates an order of type 1 or 2 and hands it to
 * IWXAPI or to PayTask. Results come back through mHandler or through a "pay_success" broadcast,
 * and both routes lead to onPaySuccess, which reloads the header and the list.
 */
package com.pelvario.jiadao.ui.group;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alipay.sdk.app.PayTask;
import com.pelvario.jiadao.R;
import com.pelvario.jiadao.alipay.PayResult;
import com.pelvario.jiadao.config.Config;
import com.pelvario.jiadao.bean.NewDigestBean;
import com.pelvario.jiadao.bean.NewGroup;
import com.pelvario.jiadao.service.NewsGroupManager;
import com.pelvario.jiadao.ui.BaseActicity;
import com.pelvario.jiadao.ui.customview.PayDialog;
import com.pelvario.jiadao.ui.customview.TemplateTitle;
import com.pelvario.jiadao.util.DensityUtil;
import com.pelvario.jiadao.util.ImageLoadUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

public class GroupDetailActivity extends BaseActicity implements View.OnClickListener {

    /**
     * Read from the "groupId" extra; it is null if the activity was started without that extra.
     */
    String groupId;

    /**
     * Null until loadGroup succeeds. The buy button, the pay dialog and the fragment's pay
     * callback all read its id, name or price, so they depend on that load having finished.
     */
    NewGroup newGroup;

    @BindView(R.id.actionBar)
    TemplateTitle actionBar;

    @BindView(R.id.container)
    FrameLayout container;

    @BindView(R.id.groupFace)
    ImageView groupFace;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.author_name)
    TextView authorName;
    @BindView(R.id.newCount)
    TextView newCount;
    @BindView(R.id.playCount)
    TextView playCount;
    @BindView(R.id.introduce)
    TextView introduce;

    @BindView(R.id.tvPrice)
    TextView tvPrice;
    @BindView(R.id.btnBuy)
    ImageView btnBuy;

    @BindView(R.id.lay_group_buy)
    RelativeLayout layGroupBuy;

    //层 加载 文章 fragment
    GroupArticleFragment groupArticleFragment;

    PayDialog payDialog;
    Unbinder unbinder;

    /**
     * Entry point for this screen: the id is stored under the same "groupId" key that iniExtras
     * reads back.
     */
    public static void navToGroupDetail(Context context, String groupId) {
        Intent intent = new Intent(context, GroupDetailActivity.class);
        intent.putExtra("groupId", groupId);
        context.startActivity(intent);
    }
    @Override
    protected void iniExtras() {
        super.iniExtras();

        groupId = getIntent().getStringExtra("groupId");
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        groupArticleFragment = GroupArticleFragment.newInstance(groupId);
        // commit runs later, but setPayCallBack below only stores a field, so it does not need the
        // fragment to be attached yet.
        getSupportFragmentManager().beginTransaction().add(R.id.container, groupArticleFragment, "f1").commit();

        groupArticleFragment.setPayCallBack(new GroupArticleFragment.PayCallBack() {
            @Override
            public void toPay(NewDigestBean newDigestBean) {
                // Any paid article buys the whole group: the tapped article is ignored and the
                // group's id is used instead.
                showPayDialog(newGroup.getId() + "");
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        iniGroupInfo();
    }

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The API object is created and registered before anything else in onCreate.
        api = WXAPIFactory.createWXAPI(this, null);
        api.registerApp(Config.WXAPP_ID);

        super.onCreate(savedInstanceState);
        // Views are bound only after super.onCreate returns, so they stay null for anything that
        // runs inside it.
        ButterKnife.bind(this);
        registBroacastReceiver();
    }

    public void registBroacastReceiver() {
        //接收自定义动态注册广播消息
        IntentFilter dynamic_filter = new IntentFilter();
        // Only the "pay_success" action is accepted. The matching unregister call is in onDestroy.
        dynamic_filter.addAction("pay_success");
        registerReceiver(broadcastReceiver, dynamic_filter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBuy:
                showPayDialog(newGroup.getId() + "");
                break;
        }
    }

    public void showPayDialog(final String _groupId) {
        payDialog = new PayDialog(this);
        payDialog.setWeixinPayClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Order type 1 goes with this button. Each PayReq field is read from the returned
                // map by key, and a missing key leaves that field null.
                NewsGroupManager.getInstance().createOrder(_groupId, 1, new NewsGroupManager.CallBack<Map<String, String>>() {
                    @Override
                    public void success(Map<String, String> order) {
                        try {
                            PayReq request = new PayReq();
                            request.appId = order.get("appId");
                            request.partnerId = order.get("partnerId");
                            request.prepayId = order.get("prepayId");
                            request.nonceStr = order.get("nonceStr");
                            request.timeStamp = order.get("timeStamp");
                            request.packageValue = order.get("packageValue");
                            request.sign = order.get("sign");
                            request.extData = "app data";
                            // Any exception while building or sending the request is printed, and
                            // the dialog stays open.
                            api.sendReq(request);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void failed(String msg) {

                    }
                });
            }
        });
        payDialog.setAliPayClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Order type 2. The order map must hold "alipayOrderString", which is passed
                // unchanged to payV2.
                NewsGroupManager.getInstance().createOrder(newGroup.getId() + "", 2, new NewsGroupManager.CallBack<Map<String, String>>() {
                    @Override
                    public void success(final Map<String, String> order) {
                        // payV2 blocks until the payment flow finishes, so it runs on a new
                        // thread. The result map is posted to mHandler to bring it back to the
                        // main thread.
                        Runnable payRunnable = new Runnable() {
                            @Override
                            public void run() {
                                PayTask alipay = new PayTask(GroupDetailActivity.this);
                                Map<String, String> result = alipay.payV2(order.get("alipayOrderString"), true);
                                Message msg = new Message();
                                msg.what = SDK_PAY_FLAG;
                                msg.obj = result;
                                mHandler.sendMessage(msg);
                            }
                        };
                        Thread payThread = new Thread(payRunnable);
                        payThread.start();
                    }

                    @Override
                    public void failed(String msg) {

                    }
                });
            }
        });
        // The dialog shows the group name and price, so newGroup must already be loaded.
        payDialog.show(newGroup.getName(), newGroup.getPrice() + "");
    }

    /**
     * Fills the header once loadGroup answers. The author must be non-null for the lecturer line.
     */
    public void iniGroupInfo() {
        NewsGroupManager.getInstance().loadGroup(groupId, new NewsGroupManager.CallBack<NewGroup>() {
            @Override
            public void success(NewGroup _newGroup) {
                newGroup = _newGroup;
                actionBar.setTitleText(_newGroup.getName());
                ImageLoadUtil.load(GroupDetailActivity.this, ImageLoadUtil.resizeOssUrl(_newGroup.getFace(), DensityUtil.dip2px(GroupDetailActivity.this, 90)), R.drawable.group_face_default, groupFace);
                name.setText(_newGroup.getName());
                authorName.setText("讲师  " + _newGroup.getAuthor().getNickname());
                introduce.setText(_newGroup.getIntroduce());
                // Example: newCount 12 and hits 340 show "共12个课程" and "340次播放".
                newCount.setText("共" + _newGroup.getNewCount() + "个课程");
                playCount.setText(_newGroup.getHits() + "次播放");
                // The buy bar shows for any needPay above 0, while the article list tests for
                // exactly 1.
                layGroupBuy.setVisibility(_newGroup.getNeedPay() > 0 ? View.VISIBLE : View.GONE);
                tvPrice.setText(_newGroup.getPrice() + "元");
            }

            @Override
            public void failed(String msg) {

            }
        });
    }


    /**
     * Marks a message that carries a PayTask result map.
     */
    private static final int SDK_PAY_FLAG = 1;

    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // Wraps the raw result map so that its status can be read.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        onPaySuccess();
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        onPaySuccess();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Shared end of both payment routes. It re-runs initData so the header and buy bar reload,
     * refreshes the article list so paid items change state, and closes the dialog if it is still
     * showing.
     */
    public void onPaySuccess() {
        initData();
        groupArticleFragment.onRefreshing();
        if (payDialog != null && payDialog.isShowing()) {
            payDialog.dismiss();
        }
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("MainActivity", "接收自定义动态注册广播消息");
            // Matches the single action that the filter registered.
            if (intent.getAction().equals("pay_success")) {
                onPaySuccess();
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Pairs with registBroacastReceiver in onCreate and runs before the base class tears down.
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
        }
        super.onDestroy();
    }

    @Override
    protected int getContentView() {
        // The layout that the base activity inflates. It must contain every id that the binding
        // class looks up.
        return R.layout.activity_group_detail;
    }
}
