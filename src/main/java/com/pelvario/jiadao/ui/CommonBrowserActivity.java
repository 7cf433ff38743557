/*
 * Hosts a web page in a JavaScript-enabled view and exposes this activity to the page under the
 * name "jiadao". Page scripts can then pick an image, scan a QR code, pay through Alipay or
 * WeChat, share, show a toast, open URLs and close the window. Results go back to the page through
 * callJsFunction, which posts a javascript: URL naming a page function. Alipay runs on a worker
 * thread and reports through mHandler, and a "pay_success" broadcast registered in onCreate and
 * released in onDestroy also triggers the page's paySuccess callback. Loads made through loadUrl
 * attach the user's token as a header.
 */
package com.pelvario.jiadao.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.pelvario.jiadao.R;
import com.pelvario.jiadao.alipay.PayResult;
import com.pelvario.jiadao.config.Config;
import com.pelvario.jiadao.model.UserInfo;
import com.pelvario.jiadao.ui.customview.MyWebView;
import com.pelvario.jiadao.ui.customview.TemplateTitle;
import com.pelvario.jiadao.util.UmengShare;
import com.pelvario.jiadao.util.Util;
import com.obsessive.zbar.CaptureActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

public class CommonBrowserActivity extends FragmentActivity {

	private static final String TAG = CommonBrowserActivity.class
			.getSimpleName();
	TemplateTitle titleBar;
	private MyWebView webView;
	Handler handler;
	/**
	 * Holds the most recent "more" dialog so its item listeners can dismiss it; showMoveDialog
	 * builds a new one each time the menu opens.
	 */
	private Dialog inviteDialog;
	/** 扫一扫 */
	public static final int REQUEST_SCANNING = 1001;

	// 支付宝支付结果消息
	private static final int SDK_PAY_FLAG = 1;
	// 拿来掉起微信sdk
	private IWXAPI api;


	/**
	 * The WeChat API is created and registered with the configured app id first, so toWeixinPay
	 * can send requests on it later.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 向微信注册应用
		api = WXAPIFactory.createWXAPI(this, null);
		api.registerApp(Config.WXAPP_ID);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_browser);

		titleBar = (TemplateTitle) findViewById(R.id.browser_title);

		// A missing "canmore" extra defaults to true, which is what the two-argument
		// navOpenBrowser produces.
		boolean canmore = getIntent().getBooleanExtra("canmore", true);

		titleBar.setCanMore(canmore);
		titleBar.setMoreImgAction(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showMoveDialog();
			}
		});
		titleBar.setBackListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Back steps through the web view's history and closes the activity only once
				// there is nothing left to go back to.
				if (webView.canGoBack()) {
					// 说明 有页面可回退
					titleBar.setCanClose(true);
					webView.goBack();
				} else {
					finish();
				}
			}
		});
		titleBar.setCloseListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		webView = (MyWebView) findViewById(R.id.webView);
		WebSettings websettings = webView.getSettings();
		websettings.setJavaScriptEnabled(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		// Registers this activity's @JavascriptInterface methods as a global object named "jiadao"
		// for page scripts.
		webView.addJavascriptInterface(this, "jiadao");

		String url = getIntent().getStringExtra("url");

		// The web view reports history changes and page titles here, keeping the close button and
		// title text in step with navigation.
		webView.setCallBack(new MyWebView.CallBack() {

			@Override
			public void canBack(boolean canGoBack) {
				titleBar.setCanClose(canGoBack);
			}

			@Override
			public void onTitleReady(String title) {
				titleBar.setTitleText(title);
			}
		});

		loadUrl(url);
		titleBar.setCanClose(false);
		// Created on the main thread, this is the handler callJsFunction posts to, so script calls
		// run on the thread that owns the web view.
		handler = new Handler();
		registBroacastReceiver();
	}
	
	/**
	 * Every load made through here sends a "Token" header taken from the UserInfo singleton, so
	 * the page sees the logged-in user.
	 */
	public void loadUrl(String url) {
		Map<String, String> extraHeaders = new HashMap<String, String>();
		extraHeaders.put("Token", UserInfo.getInstance().getToken());
		webView.loadUrl(url, extraHeaders);
		Log.d(TAG, "loadding url:" + url);
	}

	/**
	 * Forwards the "pay_success" broadcast to the page as a paySuccess call; other actions are
	 * ignored.
	 */
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.e("MainActivity", "接收自定义动态注册广播消息");

			String action = intent.getAction();
			if (action.equals("pay_success")) {
				onPaySuccess();
			}

		}
	};

	// 注册广播
	public void registBroacastReceiver() {
		// Registered in onCreate and unregistered in onDestroy; the two calls must stay paired or
		// the receiver outlives the activity.
		IntentFilter filter = new IntentFilter();
		filter.addAction("pay_success");
		registerReceiver(broadcastReceiver, filter);
	}

	/**
	 * Opens the selector for one image with the camera option; the chosen path comes back through
	 * onActivityResult and goes to the page's chooseImage function.
	 */
	@JavascriptInterface
	public void chooseImage() {
		Intent intent = new Intent(CommonBrowserActivity.this,
				MultiImageSelectorActivity.class);
		// 是否显示调用相机拍照
		intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, true);
		// 最大图片选择数量
		intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, 1);
		// 设置模式 (支持 单选/MultiImageSelectorActivity.MODE_SINGLE 或者 多选/MultiImageSelectorActivity.MODE_MULTI)
		intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE,
				MultiImageSelectorActivity.MODE_SINGLE);

		startActivityForResult(intent, REG_CHOOSE_IMAGE);

	}

	/**
	 * Calls the page's paySuccess function with a fixed message; reached both from the broadcast
	 * and from a successful Alipay result.
	 */
	public void onPaySuccess() {
		callJsFunction("paySuccess", "充值成功");
	}

	@JavascriptInterface
	public void uploadImage() {

	}

	/**
	 * Shows the one given URL in the image pager, starting at index 0.
	 */
	@JavascriptInterface
	public void previewImage(String url) {
		ImagePagerActivity.navToImageProview(this, new String[] { url }, 0);
	}

	/**
	 * 支付宝支付
	 * 
	 * @param orderString
	 *            订单信息
	 */
	@JavascriptInterface
	public void toAliPay(final String orderString) {
		Log.d("toAliPay", orderString);
		// The payment call returns only when the payment flow ends, so it runs on a new thread and
		// hands the result map to mHandler as an SDK_PAY_FLAG message instead of touching the UI.
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				PayTask alipay = new PayTask(CommonBrowserActivity.this);
				Map<String, String> result = alipay.payV2(orderString, true);
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};
		// 在子线程中调用
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * 微信支付
	 */
	@JavascriptInterface
	public void toWeixinPay(String sign, String appId, String nonceStr,
			String packageValue, String partnerId, String timeStamp,
			String outTradeNo, String prepayId) {
		// Copies the page-supplied fields into a PayReq and sends it through the api registered in
		// onCreate; outTradeNo is only logged, and any exception is printed, not reported to the
		// page.
		try {
			Log.d("sign", sign);
			Log.d("appId", appId);
			Log.d("nonceStr", nonceStr);
			Log.d("packageValue", packageValue);
			Log.d("partnerId", partnerId);
			Log.d("timeStamp", timeStamp);
			Log.d("out_trade_no", outTradeNo);
			Log.d("prepayId", prepayId);
			// 微信支付需要使用的appid
			PayReq req = new PayReq();
			req.appId = appId;
			req.partnerId = partnerId;
			req.prepayId = prepayId;
			req.nonceStr = nonceStr;
			req.timeStamp = timeStamp;
			req.packageValue = packageValue;
			req.sign = sign;
			req.extData = "app data";

			api.sendReq(req);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 分享
	 * 
	 * @param title
	 *            分享的标题
	 * @param url
	 *            分享打开的网页链接
	 * @param content
	 *            分享的内容
	 * */
	@JavascriptInterface
	public void share(final String title, final String url,
			final String content) {
		// Bridge methods are called on a web view background thread, so the share is posted to the
		// UI thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				UmengShare share = new UmengShare(CommonBrowserActivity.this);
				share.share(title, url, content);
			}
		});
	}

	@JavascriptInterface
	public void toast(final String msg) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Util.showToast(CommonBrowserActivity.this, msg);
			}
		});
	}

	@JavascriptInterface
	public void showQrScanner() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Intent qrScanningIntent = new Intent(
						CommonBrowserActivity.this, CaptureActivity.class);
				startActivityForResult(qrScanningIntent,
						REQUEST_SCANNING);
			}
		});
	}

	@JavascriptInterface
	public void openUrl(String url,boolean inNewPage) {
		// True opens a new browser activity with the more menu disabled; false loads into this
		// view through loadUrl, keeping the token header.
		if(inNewPage==true)
			navOpenBrowser(CommonBrowserActivity.this, url,false);
		else
			loadUrl(url);
	}

	@JavascriptInterface
	public void closeWindow() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				finish();
			}
		});
	}

	/**
	 * Builds a call such as javascript:paySuccess('...') with the parameter as a single-quoted
	 * string. Backslashes are doubled first so the backslashes added before quotes and line breaks
	 * are not doubled again; for example it's becomes it\'s. A null parameter is concatenated as
	 * the text null, so the page receives 'null'.
	 */
	public void callJsFunction(final String function, final String param) {
		// 转义参数，避免破坏拼接出的脚本
		final String escaped = param == null ? null : param.replace("\\", "\\\\")
				.replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
		handler.post(new Runnable() {
			@Override
			public void run() {
				webView.loadUrl("javascript:" + function + "('" + escaped + "')");
			}
		});
	}

	/**
	 * Kept different from REQUEST_SCANNING (1001) so onActivityResult can tell picker results from
	 * scan results.
	 */
	private final int REG_CHOOSE_IMAGE = 1002;

	/**
	 * Adds no "canmore" extra, so onCreate enables the more menu.
	 */
	public static void navOpenBrowser(Context ctx, String url) {
		Intent intent = new Intent(ctx, CommonBrowserActivity.class);
		intent.putExtra("url", url);
		ctx.startActivity(intent);
	}

	/**
	 * 
	 * @param ctx
	 * @param url
	 * @param canmore
	 *            是否能在otherApp中打开
	 */
	public static void navOpenBrowser(Context ctx, String url, boolean canmore) {
		Intent intent = new Intent(ctx, CommonBrowserActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("canmore", canmore);
		ctx.startActivity(intent);
	}

	/**
	 * Share and save only dismiss the dialog; the browser item opens the current page URL with an
	 * ACTION_VIEW intent and leaves the dialog open.
	 */
	private void showMoveDialog() {
		inviteDialog = new Dialog(this, R.style.dialog);
		inviteDialog.setContentView(R.layout.common_browser_more);

		TextView share = (TextView) inviteDialog.findViewById(R.id.item_share);
		TextView save = (TextView) inviteDialog.findViewById(R.id.item_save);
		TextView open_inbrower = (TextView) inviteDialog
				.findViewById(R.id.item_open_inbrower);

		share.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				inviteDialog.dismiss();
			}
		});
		save.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				inviteDialog.dismiss();
			}
		});
		open_inbrower.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				intent.setData(Uri.parse(webView.getUrl()));
				startActivity(intent);
			}
		});

		// 对话框显示在右上角
		Window dialogWindow = inviteDialog.getWindow();
		dialogWindow.setGravity(Gravity.TOP | Gravity.RIGHT);
		// The attributes are read and set back unchanged; only the gravity above changes the
		// position.
		LayoutParams l = dialogWindow.getAttributes();
		dialogWindow.setAttributes(l);
		inviteDialog.show();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(broadcastReceiver);
		super.onDestroy();
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try{
			// Umeng share receives every result first, including cancellations, before this
			// activity's own handling.
			UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
			if(resultCode == RESULT_CANCELED){
				// 取消时不处理
				return;
			}
			if (requestCode == REG_CHOOSE_IMAGE) {
				// Only the first selected path is used, which matches the single-image mode set in
				// chooseImage.
				List<String> results = data
						.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);
				final String path = results.get(0);
				callJsFunction("chooseImage", path);

			} else if (requestCode == REQUEST_SCANNING && resultCode == RESULT_OK) {
				// 拿到扫码结果
				final String result = data.getStringExtra("result");
				callJsFunction("qrScannerCallBack",result);

			}
		} catch (Exception e){
			// Missing extras or an empty result list end up here and are only logged, so the page
			// gets no callback.
			e.printStackTrace();
			Log.d("commonBrowser", e.toString());
		}

	}

	/**
	 * Receives the Alipay result map posted from toAliPay's worker thread.
	 */
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unused")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				PayResult payResult = new PayResult((Map<String, String>) msg.obj);
				String resultInfo = payResult.getResult();// 同步回调信息

				// Any status other than the exact string "9000" reaches the empty branch, so the
				// page gets no callback on failure.
				String resultStatus = payResult.getResultStatus();

				// 判断resultStatus 为“9000”则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					onPaySuccess();
				} else {
					// 判断resultStatus 为非“9000”则代表可能支付失败
				}
				break;
			}
			default:
				break;
			}
		};
	};

}
