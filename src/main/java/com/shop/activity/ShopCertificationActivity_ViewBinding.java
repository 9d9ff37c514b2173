/*
 * Wires ShopCertificationActivity's fields to views in its layout and routes clicks on eight of
 * those views to the activity's handler methods, following ButterKnife's Unbinder contract. The
 * constructor looks up each view by id under the source view and casts it to the field's declared
 * type. For clickable views it also keeps the raw View in a private field, so unbind() can later
 * detach that view's listener. ButterKnife's required lookups throw when an id is absent, so the
 * layout must contain every id used here. unbind() clears the activity's fields and listeners and
 * may succeed only once.
 */
package com.shop.activity;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenverio.im.R;

public class ShopCertificationActivity_ViewBinding implements Unbinder {
  /**
   * Activity receiving the bindings; unbind() sets it to null, and that null is what marks the
   * bindings as already cleared.
   */
  private ShopCertificationActivity target;

  /**
   * Kept apart from target.ivBack so unbind() can still remove the click listener after the
   * activity's field has been nulled; the other View fields below follow the same pattern.
   */
  private View backView;

  private View manView;

  private View womanView;

  private View chooseBirthdayView;

  private View shopTypeView;

  private View shopAddressView;

  private View shopPhotoView;

  private View nextView;

  public ShopCertificationActivity_ViewBinding(ShopCertificationActivity target) {
    // Uses the window's decor view as the lookup root, so every id must be reachable from the
    // activity's whole window hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  public ShopCertificationActivity_ViewBinding(final ShopCertificationActivity target,
      View source) {
    this.target = target;

    View view;
    // The lookup and the cast are separate steps here because the untyped View is also needed for
    // the listener and for backView. The description string goes into the error message when the
    // id is missing or has the wrong type.
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'back'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
    backView = view;
    // ButterKnife's debouncing listener ignores further clicks until the current one has been
    // handled, so a quick double tap calls back() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    // Views with no click handler need no stored View, so the typed lookup is done in one call.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.etName, "field 'etName'", EditText.class);
    // The two gender options are separate CheckedTextViews, each with its own handler; any mutual
    // exclusion between them is left to man() and woMan().
    view = Utils.findRequiredView(source, R.id.ctMan, "field 'ctMan' and method 'man'");
    target.ctMan = Utils.castView(view, R.id.ctMan, "field 'ctMan'", CheckedTextView.class);
    manView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.man();
      }
    });
    view = Utils.findRequiredView(source, R.id.ctWoman, "field 'ctWoman' and method 'woMan'");
    target.ctWoman = Utils.castView(view, R.id.ctWoman, "field 'ctWoman'", CheckedTextView.class);
    womanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.woMan();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvChooseBirthday, "field 'tvChooseBirthday' and method 'chooseBirthday'");
    target.tvChooseBirthday = Utils.castView(view, R.id.tvChooseBirthday, "field 'tvChooseBirthday'", TextView.class);
    chooseBirthdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.chooseBirthday();
      }
    });
    target.etEnterpriseName = Utils.findRequiredViewAsType(source, R.id.etEnterpriseName, "field 'etEnterpriseName'", EditText.class);
    target.llEnterprise = Utils.findRequiredViewAsType(source, R.id.llEnterprise, "field 'llEnterprise'", LinearLayout.class);
    target.etShopName = Utils.findRequiredViewAsType(source, R.id.etShopName, "field 'etShopName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tvShopType, "field 'tvShopType' and method 'shopType'");
    target.tvShopType = Utils.castView(view, R.id.tvShopType, "field 'tvShopType'", TextView.class);
    shopTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.shopType();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvShopAddress, "field 'tvShopAddress' and method 'chooseAddress'");
    target.tvShopAddress = Utils.castView(view, R.id.tvShopAddress, "field 'tvShopAddress'", TextView.class);
    shopAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.chooseAddress();
      }
    });
    target.tvShopDetailAdd = Utils.findRequiredViewAsType(source, R.id.tvShopDetailAdd, "field 'tvShopDetailAdd'", TextView.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.etPhone, "field 'etPhone'", EditText.class);
    target.tvShopInfoLeft = Utils.findRequiredViewAsType(source, R.id.tvShopInfoLeft, "field 'tvShopInfoLeft'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ivShopPhoto, "field 'ivShopPhoto' and method 'upShopPhoto'");
    target.ivShopPhoto = Utils.castView(view, R.id.ivShopPhoto, "field 'ivShopPhoto'", ImageView.class);
    shopPhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.upShopPhoto();
      }
    });
    target.tvShopInfo = Utils.findRequiredViewAsType(source, R.id.tvShopInfo, "field 'tvShopInfo'", TextView.class);
    target.etShopInfo = Utils.findRequiredViewAsType(source, R.id.etShopInfo, "field 'etShopInfo'", EditText.class);
    // Last binding in the sequence; if any earlier lookup throws, the constructor stops there and
    // the views after it stay unbound.
    view = Utils.findRequiredView(source, R.id.tvNext, "field 'tvNext' and method 'nextClick'");
    target.tvNext = Utils.castView(view, R.id.tvNext, "field 'tvNext'", TextView.class);
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.nextClick();
      }
    });
  }

  @Override
  public void unbind() {
    ShopCertificationActivity target = this.target;
    // A second call throws instead of passing silently, because the first call already nulled
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the activity's references to its views so they are not kept alive through the activity
    // after unbinding.
    target.ivBack = null;
    target.tvTitle = null;
    target.etName = null;
    target.ctMan = null;
    target.ctWoman = null;
    target.tvChooseBirthday = null;
    target.etEnterpriseName = null;
    target.llEnterprise = null;
    target.etShopName = null;
    target.tvShopType = null;
    target.tvShopAddress = null;
    target.tvShopDetailAdd = null;
    target.etPhone = null;
    target.tvShopInfoLeft = null;
    target.ivShopPhoto = null;
    target.tvShopInfo = null;
    target.etShopInfo = null;
    target.tvNext = null;

    // Listeners are removed from the stored Views because each anonymous listener captures target
    // and would otherwise keep the activity reachable from the view tree.
    backView.setOnClickListener(null);
    backView = null;
    manView.setOnClickListener(null);
    manView = null;
    womanView.setOnClickListener(null);
    womanView = null;
    chooseBirthdayView.setOnClickListener(null);
    chooseBirthdayView = null;
    shopTypeView.setOnClickListener(null);
    shopTypeView = null;
    shopAddressView.setOnClickListener(null);
    shopAddressView = null;
    shopPhotoView.setOnClickListener(null);
    shopPhotoView = null;
    nextView.setOnClickListener(null);
    nextView = null;
  }
}
