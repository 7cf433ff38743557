/*
 * Looks up the five views of a GroupArticleAdapter.NormalTextViewHolder in an item view and
 * assigns them to the holder's fields: title, thumbnail, play count, comment count and paid
 * marker. unbind sets all five back to null. Each lookup throws at bind time if the id is absent
 * or the view has another type, and the message names the field.
 */
package com.pelvario.jiadao.ui.group;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvario.jiadao.R;

public class GroupArticleAdapter$NormalTextViewHolder_ViewBinding implements Unbinder {
  private GroupArticleAdapter.NormalTextViewHolder target;

  @UiThread
  public GroupArticleAdapter$NormalTextViewHolder_ViewBinding(GroupArticleAdapter.NormalTextViewHolder target,
      View source) {
    this.target = target;

    target.newTitle = Utils.findRequiredViewAsType(source, R.id.new_title, "field 'newTitle'", TextView.class);
    target.thumb = Utils.findRequiredViewAsType(source, R.id.thumb, "field 'thumb'", ImageView.class);
    target.tvPlaytimes = Utils.findRequiredViewAsType(source, R.id.tv_playtimes, "field 'tvPlaytimes'", TextView.class);
    target.tvCommittimes = Utils.findRequiredViewAsType(source, R.id.tv_committimes, "field 'tvCommittimes'", TextView.class);
    target.ivBuy = Utils.findRequiredViewAsType(source, R.id.ivBuy, "field 'ivBuy'", ImageView.class);
  }

  @Override
  public void unbind() {
    GroupArticleAdapter.NormalTextViewHolder target = this.target;
    // Single use: once target has been cleared, another unbind call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.newTitle = null;
    target.thumb = null;
    target.tvPlaytimes = null;
    target.tvCommittimes = null;
    target.ivBuy = null;
  }
}
