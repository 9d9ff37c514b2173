/*
 * Connects HomeFragment's views and click handlers to a root view, then releases them in unbind.
 * The constructor looks up each required view in source and stores the typed ones in the
 * fragment's fields. For each clickable one it keeps the view in a view field and attaches a
 * debouncing listener that forwards to the matching fragment method. unbind may run only once: it
 * nulls the fragment's fields, removes each listener and drops the saved views, so nothing here
 * keeps the fragment's old layout reachable.
 */
package com.shop.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenverio.im.R;
import com.youth.banner.Banner;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value marks the bindings as already
   * cleared.
   */
  private HomeFragment target;

  /**
   * Each of these view fields keeps a clickable view so unbind can remove the listener set on it;
   * views bound only as fields need no such slot.
   */
  private View view2131297181;

  private View view2131297120;

  private View view2131297151;

  private View view2131297156;

  private View view2131297139;

  private View view2131297183;

  private View view2131297121;

  private View view2131297122;

  private View view2131297123;

  private View view2131297124;

  private View view2131297125;

  private View view2131297127;

  /**
   * A view is always looked up before its listener is attached. A missing id fails at once with an
   * exception whose message includes the description string, for example "field 'tvSearch' and
   * method 'search'".
   */
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    // Looked up once and used for both the field and the click handler, since the same view serves
    // both.
    view = Utils.findRequiredView(source, R.id.tvSearch, "field 'tvSearch' and method 'search'");
    target.tvSearch = Utils.castView(view, R.id.tvSearch, "field 'tvSearch'", TextView.class);
    view2131297181 = view;
    // The debouncing listener drops a click that arrives while an earlier one is still being
    // handled, so a quick double tap does not launch the same screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Only search and business receive the clicked view; the other handlers take no argument.
        target.search(p0);
      }
    });
    // Views bound without a click handler are looked up and cast in one step, and none of them is
    // kept in a view field.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshView, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    view = Utils.findRequiredView(source, R.id.tvBusiness, "field 'tvBusiness' and method 'business'");
    target.tvBusiness = Utils.castView(view, R.id.tvBusiness, "field 'tvBusiness'", TextView.class);
    view2131297120 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.business(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvIntegralMall, "field 'tvIntegralMall' and method 'integral'");
    target.tvIntegralMall = Utils.castView(view, R.id.tvIntegralMall, "field 'tvIntegralMall'", TextView.class);
    view2131297151 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.integral();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvMember, "field 'tvMember' and method 'member'");
    target.tvMember = Utils.castView(view, R.id.tvMember, "field 'tvMember'", TextView.class);
    view2131297156 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.member();
      }
    });
    target.rvBusiness = Utils.findRequiredViewAsType(source, R.id.rvBusiness, "field 'rvBusiness'", RecyclerView.class);
    target.nestedSView = Utils.findRequiredViewAsType(source, R.id.nestedSView, "field 'nestedSView'", NestedScrollView.class);
    // Bound for the click only: the fragment has no field for this view, so only the view field
    // here holds it.
    view = Utils.findRequiredView(source, R.id.tvGroupBuying, "method 'groupBuying'");
    view2131297139 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.groupBuying();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSeckill, "method 'seckill'");
    view2131297183 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.seckill();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvBusiness2, "method 'tvBusiness2s'");
    view2131297121 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tvBusiness2s();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvBusiness22, "method 'tvBusiness22s'");
    view2131297122 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tvBusiness22s();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvBusiness33, "method 'tvBusiness33s'");
    view2131297123 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tvBusiness33s();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvBusiness44, "method 'tvBusiness44s'");
    view2131297124 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tvBusiness44s();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvBusiness55, "method 'tvBusiness55s'");
    view2131297125 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tvBusiness55s();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvCityRun, "method 'cityRun'");
    view2131297127 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cityRun();
      }
    });
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields are nulled, so a repeated call fails at the check above
    // even if a later step throws.
    this.target = null;

    target.tvSearch = null;
    target.swipeRefreshLayout = null;
    target.banner = null;
    target.tvBusiness = null;
    target.tvIntegralMall = null;
    target.tvMember = null;
    target.rvBusiness = null;
    target.nestedSView = null;

    // Each listener is removed before its view reference is dropped; the anonymous listeners
    // capture the fragment, so a listener left on a view would keep the fragment reachable.
    view2131297181.setOnClickListener(null);
    view2131297181 = null;
    view2131297120.setOnClickListener(null);
    view2131297120 = null;
    view2131297151.setOnClickListener(null);
    view2131297151 = null;
    view2131297156.setOnClickListener(null);
    view2131297156 = null;
    view2131297139.setOnClickListener(null);
    view2131297139 = null;
    view2131297183.setOnClickListener(null);
    view2131297183 = null;
    view2131297121.setOnClickListener(null);
    view2131297121 = null;
    view2131297122.setOnClickListener(null);
    view2131297122 = null;
    view2131297123.setOnClickListener(null);
    view2131297123 = null;
    view2131297124.setOnClickListener(null);
    view2131297124 = null;
    view2131297125.setOnClickListener(null);
    view2131297125 = null;
    view2131297127.setOnClickListener(null);
    view2131297127 = null;
  }
}
