/*
 * A shadow that lets a TabHost add real tab views and switch real tab content under Robolectric.
 * addTab asks the framework TabSpec to build its indicator, puts that view in the TabWidget and
 * records the spec in order. setCurrentTab builds a tab's content on its first selection and
 * caches it by tag. For an Intent it starts the named activity through Robolectric and uses that
 * activity's decor view; otherwise it asks the content strategy for its view. The cached view is
 * then moved into the host's mTabContent frame, and the change listener is told.
 */
package com.weldatia.yuecoolchat;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TabHost;
import android.widget.TabWidget;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Robolectric's own TabHost shadow only records the tab specs (no tab views, no tab content), so
 * the main screen (a TabActivity that reads its tab views and shows each tab's activity) cannot run
 * on it, and the framework's way of embedding the tab activities (LocalActivityManager through
 * ActivityThread) does not run under Robolectric. This shadow adds the real tab views to the
 * TabWidget and shows a tab's activity the way Robolectric starts activities: created, started and
 * resumed, its window's view put into the tab content area. The tab activities can be had from
 * {@link #tabActivity(TabHost, int)}.
 */
@Implements(value = TabHost.class)
public class RealTabHost extends ShadowViewGroup {
    @RealObject
    private TabHost realTabHost;

    /**
     * Specs kept in the order they were added, so a position in this list is the tab index that
     * setCurrentTab and getCurrentTab use, and it matches the child order of the TabWidget.
     */
    private final List<TabHost.TabSpec> specs = new ArrayList<>();
    /**
     * Filled only for tabs whose content is an Intent, and only once that tab has first been
     * selected.
     */
    private final Map<String, Activity> activities = new HashMap<>();
    /**
     * Content cached by tag so that going back to a tab reuses its view and activity. A tag stored
     * with null is built again the next time it is selected.
     */
    private final Map<String, View> views = new HashMap<>();
    /**
     * -1 means no tab is selected yet. Because of that, the first addTab always gets past the
     * "same tab" guard in setCurrentTab.
     */
    private int current = -1;
    private TabHost.OnTabChangeListener listener;

    /** The activity shown by tab index (started when that tab was first selected), or null. */
    public static Activity tabActivity(TabHost host, int index) {
        // The cast only works when RealTabHost is the shadow configured for TabHost; with any
        // other shadow it throws ClassCastException.
        RealTabHost shadow = org.robolectric.shadow.api.Shadow.extract(host);
        if (index < 0 || index >= shadow.specs.size())
            return null;
        // Returns null for a tab that has not been selected yet, and for a tab whose content is
        // not an Intent.
        return shadow.activities.get(shadow.specs.get(index).getTag());
    }

    @Implementation
    protected TabHost.TabSpec newTabSpec(String tag) {
        // Builds a real framework TabSpec, so the private strategy fields read below are actually
        // set when setIndicator and setContent are called on it.
        return reflector(TabHostReflector.class, realTabHost).newTabSpec(tag);
    }

    @Implementation
    protected void addTab(TabHost.TabSpec tabSpec) {
        // setIndicator fills this framework field. A spec added without an indicator is rejected
        // here, before anything is added.
        Object indicatorStrategy = ReflectionHelpers.getField(tabSpec, "mIndicatorStrategy");
        if (indicatorStrategy == null)
            throw new IllegalArgumentException("you must specify a way to create the tab indicator.");
        View indicator = ReflectionHelpers.callInstanceMethod(indicatorStrategy, "createIndicatorView");
        // Adding the view here, before specs.add, keeps the TabWidget children and specs in the
        // same order.
        getTabWidget().addView(indicator);
        specs.add(tabSpec);
        // The first tab added becomes current at once. If its content is an Intent, its activity
        // starts during addTab.
        if (current == -1)
            setCurrentTab(0);
    }

    @Implementation
    protected void setCurrentTab(int index) {
        // An out-of-range index, or the tab that is already current, is ignored. Reselecting a tab
        // therefore neither rebuilds it nor calls the listener again.
        if (index < 0 || index >= specs.size() || index == current)
            return;
        current = index;
        getTabWidget().focusCurrentTab(index);
        TabHost.TabSpec spec = specs.get(index);
        String tag = spec.getTag();
        View content = views.get(tag);
        if (content == null) {
            Object strategy = ReflectionHelpers.getField(spec, "mContentStrategy");
            // Only an Intent content strategy has mIntent. For factory or view-id strategies
            // getField throws, fieldOrNull turns that into null, and control falls to
            // getContentView.
            Intent intent = strategy == null ? null : fieldOrNull(strategy, "mIntent");
            if (intent != null) {
                try {
                    @SuppressWarnings("unchecked")
                    Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
                    // Runs the same lifecycle steps that Robolectric uses when it starts an
                    // activity. The decor view of the window is what gets shown as the tab.
                    Activity a = Robolectric.buildActivity(cls, intent).create().start().postCreate(null).resume().get();
                    activities.put(tag, a);
                    content = a.getWindow().getDecorView();
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            } else if (strategy != null) {
                content = ReflectionHelpers.callInstanceMethod(strategy, "getContentView");
            }
            views.put(tag, content);
        }
        // mTabContent is the host's framework frame for tab content. If it is null, or no content
        // was built, nothing is attached, but mCurrentView and the listener are still updated.
        FrameLayout tabContent = ReflectionHelpers.getField(realTabHost, "mTabContent");
        if (tabContent != null && content != null) {
            tabContent.removeAllViews();
            // A view can have only one parent, and addView throws if the view is still attached
            // elsewhere, so it is detached first.
            if (content.getParent() instanceof ViewGroup)
                ((ViewGroup) content.getParent()).removeView(content);
            tabContent.addView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Set so that framework code reading mCurrentView sees the view this shadow shows.
        ReflectionHelpers.setField(realTabHost, "mCurrentView", content);
        if (listener != null)
            listener.onTabChanged(tag);
    }

    /**
     * ReflectionHelpers.getField throws a RuntimeException when the field does not exist; here
     * that case gives null instead.
     */
    private static <T> T fieldOrNull(Object o, String name) {
        try {
            return ReflectionHelpers.getField(o, name);
        } catch (RuntimeException e) {
            return null;
        }
    }

    @Implementation
    protected void setCurrentTabByTag(String tag) {
        // Every matching tag is selected in turn, so with duplicate tags the last match wins. An
        // unknown tag leaves the current tab as it is.
        for (int i = 0; i < specs.size(); i++)
            if (specs.get(i).getTag().equals(tag))
                setCurrentTab(i);
    }

    @Implementation
    protected int getCurrentTab() {
        return current;
    }

    @Implementation
    protected String getCurrentTabTag() {
        return current < 0 ? null : specs.get(current).getTag();
    }

    @Implementation
    protected void setOnTabChangedListener(TabHost.OnTabChangeListener l) {
        listener = l;
    }

    @Implementation
    protected View getCurrentView() {
        // Reads from the cache, so the result is null while the current tab's content was built as
        // null.
        return current < 0 ? null : views.get(specs.get(current).getTag());
    }

    @Implementation
    protected TabWidget getTabWidget() {
        return reflector(TabHostReflector.class, realTabHost).getTabWidget();
    }

    @ForType(TabHost.class)
    interface TabHostReflector {
        @Direct
        TabHost.TabSpec newTabSpec(String tag);

        @Direct
        TabWidget getTabWidget();
    }
}
