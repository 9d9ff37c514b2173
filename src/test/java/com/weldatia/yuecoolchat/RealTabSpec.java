/*
 * A shadow for the framework's TabSpec that sends every indicator, content and tag call straight
 * to the framework's own code. Because of this, the spec's private indicator and content strategy
 * fields are really set. RealTabHost reads those fields to build the tab view and the tab content.
 * Each setter returns whatever the framework method returns, so chained builder calls keep working
 * as they do on a device.
 */
package com.weldatia.yuecoolchat;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/** With {@link RealTabHost}: the framework's TabSpec (tab indicator and content) does its real work. */
@Implements(value = TabHost.TabSpec.class)
public class RealTabSpec {
    /**
     * The real framework TabSpec that this shadow stands for; every method below forwards to it.
     */
    @RealObject
    private TabHost.TabSpec real;

    @Implementation
    protected TabHost.TabSpec setIndicator(View view) {
        return reflector(SpecReflector.class, real).setIndicator(view);
    }

    @Implementation
    protected TabHost.TabSpec setIndicator(CharSequence label) {
        return reflector(SpecReflector.class, real).setIndicator(label);
    }

    @Implementation
    protected TabHost.TabSpec setIndicator(CharSequence label, Drawable icon) {
        return reflector(SpecReflector.class, real).setIndicator(label, icon);
    }

    /**
     * Stores the intent in the framework's content strategy. RealTabHost later reads it as mIntent
     * to start the tab's activity.
     */
    @Implementation
    protected TabHost.TabSpec setContent(Intent intent) {
        return reflector(SpecReflector.class, real).setContent(intent);
    }

    @Implementation
    protected TabHost.TabSpec setContent(TabHost.TabContentFactory factory) {
        return reflector(SpecReflector.class, real).setContent(factory);
    }

    @Implementation
    protected TabHost.TabSpec setContent(int viewId) {
        return reflector(SpecReflector.class, real).setContent(viewId);
    }

    @Implementation
    protected String getTag() {
        return reflector(SpecReflector.class, real).getTag();
    }

    @ForType(TabHost.TabSpec.class)
    interface SpecReflector {
        @Direct
        TabHost.TabSpec setIndicator(View view);

        @Direct
        TabHost.TabSpec setIndicator(CharSequence label);

        @Direct
        TabHost.TabSpec setIndicator(CharSequence label, Drawable icon);

        @Direct
        TabHost.TabSpec setContent(Intent intent);

        @Direct
        TabHost.TabSpec setContent(TabHost.TabContentFactory factory);

        @Direct
        TabHost.TabSpec setContent(int viewId);

        @Direct
        String getTag();
    }
}
