/*
 * Gives Umeng's WeChat callback activity this package's wxapi entry name and adds no behaviour.
 */
package com.pelvario.jiadao.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

}
