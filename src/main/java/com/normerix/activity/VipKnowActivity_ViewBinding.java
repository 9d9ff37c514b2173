/*
 * Binds the two views of VipKnowActivity by id, failing fast when either is missing, and clears
 * them again on unbind.
 */
package com.normerix.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenverio.im.R;

public class VipKnowActivity_ViewBinding implements Unbinder {
  private VipKnowActivity target;

  /**
   * Uses the window's decor view as the lookup root, so the activity's content view must be set
   * before this runs.
   */
  public VipKnowActivity_ViewBinding(VipKnowActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VipKnowActivity_ViewBinding(VipKnowActivity target, View source) {
    this.target = target;

    target.rvVipType = Utils.findRequiredViewAsType(source, R.id.rvVipType, "field 'rvVipType'", RecyclerView.class);
    target.tvVipHint = Utils.findRequiredViewAsType(source, R.id.tvVipHint, "field 'tvVipHint'", TextView.class);
  }

  @Override
  public void unbind() {
    VipKnowActivity target = this.target;
    // A second unbind throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvVipType = null;
    target.tvVipHint = null;
  }
}
