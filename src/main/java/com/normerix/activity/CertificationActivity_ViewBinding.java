/*
 * Connects CertificationActivity's annotated fields and click handler to the views in a layout,
 * and undoes that in unbind. The constructor looks up each view by id under the source view and
 * casts it into the matching field. For the five clickable views it also keeps a reference and
 * installs a DebouncingOnClickListener that forwards to target.onClick. unbind clears every field
 * and detaches those listeners, and it works only once per binding.
 */
package com.normerix.activity;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selsatec.android.widget.CustomeTitleBar;
import com.zenverio.im.R;

public class CertificationActivity_ViewBinding implements Unbinder {
  private CertificationActivity target;

  private View ctManView;
  private View ctWomanView;
  private View birthdayView;
  private View shopTypeView;
  private View nextView;

  public CertificationActivity_ViewBinding(CertificationActivity target) {
    // Uses the activity's decor view as the search root, so every bound id must be present in the
    // inflated content.
    this(target, target.getWindow().getDecorView());
  }

  public CertificationActivity_ViewBinding(final CertificationActivity target, View source) {
    this.target = target;

    // The quoted description names the field in the error raised when a required view is missing
    // or has the wrong type.
    target.title = Utils.findRequiredViewAsType(source, butterknife.R.id.title, "field 'title'", CustomeTitleBar.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.etName, "field 'etName'", EditText.class);
    View view;
    // A clickable view is looked up once, then cast into the field and also kept in this class,
    // because unbind still needs it to clear the listener after the field is nulled.
    view = Utils.findRequiredView(source, R.id.ctMan, "field 'ctMan' and method 'onClick'");
    target.ctMan = Utils.castView(view, R.id.ctMan, "field 'ctMan'", CheckedTextView.class);
    ctManView = view;
    // All five listeners call the same onClick, which tells the views apart by id; the debouncing
    // base ignores clicks that come too soon after one already handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ctWoman, "field 'ctWoman' and method 'onClick'");
    target.ctWoman = Utils.castView(view, R.id.ctWoman, "field 'ctWoman'", CheckedTextView.class);
    ctWomanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvChooseBirthday, "field 'tvChooseBirthday' and method 'onClick'");
    target.tvChooseBirthday = Utils.castView(view, R.id.tvChooseBirthday, "field 'tvChooseBirthday'", TextView.class);
    birthdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etEnterpriseName = Utils.findRequiredViewAsType(source, R.id.etEnterpriseName, "field 'etEnterpriseName'", EditText.class);
    target.llEnterprise = Utils.findRequiredViewAsType(source, R.id.llEnterprise, "field 'llEnterprise'", LinearLayout.class);
    target.etShopName = Utils.findRequiredViewAsType(source, R.id.etShopName, "field 'etShopName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tvShopType, "field 'tvShopType' and method 'onClick'");
    target.tvShopType = Utils.castView(view, R.id.tvShopType, "field 'tvShopType'", TextView.class);
    shopTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etShopAddress = Utils.findRequiredViewAsType(source, R.id.etShopAddress, "field 'etShopAddress'", EditText.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.etPhone, "field 'etPhone'", EditText.class);
    target.tvShopInfoLeft = Utils.findRequiredViewAsType(source, R.id.tvShopInfoLeft, "field 'tvShopInfoLeft'", TextView.class);
    target.tvShopInfo = Utils.findRequiredViewAsType(source, R.id.tvShopInfo, "field 'tvShopInfo'", TextView.class);
    target.etShopInfo = Utils.findRequiredViewAsType(source, R.id.etShopInfo, "field 'etShopInfo'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tvNext, "field 'tvNext' and method 'onClick'");
    target.tvNext = Utils.castView(view, R.id.tvNext, "field 'tvNext'", TextView.class);
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CertificationActivity target = this.target;
    // A second unbind throws, since the first sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views once binding ends.
    target.title = null;
    target.etName = null;
    target.ctMan = null;
    target.ctWoman = null;
    target.tvChooseBirthday = null;
    target.etEnterpriseName = null;
    target.llEnterprise = null;
    target.etShopName = null;
    target.tvShopType = null;
    target.etShopAddress = null;
    target.etPhone = null;
    target.tvShopInfoLeft = null;
    target.tvShopInfo = null;
    target.etShopInfo = null;
    target.tvNext = null;

    // Removing each listener cuts the path from the view back to the activity through the
    // anonymous listener.
    ctManView.setOnClickListener(null);
    ctManView = null;
    ctWomanView.setOnClickListener(null);
    ctWomanView = null;
    birthdayView.setOnClickListener(null);
    birthdayView = null;
    shopTypeView.setOnClickListener(null);
    shopTypeView = null;
    nextView.setOnClickListener(null);
    nextView = null;
  }
}
