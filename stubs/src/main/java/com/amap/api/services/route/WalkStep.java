package com.amap.api.services.route;

/**
 * Stand-in for the AMap search SDK's WalkStep.
 */
public class WalkStep extends RouteStep {
}
