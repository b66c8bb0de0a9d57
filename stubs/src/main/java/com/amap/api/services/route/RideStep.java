package com.amap.api.services.route;

/**
 * Stand-in for the AMap search SDK's RideStep.
 */
public class RideStep extends RouteStep {
}
