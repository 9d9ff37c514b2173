/*
 * Binds WithdrawalAccountActivity's tvTakeMyWallet field to the matching view in the given source
 * and forwards that view's clicks to the activity's click method. The one-argument constructor
 * uses the window's decor view as the source. unbind clears the field and the listener and can run
 * once; a second call throws IllegalStateException.
 */
package com.weldatia.yuecoolchat.logic.mine;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.weldatia.yuecoolchat.R;

public class WithdrawalAccountActivity_ViewBinding implements Unbinder {
  private WithdrawalAccountActivity target;

  private View tvTakeMyWalletView;

  public WithdrawalAccountActivity_ViewBinding(WithdrawalAccountActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WithdrawalAccountActivity_ViewBinding(final WithdrawalAccountActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the view is absent, and its message names both the field and the
    // method.
    view = Utils.findRequiredView(source, R.id.tvTakeMyWallet, "field 'tvTakeMyWallet' and method 'click'");
    target.tvTakeMyWallet = Utils.castView(view, R.id.tvTakeMyWallet, "field 'tvTakeMyWallet'", TextView.class);
    tvTakeMyWalletView = view;
    // The debouncing listener drops rapid repeat taps, so click, which calls setResult and finish,
    // runs once per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    WithdrawalAccountActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any later unbind call hit the IllegalStateException above.
    this.target = null;

    target.tvTakeMyWallet = null;

    tvTakeMyWalletView.setOnClickListener(null);
    tvTakeMyWalletView = null;
  }
}
