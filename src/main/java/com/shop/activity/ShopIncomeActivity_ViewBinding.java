/*
 * Injects ShopIncomeActivity's single @BindView field, tvIntegral, by looking up its id under the
 * activity's decor view. unbind() nulls that field, and a second unbind() throws because target
 * was cleared by the first.
 */
package com.shop.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenverio.im.R;

public class ShopIncomeActivity_ViewBinding implements Unbinder {
  private ShopIncomeActivity target;

  public ShopIncomeActivity_ViewBinding(ShopIncomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ShopIncomeActivity_ViewBinding(ShopIncomeActivity target, View source) {
    this.target = target;

    target.tvIntegral = Utils.findRequiredViewAsType(source, R.id.tvIntegral, "field 'tvIntegral'", TextView.class);
  }

  @Override
  public void unbind() {
    ShopIncomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvIntegral = null;
  }
}
