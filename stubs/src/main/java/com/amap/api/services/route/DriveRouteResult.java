package com.amap.api.services.route;

/**
 * Stand-in for the AMap search SDK's DriveRouteResult (the stand-in plans no drive routes).
 */
public class DriveRouteResult extends RouteResult {
}
