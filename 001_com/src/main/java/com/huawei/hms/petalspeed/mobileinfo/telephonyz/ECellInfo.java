/*
 * Maps Android telephony cell and signal objects onto the app's DataCellInfo and
 * DataSignalStrength beans, with one enum constant per radio technology. A constant is chosen
 * either from the runtime class of a CellInfo or from a TelephonyManager network type. Each
 * constant then supplies reads of identity fields from a CellInfo or a legacy CellLocation, and of
 * signal readings from a CellInfo or a SignalStrength. Signal reads split at API 29: from Q on
 * they use the per-technology CellSignalStrength lists, and before it they call SignalStrength
 * getters found by name through reflection, or, for LTE below API 26, parse toString. The three
 * static entry points then stamp the result with an actual network type, corrected to the
 * constant's default when the passed type maps to another constant. They also stamp a network mode
 * read through MobileInfoManager's connectivity helper, by subscription id when that id is
 * non-negative.
 */
package com.huawei.hms.petalspeed.mobileinfo.telephonyz;

import android.content.Context;
import android.os.Build;
import android.os.Build.VERSION_CODES;
import android.telephony.CellIdentityCdma;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellIdentityNr;
import android.telephony.CellIdentityTdscdma;
import android.telephony.CellIdentityWcdma;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoNr;
import android.telephony.CellInfoTdscdma;
import android.telephony.CellInfoWcdma;
import android.telephony.CellLocation;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthNr;
import android.telephony.CellSignalStrengthTdscdma;
import android.telephony.CellSignalStrengthWcdma;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import com.huawei.hms.petalspeed.mobileinfo.api.MobileInfoManager;
import com.huawei.hms.petalspeed.mobileinfo.bean.DataCellInfo;
import com.huawei.hms.petalspeed.mobileinfo.bean.DataSignalStrength;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.hms.petalspeed.speedtest.common.utils.StringUtil;

import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public enum ECellInfo {
    /**
     * The first argument is stored in type and copied into every bean this constant builds. The
     * second is TelephonyManager.NETWORK_TYPE_GSM (16), the fallback used when a caller's network
     * type does not map back to this constant.
     */
    TYPE_GSM(21, 16) {
        // Any input other than a GsmCellLocation, null included, yields a bean holding only type.
        // Otherwise lac and cid fill the constructor, and cid is stored again as ci.
        @Override
        public DataCellInfo getDataCellInfoFromCellLocation(CellLocation cellLocation) {
            if (!(cellLocation instanceof GsmCellLocation)) {
                return getEmptyDataCellInfo();
            }
            GsmCellLocation gsmCellLocation = (GsmCellLocation) cellLocation;
            int cid = gsmCellLocation.getCid();
            int lac = gsmCellLocation.getLac();
            DataCellInfo dataCellInfo = new DataCellInfo(type, lac, cid);
            dataCellInfo.setCi(cid);
            return dataCellInfo;
        }

        // A CellInfo of another technology gets the empty bean instead of a failed cast; psc, mcc
        // and mnc are copied on every release as the platform reports them.
        @Override
        DataCellInfo getDataCellInfoSelf(CellInfo cellInfo) {
            if (!(cellInfo instanceof CellInfoGsm)) {
                return getEmptyDataCellInfo();
            }
            CellIdentityGsm cellIdentity = ((CellInfoGsm) cellInfo).getCellIdentity();
            DataCellInfo dataCellInfo = new DataCellInfo(type, cellIdentity.getLac(), cellIdentity.getCid());
            dataCellInfo.setCi(cellIdentity.getCid());
            dataCellInfo.setPsc(cellIdentity.getPsc());
            // cellIdentity.getArfcn in api 24
            if (Build.VERSION.SDK_INT >= VERSION_CODES.N) {
                dataCellInfo.setArfcn(cellIdentity.getArfcn());
            }
            dataCellInfo.setMcc(cellIdentity.getMcc());
            dataCellInfo.setMnc(cellIdentity.getMnc());
            return dataCellInfo;
        }

        // Casts without a type check, so it must only be reached on the constant that
        // getInstance(CellInfo) picked for this CellInfo, as the static getDataSignalStrength
        // does; the reading fills a fresh empty bean.
        @Override
        DataSignalStrength getDataSignalStrength(CellInfo cellInfo) {
            return getSignalData(((CellInfoGsm) cellInfo).getCellSignalStrength(), getEmptySignalStrength());
        }

        // Only the first CellSignalStrengthGsm in the list is used; an empty list, or a release
        // below Q, returns the bean with only its type set.
        @Override
        public DataSignalStrength getSignalDataAfterApiQ(SignalStrength signalStrength) {
            DataSignalStrength signalStrengthData = getEmptySignalStrength();
            // api29前使用反射
            if (Build.VERSION.SDK_INT < VERSION_CODES.Q) {
                return signalStrengthData;
            }
            List<CellSignalStrengthGsm> gsmSignalStrengths = signalStrength
                    .getCellSignalStrengths(CellSignalStrengthGsm.class);
            if (gsmSignalStrengths.isEmpty()) {
                return signalStrengthData;
            }
            return getSignalData(gsmSignalStrengths.get(0), signalStrengthData);
        }

        // Counterpart of the Q path for older releases: from API 29 on it returns the empty bean,
        // and below it the values come from the reflective read.
        @Override
        public DataSignalStrength getSignalDataBeforeApiQ(SignalStrength signalStrength) {
            DataSignalStrength signalStrengthData = getEmptySignalStrength();
            if (Build.VERSION.SDK_INT >= VERSION_CODES.Q) {
                return signalStrengthData;
            }
            return getSignalData(signalStrength, signalStrengthData);
        }

        // Copies dBm into rssi, the level from CellInfoCompat and the ASU value; the bean passed
        // in is the one filled and returned.
        private DataSignalStrength getSignalData(CellSignalStrengthGsm signalStrength,
                DataSignalStrength dataSignalStrength) {
            int rssi = signalStrength.getDbm();
            int level = CellInfoCompat.getLevel(signalStrength);
            int asuLeve = signalStrength.getAsuLevel();
            dataSignalStrength.setRssi(rssi);
            dataSignalStrength.setLevel(level);
            dataSignalStrength.setAsu(asuLeve);

            return dataSignalStrength;
        }

        // Looks up getDbm and getAsuLevel by name on the runtime class. If a lookup or call throws
        // one of the caught exceptions, the fields after it are skipped, the failure is only
        // logged, and the partly filled bean is still returned.
        private DataSignalStrength getSignalData(SignalStrength signalStrength,
                DataSignalStrength dataSignalStrength) {
            try {
                dataSignalStrength.setRssi((Integer) signalStrength.getClass().getMethod("getDbm")
                        .invoke(signalStrength));
                dataSignalStrength.setLevel(CellInfoCompat.getLevel(signalStrength));
                dataSignalStrength.setAsu((Integer) signalStrength.getClass().getMethod("getAsuLevel")
                        .invoke(signalStrength));
            } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
                LogManager.i(TAG, "getSignalData:  getSignalData  failed !!!");
            }

            return dataSignalStrength;
        }
    },
    /**
     * Second argument is NETWORK_TYPE_CDMA (4), the first of the six CDMA-family types that
     * getInstance(int) maps to this constant.
     */
    TYPE_CDMA(22, 4) {
        // A CdmaCellLocation has no lac or cid, so the system id takes the lac slot and the base
        // station id the cid slot of the constructor, and all three CDMA ids are also kept in
        // their own fields.
        @Override
        public DataCellInfo getDataCellInfoFromCellLocation(CellLocation cellLocation) {
            if (!(cellLocation instanceof CdmaCellLocation)) {
                return getEmptyDataCellInfo();
            }
            CdmaCellLocation cdmaCellLocation = (CdmaCellLocation) cellLocation;
            int systemId = cdmaCellLocation.getSystemId();
            int baseStationId = cdmaCellLocation.getBaseStationId();
            int networkId = cdmaCellLocation.getNetworkId();
            DataCellInfo dataCellInfo = new DataCellInfo(type, systemId, baseStationId);
            dataCellInfo.setCdmaBid(baseStationId);
            dataCellInfo.setCdmaNid(networkId);
            dataCellInfo.setCdmaSid(systemId);
            return dataCellInfo;
        }

        // Uses the same slot mapping as the CellLocation path, read from CellIdentityCdma: system
        // id where lac would go, base station id where cid would go.
        @Override
        DataCellInfo getDataCellInfoSelf(CellInfo cellInfo) {
            if (!(cellInfo instanceof CellInfoCdma)) {
                return getEmptyDataCellInfo();
            }
            CellIdentityCdma cellIdentity = ((CellInfoCdma) cellInfo).getCellIdentity();
            DataCellInfo dataCellInfo = new DataCellInfo(type, cellIdentity.getSystemId(),
                    cellIdentity.getBasestationId());

            dataCellInfo.setCdmaBid(cellIdentity.getBasestationId());
            dataCellInfo.setCdmaNid(cellIdentity.getNetworkId());
            dataCellInfo.setCdmaSid(cellIdentity.getSystemId());
            return dataCellInfo;
        }

        // The cast to CellInfoCdma is unchecked, so the caller must pass a CDMA CellInfo.
        @Override
        DataSignalStrength getDataSignalStrength(CellInfo cellInfo) {
            DataSignalStrength dataSignalStrength = getEmptySignalStrength();
            return getCdmaSignalData(((CellInfoCdma) cellInfo).getCellSignalStrength(), dataSignalStrength);
        }

        // From API 29 this reads the first CDMA entry of the SignalStrength; an empty list or an
        // older release yields the empty bean.
        @Override
        public DataSignalStrength getSignalDataAfterApiQ(SignalStrength signalStrength) {
            DataSignalStrength signalStrengthData = getEmptySignalStrength();
            if (Build.VERSION.SDK_INT < VERSION_CODES.Q) {
                return signalStrengthData;
            }
            List<CellSignalStrengthCdma> cdmaSignalStrengths = signalStrength
                    .getCellSignalStrengths(CellSignalStrengthCdma.class);
            if (cdmaSignalStrengths.isEmpty()) {
                return signalStrengthData;
            }
            return getCdmaSignalData(cdmaSignalStrengths.get(0), signalStrengthData);
        }

        // Has no version check of its own; the static dispatcher taking a network type only calls
        // it below API 29.
        @Override
        public DataSignalStrength getSignalDataBeforeApiQ(SignalStrength signalStrength) {
            DataSignalStrength dataSignalStrength = getEmptySignalStrength();
            return getSignalData(signalStrength, dataSignalStrength);
        }

        // Besides rssi, level and ASU, stores the EVDO SNR as sinr and the CDMA Ec/Io in the
        // evdoEcio field.
        private DataSignalStrength getCdmaSignalData(CellSignalStrengthCdma cellSignalStrengthCdma,
                DataSignalStrength dataSignalStrength) {
            int rssi = cellSignalStrengthCdma.getDbm();
            int sinr = cellSignalStrengthCdma.getEvdoSnr();
            int level = CellInfoCompat.getLevel(cellSignalStrengthCdma);
            int asuLeve = cellSignalStrengthCdma.getAsuLevel();
            // CDMA 的ECIO值存入EvdoEcio
            dataSignalStrength.setEvdoEcio(cellSignalStrengthCdma.getCdmaEcio());
            dataSignalStrength.setRssi(rssi);
            dataSignalStrength.setSinr(sinr);
            dataSignalStrength.setLevel(level);
            dataSignalStrength.setAsu(asuLeve);

            return dataSignalStrength;
        }

        // Reflective read in a fixed order: rssi, level, ASU, then getCdmaEcio into evdoEcio and
        // getEvdoSnr into sinr. A failing lookup stops the sequence there, so every field after it
        // keeps the value the empty bean has.
        private DataSignalStrength getSignalData(SignalStrength signalStrength,
                DataSignalStrength dataSignalStrength) {
            try {
                dataSignalStrength.setRssi((Integer) signalStrength.getClass().getMethod("getDbm")
                        .invoke(signalStrength));
                dataSignalStrength.setLevel(CellInfoCompat.getLevel(signalStrength));
                dataSignalStrength.setAsu((Integer) signalStrength.getClass().getMethod("getAsuLevel")
                        .invoke(signalStrength));

                dataSignalStrength.setEvdoEcio((Integer) signalStrength.getClass().getMethod("getCdmaEcio")
                        .invoke(signalStrength));
                dataSignalStrength.setSinr((Integer) signalStrength.getClass().getMethod("getEvdoSnr")
                        .invoke(signalStrength));
            } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
                LogManager.i(TAG, "getSignalData:  getSignalData  failed !!!");
            }

            return dataSignalStrength;
        }
    },
    /**
     * Second argument is NETWORK_TYPE_UMTS (3), the first of the five UMTS and HSPA types that
     * getInstance(int) maps to WCDMA.
     */
    TYPE_WCDMA(31, 3) {
        // WCDMA reads the same GsmCellLocation layout as GSM: lac and cid go to the constructor,
        // and cid is copied to ci.
        @Override
        public DataCellInfo getDataCellInfoFromCellLocation(CellLocation cellLocation) {
            if (!(cellLocation instanceof GsmCellLocation)) {
                return getEmptyDataCellInfo();
            }
            GsmCellLocation gsmCellLocation = (GsmCellLocation) cellLocation;
            int cid = gsmCellLocation.getCid();
            int lac = gsmCellLocation.getLac();
            DataCellInfo dataCellInfo = new DataCellInfo(type, lac, cid);
            dataCellInfo.setCi(cid);
            return dataCellInfo;
        }

        // Reads the UMTS identity; the uarfcn goes into the shared arfcn field, and only from API
        // 24, while ci, psc, mcc and mnc are copied on every release.
        @Override
        DataCellInfo getDataCellInfoSelf(CellInfo cellInfo) {
            if (!(cellInfo instanceof CellInfoWcdma)) {
                return getEmptyDataCellInfo();
            }
            CellIdentityWcdma cellIdentity = ((CellInfoWcdma) cellInfo).getCellIdentity();
            DataCellInfo dataCellInfo = new DataCellInfo(type, cellIdentity.getLac(), cellIdentity.getCid());
            dataCellInfo.setCi(cellIdentity.getCid());
            dataCellInfo.setPsc(cellIdentity.getPsc());
            dataCellInfo.setMcc(cellIdentity.getMcc());
            dataCellInfo.setMnc(cellIdentity.getMnc());
            if (Build.VERSION.SDK_INT >= VERSION_CODES.N) {
                dataCellInfo.setArfcn(cellIdentity.getUarfcn());
            }
            return dataCellInfo;
        }

        // The cast to CellInfoWcdma is unchecked, so this relies on the caller picking the
        // constant from the same CellInfo.
        @Override
        DataSignalStrength getDataSignalStrength(CellInfo cellInfo) {
            DataSignalStrength dataSignalStrength = getEmptySignalStrength();
            return getWcdmaStrenthData(((CellInfoWcdma) cellInfo).getCellSignalStrength(), dataSignalStrength);
        }

        // Follows the same first-entry rule as the other Q paths, with the version check wrapping
        // the list read rather than returning early.
        @Override
        public DataSignalStrength getSignalDataAfterApiQ(SignalStrength signalStrength) {
            DataSignalStrength signalStrengthData = getEmptySignalStrength();
            if (Build.VERSION.SDK_INT >= VERSION_CODES.Q) {
                List<CellSignalStrengthWcdma> wcdmaSignalStrength = signalStrength
                        .getCellSignalStrengths(CellSignalStrengthWcdma.class);
                if (wcdmaSignalStrength.isEmpty()) {
                    return signalStrengthData;
                }
                return getWcdmaStrenthData(wcdmaSignalStrength.get(0), signalStrengthData);
            }
            return signalStrengthData;
        }

        // Reads through reflection without a version check; the static dispatcher only calls it
        // below API 29.
        @Override
        public DataSignalStrength getSignalDataBeforeApiQ(SignalStrength signalStrength) {
            DataSignalStrength dataSignalStrength = getEmptySignalStrength();
            return getSignalData(signalStrength, dataSignalStrength);
        }

        // Fills rssi from dBm, the level and the ASU value; the wcdmaRscp field is set only by the
        // reflective path.
        private DataSignalStrength getWcdmaStrenthData(CellSignalStrengthWcdma cellSignalStrengthWcdma,
                DataSignalStrength dataSignalStrength) {
            int rssi = cellSignalStrengthWcdma.getDbm();
            int level = CellInfoCompat.getLevel(cellSignalStrengthWcdma);
            int asuLeve = cellSignalStrengthWcdma.getAsuLevel();
            dataSignalStrength.setRssi(rssi);
            dataSignalStrength.setLevel(level);
            dataSignalStrength.setAsu(asuLeve);
            return dataSignalStrength;
        }

        // Follows the same reflective order as GSM and then reads getWcdmaRscp into wcdmaRscp. Any
        // caught failure leaves the later fields unset and is only logged.
        private DataSignalStrength getSignalData(SignalStrength signalStrength,
                DataSignalStrength dataSignalStrength) {
            try {
                dataSignalStrength.setRssi((Integer) signalStrength.getClass().getMethod("getDbm")
                        .invoke(signalStrength));
                dataSignalStrength.setLevel(CellInfoCompat.getLevel(signalStrength));
                dataSignalStrength.setAsu((Integer) signalStrength.getClass().getMethod("getAsuLevel")
                        .invoke(signalStrength));
                dataSignalStrength.setWcdmaRscp((Integer) signalStrength.getClass().getMethod("getWcdmaRscp")
                        .invoke(signalStrength));
            } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
                LogManager.i(TAG, "getSignalData:  getSignalData  failed !!!");
            }

            return dataSignalStrength;
        }
    },
    /**
     * Second argument is NETWORK_TYPE_TD_SCDMA (17).
     */
    TYPE_TD_SCDMA(32, 17) {
        // Reads lac and cid from a GsmCellLocation, as GSM and WCDMA do, and stores cid as ci.
        @Override
        public DataCellInfo getDataCellInfoFromCellLocation(CellLocation cellLocation) {
            if (!(cellLocation instanceof GsmCellLocation)) {
                return getEmptyDataCellInfo();
            }
            GsmCellLocation gsmCellLocation = (GsmCellLocation) cellLocation;
            int cid = gsmCellLocation.getCid();
            int lac = gsmCellLocation.getLac();
            DataCellInfo dataCellInfo = new DataCellInfo(type, lac, cid);
            dataCellInfo.setCi(cid);
            return dataCellInfo;
        }

        // CellInfoTdscdma exists only from API 29, so older releases and non-TD-SCDMA input get
        // the empty bean. MCC and MNC arrive as strings here and are parsed with Integer.MIN_VALUE
        // passed as the fallback, and the uarfcn fills arfcn.
        @Override
        DataCellInfo getDataCellInfoSelf(CellInfo cellInfo) {
            if (Build.VERSION.SDK_INT < VERSION_CODES.Q) {
                return getEmptyDataCellInfo();
            }
            if (!(cellInfo instanceof CellInfoTdscdma)) {
                return getEmptyDataCellInfo();
            }

            CellIdentityTdscdma cellIdentity = ((CellInfoTdscdma) cellInfo).getCellIdentity();
            DataCellInfo dataCellInfo = new DataCellInfo(type, cellIdentity.getLac(), cellIdentity.getCid());

            dataCellInfo.setCi(cellIdentity.getCid());
            dataCellInfo.setMnc(StringUtil.stringToInteger(cellIdentity.getMncString(), Integer.MIN_VALUE));
            dataCellInfo.setMcc(StringUtil.stringToInteger(cellIdentity.getMccString(), Integer.MIN_VALUE));
            dataCellInfo.setArfcn(cellIdentity.getUarfcn());
            return dataCellInfo;
        }

        // The version check comes before the unchecked cast because the CellInfoTdscdma type is
        // only available from API 29.
        @Override
        DataSignalStrength getDataSignalStrength(CellInfo cellInfo) {
            DataSignalStrength dataSignalStrength = getEmptySignalStrength();
            if (Build.VERSION.SDK_INT < VERSION_CODES.Q) {
                return dataSignalStrength;
            }
            CellSignalStrengthTdscdma cellSignalStrength = ((CellInfoTdscdma) cellInfo).getCellSignalStrength();

            return getTdscdmaStrengthData(cellSignalStrength, dataSignalStrength);
        }

        @Override
        public DataSignalStrength getSignalDataAfterApiQ(SignalStrength signalStrength) {
            DataSignalStrength signalStrengthData = getEmptySignalStrength();
            if (Build.VERSION.SDK_INT < VERSION_CODES.Q) {
                return signalStrengthData;
            }

            List<CellSignalStrengthTdscdma> tdscdmaSignalStrength = signalStrength
                    .getCellSignalStrengths(CellSignalStrengthTdscdma.class);
            if (tdscdmaSignalStrength.isEmpty()) {
                return signalStrengthData;
            }
            return getTdscdmaStrengthData(tdscdmaSignalStrength.get(0), signalStrengthData);
        }

        // TD-SCDMA has no reading before API 29, so this always returns the empty bean.
        @Override
        public DataSignalStrength getSignalDataBeforeApiQ(SignalStrength signalStrength) {
            DataSignalStrength dataSignalStrength = getEmptySignalStrength();
            return dataSignalStrength;
        }

        // The RSCP reading is stored in the rsrp field, next to dBm as rssi, the level and the ASU
        // value.
        private DataSignalStrength getTdscdmaStrengthData(CellSignalStrengthTdscdma cellSignalStrengthTdscdma,
                DataSignalStrength dataSignalStrength) {
            int rssi = cellSignalStrengthTdscdma.getDbm();
            int rscp = cellSignalStrengthTdscdma.getRscp();
            int level = CellInfoCompat.getLevel(cellSignalStrengthTdscdma);
            int asuLeve = cellSignalStrengthTdscdma.getAsuLevel();
            dataSignalStrength.setRssi(rssi);
            dataSignalStrength.setRsrp(rscp);
            dataSignalStrength.setLevel(level);
            dataSignalStrength.setAsu(asuLeve);
            return dataSignalStrength;
        }
    },
    /**
     * Second argument is NETWORK_TYPE_LTE (13).
     */
    TYPE_LTE(4, 13) {
        // For LTE, the GsmCellLocation lac and cid are taken as the area code and cell id, and the
        // cid is stored as eci instead of ci.
        @Override
        public DataCellInfo getDataCellInfoFromCellLocation(CellLocation cellLocation) {
            if (!(cellLocation instanceof GsmCellLocation)) {
                return getEmptyDataCellInfo();
            }
            GsmCellLocation gsmCellLocation = (GsmCellLocation) cellLocation;
            int cid = gsmCellLocation.getCid();
            int lac = gsmCellLocation.getLac();
            DataCellInfo dataCellInfo = new DataCellInfo(type, lac, cid);
            dataCellInfo.setEci(cid);
            return dataCellInfo;
        }

        // Uses tac where the other types use lac, and ci as the cell id. Bands are copied only
        // from API 30 and the earfcn only from API 24, while pci, mcc and mnc are copied on every
        // release.
        @Override
        DataCellInfo getDataCellInfoSelf(CellInfo cellInfo) {
            if (!(cellInfo instanceof CellInfoLte)) {
                return getEmptyDataCellInfo();
            }

            CellIdentityLte cellIdentity = ((CellInfoLte) cellInfo).getCellIdentity();
            DataCellInfo dataCellInfo = new DataCellInfo(type, cellIdentity.getTac(), cellIdentity.getCi());
            // LTE独有的eci；
            dataCellInfo.setEci(cellIdentity.getCi());
            if (Build.VERSION.SDK_INT >= VERSION_CODES.R) {
                dataCellInfo.setBands(cellIdentity.getBands());
            }

            dataCellInfo.setPci(cellIdentity.getPci());
            dataCellInfo.setMcc(cellIdentity.getMcc());
            dataCellInfo.setMnc(cellIdentity.getMnc());
            if (Build.VERSION.SDK_INT >= VERSION_CODES.N) {
                dataCellInfo.setArfcn(cellIdentity.getEarfcn());
            }
            return dataCellInfo;
        }

        // Has three paths by release: from API 29 rssi comes from getRssi, on API 26 to 28 rssi
        // holds the rsrp value, and below API 26 the values are parsed from toString. The cast to
        // CellInfoLte is unchecked.
        @Override
        DataSignalStrength getDataSignalStrength(CellInfo cellInfo) {
            DataSignalStrength dataSignalStrength = getEmptySignalStrength();
            CellSignalStrengthLte cellSignalStrengthLte = ((CellInfoLte) cellInfo).getCellSignalStrength();
            if (Build.VERSION.SDK_INT >= VERSION_CODES.O) {
                if (Build.VERSION.SDK_INT >= VERSION_CODES.Q) {
                    dataSignalStrength.setRssi(cellSignalStrengthLte.getRssi());
                } else {
                    dataSignalStrength.setRssi(cellSignalStrengthLte.getRsrp());
                }

                dataSignalStrength.setRsrp(cellSignalStrengthLte.getRsrp());
                dataSignalStrength.setRsrq(cellSignalStrengthLte.getRsrq());
                int rssnr = cellSignalStrengthLte.getRssnr();
                dataSignalStrength.setSinr(rssnr);
                dataSignalStrength.setLevel(CellInfoCompat.getLevel(cellSignalStrengthLte));
                dataSignalStrength.setCqi(cellSignalStrengthLte.getCqi());
                dataSignalStrength.setAsu(cellSignalStrengthLte.getAsuLevel());
            } else {
                // 低版本从toString结果中解析信号数据
                String cellSignalStrengthStr = cellSignalStrengthLte.toString();
                // Example: text containing "CellSignalStrengthLte: ss=20 rsrp=-95 rsrq=-10
                // rssnr=50 cqi=15 ta=2" gives rssi 20, rsrp -95, rsrq -10, sinr 50 and cqi 15. The
                // sixth group is matched but not stored, and find() accepts the pattern anywhere
                // in the string.
                Pattern pattern = Pattern
                        .compile("CellSignalStrengthLte: ss=(-?\\d+) rsrp=(-?\\d+) rsrq=(-?\\d+) "
                                + "rssnr=(-?\\d+) cqi=(-?\\d+) ta=(-?\\d+)");
                Matcher matcher = pattern.matcher(cellSignalStrengthStr);
                // When the text does not match, only level and ASU are set below, and the other
                // fields stay as the empty bean has them.
                if (matcher.find()) {
                    int rssi = StringUtil.stringToInteger(matcher.group(1), Integer.MIN_VALUE);
                    int rsrp = StringUtil.stringToInteger(matcher.group(2), Integer.MIN_VALUE);
                    int rsrq = StringUtil.stringToInteger(matcher.group(3), Integer.MIN_VALUE);
                    int rssnr = StringUtil.stringToInteger(matcher.group(4), Integer.MIN_VALUE);
                    int cqi = StringUtil.stringToInteger(matcher.group(5), Integer.MIN_VALUE);
                    dataSignalStrength.setRssi(rssi);
                    dataSignalStrength.setRsrp(rsrp);
                    dataSignalStrength.setRsrq(rsrq);
                    dataSignalStrength.setSinr(rssnr);
                    dataSignalStrength.setCqi(cqi);
                    dataSignalStrength.setAsu(cellSignalStrengthLte.getAsuLevel());
                }
                // Level and ASU are set whether or not the pattern matched.
                dataSignalStrength.setLevel(CellInfoCompat.getLevel(cellSignalStrengthLte));
                dataSignalStrength.setAsu(cellSignalStrengthLte.getAsuLevel());
            }
            return dataSignalStrength;
        }

        // Reads the first LTE entry of the SignalStrength from API 29; below Q, or with an empty
        // list, the bean keeps only its type.
        @Override
        public DataSignalStrength getSignalDataAfterApiQ(SignalStrength signalStrength) {
            DataSignalStrength signalStrengthData = getEmptySignalStrength();
            if (Build.VERSION.SDK_INT < VERSION_CODES.Q) {
                return signalStrengthData;
            }
            List<CellSignalStrengthLte> lteSignalStrengths = signalStrength
                    .getCellSignalStrengths(CellSignalStrengthLte.class);
            if (lteSignalStrengths.isEmpty()) {
                return signalStrengthData;
            }
            CellSignalStrengthLte cellSignalStrengthLte = lteSignalStrengths.get(0);
            // Checks the first element for null before reading from it, and returns the empty bean
            // in that case.
            if (cellSignalStrengthLte != null) {
                int rssi = cellSignalStrengthLte.getRssi();
                // 非负值按ASU换算为dBm
                if (rssi >= 0 && rssi != CellInfo.UNAVAILABLE) {
                    // A non-negative reading is treated as ASU and converted with 2 * asu - 113.
                    // For example, 20 becomes -73 dBm, 0 becomes -113 and 31 becomes -51. Negative
                    // readings are already dBm and pass through unchanged, and so does
                    // CellInfo.UNAVAILABLE, which getRssi reports as invalid.
                    rssi = rssi * 2 - 113;
                }
                signalStrengthData.setRssi(rssi);
                signalStrengthData.setRsrp(cellSignalStrengthLte.getRsrp());
                signalStrengthData.setRsrq(cellSignalStrengthLte.getRsrq());
                signalStrengthData.setSinr(cellSignalStrengthLte.getRssnr());
                signalStrengthData.setLevel(CellInfoCompat.getLevel(cellSignalStrengthLte));
                signalStrengthData.setAsu(cellSignalStrengthLte.getAsuLevel());
                signalStrengthData.setCqi(cellSignalStrengthLte.getCqi());
            }
            return signalStrengthData;
        }

        // Returns the empty bean from API 29 on; older releases read through reflection.
        @Override
        public DataSignalStrength getSignalDataBeforeApiQ(SignalStrength signalStrength) {
            DataSignalStrength dataSignalStrength = getEmptySignalStrength();
            if (Build.VERSION.SDK_INT >= VERSION_CODES.Q) {
                return dataSignalStrength;
            }
            return getSignalData(signalStrength, dataSignalStrength);
        }

        // All seven values are read into locals before any is stored, so a failing lookup or call
        // leaves every field unset rather than partly filled. The rssi local is read from
        // getLteRsrp, the same getter as rsrp.
        private DataSignalStrength getSignalData(SignalStrength signalStrength,
                DataSignalStrength dataSignalStrength) {
            try {
                // reflect lte rssi rsrp rsrq sinr cqi and asu
                int rssi = (int) signalStrength.getClass().getMethod("getLteRsrp").invoke(signalStrength);
                int rsrp = (int) signalStrength.getClass().getMethod("getLteRsrp").invoke(signalStrength);
                int rsrq = (int) signalStrength.getClass().getMethod("getLteRsrq").invoke(signalStrength);
                int sinr = (int) signalStrength.getClass().getMethod("getLteRssnr").invoke(signalStrength);
                int level = CellInfoCompat.getLevel(signalStrength);
                int cqi = (int) signalStrength.getClass().getMethod("getLteCqi").invoke(signalStrength);
                int asu = (int) signalStrength.getClass().getMethod("getAsuLevel").invoke(signalStrength);

                dataSignalStrength.setRssi(rssi);
                dataSignalStrength.setRsrp(rsrp);
                dataSignalStrength.setRsrq(rsrq);
                dataSignalStrength.setSinr(sinr);
                dataSignalStrength.setLevel(level);
                dataSignalStrength.setCqi(cqi);
                dataSignalStrength.setAsu(asu);
            } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
                LogManager.w(TAG, "getSignalData  fail !!");
            }

            return dataSignalStrength;
        }
    },
    /**
     * Second argument is NETWORK_TYPE_NR (20).
     */
    TYPE_NR(5, 20) {
        // Widens the int cid to a long NCI so that it fits the long constructor overload; a cid of
        // -1 becomes -1L.
        @Override
        public DataCellInfo getDataCellInfoFromCellLocation(CellLocation cellLocation) {
            if (!(cellLocation instanceof GsmCellLocation)) {
                return getEmptyDataCellInfo();
            }
            GsmCellLocation gsmCellLocation = (GsmCellLocation) cellLocation;
            int cid = gsmCellLocation.getCid();
            int lac = gsmCellLocation.getLac();
            long nci = cid;
            DataCellInfo dataCellInfo = new DataCellInfo(type, lac, nci);
            dataCellInfo.setNci(nci);
            return dataCellInfo;
        }

        // CellInfoNr exists from API 29, so older releases get the empty bean. The NRARFCN goes
        // into arfcn, bands are copied only from API 30, and MCC and MNC are parsed from strings
        // with Integer.MIN_VALUE passed as the fallback.
        @Override
        DataCellInfo getDataCellInfoSelf(CellInfo cellInfo) {
            if (Build.VERSION.SDK_INT < VERSION_CODES.Q) {
                return getEmptyDataCellInfo();
            }
            if (!(cellInfo instanceof CellInfoNr)) {
                return getEmptyDataCellInfo();
            }

            // The cast is needed because CellInfoNr declares its identity as the general
            // CellIdentity type.
            CellIdentityNr cellIdentityNr = (CellIdentityNr) ((CellInfoNr) cellInfo).getCellIdentity();
            DataCellInfo dataCellInfo = new DataCellInfo(type, cellIdentityNr.getTac(), cellIdentityNr.getNci());
            dataCellInfo.setNci(cellIdentityNr.getNci());
            dataCellInfo.setArfcn(cellIdentityNr.getNrarfcn());
            if (Build.VERSION.SDK_INT >= VERSION_CODES.R) {
                dataCellInfo.setBands(cellIdentityNr.getBands());
            }

            dataCellInfo.setPci(cellIdentityNr.getPci());
            dataCellInfo.setMcc(StringUtil.stringToInteger(cellIdentityNr.getMccString(), Integer.MIN_VALUE));
            dataCellInfo.setMnc(StringUtil.stringToInteger(cellIdentityNr.getMncString(), Integer.MIN_VALUE));
            return dataCellInfo;
        }

        @Override
        DataSignalStrength getDataSignalStrength(CellInfo cellInfo) {
            DataSignalStrength signalStrengthData = getEmptySignalStrength();
            if (Build.VERSION.SDK_INT < VERSION_CODES.Q) {
                return signalStrengthData;
            }

            // The cast is needed because CellInfoNr declares its strength as the general
            // CellSignalStrength type, and it runs only after the API 29 check.
            CellSignalStrengthNr cellSignalStrengthNr = (CellSignalStrengthNr) ((CellInfoNr) cellInfo)
                    .getCellSignalStrength();
            return getDataSignalNr(cellSignalStrengthNr, signalStrengthData);
        }

        // Takes the first NR entry through a stream, with null standing for an empty list.
        @Override
        public DataSignalStrength getSignalDataAfterApiQ(SignalStrength signalStrength) {
            DataSignalStrength signalStrengthData = getEmptySignalStrength();
            if (Build.VERSION.SDK_INT < VERSION_CODES.Q) {
                return signalStrengthData;
            }

            CellSignalStrengthNr cellSignalStrengthNr = signalStrength
                    .getCellSignalStrengths(CellSignalStrengthNr.class)
                    .stream().findFirst()
                    .orElse(null);
            if (cellSignalStrengthNr == null) {
                return signalStrengthData;
            }
            return getDataSignalNr(cellSignalStrengthNr, signalStrengthData);
        }

        // NR has no reading before API 29, so this always returns the empty bean.
        @Override
        public DataSignalStrength getSignalDataBeforeApiQ(SignalStrength signalStrength) {
            DataSignalStrength dataSignalStrength = getEmptySignalStrength();
            return dataSignalStrength;
        }

        // The shared rsrp, rsrq and sinr fields carry the SS values, and setNrData keeps the CSI
        // values alongside them.
        private DataSignalStrength getDataSignalNr(CellSignalStrengthNr cellSignalStrengthNr,
                DataSignalStrength signalStrength) {
            int level = CellInfoCompat.getLevel(cellSignalStrengthNr);
            int asuLevel = cellSignalStrengthNr.getAsuLevel();

            // 5G的RSRP RSRQ SINR在Nr类型中单独保存一个副本
            int ssSinr = cellSignalStrengthNr.getSsSinr();
            int ssRsrp = cellSignalStrengthNr.getSsRsrp();
            int ssRsrq = cellSignalStrengthNr.getSsRsrq();
            int csiRsrp = cellSignalStrengthNr.getCsiRsrp();
            int csiSinr = cellSignalStrengthNr.getCsiSinr();
            int csiRsrq = cellSignalStrengthNr.getCsiRsrq();

            signalStrength.setLevel(level);
            signalStrength.setRsrp(ssRsrp);
            signalStrength.setRsrq(ssRsrq);
            signalStrength.setSinr(ssSinr);

            // 5g 没有单独对rssi找到对应的字段，使用ssRsrp
            signalStrength.setRssi(ssRsrp);
            signalStrength.setAsu(asuLevel);

            signalStrength.setNrData(ssRsrp, ssRsrq, ssSinr, csiRsrp, csiRsrq, csiSinr);
            return signalStrength;
        }
    },
    // If the network type cannot be identified, TYPE_OTHER is returned.
    TYPE_OTHER(0, 0) {
        // Every TYPE_OTHER method returns a bean carrying only type 0, and the log calls record
        // that type.
        @Override
        public DataCellInfo getDataCellInfoFromCellLocation(CellLocation cellLocation) {
            return getEmptyDataCellInfo();
        }

        @Override
        DataCellInfo getDataCellInfoSelf(CellInfo cellInfo) {
            DataCellInfo emptyDataCellInfo = getEmptyDataCellInfo();
            LogManager.d(TAG, "dataCellInfo type: " + emptyDataCellInfo.getEnumType());
            return emptyDataCellInfo;
        }

        @Override
        DataSignalStrength getDataSignalStrength(CellInfo cellInfo) {
            return getEmptySignalStrength();
        }

        @Override
        public DataSignalStrength getSignalDataAfterApiQ(SignalStrength signalStrength) {
            DataSignalStrength emptySignalStrength = getEmptySignalStrength();
            LogManager.d(TAG, "dataSignalStrength type: " + emptySignalStrength.getEnumType());
            return emptySignalStrength;
        }

        @Override
        public DataSignalStrength getSignalDataBeforeApiQ(SignalStrength signalStrength) {
            DataSignalStrength emptySignalStrength = getEmptySignalStrength();
            LogManager.d(TAG, "dataSignalStrength type: " + emptySignalStrength.getEnumType());
            return emptySignalStrength;
        }
    };

    // Class TAG
    public static final String TAG = "ECellInfo_z";
    /**
     * NR,
     * LTE,
     * WCDMA,
     * CDMA,
     * GSM,
     */
    int type = 0;

    /**
     * 一个ECellInfo类型对应一个SDK中的NetworkType，在传入的网络类型与小区信息类型不匹配时使用此值；
     */
    final int defaultTeleNetworkType;

    /**
     * Each default network type maps back to its own constant through getInstance(int): 16 to GSM,
     * 4 to CDMA, 3 to WCDMA, 17 to TD-SCDMA, 13 to LTE, 20 to NR and 0 to OTHER. So a corrected
     * actual network always agrees with the constant that built the bean.
     */
    ECellInfo(int type, int defaultNetworkType) {
        this.type = type;
        this.defaultTeleNetworkType = defaultNetworkType;
    }

    /**
     * Picks the constant from the CellInfo's runtime class; null and any subclass not tested here
     * give TYPE_OTHER.
     */
    public static ECellInfo getInstance(CellInfo cellInfo) {
        // cellInfo is null
        if (cellInfo == null) {
            return TYPE_OTHER;
        }
        if (cellInfo instanceof CellInfoLte) {
            return TYPE_LTE;
        }
        if (cellInfo instanceof CellInfoGsm) {
            return TYPE_GSM;
        }
        if (cellInfo instanceof CellInfoWcdma) {
            return TYPE_WCDMA;
        }
        if (cellInfo instanceof CellInfoCdma) {
            return TYPE_CDMA;
        }
        // TdCdma and Nr is Available in api29
        if (Build.VERSION.SDK_INT < VERSION_CODES.Q) {
            return TYPE_OTHER;
        }
        // Because of the version check above, on releases below API 29 a TD-SCDMA or NR cell
        // yields TYPE_OTHER instead of reaching these tests.
        if (cellInfo instanceof CellInfoTdscdma) {
            return TYPE_TD_SCDMA;
        }
        if (cellInfo instanceof CellInfoNr) {
            return TYPE_NR;
        }

        return TYPE_OTHER;
    }

    /**
     * 根据网络类型获取ECellInfo实例
     */
    public static ECellInfo getInstance(int networkType) {
        // GPRS, EDGE and GSM map to GSM; CDMA, the three EVDO types, 1xRTT and eHRPD map to CDMA;
        // UMTS and the four HSPA types map to WCDMA. Any other value, including
        // NETWORK_TYPE_UNKNOWN (0) and unlisted types such as IWLAN, falls to TYPE_OTHER.
        switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_NR:
                return TYPE_NR;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return TYPE_LTE;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return TYPE_WCDMA;
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                return TYPE_CDMA;
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return TYPE_GSM;
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return TYPE_TD_SCDMA;
            default:
                return TYPE_OTHER;
        }
    }


    /**
     * 使用CellLocation 构建DataCellInfo
     */
    public abstract DataCellInfo getDataCellInfoFromCellLocation(CellLocation cellLocation);


    /**
     * 根据CellInfo获取小区信息
     */
    abstract DataCellInfo getDataCellInfoSelf(CellInfo cellInfo);

    /**
     * 根据CellInfo获取信号强度信息
     */
    abstract DataSignalStrength getDataSignalStrength(CellInfo cellInfo);

    /**
     * api 29 后获取信号强度
     */
    public abstract DataSignalStrength getSignalDataAfterApiQ(SignalStrength signalStrength);

    /**
     * api 29 之前获取信号强度
     */
    public abstract DataSignalStrength getSignalDataBeforeApiQ(SignalStrength signalStrength);

    /**
     * The constant comes from the CellInfo, not from the passed network type, so identity fields
     * always match the actual cell object.
     */
    public static DataCellInfo getDataCellInfo(Context context, CellInfo cellInfo, int initialNetwork,
            int subId) {
        ECellInfo eCellInfo = getInstance(cellInfo);
        DataCellInfo dataCellInfo = eCellInfo.getDataCellInfoSelf(cellInfo);

        // 修正actualNetwork
        int newInitialNetwork = initialNetwork;
        // Example: a CellInfoGsm passed with NETWORK_TYPE_LTE (13) maps to TYPE_GSM while 13 maps
        // to TYPE_LTE, so actualNetwork becomes 16. A null CellInfo passed with 13 gives
        // TYPE_OTHER and an actualNetwork of 0.
        if (getInstance(initialNetwork) != eCellInfo) {
            // 如果传入的网络类型和小区信息的类型不匹配；
            // 以小区信息提供的类型为准，通过TelephonyManager.NETWORK_TYPE_XXX 来标识ActualNetwork的值；
            newInitialNetwork = eCellInfo.defaultTeleNetworkType;
        }
        dataCellInfo.setActualNetwork(newInitialNetwork);

        // Api 24 以上按subId获取网络模式
        if (Build.VERSION.SDK_INT >= VERSION_CODES.N && subId >= 0) {
            // getSubNetworkMode receives the corrected type, not the caller's original one.
            dataCellInfo.setNetworkMode(
                    MobileInfoManager.getInstance().getConnectivityManagerCompat().getSubNetworkMode(subId,
                            newInitialNetwork));
        }
        // subId无效时使用getCellularMode获取
        if (subId < 0) {
            // A non-negative subId below API 24 meets neither condition, so in that case no
            // network mode is set.
            dataCellInfo.setNetworkMode(
                    MobileInfoManager.getInstance().getConnectivityManagerCompat().getCellularMode());
        }

        return dataCellInfo;
    }

    /**
     * Picks the constant from networkType and stores networkType as actualNetwork unchanged, since
     * the constant is derived from it. Each constant's own version guard repeats the Q split made
     * here.
     */
    public static DataSignalStrength getDataSignalStrength(Context context, int networkType,
            SignalStrength signalStrength, int subId) {
        ECellInfo eCellInfo = getInstance(networkType);
        DataSignalStrength dataSignalStrength = null;
        if (Build.VERSION.SDK_INT >= VERSION_CODES.Q) {
            dataSignalStrength = eCellInfo.getSignalDataAfterApiQ(signalStrength);
        } else {
            dataSignalStrength = eCellInfo.getSignalDataBeforeApiQ(signalStrength);
        }
        // If an override returns null, the stamping is skipped and the null goes back to the
        // caller.
        if (dataSignalStrength != null) {
            dataSignalStrength.setActualNetwork(networkType);
            // Api 24 以上按subId获取网络模式
            if (Build.VERSION.SDK_INT >= VERSION_CODES.N && subId >= 0) {
                dataSignalStrength.setNetworkMode(
                        MobileInfoManager.getInstance().getConnectivityManagerCompat().getSubNetworkMode(subId,
                                networkType));
            }

            // subId无效时使用getCellularMode获取
            if (subId < 0) {
                dataSignalStrength.setNetworkMode(
                        MobileInfoManager.getInstance().getConnectivityManagerCompat().getCellularMode());
            }
        }
        return dataSignalStrength;
    }


    /**
     * Applies the same correction as getDataCellInfo: the CellInfo decides the constant, and a
     * mismatching defaultNetwork is replaced by that constant's default. Because
     * getInstance(cellInfo) chose the constant, the unchecked casts in each getDataSignalStrength
     * override see the matching CellInfo subclass.
     */
    public static DataSignalStrength getDataSignalStrength(Context context, CellInfo cellInfo, int defaultNetwork,
            int subId) {
        ECellInfo eCellInfo = getInstance(cellInfo);
        // 修正actualNetwork
        int newInitialNetwork = defaultNetwork;
        if (getInstance(defaultNetwork) != eCellInfo) {
            // 如果传入的网络类型和信号强度类型不匹配；
            // 以信号强度信息提供的类型为准，通过TelephonyManager.NETWORK_TYPE_XXX 来标识ActualNetwork的值；
            newInitialNetwork = eCellInfo.defaultTeleNetworkType;
        }

        // Calling getInstance again yields the same constant as eCellInfo.
        DataSignalStrength dataSignalStrength = getInstance(cellInfo).getDataSignalStrength(cellInfo);
        dataSignalStrength.setActualNetwork(newInitialNetwork);
        // Api 24 以上按subId获取网络模式
        if (Build.VERSION.SDK_INT >= VERSION_CODES.N && subId >= 0) {
            dataSignalStrength.setNetworkMode(
                    MobileInfoManager.getInstance().getConnectivityManagerCompat().getSubNetworkMode(subId,
                            newInitialNetwork));
        }
        // subId无效时使用getCellularMode获取
        if (subId < 0) {
            dataSignalStrength.setNetworkMode(
                    MobileInfoManager.getInstance().getConnectivityManagerCompat().getCellularMode());
        }
        return dataSignalStrength;
    }

    /**
     * 获取一个空的DataCellInfo，用于找不到对应的类型返回
     */
    public DataCellInfo getEmptyDataCellInfo() {
        // Every DataCellInfo built in this enum, empty or filled, is constructed with this
        // constant's type.
        return new DataCellInfo(type);
    }

    /**
     * 获取一个空的DataSignalStrength
     */
    public DataSignalStrength getEmptySignalStrength() {
        // Returns a new object on each call, so the fill helpers write into a bean that no other
        // result shares.
        return new DataSignalStrength(type);
    }
}
