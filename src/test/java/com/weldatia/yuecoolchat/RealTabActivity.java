/*
 * A shadow for the framework's TabActivity that works together with RealTabHost. Its two accessors
 * skip any shadow and run the framework's own getTabHost and getTabWidget. The activity therefore
 * returns the real TabHost from its layout, and that TabHost is in turn handled by RealTabHost.
 */
package com.weldatia.yuecoolchat;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.TabActivity;
import android.widget.TabHost;
import android.widget.TabWidget;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/** With {@link RealTabHost}: the framework's TabActivity finds its TabHost as on a device. */
@Implements(value = TabActivity.class)
public class RealTabActivity extends ShadowActivityGroup {
    @RealObject
    private TabActivity real;

    @Implementation
    protected TabHost getTabHost() {
        return reflector(ActivityReflector.class, real).getTabHost();
    }

    @Implementation
    protected TabWidget getTabWidget() {
        return reflector(ActivityReflector.class, real).getTabWidget();
    }

    @ForType(TabActivity.class)
    interface ActivityReflector {
        @Direct
        TabHost getTabHost();

        @Direct
        TabWidget getTabWidget();
    }
}
