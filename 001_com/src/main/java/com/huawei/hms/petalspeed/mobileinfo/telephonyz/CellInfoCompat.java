/*
 * Turns a single cell's reading, or a whole SignalStrength, into an integer signal level, with the
 * rule chosen by the device brand. Each getLevel call asks BrandSignalLevelProperty.getInstance
 * for the constant whose brand list holds the upper-cased Build.BRAND, then delegates to that
 * constant. The two brand constants call a vendor level method by reflection through
 * getLevelByObject and shift its result down by one. The fallback constant buckets NR SS-RSRP
 * against fixed dBm bounds and otherwise uses the platform level. Nothing is cached, so the brand
 * is resolved again on every call.
 */
package com.huawei.hms.petalspeed.mobileinfo.telephonyz;

import android.os.Build;
import android.telephony.CellInfo;
import android.telephony.CellSignalStrength;
import android.telephony.CellSignalStrengthNr;
import android.telephony.SignalStrength;

import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.hms.petalspeed.speedtest.common.utils.StringUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

class CellInfoCompat {
    private static final String TAG = "CellInfoCompat";
    /**
     * Level 0 on the scale that runs up to LEVEL_GREAT (4); the fallback constant returns it for
     * an NR RSRP at or below the poor bound.
     */
    public static final int LEVEL_EXCEPTION = 0;
    private static final int LEVEL_POOR = 1;
    private static final int LEVEL_MODERATE = 2;
    private static final int LEVEL_GOOD = 3;
    private static final int LEVEL_GREAT = 4;

    // NR SS-RSRP thresholds (dBm)
    private static final int NR_SIGNAL_GREAT_THRESHOLD = -95;
    private static final int NR_SIGNAL_GOOD_THRESHOLD = -110;
    private static final int NR_SIGNAL_MODERATE_THRESHOLD = -125;
    private static final int NR_SIGNAL_POOR_THRESHOLD = -140;
    /**
     * getLevelByObject returns this for a null object, and the brand constants then subtract one,
     * so a null reading comes out as -2.
     */
    private static final int INVALID_LEVEL = -1;

    /**
     * The result depends on Build.BRAND: the brand constants shift vendor values down by one,
     * while the fallback returns its own 0 to 4 buckets or the platform level.
     */
    static int getLevel(CellSignalStrength css) {
        BrandSignalLevelProperty signalLevelProperty = BrandSignalLevelProperty.getInstance();
        int level = signalLevelProperty.getLevelCellSignalStrength(css);

        LogManager.d(TAG, "getLevel:CellSignalStrength level : " + level + " signalLevelProperty: "
                + signalLevelProperty);

        return level;
    }

    // Calls the brand-specific level method by reflection, first as a declared method, then as a public one
    private static int getLevelByObject(BrandSignalLevelProperty signalLevelProperty,
                                        Object object) throws NoSuchMethodException {
        if (object == null) {
            return INVALID_LEVEL;
        }
        try {
            // getDeclaredMethod sees only methods declared on the runtime class itself, including
            // non-public ones, but not inherited ones. No setAccessible call is made, so a
            // non-public match throws IllegalAccessException and falls through to the second
            // attempt.
            Method method = object.getClass().getDeclaredMethod(signalLevelProperty.flavorLevelMethodName);
            // The reflected method must take no arguments and return an int; the cast unboxes the
            // Integer that invoke returns.
            int level = (int) method.invoke(object);
            LogManager.d(TAG, "getLevelByObject: level: " + level);
            return level;
        } catch (NoSuchMethodException | SecurityException | IllegalAccessException | InvocationTargetException e) {
            LogManager.i(TAG, "getLevelByBrand: getDeclaredMethod failed !!!");
        }
        try {
            // getMethod also finds public methods inherited from superclasses, which the first
            // attempt misses.
            Method method = object.getClass().getMethod(signalLevelProperty.flavorLevelMethodName);
            int level = (int) method.invoke(object);
            LogManager.d(TAG, "getLevelByObject: level: " + level);
            return level;
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            LogManager.i(TAG, "getLevelByBrand: getMethod failed !!!");
        }

        // no such method
        throw new NoSuchMethodException("NoSuchMethodException");
    }

    /**
     * Calls the public no-argument getLevel by reflection and falls back to LEVEL_POOR (1) if that
     * fails. Brand callers subtract one afterwards, so for them a failed lookup becomes 0.
     */
    private static int getLevelBySignalStrength(SignalStrength strength) {
        int level;
        try {
            level = (int) strength.getClass().getMethod("getLevel").invoke(strength);
            LogManager.d(TAG, "getLevelBySignalStrength: level: " + level);
        } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
            LogManager.i(TAG, "getLevelBySignalStrength: getMethod failed !!!");
            level = LEVEL_POOR;
        }
        return level;
    }

    /**
     * Same brand dispatch as the CellSignalStrength overload, but applied to the whole
     * SignalStrength rather than one cell.
     */
    static int getLevel(SignalStrength ss) {
        BrandSignalLevelProperty signalLevelProperty = BrandSignalLevelProperty.getInstance();
        int level = signalLevelProperty.getLevelSignalStrength(ss);

        LogManager.d(TAG, "getLevel:SignalStrength level: " + level + " signalLevelProperty: "
                + signalLevelProperty);
        return level;
    }

    /**
     * Four lower bounds in dBm, tested from great down to poor. Only the fallback constant is
     * given one; the brand constants pass null, so their code must never read levelThreshold.
     */
    private static class LevelThreshold {
        final int thresholdGreat;
        final int thresholdGood;
        final int thresholdModerate;
        final int thresholdPoor;

        LevelThreshold(int thresholdGreat, int thresholdGood, int thresholdModerate,
                        int thresholdPoor) {
            this.thresholdGreat = thresholdGreat;
            this.thresholdGood = thresholdGood;
            this.thresholdModerate = thresholdModerate;
            this.thresholdPoor = thresholdPoor;
        }
    }

    /**
     * Declaration order matters because getInstance returns the first constant whose list matches.
     * The fallback has an empty list, so it can only be reached as the default.
     */
    private enum BrandSignalLevelProperty {
        SIGNAL_XIAOMI(Arrays.asList("XIAOMI"), null, "getMiuiLevel") {
            @Override
            int getLevelCellSignalStrength(CellSignalStrength css) {
                int level;
                try {
                    // The vendor value is shifted down by one, e.g. 3 becomes 2. If the method is
                    // missing, the platform level is returned without the shift.
                    level = getLevelByObject(this, css) - 1;
                } catch (NoSuchMethodException e) {
                    LogManager.d(TAG, "getLevel:  getLevelByReflect failed !!");
                    level = css.getLevel();
                }
                return level;
            }

            @Override
            int getLevelSignalStrength(SignalStrength signalStrength) {
                int level;
                try {
                    level = getLevelByObject(this, signalStrength) - 1;
                } catch (NoSuchMethodException e) {
                    LogManager.d(TAG, "getLevel:  getLevelByReflect failed !!");
                    // Unlike the per-cell path, this fallback shifts the reflected getLevel down
                    // by one too.
                    level = getLevelBySignalStrength(signalStrength) - 1;
                }
                return level;
            }
        },
        SIGNAL_HUAWEI(Arrays.asList("HUAWEI", "HONOR"), null, "getLevelHw") {
            @Override
            int getLevelCellSignalStrength(CellSignalStrength css) {
                int level;
                try {
                    level = getLevelByObject(this, css) - 1;
                } catch (NoSuchMethodException e) {
                    LogManager.d(TAG, "getLevel:  getLevelByReflect failed !!");
                    level = css.getLevel();
                }
                return level;
            }

            @Override
            int getLevelSignalStrength(SignalStrength signalStrength) {
                int level;
                try {
                    level = getLevelByObject(this, signalStrength) - 1;
                } catch (NoSuchMethodException e) {
                    LogManager.d(TAG, "getLevel:SIGNAL_HUAWEI  getLevelByReflect failed !!");
                    level = getLevelBySignalStrength(signalStrength) - 1;
                }
                return level;
            }
        },
        SIGNAL_BRAND_OTHER(Collections.emptyList(),
                new LevelThreshold(NR_SIGNAL_GREAT_THRESHOLD, NR_SIGNAL_GOOD_THRESHOLD, NR_SIGNAL_MODERATE_THRESHOLD,
                        NR_SIGNAL_POOR_THRESHOLD), "getLevel") {

            @Override
            int getLevelCellSignalStrength(CellSignalStrength css) {
                // RSRP bucketing applies only from Q onward and only to CellSignalStrengthNr;
                // every other cell type, or an older SDK, uses the platform getLevel.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && css instanceof CellSignalStrengthNr) {
                    int rsrp = ((CellSignalStrengthNr) css).getSsRsrp();

                    // When the modem reports no SS-RSRP, the platform's own level is used instead
                    // of bucketing CellInfo.UNAVAILABLE.
                    if (rsrp == CellInfo.UNAVAILABLE) {
                        return css.getLevel();
                    } else if (rsrp >= levelThreshold.thresholdGreat) {
                        return LEVEL_GREAT;
                    } else if (rsrp >= levelThreshold.thresholdGood) {
                        return LEVEL_GOOD;
                    } else if (rsrp >= levelThreshold.thresholdModerate) {
                        return LEVEL_MODERATE;
                    } else if (rsrp > levelThreshold.thresholdPoor) {
                        return LEVEL_POOR;
                    } else {
                        return LEVEL_EXCEPTION;
                    }
                } else {
                    return css.getLevel();
                }
            }

            @Override
            int getLevelSignalStrength(SignalStrength signalStrength) {
                // The fallback returns the reflected level unshifted, unlike the brand constants.
                return getLevelBySignalStrength(signalStrength);
            }
        };
        List<String> brandNames;
        /**
         * Name of a no-argument method that getLevelByObject looks up on the reading object.
         */
        String flavorLevelMethodName;
        LevelThreshold levelThreshold;

        abstract int getLevelCellSignalStrength(CellSignalStrength css);

        abstract int getLevelSignalStrength(SignalStrength signalStrength);

        BrandSignalLevelProperty(List<String> brandNames, LevelThreshold levelThreshold,
                                 String flavorLevelMethodName) {
            this.brandNames = brandNames;
            this.flavorLevelMethodName = flavorLevelMethodName;
            this.levelThreshold = levelThreshold;
        }

        /**
         * Build.BRAND is upper-cased with Locale.ROOT so that the default locale's casing rules
         * cannot change the comparison. Each list entry is compared with StringUtil.isEqual, and
         * the first match in declaration order wins.
         */
        static BrandSignalLevelProperty getInstance() {
            String brandName = Build.BRAND;
            LogManager.d(TAG, "getInstance: brand: " + brandName);
            for (BrandSignalLevelProperty interaction : BrandSignalLevelProperty.values()) {
                for (String name : interaction.brandNames) {
                    if (StringUtil.isEqual(name, brandName.toUpperCase(Locale.ROOT))) {
                        return interaction;
                    }
                }
            }
            return BrandSignalLevelProperty.SIGNAL_BRAND_OTHER;
        }

    }
}
