/*
 * Connects ClassifyActivity's view fields to views looked up by id, and routes taps on the search
 * box to its click handler through a debouncing listener. The one-argument constructor searches
 * the activity window's decor view. unbind nulls all six bound fields and detaches the listener.
 * It throws if called again after the bindings are cleared.
 */
package com.shop.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenverio.im.R;

public class ClassifyActivity_ViewBinding implements Unbinder {
  private ClassifyActivity target;

  private View tvSearchView;

  public ClassifyActivity_ViewBinding(ClassifyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ClassifyActivity_ViewBinding(final ClassifyActivity target, View source) {
    this.target = target;

    View view;
    target.viewTopBg = Utils.findRequiredView(source, R.id.viewTopBg, "field 'viewTopBg'");
    // tvSearch is looked up once as a plain View, so the same reference can carry the listener and
    // also be cast to TextView for the field.
    view = Utils.findRequiredView(source, R.id.tvSearch, "field 'tvSearch' and method 'click'");
    target.tvSearch = Utils.castView(view, R.id.tvSearch, "field 'tvSearch'", TextView.class);
    tvSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.rvClassify = Utils.findRequiredViewAsType(source, R.id.rvClassify, "field 'rvClassify'", RecyclerView.class);
    target.viewGoodsBg = Utils.findRequiredView(source, R.id.viewGoodsBg, "field 'viewGoodsBg'");
    target.ivAdvert = Utils.findRequiredViewAsType(source, R.id.ivAdvert, "field 'ivAdvert'", ImageView.class);
    target.rvSecondClassify = Utils.findRequiredViewAsType(source, R.id.rvSecondClassify, "field 'rvSecondClassify'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ClassifyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewTopBg = null;
    target.tvSearch = null;
    target.rvClassify = null;
    target.viewGoodsBg = null;
    target.ivAdvert = null;
    target.rvSecondClassify = null;

    // The listener is removed through the kept view reference, so it is detached even though
    // target.tvSearch was already nulled above.
    tvSearchView.setOnClickListener(null);
    tvSearchView = null;
  }
}
