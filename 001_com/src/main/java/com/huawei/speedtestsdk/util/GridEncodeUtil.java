/*
 * Maps longitude/latitude to cells of a square grid and packs each cell's row and column into one
 * bit-interleaved id. Degrees are scaled by 10^8. initByLatitude (or initByCityName) must run
 * first, because it sets the shared static fields deltaX, deltaY, cutLevel, cutHalfTotalTimes and
 * the reference latitude. Every encode and decode method reads those fields, and the singleton
 * instance keeps no state of its own. The full id adds a latitude-stripe index plus reserve and
 * version bits below the interleaved id.
 */
package com.huawei.speedtestsdk.util;

import java.util.HashMap;
import java.util.Locale;

/**
 * Grid encode utility
 */
public class GridEncodeUtil {
    /**
     * A stripe is 0.3515625 degrees scaled by 10^8, and 180 / 0.3515625 = 512 stripes, matching
     * STRIPING_NUMBER.
     */
    private static final double EACH_STRIPE_LATITUDE_RANGE = 3.515625E07;
    private static final int STRIPING_NUMBER = 512;

    protected static final int LON_LAT_CONVERSION_RATIO = 100000000;
    private static final double EARTH_RADIUS = 6371004;
    private static final double ANGLE_RAD_CONVERT_FACTOR = 180.0;
    private static int cutHalfTotalTimes = 0;
    private static double deltaX = 0;
    private static double deltaY = 0;
    private static int cutLevel = 0;
    private static long originalLatitudeInner = 0L;
    /**
     * Each stored latitude is a whole multiple of 0.3515625 degrees, that is, a stripe's lower
     * edge; for example, 22.5 is stripe 64.
     */
    private static final HashMap<String, Double> CITY_NAME_TO_LATITUDE_MAP = new HashMap<String, Double>();
    private static final int VERSION_NUMBER = 0;
    private static final short RESERVE_BIT = 0;
    public static int getVersionNumber() {
        return VERSION_NUMBER;
    }

    public static int getReserveBit() {
        return RESERVE_BIT;
    }

    public static double getDeltaX(double latitude, int granularity) {
        // Converts a cell edge of granularity metres into scaled degrees of longitude, widened by
        // 1/cos of the stripe's lower-edge latitude. Near 40 degrees, with granularity 50, the
        // result is about 44965 / 0.769 ≈ 58470.
        return granularity * 180d * 100000000d / (Math.PI * EARTH_RADIUS * stripingFactor(latitude));
    }

    public static double getDeltaY(int granularity) {
        // Converts granularity metres into scaled degrees of latitude: 50 m gives 50·180·10^8 /
        // (π·6371004) ≈ 44965, about 0.00045 degrees.
        return granularity * 180d * 100000000d / (Math.PI * EARTH_RADIUS);
    }

    public static long getFullGeoId(long geoId, int stripingIndex) {
        // Above 2^49, or above stripe 511, a MAX_VALUE marker is returned instead of a packed id.
        if(geoId > 562949953421312L) {
            return Long.MAX_VALUE;
        } else if(stripingIndex >= STRIPING_NUMBER) {
            return Integer.MAX_VALUE;
        } else {
            // The packed layout from the low end is: bits 0–2 version, bits 3–4 reserve, bits 5–13
            // stripe (nine bits fit 0–511), and bits 14 and up the interleaved id.
            return geoId << 14 | stripingIndex << 5 | getReserveBit() << 3 | getVersionNumber();
        }
    }

    public static int getCutLevel() {
        // This is the smallest power of two whose cells of width deltaX span 360 degrees and whose
        // cells of height deltaY span 180 degrees. With deltaX ≈ 58470 and deltaY ≈ 44965, log2
        // gives about 19.23 and 18.61, which round up to 20 and 19, so the level is 20.
        return Math.max(Double.valueOf(Math.ceil(Math.log(180 * 2 * 100000000d / deltaX) / Math.log(2))) .intValue(),
            Double.valueOf(Math.ceil(Math.log(180 * 100000000d / deltaY) / Math.log(2))).intValue());
    }

    public static double stripingFactor(double baseLatitude) {
        if (baseLatitude >= 90d * LON_LAT_CONVERSION_RATIO || baseLatitude <= -90d * LON_LAT_CONVERSION_RATIO) {
            return Double.MAX_VALUE;
        } else {
            // The latitude is floored to its stripe's lower edge before the cosine. For example,
            // 40 degrees is stripe 113, whose edge is 39.7265625 degrees, giving a factor of about
            // 0.769.
            return Math.cos(((int)Math.floor(Math.abs(baseLatitude) / EACH_STRIPE_LATITUDE_RANGE) * EACH_STRIPE_LATITUDE_RANGE * Math.PI / ANGLE_RAD_CONVERT_FACTOR) / LON_LAT_CONVERSION_RATIO);
        }
    }

    public static int stripingIndex(double baseLatitude) {
        if(baseLatitude >= 90d * LON_LAT_CONVERSION_RATIO || baseLatitude <= -90d * LON_LAT_CONVERSION_RATIO) {
            return Integer.MAX_VALUE;
        } else {
            // Northern latitudes map to 0–255. Southern ones map to 256 plus their stripe count;
            // for example, -0.1 degrees gives 256 - ceil(-0.28) = 256.
            return baseLatitude >= 0 ? (int)Math.floor(baseLatitude / EACH_STRIPE_LATITUDE_RANGE) : 256 - (int)Math.ceil(baseLatitude / EACH_STRIPE_LATITUDE_RANGE);
        }
    }

    public static int longitudeToColumn(double longitude, int cutLevel, double deltaX) {
        // Subtraction binds tighter than the shift, so this is 2^(cutLevel-1), the offset that
        // puts longitude 0 at the middle column. Unlike lonLat2ColRow, this uses its own
        // arguments, and intValue truncates toward zero.
        int midColumn = (1 << cutLevel - 1);
        double longitudeLeft = -midColumn * deltaX;
        return Double.valueOf(((longitude - longitudeLeft) / deltaX)).intValue();
    }

    public static int latitudeToRow(double latitude, int cutLevel, double deltaY) {
        int midRow = (1 << cutLevel - 1);
        double latitudeDown = -midRow * deltaY;
        return Double.valueOf((latitude - latitudeDown) / deltaY).intValue();
    }
    public static void initByCityName(String city, int granularity) {
        // An unknown name makes the lookup return null, and unboxing that into initByLatitude's
        // double throws NullPointerException.
        Double latitude = CITY_NAME_TO_LATITUDE_MAP.get(city.toLowerCase(Locale.ENGLISH));
        initByLatitude(latitude, granularity);
    }
    public static void initByLatitude(double latitude, int granularity) {
        originalLatitudeInner = (long) (latitude * LON_LAT_CONVERSION_RATIO);
        deltaX = getDeltaX(originalLatitudeInner, granularity);
        deltaY = getDeltaY(granularity);
        cutLevel = getCutLevel();
        // Half the cells per axis; with cutLevel 20 this is 524288, added so negative coordinates
        // map to non-negative indices.
        cutHalfTotalTimes = 1 << (cutLevel - 1);
    }
    public static double[] rowColumn2LonLat(int row, int column) {
        // Adding 0.5 gives the cell centre: index 524288 maps to 0.5·deltaX / 10^8 degrees, just
        // east of 0.
        return new double[] {
            (column - cutHalfTotalTimes + 0.5) * deltaX / LON_LAT_CONVERSION_RATIO, // central meridian
            (row - cutHalfTotalTimes + 0.5) * deltaY / LON_LAT_CONVERSION_RATIO}; // central latitude
    }
    public static int[] geoID2ColRow(long geoID) {
        int column = 0;
        int row = 0;
        long tempGeoId = geoID;
        // Each step takes two bits: the odd bit goes to the first result and the even bit to the
        // second. The loop stops once the remaining id is 0, so id 0 gives {0, 0}.
        for (int i = 0; tempGeoId > 0; tempGeoId >>= 2, i ++) {
            column |= (((tempGeoId >> 1) & 1) << i);
            row |= ((tempGeoId & 1) << i);

        }
        return new int[] {column, row};
    }

    public static int[] lonLat2ColRow(long longitude, long latitude) {
        // The coordinates arrive already scaled. Flooring then offsetting puts 40 degrees latitude
        // near row 88958 + 524288 = 613246 when deltaY ≈ 44965. The row is the first element of
        // the result.
        int column = (int) Math.floor(longitude / deltaX) + cutHalfTotalTimes;
        int row = (int) Math.floor(latitude / deltaY) + cutHalfTotalTimes;
        return new int[] {row, column};
    }

    public static long colRow2GeoID(int column, int row) {
        long geoID = 0L;
        long tempColumn = column;
        long tempRow = row;
        // Interleaves bits: the first argument goes to odd positions and the second to even.
        // Column 3 (11b) with row 1 (01b) gives 1011b = 11. If both arguments are zero, the loop
        // never runs and 0 is returned.
        for (int i = 0; tempColumn > 0 || tempRow > 0; tempColumn >>= 1, tempRow >>= 1, i ++) {
            geoID |= ((tempColumn & 1) << (2 * i + 1));
            geoID |= ((tempRow & 1) << (2 * i));
        }
        return geoID;
    }
    public static GridEncodeUtil getInstance() {
        // Double-checked locking: the volatile field lets a second thread see a fully built
        // instance, and the lock keeps two threads from creating two instances.
        if(instance == null) {
            synchronized (GridEncodeUtil.class) {
                if(instance == null) {
                    instance = new GridEncodeUtil();
                }
            }
        }
        return instance;
    }
    private static volatile GridEncodeUtil instance;

    protected GridEncodeUtil() {

    }
    public long lonLat2GeoID(double longitude, double latitude) {
        int[] rowColumn = lonLat2ColRow((long)(longitude * LON_LAT_CONVERSION_RATIO), (long)(latitude * LON_LAT_CONVERSION_RATIO));
        // The row from lonLat2ColRow is passed first, so it lands in the odd bits. geoID2ColRow
        // returns it first again, and rowColumn2LonLat takes it as the row, so encoding and
        // decoding agree.
        return colRow2GeoID(rowColumn[0], rowColumn[1]);
    }

    public long lonLat2FullGeoID(double longitude, double latitude) {
        int[] rowColumn = lonLat2ColRow((long)(longitude * LON_LAT_CONVERSION_RATIO), (long)(latitude * LON_LAT_CONVERSION_RATIO));
        long geoID = colRow2GeoID(rowColumn[0], rowColumn[1]);
        // The stripe comes from the latitude given at init, not from the encoded point's latitude.
        int stripingIndex = stripingIndex(originalLatitudeInner);
        return getFullGeoId(geoID, stripingIndex);
    }

    public double[] geoID2LonLat(long geoID) {
        int[] rowColumn = geoID2ColRow(geoID);
        return rowColumn2LonLat(rowColumn[0], rowColumn[1]);
    }

    public double[] fullGeoID2LonLat(long fullGeoID) {
        // Shifting right by 14 drops the stripe, reserve and version bits, leaving the interleaved
        // id.
        return geoID2LonLat(fullGeoID >> 14);
    }

    static {
        CITY_NAME_TO_LATITUDE_MAP.put("hubei", 31.2890625);
        CITY_NAME_TO_LATITUDE_MAP.put("sichuan", 30.234375);
        CITY_NAME_TO_LATITUDE_MAP.put("tianjin", 39.375);
        CITY_NAME_TO_LATITUDE_MAP.put("shanghai", 31.2890625);
        CITY_NAME_TO_LATITUDE_MAP.put("zhejiang", 29.1796875);
        CITY_NAME_TO_LATITUDE_MAP.put("guangdong", 22.8515625);
        CITY_NAME_TO_LATITUDE_MAP.put("xinjiang uygur zizhiqu", 41.8359375);
        CITY_NAME_TO_LATITUDE_MAP.put("jiangxi", 27.421875);
        CITY_NAME_TO_LATITUDE_MAP.put("jiangsu", 33.046875);
        CITY_NAME_TO_LATITUDE_MAP.put("jilin", 43.59375);
        CITY_NAME_TO_LATITUDE_MAP.put("gansu", 37.6171875);
        CITY_NAME_TO_LATITUDE_MAP.put("guizhou", 27.0703125);
        CITY_NAME_TO_LATITUDE_MAP.put("fujian", 26.015625);
        CITY_NAME_TO_LATITUDE_MAP.put("xizang zizhiqu", 31.9921875);
        CITY_NAME_TO_LATITUDE_MAP.put("ningxia huizu zizhiqu", 37.265625);
        CITY_NAME_TO_LATITUDE_MAP.put("hebei", 39.375);
        CITY_NAME_TO_LATITUDE_MAP.put("shandong", 36.5625);
        CITY_NAME_TO_LATITUDE_MAP.put("nei mongol zizhiqu", 45.3515625);
        CITY_NAME_TO_LATITUDE_MAP.put("chongqing", 30.234375);
        CITY_NAME_TO_LATITUDE_MAP.put("shanxi", 37.6171875);
        CITY_NAME_TO_LATITUDE_MAP.put("yunnan", 25.3125);
        CITY_NAME_TO_LATITUDE_MAP.put("liaoning", 41.1328125);
        CITY_NAME_TO_LATITUDE_MAP.put("beijing", 40.078125);
        CITY_NAME_TO_LATITUDE_MAP.put("anhui", 31.9921875);
        CITY_NAME_TO_LATITUDE_MAP.put("hainan", 19.3359375);
        CITY_NAME_TO_LATITUDE_MAP.put("heilongjiang", 48.515625);
        CITY_NAME_TO_LATITUDE_MAP.put("qinghai", 35.5078125);
        CITY_NAME_TO_LATITUDE_MAP.put("henan", 33.75);
        CITY_NAME_TO_LATITUDE_MAP.put("guangxi zhuangzu zizhiqu", 23.5546875);
        CITY_NAME_TO_LATITUDE_MAP.put("shaanxi", 35.5078125);
        CITY_NAME_TO_LATITUDE_MAP.put("hunan", 27.421875);
        CITY_NAME_TO_LATITUDE_MAP.put("hong kong sar", 22.5);
        CITY_NAME_TO_LATITUDE_MAP.put("macau sar", 22.1484375);
        CITY_NAME_TO_LATITUDE_MAP.put("taiwan", 24.2578125);
    }

    public static void main(String[] args) {
        // Sample run: initialise near 39.9 degrees with granularity 50, then log the full id of
        // (160, 40) in binary.
        GridEncodeUtil util = GridEncodeUtil.getInstance();
        GridEncodeUtil.initByLatitude(39.9124, 50);
        long fullGeoID = util.lonLat2FullGeoID(160, 40);
        LogUtil.logE("GridEncodeUtil", "Long.toBinaryString(fullGeoID)=" + Long.toBinaryString(fullGeoID));
    }
}
