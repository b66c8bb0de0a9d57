package com.amap.api.maps.model;

/**
 * Part of the AMap stand-in (not an SDK type): what markers and lines call back into, the map that
 * holds them.
 */
public interface OverlayHost {
    void removeOverlay(Object overlay);

    void invalidateOverlays();
}
