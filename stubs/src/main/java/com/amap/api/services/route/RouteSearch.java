package com.amap.api.services.route;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the AMap search SDK's RouteSearch (no route server can be had). It answers walk and
 * ride queries from the two points alone: one straight step from start to target, its length on
 * the WGS84 ellipsoid and a duration at walking (1.2 m/s) or riding (4 m/s) pace. Trips longer
 * than the mode allows (walk 100 km, ride 1200 km) answer 3003, over the direction range; a
 * missing point answers 1901. Answers come on the main looper, as the SDK's do.
 */
public class RouteSearch {
    public static final int WALK_DEFAULT = 0;

    public static final int RIDING_DEFAULT = 0;

    static final float WALK_SPEED = 1.2f;

    static final float RIDE_SPEED = 4.0f;

    static final float WALK_MAX_METRES = 100_000f;

    static final float RIDE_MAX_METRES = 1_200_000f;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private OnRouteSearchListener listener;

    public RouteSearch(Context context) throws AMapException {
        if (context == null) {
            throw new AMapException("context is null");
        }
    }

    /**
     * Hears the answers of the asynchronous searches.
     */
    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int errorCode);

        void onDriveRouteSearched(DriveRouteResult result, int errorCode);

        void onWalkRouteSearched(WalkRouteResult result, int errorCode);

        void onRideRouteSearched(RideRouteResult result, int errorCode);
    }

    /**
     * The two ends of a search.
     */
    public static class FromAndTo {
        private final LatLonPoint from;

        private final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }

        public LatLonPoint getFrom() {
            return from;
        }

        public LatLonPoint getTo() {
            return to;
        }
    }

    /**
     * A walking query.
     */
    public static class WalkRouteQuery {
        private final FromAndTo fromAndTo;

        /**
         * The mode is kept but never read, so every walk query gets the same straight-line answer,
         * unlike the SDK, which plans by mode.
         */
        private final int mode;

        public WalkRouteQuery(FromAndTo fromAndTo, int mode) {
            this.fromAndTo = fromAndTo;
            this.mode = mode;
        }

        public WalkRouteQuery(FromAndTo fromAndTo) {
            this(fromAndTo, WALK_DEFAULT);
        }

        public FromAndTo getFromAndTo() {
            return fromAndTo;
        }

        public int getMode() {
            return mode;
        }
    }

    /**
     * A riding query.
     */
    public static class RideRouteQuery {
        private final FromAndTo fromAndTo;

        private final int mode;

        public RideRouteQuery(FromAndTo fromAndTo, int mode) {
            this.fromAndTo = fromAndTo;
            this.mode = mode;
        }

        public RideRouteQuery(FromAndTo fromAndTo) {
            this(fromAndTo, RIDING_DEFAULT);
        }

        public FromAndTo getFromAndTo() {
            return fromAndTo;
        }

        public int getMode() {
            return mode;
        }
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    private static boolean valid(FromAndTo fromAndTo) {
        return fromAndTo != null && fromAndTo.getFrom() != null && fromAndTo.getTo() != null;
    }

    private static float metres(FromAndTo fromAndTo) {
        float[] results = new float[1];
        Location.distanceBetween(fromAndTo.getFrom().getLatitude(), fromAndTo.getFrom().getLongitude(),
                fromAndTo.getTo().getLatitude(), fromAndTo.getTo().getLongitude(), results);
        return results[0];
    }

    private static <T extends RouteStep> T fillStep(T step, FromAndTo fromAndTo, float metres, long seconds) {
        List<LatLonPoint> line = new ArrayList<>();
        line.add(fromAndTo.getFrom().copy());
        line.add(fromAndTo.getTo().copy());
        step.setPolyline(line);
        step.setDistance(metres);
        step.setDuration(seconds);
        step.setAction("straight");
        step.setInstruction("Go straight " + Math.round(metres) + " m");
        return step;
    }

    public WalkRouteResult calculateWalkRoute(WalkRouteQuery query) throws AMapException {
        FromAndTo fromAndTo = query == null ? null : query.getFromAndTo();
        if (!valid(fromAndTo)) {
            throw new AMapException("missing start or target", AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER);
        }
        float metres = metres(fromAndTo);
        if (metres > WALK_MAX_METRES) {
            throw new AMapException("over direction range", AMapException.CODE_AMAP_OVER_DIRECTION_RANGE);
        }
        long seconds = Math.round(metres / WALK_SPEED);
        WalkPath path = new WalkPath();
        path.setDistance(metres);
        path.setDuration(seconds);
        path.setSteps(new ArrayList<>(Collections.singletonList(fillStep(new WalkStep(), fromAndTo, metres, seconds))));
        WalkRouteResult result = new WalkRouteResult();
        result.setStartPos(fromAndTo.getFrom());
        result.setTargetPos(fromAndTo.getTo());
        result.setPaths(new ArrayList<>(Collections.singletonList(path)));
        return result;
    }

    public RideRouteResult calculateRideRoute(RideRouteQuery query) throws AMapException {
        FromAndTo fromAndTo = query == null ? null : query.getFromAndTo();
        if (!valid(fromAndTo)) {
            throw new AMapException("missing start or target", AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER);
        }
        float metres = metres(fromAndTo);
        if (metres > RIDE_MAX_METRES) {
            throw new AMapException("over direction range", AMapException.CODE_AMAP_OVER_DIRECTION_RANGE);
        }
        long seconds = Math.round(metres / RIDE_SPEED);
        RidePath path = new RidePath();
        path.setDistance(metres);
        path.setDuration(seconds);
        path.setSteps(new ArrayList<>(Collections.singletonList(fillStep(new RideStep(), fromAndTo, metres, seconds))));
        RideRouteResult result = new RideRouteResult();
        result.setStartPos(fromAndTo.getFrom());
        result.setTargetPos(fromAndTo.getTo());
        result.setPaths(new ArrayList<>(Collections.singletonList(path)));
        return result;
    }

    public void calculateWalkRouteAsyn(WalkRouteQuery query) {
        WalkRouteResult result = null;
        int code = AMapException.CODE_AMAP_SUCCESS;
        // The route is worked out on the calling thread before the answer is posted, and only the
        // answer is deferred, whereas the SDK does the search itself off the calling thread.
        try {
            result = calculateWalkRoute(query);
        } catch (AMapException e) {
            code = e.getErrorCode();
        }
        WalkRouteResult answer = result;
        int answerCode = code;
        handler.post(() -> {
            if (listener != null) {
                listener.onWalkRouteSearched(answer, answerCode);
            }
        });
    }

    public void calculateRideRouteAsyn(RideRouteQuery query) {
        RideRouteResult result = null;
        int code = AMapException.CODE_AMAP_SUCCESS;
        try {
            result = calculateRideRoute(query);
        } catch (AMapException e) {
            code = e.getErrorCode();
        }
        RideRouteResult answer = result;
        int answerCode = code;
        handler.post(() -> {
            if (listener != null) {
                listener.onRideRouteSearched(answer, answerCode);
            }
        });
    }
}
