package com.amap.api.services.geocoder;

/**
 * Stand-in for the AMap search SDK's GeocodeResult (the stand-in does no forward geocoding).
 */
public class GeocodeResult {
}
