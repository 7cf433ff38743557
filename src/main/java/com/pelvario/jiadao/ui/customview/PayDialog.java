/*
 * Shows a payment-choice dialog built from the pay_dialog layout. The constructor inflates the
 * view and finds its text fields once, callers attach listeners to the two payment options, and
 * then show() fills in the item name and price and displays the dialog. The AlertDialog starts
 * empty and cancelable, and the inflated view becomes its content only inside show().
 */
package com.pelvario.jiadao.ui.customview;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvario.jiadao.R;

public class PayDialog {
	public AlertDialog dialog;
	private Context context;
	private LayoutInflater inflater;
	private View dialogView;
	private TextView title;
	private LinearLayout titleLay;
	private LinearLayout bottomLay;
	private TextView goodName,tvPrice;
	public PayDialog(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.dialogView = inflater.inflate(R.layout.pay_dialog, null);
		bottomLay = (LinearLayout) dialogView.findViewById(R.id.dialog_btns);
		this.titleLay = (LinearLayout) dialogView.findViewById(R.id.dialog_title_lay);
		this.title = (TextView) dialogView.findViewById(R.id.dialog_title);
		this.goodName = (TextView) dialogView.findViewById(R.id.goodName);
		this.tvPrice = (TextView) dialogView.findViewById(R.id.tvPrice);
		dialog = new AlertDialog.Builder(context).create();
		dialog.setCancelable(true);
	}
	
	/**
	 * The option view is looked up on each call. Because the view exists from the constructor on,
	 * a listener can be set before or after show().
	 */
	public void setWeixinPayClick(View.OnClickListener listener){
		TextView weixin = (TextView) dialogView.findViewById(R.id.tvPayWeixin);
		weixin.setOnClickListener(listener);
	}
	
	public void setAliPayClick(View.OnClickListener listener){
		TextView ali = (TextView) dialogView.findViewById(R.id.tvPayAli);
		ali.setOnClickListener(listener);
	}
	
	public void show(String goodName,String price) {
		this.goodName.setText(goodName);
		// The price string is shown as given with the yuan sign appended, so "12.50" becomes
		// "12.50元".
		this.tvPrice.setText(price+"元");
		dialog.show();
		// The custom view is set after show(), once the AlertDialog has built its own window
		// content, so the inflated view replaces that content.
		dialog.setContentView(dialogView);
	}
	
	public void dismiss() {
		if(dialog!=null&&dialog.isShowing()){
			dialog.dismiss();
		}
	}
	
	public boolean isShowing() {
		boolean showing = false;
		if(dialog!=null){
			showing = dialog.isShowing();
		}
		return showing;
	}


	public void setTitle(String msg) {
		title.setText(msg);
	}
}
