/*
 * Binds TakeReceiveAddressActivity's view fields to views under a root view, and sends taps on
 * tvAddress, ivAddressBook and btnSaveAndUse to the activity's click method. Every lookup is
 * required and type-checked, so the constructor fails if a view in the layout is missing or has
 * the wrong type. The three clickable views are also kept here so that unbind, which nulls the
 * target's fields and may run only once, can still detach their listeners.
 */
package com.shop.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selsatec.android.widget.CustomeTitleBar;

public class TakeReceiveAddressActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a later unbind call finds null and throws.
   */
  private TakeReceiveAddressActivity target;

  /**
   * This field and the next two keep the clickable views so unbind can clear their listeners after
   * the target's fields are gone.
   */
  private View tvAddressView;

  private View ivAddressBookView;

  private View btnSaveAndUseView;

  public TakeReceiveAddressActivity_ViewBinding(TakeReceiveAddressActivity target) {
    // Searches the whole window's decor view, so the layout must already be set on the activity.
    this(target, target.getWindow().getDecorView());
  }

  public TakeReceiveAddressActivity_ViewBinding(final TakeReceiveAddressActivity target,
      View source) {
    this.target = target;

    // title is resolved through butterknife.R, which is the imported R here. Every other id uses
    // com.zenverio.im.R, written out in full.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustomeTitleBar.class);
    // Bound as a plain View, so only its presence is checked.
    target.viewTopBg = Utils.findRequiredView(source, com.zenverio.im.R.id.viewTopBg, "field 'viewTopBg'");
    target.tvAddressTitle = Utils.findRequiredViewAsType(source, com.zenverio.im.R.id.tvAddressTitle, "field 'tvAddressTitle'", TextView.class);
    target.tvAddressStar = Utils.findRequiredViewAsType(source, com.zenverio.im.R.id.tvAddressStar, "field 'tvAddressStar'", TextView.class);
    // Reused for each clickable view: found, cast into the target field, stored here, then given a
    // listener.
    View view;
    view = Utils.findRequiredView(source, com.zenverio.im.R.id.tvAddress, "field 'tvAddress' and method 'click'");
    target.tvAddress = Utils.castView(view, com.zenverio.im.R.id.tvAddress, "field 'tvAddress'", TextView.class);
    tvAddressView = view;
    // The debouncing listener blocks repeat clicks on all debounced views until the main thread
    // re-enables them; click receives the tapped view and branches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.tvDetailAddress = Utils.findRequiredViewAsType(source, com.zenverio.im.R.id.tvDetailAddress, "field 'tvDetailAddress'", TextView.class);
    target.etDetailAddress = Utils.findRequiredViewAsType(source, com.zenverio.im.R.id.etDetailAddress, "field 'etDetailAddress'", EditText.class);
    target.tvName = Utils.findRequiredViewAsType(source, com.zenverio.im.R.id.tvName, "field 'tvName'", TextView.class);
    target.etName = Utils.findRequiredViewAsType(source, com.zenverio.im.R.id.etName, "field 'etName'", EditText.class);
    view = Utils.findRequiredView(source, com.zenverio.im.R.id.ivAddressBook, "field 'ivAddressBook' and method 'click'");
    target.ivAddressBook = Utils.castView(view, com.zenverio.im.R.id.ivAddressBook, "field 'ivAddressBook'", ImageView.class);
    ivAddressBookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.tvPhoneTitle = Utils.findRequiredViewAsType(source, com.zenverio.im.R.id.tvPhoneTitle, "field 'tvPhoneTitle'", TextView.class);
    target.tvPhoneTitleStar = Utils.findRequiredViewAsType(source, com.zenverio.im.R.id.tvPhoneTitleStar, "field 'tvPhoneTitleStar'", TextView.class);
    target.etPhone = Utils.findRequiredViewAsType(source, com.zenverio.im.R.id.etPhone, "field 'etPhone'", EditText.class);
    target.etPhoneExt = Utils.findRequiredViewAsType(source, com.zenverio.im.R.id.etPhoneExt, "field 'etPhoneExt'", EditText.class);
    view = Utils.findRequiredView(source, com.zenverio.im.R.id.btnSaveAndUse, "field 'btnSaveAndUse' and method 'click'");
    target.btnSaveAndUse = Utils.castView(view, com.zenverio.im.R.id.btnSaveAndUse, "field 'btnSaveAndUse'", AppCompatButton.class);
    btnSaveAndUseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.viewLineBottom = Utils.findRequiredView(source, com.zenverio.im.R.id.viewLineBottom, "field 'viewLineBottom'");
    target.tvCommonAddress = Utils.findRequiredViewAsType(source, com.zenverio.im.R.id.tvCommonAddress, "field 'tvCommonAddress'", TextView.class);
    // rvAddress must be a RecyclerView, since init sets a layout manager and adapter on it.
    target.rvAddress = Utils.findRequiredViewAsType(source, com.zenverio.im.R.id.rvAddress, "field 'rvAddress'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    // Copies target before nulling it, so the second unbind call throws IllegalStateException
    // instead of clearing fields again.
    TakeReceiveAddressActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field, so the activity holds no view references once unbound.
    target.title = null;
    target.viewTopBg = null;
    target.tvAddressTitle = null;
    target.tvAddressStar = null;
    target.tvAddress = null;
    target.tvDetailAddress = null;
    target.etDetailAddress = null;
    target.tvName = null;
    target.etName = null;
    target.ivAddressBook = null;
    target.tvPhoneTitle = null;
    target.tvPhoneTitleStar = null;
    target.etPhone = null;
    target.etPhoneExt = null;
    target.btnSaveAndUse = null;
    target.viewLineBottom = null;
    target.tvCommonAddress = null;
    target.rvAddress = null;

    // Uses the stored views, because the target's matching fields were cleared just above.
    tvAddressView.setOnClickListener(null);
    tvAddressView = null;
    ivAddressBookView.setOnClickListener(null);
    ivAddressBookView = null;
    btnSaveAndUseView.setOnClickListener(null);
    btnSaveAndUseView = null;
  }
}
