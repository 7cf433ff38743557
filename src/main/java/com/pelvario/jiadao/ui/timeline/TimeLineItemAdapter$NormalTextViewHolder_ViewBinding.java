/*
 * Binds a timeline row holder's taskContext from its row view and nulls it in unbind; the holder's
 * constructor starts this through ButterKnife.bind. The lookup is required, so a row layout
 * without taskContext fails as the holder is created, and a second unbind throws.
 */
package com.pelvario.jiadao.ui.timeline;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvario.jiadao.R;

public class TimeLineItemAdapter$NormalTextViewHolder_ViewBinding implements Unbinder {
  private TimeLineItemAdapter.NormalTextViewHolder target;

  @UiThread
  public TimeLineItemAdapter$NormalTextViewHolder_ViewBinding(
      TimeLineItemAdapter.NormalTextViewHolder target, View source) {
    this.target = target;

    target.taskContext = Utils.findRequiredViewAsType(source, R.id.taskContext, "field 'taskContext'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    TimeLineItemAdapter.NormalTextViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.taskContext = null;
  }
}
