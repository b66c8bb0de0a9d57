package com.huawei.hms.network.speedtest.common.gps;

import com.huawei.hms.network.speedtest.common.log.LogManager;

import java.util.HashMap;
import java.util.Locale;

/**
 * Grid encoder whose parameters are static and shared by all callers. initByLatitude or
 * initByCityName must run before any encoding. Until then deltaX and deltaY are 0 and
 * lonLat2ColRow divides by zero.
 */
public class GridEncodeUtil {
    // Version number, stored in the lowest bits of a full geo id
    private static final int VERSION_NUMBER = 0;

    // Reserved bits
    private static final short RESERVE_BIT = 0;

    // Longitude and latitude conversion ratio (degrees are multiplied by 1E8 before conversion to integers).
    protected static final int LON_LAT_CONVERSION_RATIO = 100000000;
    /**
     * One band is 180 degrees / 512 = 0.3515625 degrees, or 35156250 in 1E8 units. Every latitude
     * in the table below is a whole multiple of it, for example 31.2890625 = 89 bands.
     */
    private static final double EACH_STRIPE_LATITUDE_RANGE = 180.0 * LON_LAT_CONVERSION_RATIO / 512.0;
    private static final int STRIPING_NUMBER = 512;
    private static volatile GridEncodeUtil instance;
    // City (Province) name vs. latitude value of this city (Province)
    private static final HashMap<String, Double> CITY_NAME_TO_LATITUDE_MAP = new HashMap<>();
    private static final double ANGLE_RAD_CONVERT_FACTOR = 180.0;
    private static final double EARTH_RADIUS = 6371004.0;
    private static int cutHalfTotalTimes = 0;
    private static double deltaX = 0;
    private static double deltaY = 0;
    private static int cutLevel = 0;
    private static long originalLatitudeInner = 0;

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

    protected GridEncodeUtil() {
    }

    /**
     * Compute the grid row and column from GridID of this grid.
     *
     * @param geoID GridID of this grid.
     */
    public static int[] geoID2ColRow(long geoID) {
        int resultID = 0;
        int currentColumn = 0;
        int bitNumber = 0;
        int columnTemp;

        // This reverses colRow2GeoID. Even bits go to the column and odd bits to the row. Example:
        // 6 (binary 110) gives {row 1, column 2}. A geoID of 0 or less gives {0, 0}.
        while (geoID > 0) {
            columnTemp = (int) (geoID & 0x00000001);
            currentColumn |= (columnTemp << bitNumber);

            geoID = geoID >> 1;
            resultID |= ((geoID & 0x01) << bitNumber);
            geoID = geoID >> 1;
            bitNumber++;
        }
        return new int[] {resultID, currentColumn};
    }

    /**
     * Get cutting level.
     *
     * @return Cutting level.
     */
    public static int getCutLevel() {
        // Calculate the height of the quadtree
        return Math.max(Double.valueOf(Math.ceil(Math.log(3.6E10 / deltaX) / Math.log(2))).intValue(),
            Double.valueOf(Math.ceil(Math.log(1.8E10 / deltaY) / Math.log(2))).intValue());
    }

    /**
     * Calculate the Longitude of this grid.
     *
     * @param latitude Latitude
     * @param factor z Latitude factor.
     * @return deltaX. Longitude
     */
    public static double getDeltaX(double latitude, int factor) {
        // Longitude span of each grid = factor * 180 / (PI * EARTH_RADIUS * cos(latitude)), scaled by 1E8
        double longitudeSpan = factor * 1.8E10 / (stripingFactor(latitude) * 2.0015099362391185E07);
        return longitudeSpan;
    }

    /**
     * Get FullGeoID with version id, band index, reserved place and GridID included.
     *
     * @param geoID GridID of this grid.
     * @param ordinal Index of this band.
     * @return FullGridID.
     */
    public static long getFullGeoId(long geoID, int ordinal) {
        // 562949953421312 is 2^49. Larger grid ids return the Long.MAX_VALUE sentinel.
        if (geoID > 562949953421312L) {
            return Long.MAX_VALUE;
        }

        if (ordinal >= STRIPING_NUMBER) {
            return Integer.MAX_VALUE;
        }

        // Layout from the low bits: version in bits 0-2, reserve in bits 3-4, band index in bits
        // 5-13, grid id from bit 14 up.
        return geoID << 14 | ordinal << 5 | getReserveBit() << 3 | getVersionNumber();
    }

    /**
     * Get current version number.
     *
     * @return Version number.
     */
    public static int getVersionNumber() {
        return 0;
    }

    /**
     * Get reserved place number.
     *
     * @return reserved place number.
     */
    public static int getReserveBit() {
        return RESERVE_BIT;
    }

    /**
     * Get instance.
     *
     * @return Instance.
     */
    public static GridEncodeUtil getInstance() {
        if (instance == null) {
            synchronized (GridEncodeUtil.class) {
                if (instance == null) {
                    instance = new GridEncodeUtil();
                }
            }
        }
        return instance;
    }

    /**
     * Initialize by the latitude of a city (Province) name.
     *
     * @param cityOrProvinceName City or province name.
     * @param latitudeSpan Latitude span.
     */
    public static void initByCityName(String cityOrProvinceName, int latitudeSpan) {
        // The name is lowercased with the English locale and must be a key of the table. An
        // unknown name gives null, which throws NullPointerException on unboxing.
        initByLatitude(CITY_NAME_TO_LATITUDE_MAP.get(cityOrProvinceName.toLowerCase(Locale.ENGLISH)), latitudeSpan);
    }

    /**
     * Initialize grid parameters from a latitude.
     */
    public static void initByLatitude(double originalLatitude, int latitudeSpan) {
        // The example initByLatitude(39.9124, 50) gives deltaY about 44966 and deltaX about 58470
        // (band edge 39.7265625, cos about 0.769). That makes cutLevel 20 and cutHalfTotalTimes
        // 2^19 = 524288.
        originalLatitudeInner = Double.valueOf(originalLatitude * 1E8).longValue();
        deltaX = getDeltaX(originalLatitudeInner, latitudeSpan);
        deltaY = getDeltaY(latitudeSpan);
        cutLevel = getCutLevel();
        cutHalfTotalTimes = (1 << (cutLevel - 1));
    }

    public static int[] lonLat2ColRow(long longitude, long latitude) {
        // Inputs are in 1E8 units. Adding cutHalfTotalTimes shifts indices so that negative
        // longitudes and latitudes map to non-negative columns and rows. The array is returned as
        // {row, column}.
        int colomn = Double.valueOf((Math.floor(longitude / deltaX))).intValue() + cutHalfTotalTimes;
        int row = Double.valueOf((Math.floor(latitude / deltaY))).intValue() + cutHalfTotalTimes;
        return new int[] {row, colomn};
    }

    /**
     * Compute the grid row from a latitude.
     */
    public static int latitudeToRow(double latitude, int latitudeCutLevel, double deltaX) {
        int lat_index = Double.valueOf((latitude - (-(1 << (latitudeCutLevel - 1))) * deltaX) / deltaX)
                .intValue();

        return lat_index;
    }

    public static int longitudeToColumn(double latitude, int latitudeCutLevel, double deltaX) {
        int lon_index = Double.valueOf((latitude - (-(1 << (latitudeCutLevel - 1))) * deltaX) / deltaX)
                .intValue();

        return lon_index;
    }

    public static double getDeltaY(int zFactor) {
        // 2.0015099362391185E07 is PI * EARTH_RADIUS, half the meridian in metres. This converts
        // zFactor metres to degrees * 1E8: 50 m gives about 44966.
        double latitudeSpan = zFactor * 1.8E10 / 2.0015099362391185E07;
        return latitudeSpan;
    }

    /**
     * Compute the Longitude and Latitude from GridID of this grid.
     *
     * @param geoID GridID of this grid.
     */
    public double[] geoID2LonLat(long geoID) {
        int[] colRow = geoID2ColRow(geoID);

        int currentColumn = colRow[1];
        int currentRow = colRow[0];

        return rowColumn2LonLat(currentRow, currentColumn);
    }

    /**
     * Calculate the Longitude and Latitude from grid coordinate.
     *
     * @param row Grid index.
     * @param column Grid index.
     * @return Longitude and latitude.
     */
    public static double[] rowColumn2LonLat(int row, int column) {
        // The +0.5 places the result at the cell centre, not its corner.
        double longitude = (column - cutHalfTotalTimes + 0.5) * deltaX / 1E8;
        double latitude = (row - cutHalfTotalTimes + 0.5) * deltaY / 1E8;

        return new double[] {longitude, latitude};
    }

    /**
     * Compute the Longitude and Latitude from FullGeoID.
     *
     * @param fullGeoID FullGridID.
     */
    public double[] fullGeoID2LonLat(long fullGeoID) {
        // Drops the 14 low bits (version, reserve, band) before decoding.
        long gridID = fullGeoID >> 14;
        return geoID2LonLat(gridID);
    }

    /**
     * Compute FullGeoID from Longitude and Latitude.
     *
     * @param lon Longitude.
     * @param lat Latitude.
     * @return fullGeoID.
     */
    public long lonLat2FullGeoID(double lon, double lat) {
        int[] colRow = lonLat2ColRow(Double.valueOf(lon * 1E8).longValue(), Double.valueOf(lat * 1E8).longValue());
        // The band index comes from the initialisation latitude, not from lat.
        return getFullGeoId(colRow2GeoID(colRow[0], colRow[1]), stripingIndex(originalLatitudeInner));
    }

    /**
     * Compute GridID from Longitude and Latitude.
     *
     * @param lon Longitude.
     * @param lat Latitude.
     * @return GridID.
     */
    public long lonLat2GeoID(double lon, double lat) {
        int[] colRow = lonLat2ColRow(Double.valueOf(lon * 1E8).longValue(), Double.valueOf(lat * 1E8).longValue());

        return colRow2GeoID(colRow[0], colRow[1]);
    }

    /**
     * Calculate the GridID from grid coordinate.
     *
     * @param lat Grid index.
     * @param lon Grid index.
     * @return GridID.
     */
    public static long colRow2GeoID(int lat, int lon) {
        int bitNumber = 0;
        long geoID = 0;

        long sourceSolution = lat;
        long targetSolution = lon;

        // Both indices must be non-negative. A negative index contributes no bits.
        while (sourceSolution > 0 || targetSolution > 0) {
            // Odd-numbered bits are the row coordinate
            geoID |= ((sourceSolution & 0x01) << (bitNumber * 2 + 1));
            // Even-numbered bits are the column coordinate
            geoID |= (targetSolution & 0x01) << (bitNumber * 2);

            sourceSolution = (int) (sourceSolution >> 1);
            targetSolution = (int) (targetSolution >> 1);

            bitNumber++;
        }

        return geoID;
    }

    public static double stripingFactor(double latitude) {
        if (latitude >= 9E9 || latitude <= -9E9) {
            return Double.MAX_VALUE;
        }
        // Every latitude in a band uses the cosine of the band edge nearest the equator. Values at
        // or beyond +/-90 degrees (9E9) return Double.MAX_VALUE, which makes deltaX near zero.
        long segmentNumber = Double.valueOf(Math.floor(Math.abs(latitude) / EACH_STRIPE_LATITUDE_RANGE)).longValue();
        double impreciseKeyFactor = segmentNumber * EACH_STRIPE_LATITUDE_RANGE * Math.PI / 180 / 1E8;
        return Math.cos(impreciseKeyFactor);
    }

    /**
     * Compute the current band index from latitude
     *
     * @param centerLatitude latitude.
     * @return band index.
     */
    public static int stripingIndex(double centerLatitude) {
        if (centerLatitude >= 9E9 || centerLatitude <= -9E9) {
            return Integer.MAX_VALUE;
        }
        if (centerLatitude >= 0) {
            // Example: 40 degrees is 4E9 / 35156250 = 113.8, giving band 113.
            return Double.valueOf(Math.floor(centerLatitude / EACH_STRIPE_LATITUDE_RANGE)).intValue();
        } else {
            // Southern bands start at 256. -1 degree gives 256 - ceil(-2.84) = 258, and -0.1
            // degree gives 256.
            return STRIPING_NUMBER / 2
                    - Double.valueOf(Math.ceil((centerLatitude) / EACH_STRIPE_LATITUDE_RANGE)).intValue();
        }
    }

    public static void main(String[] args) {
        GridEncodeUtil util = GridEncodeUtil.getInstance();

        initByLatitude(39.9124, 50);

        double longitude = 160;
        double latitude = 40;
        long fullGeoID = util.lonLat2FullGeoID(longitude, latitude);
        LogManager.d("GridEncodeUtil", "Long.toBinaryString(fullGeoID)=" + Long.toBinaryString(fullGeoID));
    }
}
