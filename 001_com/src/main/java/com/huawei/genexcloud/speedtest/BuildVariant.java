package com.huawei.genexcloud.speedtest;

/**
 * Product flavor of this build. The domestic edition is the one built here; the abroad edition
 * (no diagnosis records, no domestic-only services) is chosen with the system property
 * "speedtest.flavor" set to "abroad".
 */
public final class BuildVariant {
    private static final String FLAVOR_ABROAD = "abroad";

    private BuildVariant() {
    }

    public static boolean isAbroadEdition() {
        return FLAVOR_ABROAD.equals(System.getProperty("speedtest.flavor"));
    }
}
