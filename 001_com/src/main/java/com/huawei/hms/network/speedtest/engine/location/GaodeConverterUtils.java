/*
 * Converts coordinates between raw GPS and the AMap (Gaode) system, measures straight-line
 * distances, and maps a position to a grid cell id and its column and row through GridEncodeUtil.
 * Conversion to Gaode uses the SDK's CoordinateConverter, and the reverse direction is
 * approximated from that forward conversion. Cell lookups accept raw longitude and latitude or a
 * LocationAddress, and AMap-typed input is converted back to GPS before encoding.
 */
package com.huawei.hms.network.speedtest.engine.location;

import android.content.Context;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.huawei.hms.petalspeed.speedtest.common.gps.GridEncodeUtil;
import com.huawei.hms.petalspeed.speedtest.common.utils.ContextHolder;
import com.huawei.hms.petalspeed.speedtest.common.utils.StringUtil;

/**
 * 高德坐标转换类
 */
public class GaodeConverterUtils {
    private static final String TAG = "GaodeConverterUtils";

    private GaodeConverterUtils() {
    }

    /**
     * @param context
     * @param gpsLatLng gps点
     * @return 高德坐标系点
     */
    public static LatLng changeGPSToGaode(Context context, LatLng gpsLatLng) {
        CoordinateConverter converter = new CoordinateConverter(context);
        // CoordType.GPS 待转换坐标类型
        converter.from(CoordinateConverter.CoordType.GPS);
        // gpsLatLng 待转换坐标点 LatLng类型
        converter.coord(gpsLatLng);
        // 执行转换操作
        LatLng desLatLng = converter.convert();
        return desLatLng;
    }

    /**
     * 高德坐标转GPS
     *
     * @param mContext
     * @param gaodeLatLng
     * @return
     */
    public static LatLng changeGaodeToGPS(Context mContext, LatLng gaodeLatLng) {
        // Approximates the inverse by treating the forward offset as nearly constant near the
        // point, so gps ≈ 2·gaode − toGaode(gaode). For example, if converting the point adds
        // 0.002° of latitude, the result is gaode − 0.002°.
        LatLng tempLatLng = changeGPSToGaode(mContext, gaodeLatLng);
        double lat = gaodeLatLng.latitude * 2 - tempLatLng.latitude;
        double lon = gaodeLatLng.longitude * 2 - tempLatLng.longitude;
        LatLng gpsLatLng = new LatLng(lat, lon);
        return gpsLatLng;
    }

    /**
     * Same reverse approximation as changeGaodeToGPS, taking and returning the search-service
     * point type.
     */
    public static LatLonPoint gaodeConvertToGps(Context context, LatLonPoint gaodePoint) {
        LatLng chinaDiDi = new LatLng(gaodePoint.getLatitude(), gaodePoint.getLongitude());
        LatLng worldDiDi = changeGaodeToGPS(context, chinaDiDi);
        return new LatLonPoint(worldDiDi.latitude, worldDiDi.longitude);
    }

    /**
     * @param lat1
     * @param lon1
     * @param lat2
     * @param lon2
     * @return 直线距离 单位m
     */
    public static double getDistance(double lat1, double lon1, double lat2, double lon2) {
        LatLng start = new LatLng(lat1, lon1);
        LatLng end = new LatLng(lat2, lon2);
        // AMapUtils returns the distance as a float in meters, which is widened here to double.
        return AMapUtils.calculateLineDistance(start, end);
    }

    /**
     * Takes longitude first, unlike getDistance. Only TYPE_AMAP input is converted back to GPS
     * first; any other value is encoded as given.
     */
    public static long getGeoId(double lon,
                                double lat,
                                @AMapLocationUtil.ICoordinateType String coorType) {
        GridEncodeUtil gridEncodeUtil = GridEncodeUtil.getInstance();
        // Resets the grid encoding parameters before every encode.
        GridEncodeUtil.initByLatitude(0.0, 20);
        long geoid;
        if (StringUtil.isEqual(coorType, AMapLocationUtil.ICoordinateType.TYPE_AMAP)) {
            Context context = ContextHolder.getContext();
            LatLonPoint gpsPoint = gaodeConvertToGps(context, new LatLonPoint(lat, lon));
            geoid = gridEncodeUtil.lonLat2FullGeoID(gpsPoint.getLongitude(), gpsPoint.getLatitude());
        } else {
            geoid = gridEncodeUtil.lonLat2FullGeoID(lon, lat);
        }
        return geoid;
    }

    public static int[] getRowCol(double lon, double lat, @AMapLocationUtil.ICoordinateType String coorType) {
        long geoid = getGeoId(lon, lat, coorType);
        // geoID2ColRow decodes the cell id back into its column and row pair.
        return GridEncodeUtil.geoID2ColRow(geoid);
    }

    public static int[] getRowCol(LocationAddress locationAddress, @AMapLocationUtil.ICoordinateType String coorType) {
        // A null address yields an empty array rather than null, so callers must check the length
        // before indexing.
        if (locationAddress != null) {
            return getRowCol(locationAddress.getLongitude(), locationAddress.getLatitude(), coorType);
        }
        return new int[0];
    }

    public static long getGeoId(LocationAddress locationAddress, @AMapLocationUtil.ICoordinateType String coorType) {
        if (locationAddress == null) {
            // A null address gives 0L as the cell id.
            return 0L;
        }
        return getGeoId(locationAddress.getLongitude(), locationAddress.getLatitude(), coorType);
    }

    public static LatLonPoint gpsConvertToGaode(Context context, LatLonPoint gpsPoint) {
        LatLng gpsLatLng = new LatLng(gpsPoint.getLatitude(), gpsPoint.getLongitude());
        LatLng gaodeLatlng = changeGPSToGaode(context, gpsLatLng);
        return new LatLonPoint(gaodeLatlng.latitude, gaodeLatlng.longitude);
    }

    public static boolean isMove(LatLng oldLatlng, LatLng newLatlng) {
        float dis = AMapUtils.calculateLineDistance(oldLatlng, newLatlng);
        // Counts as movement only beyond 200 meters; exactly 200 does not.
        return dis > 200.0F;
    }

    public static double getDistance(LatLng oldLatlng, LatLng newLatlng) {
        return getDistance(oldLatlng.latitude, oldLatlng.longitude, newLatlng.latitude, newLatlng.longitude);
    }
}
