/*
 * Fills a group row holder's image and name fields from its item view, and clears them again on
 * unbind. A second unbind throws because the target is already null by then.
 */
package com.pelvario.jiadao.ui.group;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvario.jiadao.R;
import com.pelvario.jiadao.ui.customview.CustomRoundAngleImageView;

public class GroupItemAdapter$NormalTextViewHolder_ViewBinding implements Unbinder {
  private GroupItemAdapter.NormalTextViewHolder target;

  @UiThread
  public GroupItemAdapter$NormalTextViewHolder_ViewBinding(GroupItemAdapter.NormalTextViewHolder target,
      View source) {
    this.target = target;

    // Both views are required: a missing id, or a view of another type, makes the lookup throw.
    target.groupFace = Utils.findRequiredViewAsType(source, R.id.groupFace, "field 'groupFace'", CustomRoundAngleImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupItemAdapter.NormalTextViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.groupFace = null;
    target.name = null;
  }
}
