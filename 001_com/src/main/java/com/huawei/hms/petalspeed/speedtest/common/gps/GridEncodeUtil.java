/*
 * Maps longitude/latitude to a Morton (Z-order) grid code and back, using one static grid shared
 * by every caller. initByLatitude, or initByCityName via its latitude table, sets the cell width
 * and height, the cut level and the half-grid offset. lonLat2ColRow floors each coordinate (scaled
 * by 1e8) into a row and column, colRow2GeoID interleaves their bits, and getFullGeoId adds a
 * stripe number, reserve bits and version in the low 14 bits. Decoding runs the reverse path and
 * returns the cell centre. An init call must come first, since every step reads the fields it
 * sets.
 */
package com.huawei.hms.petalspeed.speedtest.common.gps;

import java.util.HashMap;
import java.util.Locale;

/**
 * Using Morton code algorithm to convert longitude latitude into one dimension<br>
 * 将经纬度通过莫顿算法转化成一维编码<br>
 *
 */
public class GridEncodeUtil {
    /**
     * 地球半径,单位：米
     */
    private static final double EARTH_RADIUS = 6371004.0D;
    /**
     * 纬度间隔
     */
    private static final double EACH_STRIPE_LATITUDE_RANGE = 90 / 256.0D * 1E08D;
    /**
     * 角度转弧度
     */
    private static final double ANGLE_RAD_CONVERT_FACTOR = 180.0;
    /**
     * 经纬度转换为整型时的放大倍数
     */
    protected static final int LON_LAT_CONVERSION_RATIO = 100000000;
    /**
     * 编码的版本号
     */
    private static final int VERSION_NUMBER = 0;
    /**
     * 预留位,后续有需要在此编码上加一些其他信息时用
     */
    private static final short RESERVE_BIT = 0;
    /**
     * 正负90度范围分为512条条带用于计算
     */
    private static final int STRIPING_NUMBER = 512;
    /**
     * 测试城市的名称到纬度的映射关系，用于计算格网长宽(切分格网)
     */
    private static final HashMap<String, Double> CITY_NAME_TO_LATITUDE_MAP = new HashMap<>();
    // 用于静态初始化条带
    private static volatile GridEncodeUtil instance = null;
    // 切割层次
    private static int cutLevel = 0;
    // 横纵向格网的长度
    private static double deltaX = 0;
    /**
     * Both deltas are in degrees scaled by 1e8; after initByLatitude(0, 20) each is about 17986.4,
     * roughly 0.00018 degrees.
     */
    private static double deltaY = 0;
    // 总格网数量的一半,用于relative coding时作基底偏移
    private static int cutHalfTotalTimes = 0;
    // 当属性条带编码使用绝对编码的方式时,需要用到这里所指定的纬度做计算
    private static long originalLatitudeInner = 0;

    static {
        // Each value is a whole multiple of the 0.3515625-degree stripe height (22.5 is 64
        // stripes, 31.2890625 is 89), so the stripe lookups in stripingFactor and stripingIndex
        // land exactly on a stripe's lower edge.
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

    /**
     * Nothing is set here; every instance method reads the static grid, so all instances behave
     * the same.
     */
    protected GridEncodeUtil() {
    }

    /**
     * 计算切割层级, 使格网能覆盖全部经度(360度)和纬度(180度)范围
     *
     * @return 切割层级
     */
    public static int getCutLevel() {
        // Counts how many halvings of 360 degrees are needed before a cell is no wider than
        // deltaX, and of 180 degrees against deltaY; the larger count wins, so a 2^cutLevel grid
        // covers both axes. With both deltas about 17986.4: log2(2001513) ≈ 20.93 rounds up to 21
        // and log2(1000757) ≈ 19.93 rounds up to 20, giving 21.
        double latitudeCutLevel =
                Math.ceil(Math.log(360 * 1E8D / deltaX) / Math.log(2));
        double longitudeCutLevel =
                Math.ceil(Math.log(180 * 1E8D / deltaY) / Math.log(2));
        return Math.max(Double.valueOf(latitudeCutLevel).intValue(),
                Double.valueOf(longitudeCutLevel).intValue());
    }

    /**
     * 用东西方向纬线长度和个数计算出东西方向格网的长度
     *
     * @param ratio 东西方向格网的划分数,如划分成400,则ratio=400
     */
    public static double getDeltaX(double originalLatitude, int ratio) {
        // π·R·cos(stripe latitude) is the length in metres of half a parallel, which spans 180
        // degrees of longitude, so the result is ratio metres expressed as longitude degrees times
        // 1e8. At the equator with ratio 20: 20 × 1.8e10 / 20015115 ≈ 17986.4.
        double distance = stripingFactor(originalLatitude) * (Math.PI * EARTH_RADIUS);
        // A near-zero length returns 0 instead of being divided by.
        if (Math.abs(distance) < 1e-6f) {
            return 0;
        }
        return ratio * (180 * 1E8D) / distance;
    }

    /**
     * 将原始坐标点编码和条带编号组合成一个64位的编码<br>
     * 结构如下:<br>
     * 原始编码作为高位, 条带编号从第5位开始, 预留位从第3位开始, 最低位为版本号<br>
     *
     * @param geoId          十进制的原始编码
     * @param stripingNumber 条带编号
     * @return 完整的编码
     */
    public static long getFullGeoId(long geoId, int stripingNumber) {
        // Ids above 562949953421312 come back as Long.MAX_VALUE. Otherwise the id and stripe are
        // packed as in the comment below; for example, id 3 with stripe 257 gives 3 << 14 = 49152
        // plus 257 << 5 = 8224, so 57376.
        if (geoId > 562949953421312L) {
            return Long.MAX_VALUE;
        }
        // Numbers above 511 come back as 0x7fffffff. Stripe numbers take bits 5 to 13, the reserve
        // bits take 3 and 4, and the version takes bits 0 to 2. For example, id 11 with stripe 0
        // gives 11 << 14 = 180224.
        if (stripingNumber >= STRIPING_NUMBER) {
            return 0x7fffffff;
        }
        // 原始编码左移14位, 条带编号左移5位, 预留位左移3位, 最低位为版本号
        return geoId << 14 | stripingNumber << 5 | getReserveBit() << 3 | getVersionNumber();
    }

    /**
     * 用static修饰的INSTANCE做延迟加载,用于GridEncodeUtil的属性条带的切分
     *
     * @return GridEncodeUtil的静态实例
     */
    public static GridEncodeUtil getInstance() {
        // 双重检查锁定, volatile保证多线程下实例的可见性
        if (instance == null) {
            // The second null check inside the lock stops two threads that both saw null from each
            // building an instance.
            synchronized (GridEncodeUtil.class) {
                if (instance == null) {
                    instance = new GridEncodeUtil();
                }
            }
        }
        return instance;
    }

    /**
     * 通过用户填入测试城市初始化编码工具
     *
     * @param cityName 测试城市
     * @param ratio    条带数目
     */
    public static void initByCityName(String cityName, int ratio) {
        // Names are lowercased with the English locale, so "Beijing" matches. A name missing from
        // the map yields null, and unboxing it to double throws NullPointerException; a null name
        // throws NullPointerException at toLowerCase.
        initByLatitude(CITY_NAME_TO_LATITUDE_MAP.get(cityName.toLowerCase(Locale.ENGLISH)), ratio);
    }

    /**
     * 通过用户填入的纬度初始化编码工具，条带编号将使用这里填写的纬度计算,属性使用绝对编码方式
     *
     * @param originalLatitude 指定的纬度
     * @param ratio            进行条带划分的比例，越大分的就越细
     */
    public static void initByLatitude(double originalLatitude, int ratio) {
        // The order matters: getCutLevel reads the freshly set deltaX and deltaY, and
        // cutHalfTotalTimes needs the new cutLevel. The fields are static, so each call replaces
        // the grid for every later encode and decode.
        originalLatitudeInner = (long) (originalLatitude * LON_LAT_CONVERSION_RATIO);
        deltaX = getDeltaX(originalLatitudeInner, ratio);
        deltaY = getDeltaY(ratio);
        cutLevel = getCutLevel();
        // This parses as 1 << (cutLevel - 1): with cutLevel 21 it is 1048576, half of the 2^21
        // cells per axis, which shifts signed coordinates to non-negative indices.
        cutHalfTotalTimes = 1 << cutLevel - 1;
    }

    /**
     * 将经度转换成列
     *
     * @param cutParam  格网切分参数<br>
     * @param cutLevel  切分层级<br>
     * @param baseValue 原点坐标位置的值<br>
     * @return 该值将落到的列数
     */
    public static int longitudeToColumn(double cutParam, int cutLevel, double baseValue) {
        // The result works out to cutParam / baseValue + 2^(cutLevel-1), truncated toward zero by
        // intValue. Example: cutParam 10000, cutLevel 21, baseValue 17986.4 gives 0.556 + 1048576,
        // so column 1048576. Unlike lonLat2ColRow, it takes the level and cell size as arguments
        // rather than reading the static grid.
        double param = 1 << cutLevel - 1;
        double baseNumber = -param * baseValue;
        return Double.valueOf((cutParam - baseNumber) / baseValue).intValue();
    }

    /**
     * 将纬度转换成行
     *
     * @param cutParam  格网切分参数<br>
     * @param cutLevel  切分层级<br>
     * @param baseValue 原点坐标位置的值<br>
     * @return 该值将落到的行数
     */
    public static int latitudeToRow(double cutParam, int cutLevel, double baseValue) {
        // Same arithmetic as longitudeToColumn, applied to a latitude and the cell height.
        double param = 1 << cutLevel - 1;
        double baseNumber = -param * baseValue;
        return Double.valueOf((cutParam - baseNumber) / baseValue).intValue();
    }

    /**
     * 通过经纬度求出行列数
     *
     * @param lon 放大1E8倍的经度
     * @param lat 放大1E8倍的纬度
     * @return 格网的行列数, 0位行,1位列
     */
    public static int[] lonLat2ColRow(long lon, long lat) {
        // Math.floor sends negative coordinates to the lower cell. Example with the equator grid:
        // lon 0.0001 degrees is 10000, and floor(0.556) = 0 gives column 1048576; lat -0.0001
        // degrees is -10000, and floor(-0.556) = -1 gives row 1048575. The array is returned as
        // {row, column}.
        int column = cutHalfTotalTimes + (int) Math.floor(lon / deltaX);
        int row = cutHalfTotalTimes + (int) Math.floor(lat / deltaY);
        return new int[] {row, column};
    }

    /**
     * 计算纬度所在条带的纬度系数<br>
     *
     * @param row 放大1E8倍的纬度
     * @return 纬度系数:cosθ
     */
    public static double stripingFactor(double row) {
        // At or beyond ±90 degrees it returns Double.MAX_VALUE instead of a cosine.
        if (row >= 90 * 1E8D || row <= -90 * 1E8D) {
            return Double.MAX_VALUE;
        }
        // The cosine is taken at the stripe's lower edge, not at the exact latitude: 31.2890625
        // degrees is stripe 89, and cos(89 × 0.3515625 degrees) ≈ 0.8546.
        int stripingIndex = (int) Math.floor(Math.abs(row) / EACH_STRIPE_LATITUDE_RANGE);
        return Math.cos(
                stripingIndex * EACH_STRIPE_LATITUDE_RANGE * Math.PI / ANGLE_RAD_CONVERT_FACTOR
                        / LON_LAT_CONVERSION_RATIO);
    }

    /**
     * 计算该纬度属于哪个纬度的条带
     *
     * @param lat 放大1E8倍的纬度
     * @return 该纬度属于哪个纬度的条带
     */
    public static int stripingIndex(double lat) {
        // At or beyond ±90 degrees it returns Integer.MAX_VALUE, which getFullGeoId turns into
        // 0x7fffffff through its stripe limit.
        if (lat >= 90 * 1E8D || lat <= -90 * 1E8D) {
            return Integer.MAX_VALUE;
        }
        int stripingIndex;
        // Northern stripes are numbered 0 to 255 by floor: 10 degrees gives floor(28.44) = 28.
        if (lat >= 0) {
            stripingIndex = (int) Math.floor(lat / EACH_STRIPE_LATITUDE_RANGE);
        } else {
            // Southern stripes are numbered 256 to 511: for -0.5 degrees ceil(-1.42) = -1 gives
            // 257, and for -0.1 degrees ceil(-0.28) = 0 gives 256.
            stripingIndex =
                    STRIPING_NUMBER / 2
                            - (int) Math.ceil(lat / EACH_STRIPE_LATITUDE_RANGE);
        }
        return stripingIndex;
    }

    /**
     * 将完整编码右移去掉条带编号等信息后转换为经纬度
     *
     * @param fullCode 完整的编码
     * @return 经纬度
     */
    public double[] fullGeoID2LonLat(long fullCode) {
        // The arithmetic shift drops the 14 low bits that hold the stripe, reserve and version,
        // leaving the Morton code.
        return geoID2LonLat(fullCode >> 14);
    }

    /**
     * 将普通编码转换成经纬度
     *
     * @param geoId 由经纬度转换出的编码
     * @return 经纬度
     */
    public double[] geoID2LonLat(long geoId) {
        // The result is the centre of the decoded cell, not the point that was originally encoded.
        int[] rowCol = geoID2ColRow(geoId);
        double[] lonLat = rowColumn2LonLat(rowCol[0], rowCol[1]);
        return lonLat;
    }

    /**
     * 由格网中心的行列数转换成经纬度
     *
     * @param row    行
     * @param column 列
     * @return 经纬度
     */
    public static double[] rowColumn2LonLat(int row, int column) {
        // The +0.5 moves to the cell centre: row 1048575 and column 1048576 on the equator grid
        // give lon 0.5 × 17986.4 / 1e8 ≈ 0.0000899 and lat ≈ -0.0000899.
        double lon = (column - cutHalfTotalTimes + 0.5) * deltaX / LON_LAT_CONVERSION_RATIO;
        double lat = (row - cutHalfTotalTimes + 0.5) * deltaY / LON_LAT_CONVERSION_RATIO;
        return new double[] {lon, lat};
    }

    /**
     * 由经纬度转换成完整的编码
     *
     * @param lon 经度
     * @param lat 纬度
     * @return 完整的编码
     */
    public long lonLat2FullGeoID(double lon, double lat) {
        // The stripe comes from the latitude given to initByLatitude, not from lat, so every code
        // from one init shares a stripe number.
        long geoID = lonLat2GeoID(lon, lat);
        // 这里的条带编号的计算都是用initByLatitude设置的原始纬度拿来计算
        int stripingNumber = stripingIndex(originalLatitudeInner);
        geoID = getFullGeoId(geoID, stripingNumber);
        return geoID;
    }

    /**
     * 由经纬度转化成一维编码
     *
     * @param lon 经度
     * @param lat 纬度
     * @return 普通编码
     */
    public long lonLat2GeoID(double lon, double lat) {
        // 先求出它们所在的格网的行列数
        int[] rowCol = lonLat2ColRow((long) (lon * LON_LAT_CONVERSION_RATIO),
                (long) (lat * LON_LAT_CONVERSION_RATIO));
        // 将行列数通过莫顿码的计算方式转化为一维编码
        return colRow2GeoID(rowCol[0], rowCol[1]);
    }

    /**
     * 将行列数转化为一维编码
     *
     * @param row    格网的行数
     * @param column 格网的列数
     * @return 一维编码
     */
    public static long colRow2GeoID(int row, int column) {
        // Row bits go to odd positions and column bits to even positions: row 1 and column 2 give
        // bit 1 from the row and bit 2 from the column, so 6. The loop runs while either value is
        // still positive, so (0, 0) gives 0.
        long geoID = 0L;
        long a = row;
        long b = column;
        int bitNumber = 0;
        // 莫顿算法,交错获取行列数, 行占奇数位, 列占偶数位
        while (a > 0 || b > 0) {
            geoID = geoID | (a & 0x1) << (bitNumber * 2 + 1) | (b & 0x1) << (bitNumber * 2);
            // 向右移一位
            a >>= 1;
            b >>= 1;
            bitNumber++;
        }
        return geoID;
    }

    public static int getVersionNumber() {
        return VERSION_NUMBER;
    }

    public static int getReserveBit() {
        return RESERVE_BIT;
    }

    /**
     * 由一维编码计算出行列数
     *
     * @param geoID 一维编码
     * @return 二维数字, 0位行,1位列
     */
    public static int[] geoID2ColRow(long geoID) { // NOSONAR
        // The reverse of colRow2GeoID: 6 decodes to row 1 and column 2. The loop runs only while
        // the code is positive, so 0 or a negative code gives {0, 0}.
        int[] result = new int[2]; // NOSONAR
        long a = geoID; // NOSONAR
        int stripe = 0; // NOSONAR
        int comparativeValue = 1; // NOSONAR
        while (a > 0) {
            // 获得目前geoID的偶数位作为column 奇数位作为row
            // stripe 表示行列号第几位
            // comparativeValue是当前a最低位对应的值
            int column = 0;
            int row = 0;
            // Each pass takes the low bit as a column bit and the next bit as a row bit, shifts
            // both to position stripe, and consumes two bits of the code.
            column |= (a & comparativeValue) << stripe;
            a = a >> 1;
            row |= (a & comparativeValue) << stripe;
            result[0] |= row;
            result[1] |= column;
            a = a >> 1;
            stripe++;
        }
        return result;
    }

    /**
     * 通过条带数求出某个经度(longitude)的格网的长度
     *
     * @param ratio 条带的纬向条带数
     * @return 经度方向格网的长度
     */
    public static double getDeltaY(int ratio) {
        // There is no cosine term here, so the cell height is the same at every latitude: ratio
        // metres in latitude degrees times 1e8, about 17986.4 for ratio 20.
        return ratio * (180 * 1E8D) / (Math.PI * EARTH_RADIUS);
    }
}
