/*
 * Binds EditGoodsPriceDialog's eight views by id into its fields and sends taps on cancel and
 * confirm to its click method through debouncing listeners. Every lookup is required, so a layout
 * missing any of these ids fails while binding rather than later. unbind nulls the fields and
 * listeners and can run only once.
 */
package com.shop.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenverio.im.R;

public class EditGoodsPriceDialog_ViewBinding implements Unbinder {
  private EditGoodsPriceDialog target;

  /**
   * Cancel and confirm have no dialog fields, so their views are held here only so unbind can
   * remove the listeners.
   */
  private View tvCancelView;
  private View tvSureView;

  @UiThread
  public EditGoodsPriceDialog_ViewBinding(EditGoodsPriceDialog target) {
    // Searches the whole dialog window, so the content view must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditGoodsPriceDialog_ViewBinding(final EditGoodsPriceDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType also checks the view's class and fails with the quoted field name if
    // either the id or the type does not match.
    target.groupGoodsIntegral = Utils.findRequiredViewAsType(source, R.id.groupGoodsIntegral, "field 'groupGoodsIntegral'", Group.class);
    target.etDiscountPrice = Utils.findRequiredViewAsType(source, R.id.etDiscountPrice, "field 'etDiscountPrice'", EditText.class);
    target.etOldPrice = Utils.findRequiredViewAsType(source, R.id.etOldPrice, "field 'etOldPrice'", EditText.class);
    target.etVipPrice = Utils.findRequiredViewAsType(source, R.id.etVipPrice, "field 'etVipPrice'", EditText.class);
    target.tvIntegral = Utils.findRequiredViewAsType(source, R.id.tvIntegral, "field 'tvIntegral'", TextView.class);
    target.etIntegral = Utils.findRequiredViewAsType(source, R.id.etIntegral, "field 'etIntegral'", EditText.class);
    target.etInventory = Utils.findRequiredViewAsType(source, R.id.etInventory, "field 'etInventory'", EditText.class);
    target.tvVipPrice = Utils.findRequiredViewAsType(source, R.id.tvVipPrice, "field 'tvVipPrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvCancel, "method 'click'");
    tvCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSure, "method 'click'");
    tvSureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    // Target is read into a local so the dialog's fields can still be cleared after this.target is
    // nulled.
    EditGoodsPriceDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.groupGoodsIntegral = null;
    target.etDiscountPrice = null;
    target.etOldPrice = null;
    target.etVipPrice = null;
    target.tvIntegral = null;
    target.etIntegral = null;
    target.etInventory = null;
    target.tvVipPrice = null;

    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
    tvSureView.setOnClickListener(null);
    tvSureView = null;
  }
}
