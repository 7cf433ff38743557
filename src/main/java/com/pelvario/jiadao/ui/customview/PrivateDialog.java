/*
 * Shows a consent dialog whose body text embeds two red, tappable titles. One opens the service
 * agreement page and the other the privacy policy page, both in the app's browser activity. The
 * constructor inflates private_dialog, builds the text and creates an empty AlertDialog. Optional
 * setters then reveal the title row and the left and middle buttons, and show() installs the
 * inflated view as the dialog's content.
 */
package com.pelvario.jiadao.ui.customview;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvario.jiadao.R;
import com.pelvario.jiadao.ui.CommonBrowserActivity;

public class PrivateDialog {
 public AlertDialog dialog;
 
 private Context context;
 private LayoutInflater inflater;
 private View dialogView;
 private TextView title;
 private LinearLayout titleLay;
 private LinearLayout bottomLay;
 private TextView content;
 private TextView midBtn;
 private TextView leftBtn;

 public PrivateDialog(Context context) {
  this.context = context;
  this.inflater = LayoutInflater.from(context);
  this.dialogView = inflater.inflate(R.layout.private_dialog, null);
  this.bottomLay = (LinearLayout) dialogView.findViewById(R.id.dialog_btns);
  this.content = (TextView) dialogView.findViewById(R.id.content);
  dialog = new AlertDialog.Builder(context).create();
  content.setMovementMethod(LinkMovementMethod.getInstance());//不设置 没有连接事件
  SpannableStringBuilder agreementLink=new SpannableStringBuilder();
  agreementLink.append("《服务协议》");
  // The range 1 to 5, with the end exclusive, covers the four characters between the brackets at
  // indexes 0 and 5. Only the title text turns red and reacts to taps, not the brackets.
  agreementLink.setSpan(new ForegroundColorSpan(Color.RED), 1, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
  agreementLink.setSpan(new ClickableSpan() {
   
   @Override
   public void onClick(View widget) {
    System.out.println("222222");
    // The constructor's context parameter is captured here, so the browser opens from whichever
    // context built the dialog.
    CommonBrowserActivity.navOpenBrowser(context,"http://www.company.example/docs/protocol.html", false);
   }
   
  }, 1, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
  
  SpannableStringBuilder privacyLink=new SpannableStringBuilder();
  privacyLink.append("《隐私政策》");
  privacyLink.setSpan(new ForegroundColorSpan(Color.RED), 1, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
  privacyLink.setSpan(new ClickableSpan() {
   
   @Override
   public void onClick(View widget) {
    System.out.println("32213124");
    CommonBrowserActivity.navOpenBrowser(context,"http://www.company.example/docs/private.html", false);
   }
   
  }, 1, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
  
  content.append("请你务必谨慎阅读、充分理解服务协议和隐私政策各条款，包括但不限于：为了向你提供内容等服务，我们需要手机你的设备信息、操作日志等个人信息，你可以在“设置”中查看、变更、删除个人信息并管理你的权限。你可以阅读");
  // append() keeps each builder's spans, so both titles stay styled and clickable inside the plain
  // surrounding text.
  content.append(agreementLink);
  content.append("和");
  content.append(privacyLink);
  content.append("了解详细信息。如你同意，请点击“同意”开始接受我们的服务。");
  
 }

 public void show() {
  dialog.show();
  // Setting the content after show() replaces the AlertDialog's own layout with the inflated view.
  dialog.setContentView(dialogView);
 }

 public void dismiss() {
  if (dialog != null && dialog.isShowing()) {
   dialog.dismiss();
  }
 }

 public boolean isShowing() {
  boolean showing = false;
  if (dialog != null) {
   showing = dialog.isShowing();
  }
  return showing;
 }

 public void setCancelable(boolean flag) {
  dialog.setCancelable(flag);
 }

 public void setTitle(String msg) {
  // The title views are found here rather than in the constructor. The title row becomes visible
  // only once a title is set.
  this.titleLay = (LinearLayout) dialogView.findViewById(R.id.dialog_title_lay);
  this.title = (TextView) dialogView.findViewById(R.id.dialog_title);
  this.titleLay.setVisibility(View.VISIBLE);
  this.title.setText(msg);
 }

 public void setMessage(String strMessage) {
 }

 public void setOnPositiveButton(String strContent,
   View.OnClickListener listener) {
  // Showing a button also reveals the button bar that holds it.
  bottomLay.setVisibility(View.VISIBLE);
  leftBtn = (TextView) dialogView.findViewById(R.id.dialog_left_btn);
  leftBtn.setVisibility(View.VISIBLE);
  leftBtn.setText(strContent);
  leftBtn.setOnClickListener(listener);
 }

 public void setPositiveButtonColor(int colorRes) {
  // The view is found again so the color can be set even before setOnPositiveButton. colorRes is
  // used as a drawable resource id.
  leftBtn = (TextView) dialogView.findViewById(R.id.dialog_left_btn);
  leftBtn.setBackgroundDrawable(context.getResources().getDrawable(colorRes));
 }

 /**
  * Works like the left button: the middle button and its bar become visible, and
  * setNeutralButtonColor also finds the view again.
  */
 public void setOnNeutralButton(String strContent,
   View.OnClickListener listener) {
  bottomLay.setVisibility(View.VISIBLE);
  midBtn = (TextView) dialogView.findViewById(R.id.dialog_mid_btn);
  midBtn.setVisibility(View.VISIBLE);
  midBtn.setText(strContent);
  midBtn.setOnClickListener(listener);
 }

 public void setNeutralButtonColor(int colorRes) {
  midBtn = (TextView) dialogView.findViewById(R.id.dialog_mid_btn);
  midBtn.setBackgroundDrawable(context.getResources().getDrawable(colorRes));
 }
}
