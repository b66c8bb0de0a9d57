/*
 * Converts a downlink channel number into downlink and uplink frequencies, a band label and a
 * duplex mode, returned as a DataArfcn. GSM uses the in-memory bandItems list. NR and LTE read
 * band rows through DbQueryHelper. When no band matches, the DataArfcn comes back with its default
 * values untouched.
 */
package com.huawei.genexcloud.speedtest.database.calculate;

import com.huawei.genexcloud.speedtest.database.DbQueryHelper;
import com.huawei.genexcloud.speedtest.database.TableLtefreq;
import com.huawei.genexcloud.speedtest.database.TableNrArfcn;

import java.util.Arrays;
import java.util.List;

public class BandExtension {
    private static final String TAG = BandExtension.class.getSimpleName();

    // GSM 频段
    static final String BAND_GSM_850 = "GSM 850";

    static final String BAND_GSM_900 = "GSM 900";

    static final String BAND_GSM_1800 = "GSM 1800";

    static final String BAND_GSM_700 = "GSM 700";

    static final String BAND_GSM_500 = "GSM 500";

    /**
     * The first range containing the channel wins. GSM 900 has two rows; the second uses arfcnBase
     * 1024, so channels 975 to 1023 give a negative offset from freqBase.
     */
    static List<GsmBandItem> bandItems = Arrays.asList(new GsmBandItem(BAND_GSM_900, 0, 124, 890.0f, 45.0f, 0),
        new GsmBandItem(BAND_GSM_900, 975, 1023, 890.0f, 45.0f, 1024),
        new GsmBandItem(BAND_GSM_500, 259, 294, 450.6f, 10.0f, 259),
        new GsmBandItem(BAND_GSM_500, 306, 340, 479.0f, 10.0f, 306),
        new GsmBandItem(BAND_GSM_700, 438, 511, 747.2f, 30.0f, 438),
        new GsmBandItem(BAND_GSM_850, 128, 251, 824.2f, 45.0f, 128),
        new GsmBandItem(BAND_GSM_1800, 512, 885, 1710.2f, 95.0f, 512));

    // 根据arfcnDl计算GSM的freqDl、freqUl和频段
    public static DataArfcn calGsmDataArfcn(int arfcnDl) {
        DataArfcn data = new DataArfcn();
        GsmBandItem item = findGsmBandItem(arfcnDl);
        if (item == null) {
            return data;
        }
        // Both frequencies step 0.2 per channel from the row's base, with downlink above uplink by
        // duplexOffset. Example: channel 10 gives uplink 892.0 and downlink 937.0. Channel 1000
        // gives an offset of -24, uplink 885.2 and downlink 930.2.
        double freqUl = 0.2 * (arfcnDl - item.arfcnBase) + item.freqBase;
        double fredDl = item.freqBase + item.duplexOffset + 0.2 * (arfcnDl - item.arfcnBase);

        data.setFreqUl((float) freqUl);
        data.setFreqDl((float) fredDl);
        data.setArfcnDl(arfcnDl);
        // getGsmBand repeats the same search, so it finds the same row as the one used above.
        data.setBandStr(getGsmBand(arfcnDl));

        return data;
    }

    // 计算NR下行频点信息和频段信息
    public static DataArfcn calNrDataArfcn(int arfcnDl) {
        DataArfcn data = new DataArfcn();

        // Several band rows may contain one channel. Each row overwrites freqDl and the band mode,
        // so the last row decides those, while band names are joined with "/". Example: two rows
        // with bands A and B give "A/B".
        List<TableNrArfcn> nrArfcns = DbQueryHelper.getTableNrArfcnItems(arfcnDl);
        StringBuilder bandBuilder = new StringBuilder();

        // A null result returns the defaults; an empty list returns them too, with an empty band
        // string.
        if (nrArfcns == null) {
            return data;
        }
        for (TableNrArfcn table : nrArfcns) {
            int freqMin = table.getDlFreqMin();
            double dlEarfcnMin = table.getDlEarfcnMin();
            double stepSize = table.getStepSize();
            // Downlink frequency is the band minimum plus channels past the band start, times
            // fRaster/1e3, divided by stepSize. Example: freqMin 3300, fRaster 15, start 620000,
            // step 1 and channel 620100 give 3301.5.
            double dlFreq = freqMin + (table.getfRaster() / 1e3) * (arfcnDl - dlEarfcnMin) / stepSize;
            data.setFreqDl((float) dlFreq);

            data.setBandMode(table.getDuplexMode());
            data.setArfcnDl(arfcnDl);

            if (bandBuilder.length() > 0) {
                bandBuilder.append("/");
            }
            bandBuilder.append(table.getBand());
        }

        data.setBandStr(bandBuilder.toString());

        return data;
    }

    // 根据Dl频点计算上下行频点信息和频段信息
    public static DataArfcn calculateLteUlDlData(int arfcnDl) {
        TableLtefreq table = DbQueryHelper.getLtefreqTableByArfcn(arfcnDl);
        DataArfcn data = new DataArfcn();

        if (table == null) {
            return data;
        }

        // 先获取必要的数值
        int band = table.getBand();
        int dlEarfcnMin = table.getDlEarfcnMin();
        int ulEarfcnMin = table.getUlEarfcnMin();
        double dlFreqMin = table.getDlFreqMin();
        double ulFreqMin = table.getUlFreqMin();

        // Offset of the channel inside the band. It is applied to both uplink and downlink, each
        // moving 0.1 per channel. Example: starts 1200 and 19200, minimum frequencies 1805 and
        // 1710, and channel 1300 give uplink channel 19300, downlink 1815.0 and uplink 1720.0.
        int earfcnInbBand = arfcnDl - dlEarfcnMin;
        int ulEarfcn = earfcnInbBand + ulEarfcnMin;
        int dlEarfcn = earfcnInbBand + dlEarfcnMin;
        double dlFreq = dlFreqMin + 0.1 * earfcnInbBand;
        double ulFreq = ulFreqMin + 0.1 * earfcnInbBand;

        data.setArfcnDl(dlEarfcn);
        // When the uplink channel equals the downlink channel, arfcnUl keeps its Integer.MIN_VALUE
        // default.
        if (dlEarfcn != ulEarfcn) {
            data.setArfcnUl(ulEarfcn);
        }

        data.setFreqDl((float) dlFreq);
        // Compares exact bit patterns; equal values leave freqUl at its default.
        if (Double.doubleToLongBits(ulFreq) != Double.doubleToLongBits(dlFreq)) {
            data.setFreqUl((float) ulFreq);
        }

        data.setBandStr(String.valueOf(band));
        data.setBandMode(table.getDuplexMode());

        return data;
    }

    private static GsmBandItem findGsmBandItem(int arfcnDl) {
        for (GsmBandItem item : bandItems) {
            if (item.inRange(arfcnDl)) {
                return item;
            }
        }

        return null;
    }

    private static String getGsmBand(int arfcnDl) {
        GsmBandItem item = findGsmBandItem(arfcnDl);
        if (item == null) {
            return "";
        }

        return item.bandName;
    }

    /**
     * One contiguous channel range with its frequency base, uplink-to-downlink offset and the
     * channel number the offset counts from; inRange includes both ends.
     */
    static class GsmBandItem {
        String bandName;

        int arfcnMin;

        int arfcnMax;

        float freqBase;

        float duplexOffset;

        int arfcnBase;

        public GsmBandItem(String bandName, int arfcnMin, int arfcnMax, float freqBase, float duplexOffset,
                           int arfcnBase) {
            this.bandName = bandName;
            this.arfcnMin = arfcnMin;
            this.arfcnMax = arfcnMax;
            this.freqBase = freqBase;
            this.duplexOffset = duplexOffset;
            this.arfcnBase = arfcnBase;
        }

        boolean inRange(int arfcnDl) {
            return arfcnDl >= arfcnMin && arfcnDl <= arfcnMax;
        }
    }
}
