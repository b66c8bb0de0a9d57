package com.amap.api.maps.model;

import com.amap.api.maps.model.animation.Animation;

/**
 * Stand-in for the AMap SDK's Marker: a point on the map with an icon, an attached object and a
 * clickable flag. It takes a copy of the options it was added with.
 */
public final class Marker {
    private final OverlayHost host;

    private LatLng position;

    private final BitmapDescriptor icon;

    private final float anchorU;

    private final float anchorV;

    private final float zIndex;

    private final String title;

    private final String snippet;

    private boolean visible;

    private boolean clickable = true;

    private boolean removed;

    private Object object;

    private Animation animation;

    private float scale = 1.0f;

    public Marker(OverlayHost host, MarkerOptions options) {
        this.host = host;
        this.position = options.position;
        this.icon = options.icon;
        this.anchorU = options.anchorU;
        this.anchorV = options.anchorV;
        this.zIndex = options.zIndex;
        this.title = options.title;
        this.snippet = options.snippet;
        this.visible = options.visible;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        host.invalidateOverlays();
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public float getAnchorU() {
        return anchorU;
    }

    public float getAnchorV() {
        return anchorV;
    }

    public float getZIndex() {
        return zIndex;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public boolean isVisible() {
        return visible && !removed;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        host.invalidateOverlays();
    }

    public boolean isClickable() {
        return clickable;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public void setAnimation(Animation animation) {
        this.animation = animation;
    }

    /**
     * Applies the set animation at once: the marker takes its end scale.
     */
    public boolean startAnimation() {
        if (animation == null) {
            return false;
        }
        // The duration and fill timing are not played out here, whereas the SDK's marker animates
        // over the set duration before settling.
        scale = animation.getEndScale();
        host.invalidateOverlays();
        return true;
    }

    public float getScale() {
        return scale;
    }

    public boolean isRemoved() {
        return removed;
    }

    public void remove() {
        if (!removed) {
            removed = true;
            host.removeOverlay(this);
        }
    }

    public void destroy() {
        remove();
    }
}
