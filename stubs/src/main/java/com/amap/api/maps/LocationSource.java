package com.amap.api.maps;

import android.location.Location;

/**
 * Stand-in for the AMap SDK's LocationSource: what feeds the map its "my location" fixes.
 */
public interface LocationSource {
    void activate(OnLocationChangedListener listener);

    void deactivate();

    /**
     * The map's side: takes each new fix.
     */
    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
