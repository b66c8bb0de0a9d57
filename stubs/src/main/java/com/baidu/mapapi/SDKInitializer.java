package com.baidu.mapapi;

import android.content.Context;

/**
 * Stand-in for the Baidu map SDK's initializer: keeps the context and the coordinate type. The
 * stand-in map and location work in GPS coordinates whatever type is set.
 */
public final class SDKInitializer {
    private static Context context;

    private static CoordType coordType = CoordType.BD09LL;

    private SDKInitializer() {
    }

    public static void initialize(Context appContext) {
        context = appContext == null ? null : appContext.getApplicationContext();
    }

    /**
     * The context the searches use; the stand-in map view and location client set it too.
     */
    public static Context getContext() {
        return context;
    }

    public static boolean isInitialized() {
        return context != null;
    }

    public static void setCoordType(CoordType type) {
        coordType = type;
    }

    public static CoordType getCoordType() {
        return coordType;
    }
}
