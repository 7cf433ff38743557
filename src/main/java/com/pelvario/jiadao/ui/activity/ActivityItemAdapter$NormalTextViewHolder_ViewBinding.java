/*
 * Wires the six views of an activity list row into a NormalTextViewHolder and clears them again.
 * The constructor looks each view up by id under the row's root and stores it in the matching
 * holder field. unbind may be called once: it drops the holder reference and nulls the same six
 * fields, so the holder no longer refers to those views.
 */
package com.pelvario.jiadao.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvario.jiadao.R;

public class ActivityItemAdapter$NormalTextViewHolder_ViewBinding implements Unbinder {
  private ActivityItemAdapter.NormalTextViewHolder target;

  @UiThread
  public ActivityItemAdapter$NormalTextViewHolder_ViewBinding(
      ActivityItemAdapter.NormalTextViewHolder target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is absent or the view is of
    // another type, so the row layout must contain all six views.
    target.thumb = Utils.findRequiredViewAsType(source, R.id.thumb, "field 'thumb'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.status = Utils.findRequiredViewAsType(source, R.id.status, "field 'status'", TextView.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
    target.signNumbers = Utils.findRequiredViewAsType(source, R.id.signNumbers, "field 'signNumbers'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityItemAdapter.NormalTextViewHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.thumb = null;
    target.title = null;
    target.status = null;
    target.address = null;
    target.price = null;
    target.signNumbers = null;
  }
}
