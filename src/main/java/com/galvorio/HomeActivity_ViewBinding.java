/*
 * Connects HomeActivity's annotated fields to views in its layout and sends taps on the two tab
 * labels to HomeActivity.click through a debouncing listener. The one-argument constructor
 * searches the window's decor view. unbind clears every field and listener and may run only once.
 */
package com.galvorio;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenverio.im.R;

public class HomeActivity_ViewBinding implements Unbinder {
    private HomeActivity target;

    private View tvTabHomeView;
    private View tvTabGoodsView;

    public HomeActivity_ViewBinding(HomeActivity target) {
        // Binding must follow setContentView, since the required views are looked up in the decor
        // view and a missing one makes the lookup fail.
        this(target, target.getWindow().getDecorView());
    }

    public HomeActivity_ViewBinding(final HomeActivity target, View source) {
        this.target = target;

        target.ivHomeTopBg = Utils.findRequiredViewAsType(source, R.id.ivHomeTopBg, "field 'ivHomeTopBg'", ImageView.class);
        target.viewTabBg = Utils.findRequiredView(source, R.id.viewTabBg, "field 'viewTabBg'");
        View view;
        // Each tab view is also kept in its own field so unbind can remove its listener after the
        // target's fields are nulled.
        view = Utils.findRequiredView(source, R.id.tvTabHome, "field 'tvTabHome' and method 'click'");
        target.tvTabHome = Utils.castView(view, R.id.tvTabHome, "field 'tvTabHome'", CheckedTextView.class);
        tvTabHomeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvTabGoods, "field 'tvTabGoods' and method 'click'");
        target.tvTabGoods = Utils.castView(view, R.id.tvTabGoods, "field 'tvTabGoods'", CheckedTextView.class);
        tvTabGoodsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        HomeActivity target = this.target;
        // target is nulled on the first call, so a second unbind throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivHomeTopBg = null;
        target.viewTabBg = null;
        target.tvTabHome = null;
        target.tvTabGoods = null;
        target.viewpager = null;

        tvTabHomeView.setOnClickListener(null);
        tvTabHomeView = null;
        tvTabGoodsView.setOnClickListener(null);
        tvTabGoodsView = null;
    }
}
