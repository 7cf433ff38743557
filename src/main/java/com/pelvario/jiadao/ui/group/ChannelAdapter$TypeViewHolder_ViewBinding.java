/*
 * Wires a ChannelAdapter.TypeViewHolder's image and text fields to their views in an item layout,
 * and clears them again in unbind. Utils.findRequiredViewAsType throws if an id is missing or the
 * view has the wrong type.
 */
package com.pelvario.jiadao.ui.group;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvario.jiadao.R;

public class ChannelAdapter$TypeViewHolder_ViewBinding implements Unbinder {
  private ChannelAdapter.TypeViewHolder target;

  @UiThread
  public ChannelAdapter$TypeViewHolder_ViewBinding(ChannelAdapter.TypeViewHolder target, View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
  }

  @Override
  public void unbind() {
    ChannelAdapter.TypeViewHolder target = this.target;
    // unbind works only once: a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.text = null;
  }
}
