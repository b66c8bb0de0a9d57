/*
 * Holds shared string constants for skin plugin files, preference keys, attribute names and the
 * name parts of generated classes, plus a process-wide debug flag. The flag starts false, and
 * openDebugMode is the only method here that changes it.
 */
package com.huawei.skinner.car.constants;

/**
 * Skin constants.
 */
public class SkinConstants {
    public static final String DOT = ".";
    public static final String SKIN_PLUGIN_FILE_SUFFIX = ".apk";
    public static final String PREF_CUSTOM_SKIN_PATH = "hw_skinner_path";
    public static final String DEFALT_SKIN = "hw_skinner_default_path";
    public static final String THEME_SERVICE_ENABLE = "hwThemeServiceEnable";
    public static final String ATTR_SKIN_ENABLE = "hwSkinEnable";

    /**
     * Volatile, so a switch made on one thread is seen by readers on other threads without
     * locking.
     */
    private static volatile boolean debuggable = false;

    public static boolean isDebugMode() {
        return debuggable;
    }

    public static void openDebugMode() {
        SkinConstants.debuggable = true;
    }

    public static final String SUFFIX_THEME_SERVICE = "InterceptorGroup$$";
    public static final String SUFFIX_ISKIN_ATTR_ROOT_IMPL = "SkinAttrRoot$$";
    public static final String SKINNER_ROOT_GROUP_CLASS_PACKAGE_NAME =
        "com.huawei.skinner.peanut";
    public static final String SKINNER_ROOT_MAP = "SKINNER_ROOT_MAP";
    public static final String SEPARATOR = "$$";
    public static final String LAST_VERSION_CODE = "LAST_VERSION_CODE";
    public static final String LAST_VERSION_NAME = "LAST_VERSION_NAME";

}
