/*
 * Keeps the builder's settings but renders no tiles, unlike the SDK provider, which draws heat-map
 * tiles from them.
 */
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the AMap SDK's HeatmapTileProvider: keeps the heat points and how they are drawn.
 */
public class HeatmapTileProvider implements TileProvider {
    private final List<LatLng> data;

    private final int radius;

    private final Gradient gradient;

    private final double transparency;

    HeatmapTileProvider(Builder builder) {
        this.data = Collections.unmodifiableList(new ArrayList<>(builder.data));
        this.radius = builder.radius;
        this.gradient = builder.gradient;
        this.transparency = builder.transparency;
    }

    public List<LatLng> getData() {
        return data;
    }

    public int getRadius() {
        return radius;
    }

    public Gradient getGradient() {
        return gradient;
    }

    public double getTransparency() {
        return transparency;
    }

    /**
     * Builder of a heat-map provider; data() is required.
     */
    public static class Builder {
        private Collection<LatLng> data = new ArrayList<>();

        private int radius = 12;

        private Gradient gradient;

        private double transparency = 0.6;

        public Builder data(Collection<LatLng> data) {
            this.data = data;
            return this;
        }

        public Builder radius(int radius) {
            this.radius = radius;
            return this;
        }

        public Builder gradient(Gradient gradient) {
            this.gradient = gradient;
            return this;
        }

        public Builder transparency(double transparency) {
            this.transparency = transparency;
            return this;
        }

        public HeatmapTileProvider build() {
            if (data == null || data.isEmpty()) {
                throw new IllegalArgumentException("no heat map data");
            }
            return new HeatmapTileProvider(this);
        }
    }
}
