/*
 * Attaches a debounced click listener to the llLockScreen view that forwards to
 * SysSettingActivity.click, and detaches it again on unbind.
 */
package com.weldatia.yuecoolchat.logic.mine;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.weldatia.yuecoolchat.R;

public class SysSettingActivity_ViewBinding implements Unbinder {
  private SysSettingActivity target;

  private View llLockScreenView;

  public SysSettingActivity_ViewBinding(SysSettingActivity target) {
    // Uses the window's decor view as the root in which llLockScreen is searched.
    this(target, target.getWindow().getDecorView());
  }

  public SysSettingActivity_ViewBinding(final SysSettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is absent; the string names the binding in that error.
    view = Utils.findRequiredView(source, R.id.llLockScreen, "method 'click'");
    llLockScreenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws, since target is nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    llLockScreenView.setOnClickListener(null);
    llLockScreenView = null;
  }
}
