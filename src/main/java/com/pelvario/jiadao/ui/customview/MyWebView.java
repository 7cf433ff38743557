package com.pelvario.jiadao.ui.customview;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.pelvario.jiadao.R;
import com.pelvario.jiadao.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * WebView with Custom Progress Bar.
 */
public class MyWebView extends WebView {
    private final static String TAG = MyWebView.class.getSimpleName();
    private ProgressBar progressbar;
    private Context mContext;
    CallBack callBack;
    
    public interface CallBack{
        public void onTitleReady(String title);
        public void canBack(boolean isCanBack);
    }

    /**
     * Progress bar is a child view placed with AbsoluteLayout params, 6 px tall, at the top-left;
     * onScrollChanged keeps it pinned to the visible top.
     */
    public MyWebView(Context context, AttributeSet configs) {
        super(context, configs);

        mContext = context;
        progressbar = (ProgressBar) LayoutInflater.from(context).inflate(R.layout.browser_progressbar, null);

        AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT,
                6, 0, 0);

        progressbar.setLayoutParams(lp);
        
        addView(progressbar);
        setWebChromeClient(new WebChromeClient());
        setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) { 
                // The Token header goes only to an http(s) URL with the same scheme, host and port as
                // the current page; any other target loads without it.
                if (isSameSite(view.getUrl(), url)) {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("Token", UserInfo.getInstance().getToken());
                    loadUrl(url, headers);
                } else {
                    loadUrl(url);
                }
            	// Returning true means this view has handled the navigation itself through loadUrl
            	// above.
            	return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }
        });

        getSettings().setBuiltInZoomControls(true);
        getSettings().setUseWideViewPort(true);//这句话读取HTML里的头
        getSettings().setLoadWithOverviewMode(true);

    }

    /**
     * A null URL, a non-http(s) target scheme, a scheme other than the current page's or a current
     * URL with no host gives false. Schemes and hosts compare case-insensitively; ports compare as
     * returned by Uri.getPort, so an explicit default port (443) differs from an omitted one (-1).
     */
    private static boolean isSameSite(String currentUrl, String targetUrl) {
        if (currentUrl == null || targetUrl == null) {
            return false;
        }
        Uri current = Uri.parse(currentUrl);
        Uri target = Uri.parse(targetUrl);
        String scheme = target.getScheme();
        if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)
                || !scheme.equalsIgnoreCase(current.getScheme())) {
            return false;
        }
        String host = current.getHost();
        return host != null && host.equalsIgnoreCase(target.getHost())
                && current.getPort() == target.getPort();
    }

    public CallBack getCallBack() {
        return callBack;
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * WebChromeClient subclass handles UI-related calls.
     */
    public class WebChromeClient extends android.webkit.WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int progress) {

            // Update the progress bar with page loading progress
            if (progress == 100) {
                MyWebView.this.progressbar.setVisibility(View.GONE);
                callBack.canBack(canGoBack());
            }
            else {
                // Below 100 the bar is shown again, so a new load after a finished one makes it
                // reappear.
                if (MyWebView.this.progressbar.getVisibility() == View.GONE)
                    MyWebView.this.progressbar.setVisibility(View.VISIBLE);
                MyWebView.this.progressbar.setProgress(progress);
            }

            super.onProgressChanged(view, progress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {

            // Implement this to retrieve the title of the page
            super.onReceivedTitle(view, title);
            // Also dereferences callBack with no null check.
            callBack.onTitleReady(title);
        }
    }

    @Override
	protected void onScrollChanged(int l, int t, int oldl,
								   int oldt) {
    	// The bar's position follows the scroll offset so it stays at the top of the visible area
    	// instead of scrolling away with the content.
    	AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams)progressbar.getLayoutParams();
    	lp.x = l;
    	lp.y = t;
    	progressbar.setLayoutParams(lp);
		super.onScrollChanged(l, t, oldl, oldt);
	}

}
