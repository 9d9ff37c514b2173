/*
 * Wires a ShoppingDialog's views into its fields and routes clicks on ivClose, ivShop, tvShop and
 * tvLookGoodsDetail to its click(View) through debouncing listeners. Every lookup is required, so
 * a missing id or a view of the wrong type fails construction; the four clickable views are also
 * kept here so unbind() can remove their listeners. unbind() clears the dialog's fields first,
 * then the listeners, and works only once.
 */
package com.shop.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenverio.im.R;

public class ShoppingDialog_ViewBinding implements Unbinder {
  private ShoppingDialog target;

  private View ivCloseView;

  private View ivShopView;

  private View tvShopView;

  private View tvLookGoodsDetailView;

  public ShoppingDialog_ViewBinding(ShoppingDialog target) {
    // The decor view is the search root, so the dialog's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public ShoppingDialog_ViewBinding(final ShoppingDialog target, View source) {
    this.target = target;

    View view;
    // The description text is only used in the error raised when the id is absent.
    view = Utils.findRequiredView(source, R.id.ivClose, "field 'ivClose' and method 'click'");
    // castView checks the found view against ImageView before assigning the field.
    target.ivClose = Utils.castView(view, R.id.ivClose, "field 'ivClose'", ImageView.class);
    ivCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // Views without a click handler are found and type-checked in one call and are not kept by the
    // binding.
    target.tvUnit = Utils.findRequiredViewAsType(source, R.id.tvUnit, "field 'tvUnit'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tvPrice, "field 'tvPrice'", TextView.class);
    target.tvGoodsName = Utils.findRequiredViewAsType(source, R.id.tvGoodsName, "field 'tvGoodsName'", TextView.class);
    target.viewLine = Utils.findRequiredView(source, R.id.viewLine, "field 'viewLine'");
    view = Utils.findRequiredView(source, R.id.ivShop, "field 'ivShop' and method 'click'");
    target.ivShop = Utils.castView(view, R.id.ivShop, "field 'ivShop'", ImageView.class);
    ivShopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvShop, "field 'tvShop' and method 'click'");
    target.tvShop = Utils.castView(view, R.id.tvShop, "field 'tvShop'", TextView.class);
    tvShopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvLookGoodsDetail, "field 'tvLookGoodsDetail' and method 'click'");
    target.tvLookGoodsDetail = Utils.castView(view, R.id.tvLookGoodsDetail, "field 'tvLookGoodsDetail'", TextView.class);
    tvLookGoodsDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.ivGoodsPic = Utils.findRequiredViewAsType(source, R.id.ivGoodsPic, "field 'ivGoodsPic'", ImageView.class);
  }

  @Override
  public void unbind() {
    // A local copy lets the dialog's fields be cleared after this.target is nulled, which is what
    // makes a second call throw.
    ShoppingDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivClose = null;
    target.tvUnit = null;
    target.tvPrice = null;
    target.tvGoodsName = null;
    target.viewLine = null;
    target.ivShop = null;
    target.tvShop = null;
    target.tvLookGoodsDetail = null;
    target.ivGoodsPic = null;

    // Listeners are removed so the views stop holding the dialog through the anonymous listener
    // classes.
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
    ivShopView.setOnClickListener(null);
    ivShopView = null;
    tvShopView.setOnClickListener(null);
    tvShopView = null;
    tvLookGoodsDetailView.setOnClickListener(null);
    tvLookGoodsDetailView = null;
  }
}
