/*
 * Exposes a row's container layout and a call that clears it.
 */
package com.pelvario.jiadao.model;

import android.widget.RelativeLayout;

public interface NewsDigestViewHolder {
	public RelativeLayout getBubbleView();
	public void clearView();
}
