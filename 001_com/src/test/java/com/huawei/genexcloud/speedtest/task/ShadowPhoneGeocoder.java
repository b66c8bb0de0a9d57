/*
 * Replaces Geocoder in Robolectric tests with one static list of addresses. setAddresses fills it,
 * both lookups read it, and the resetter empties it. Because the list is static rather than held
 * per instance, every Geocoder the app creates sees the same answers. isPresent always reports a
 * geocoder.
 */
package com.huawei.genexcloud.speedtest.task;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's geocoding service: every Geocoder answers the addresses set here (Robolectric's own
 * shadow answers only the instance it was given). Register it with
 * {@code @Config(shadows = ShadowPhoneGeocoder.class)}.
 */
@Implements(Geocoder.class)
public class ShadowPhoneGeocoder {
    private static final List<Address> ADDRESSES = new ArrayList<>();

    public static void setAddresses(List<Address> addresses) {
        ADDRESSES.clear();
        ADDRESSES.addAll(addresses);
    }

    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        // Ignores the coordinates and returns the first maxResults addresses, copied out of the
        // shared list. With two addresses and maxResults 1, min(1, 2) keeps one.
        return new ArrayList<>(ADDRESSES.subList(0, Math.min(maxResults, ADDRESSES.size())));
    }

    @Implementation
    protected List<Address> getFromLocationName(String locationName, int maxResults) {
        List<Address> found = new ArrayList<>();
        for (Address address : ADDRESSES) {
            if (found.size() < maxResults && address.getAddressLine(0) != null
                && address.getAddressLine(0).contains(locationName.split(",")[0].trim())) {
                found.add(address);
            }
        }
        return found;
    }

    /**
     * Robolectric calls this between tests, so addresses set by one test do not reach the next.
     */
    @Resetter
    public static void reset() {
        ADDRESSES.clear();
    }
}
