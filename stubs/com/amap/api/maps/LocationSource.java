// Stands in for the AMap 3D map SDK's LocationSource (com.amap.api.maps; the served 3dmap jar needs
// Android native libraries): where the map gets the user's location from. The map activates it
// when its my-location layer is switched on and hands it the listener that takes the fixes.
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {

    void activate(OnLocationChangedListener listener);

    void deactivate();

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
