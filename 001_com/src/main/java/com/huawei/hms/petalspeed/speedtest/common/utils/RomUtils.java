/*
 * Identifies the phone's vendor ROM by probing system properties through
 * DeviceUtil.getSystemProperties, then reads that ROM's version string. getRomType tests the
 * families in a fixed order (MIUI, EMUI, Flyme, Color OS, Origin OS, One UI). It returns the first
 * family for which any probed property is non-empty, or an empty string if none match.
 * getRomVersion switches on that label and calls the matching reader, falling back to
 * Build.DISPLAY. The labels double as switch cases, so renaming one changes both the reported type
 * and the dispatch.
 */
package com.huawei.hms.petalspeed.speedtest.common.utils;

import android.os.Build;
import android.text.TextUtils;

/**
 * ROM工具类
 */
public class RomUtils {
    private static final String TAG = "RomUtils";
    /**
     * getVivoVersion strips this prefix from the display id; the trailing space is part of it, so
     * the space after the prefix goes too.
     */
    private static final String VIVO_TAG = "OriginOS ";

    private static final String KEY_EMUI_VERSION = "ro.build.version.emui";
    private static final String KEY_MIUI_VERSION_CODE = "ro.miui.ui.version.code";
    private static final String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";
    private static final String KEY_MIUI_INTERNAL_STORAGE = "ro.miui.internal.storage";
    private static final String KEY_EMUI_API_LEVEL = "ro.build.hw_emui_api_level";
    private static final String KEY_EMUI_CONFIG_HW_SYS_VERSION = "ro.confg.hw_systemversion";
    private static final String KEY_FLYME_SETUP = "ro.meizu.setupwizard.flyme";
    private static final String KEY_FLYME_PUBLISH = "ro.flyme.published";
    private static final String KEY_FLYME_ICON = "persist.sys.use.flyme.icon";
    private static final String KEY_OPPO_VERSION = "ro.build.version.opporom";
    private static final String KEY_SAMSUNG_VERSION = "ro.build.PDA";
    private static final String KEY_SAMSUNG_HIDDEN_VERSION = "ro.build.hidden_ver";
    private static final String KEY_VIVO_VERSION = "ro.vivo.os.version";
    private static final String KEY_VIVO_DISPLAY_ID = "ro.vivo.os.build.display.id";
    private static final String KEY_EMUI = "EMUI";

    // =========================Flyme============================
    private static final String KEY_FLYME = "Flyme";

    // =========================MIUI============================
    private static final String KEY_MIUI = "MIUI";

    // =========================Color OS============================
    private static final String KEY_OPPO = "Color OS";

    // =========================One UI============================
    private static final String KEY_SAMSUNG = "One UI";

    // =========================Origin OS============================
    private static final String KEY_VIVO = "Origin OS";

    /**
     * Order settles overlaps: a device that exposes both a MIUI and an EMUI property reports MIUI,
     * because each check returns at once. Within a check, || stops reading properties at the first
     * non-empty one.
     */
    public static String getRomType() {
        if (!TextUtils.isEmpty(DeviceUtil.getSystemProperties(KEY_MIUI_VERSION_CODE))
                || !TextUtils.isEmpty(DeviceUtil.getSystemProperties(KEY_MIUI_VERSION_NAME))
                || !TextUtils.isEmpty(DeviceUtil.getSystemProperties(KEY_MIUI_INTERNAL_STORAGE))) {
            // 小米
            return KEY_MIUI;
        }
        if (!TextUtils.isEmpty(DeviceUtil.getSystemProperties(KEY_EMUI_API_LEVEL))
                || !TextUtils.isEmpty(DeviceUtil.getSystemProperties(KEY_EMUI_VERSION))
                || !TextUtils.isEmpty(DeviceUtil.getSystemProperties(KEY_EMUI_CONFIG_HW_SYS_VERSION))) {
            // 华为
            return KEY_EMUI;
        }
        if (!TextUtils.isEmpty(DeviceUtil.getSystemProperties(KEY_FLYME_SETUP))
                || !TextUtils.isEmpty(DeviceUtil.getSystemProperties(KEY_FLYME_PUBLISH))
                || !TextUtils.isEmpty(DeviceUtil.getSystemProperties(KEY_FLYME_ICON))) {
            // Flyme 魅族
            return KEY_FLYME;
        }
        if (!TextUtils.isEmpty(DeviceUtil.getSystemProperties(KEY_OPPO_VERSION))) {
            // OPPO
            return KEY_OPPO;
        }
        if (!TextUtils.isEmpty(DeviceUtil.getSystemProperties(KEY_VIVO_VERSION))) {
            // VIVO
            return KEY_VIVO;
        }
        // One UI is detected from either the PDA property or the hidden version, but
        // getSamsungVersion reads only the hidden version, which may be unset when the match came
        // from PDA alone.
        if (!TextUtils.isEmpty(DeviceUtil.getSystemProperties(KEY_SAMSUNG_VERSION)) || !TextUtils.isEmpty(DeviceUtil.getSystemProperties(KEY_SAMSUNG_HIDDEN_VERSION))) {
            // SAMSUNG
            return KEY_SAMSUNG;
        }
        // An empty string sends getRomVersion to its default branch.
        return "";
    }

    /**
     * 获取当前手机的系统版本号
     *
     * @return 返回系统版本号
     */
    public static String getRomVersion() {
        String result;
        // A String switch needs a non-null value; getRomType returns either one of the label
        // constants or an empty string.
        switch (getRomType()) {
            case KEY_MIUI:
                result = getMiuiVersion();
                break;
            case KEY_EMUI:
                // 华为
                result = DeviceUtil.getEmuiVersion();
                break;
            case KEY_FLYME:
                result = getFlymeVersion();
                break;
            case KEY_OPPO:
                result = getOppoVersion();
                break;
            case KEY_VIVO:
                result = getVivoVersion();
                break;
            case KEY_SAMSUNG:
                result = getSamsungVersion();
                break;
            // An empty type lands here and reports Build.DISPLAY, the build's display id.
            default:
                // 未匹配的rom类型，一律返回显示版本号
                result = Build.DISPLAY;
                break;
        }
        return result;
    }

    private static String getFlymeVersion() {
        // Reads only the published property, although Flyme may have been detected through the
        // setup or icon property instead.
        return DeviceUtil.getSystemProperties(KEY_FLYME_PUBLISH);
    }

    private static String getMiuiVersion() {
        // Reports the version name, not the version code, even though either one can trigger MIUI
        // detection.
        return DeviceUtil.getSystemProperties(KEY_MIUI_VERSION_NAME);
    }

    private static String getOppoVersion() {
        return DeviceUtil.getSystemProperties(KEY_OPPO_VERSION);
    }

    private static String getSamsungVersion() {
        return DeviceUtil.getSystemProperties(KEY_SAMSUNG_HIDDEN_VERSION);
    }

    private static String getVivoVersion() {
        // Detection used the os.version property, but the version shown comes from the display id
        // with the prefix removed.
        String displayId = DeviceUtil.getSystemProperties(KEY_VIVO_DISPLAY_ID);
        return StringUtil.replace(displayId, VIVO_TAG, "");
    }
}
