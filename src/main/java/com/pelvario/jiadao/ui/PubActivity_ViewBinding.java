/*
 * Connects a PubActivity to its views. The constructor looks up the button and four LinearLayout
 * rows by resource id and stores them in the activity's fields. Clicks on those rows and on the
 * rl_main view all go to the activity's single onClick(View) through debouncing listeners. The
 * binding keeps its own reference to each clicked view so that unbind() can detach the listeners
 * later. unbind() may run only once; a second call throws.
 */
package com.pelvario.jiadao.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvario.jiadao.R;

/**
 * target stays set until unbind() clears it, and unbind() uses that to detect a second call.
 */
public class PubActivity_ViewBinding implements Unbinder {
  private PubActivity target;

  /**
   * These views are kept only so unbind() can remove their click listeners, including rl_main,
   * which has no field on the activity.
   */
  private View llPubAlbumView;
  private View llPubGrowthView;
  private View llPubQuestView;
  private View llPubCircleView;
  private View rlMainView;

  public PubActivity_ViewBinding(PubActivity target) {
    // Uses the window's decor view as the search root, so the activity's layout must already be
    // set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public PubActivity_ViewBinding(final PubActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type, and the
    // quoted text names the field in that error.
    target.mBtnPub = Utils.findRequiredViewAsType(source, R.id.btn_pub, "field 'mBtnPub'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_pub_album, "field 'llPubAlbum' and method 'onClick'");
    target.llPubAlbum = Utils.castView(view, R.id.ll_pub_album, "field 'llPubAlbum'", LinearLayout.class);
    llPubAlbumView = view;
    // The debouncing listener drops rapid repeat clicks before they reach target.onClick, so the
    // activity tells the four rows apart only by the View it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_pub_growth, "field 'llPubGrowth' and method 'onClick'");
    target.llPubGrowth = Utils.castView(view, R.id.ll_pub_growth, "field 'llPubGrowth'", LinearLayout.class);
    llPubGrowthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_pub_quest, "field 'llPubQuest' and method 'onClick'");
    target.llPubQuest = Utils.castView(view, R.id.ll_pub_quest, "field 'llPubQuest'", LinearLayout.class);
    llPubQuestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_pub_circle, "field 'llPubCircle' and method 'onClick'");
    target.llPubCircle = Utils.castView(view, R.id.ll_pub_circle, "field 'llPubCircle'", LinearLayout.class);
    llPubCircleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // rl_main is only wired for clicks and gets no field on the activity, so unbind() has no
    // activity field to clear for it.
    view = Utils.findRequiredView(source, R.id.rl_main, "method 'onClick'");
    rlMainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PubActivity target = this.target;
    // Clearing target before the fields means a repeated unbind() hits this check and throws
    // instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnPub = null;
    target.llPubAlbum = null;
    target.llPubGrowth = null;
    target.llPubQuest = null;
    target.llPubCircle = null;

    // Removing each listener drops the anonymous class's reference to the activity held by the
    // view.
    llPubAlbumView.setOnClickListener(null);
    llPubAlbumView = null;
    llPubGrowthView.setOnClickListener(null);
    llPubGrowthView = null;
    llPubQuestView.setOnClickListener(null);
    llPubQuestView = null;
    llPubCircleView.setOnClickListener(null);
    llPubCircleView = null;
    rlMainView.setOnClickListener(null);
    rlMainView = null;
  }
}
