/*
 * Stand-in for the EMUI framework's BuildEx (present only on Huawei ROMs): the EMUI API level comes
 * from the system property the ROM sets (0 elsewhere); the device UDID is not available off EMUI.
 */
package com.huawei.android.os;

public final class BuildEx {
    private BuildEx() {
    }

    public static String getUDID() {
        throw new UnsupportedOperationException("no EMUI framework on this device");
    }

    /**
     * EMUI version values.
     */
    public static final class VERSION {
        public static final int EMUI_SDK_INT = readInt("ro.build.hw_emui_api_level");

        private VERSION() {
        }

        private static int readInt(String key) {
            try {
                Object value = Class.forName("android.os.SystemProperties")
                        .getMethod("getInt", String.class, int.class).invoke(null, key, 0);
                return value instanceof Integer ? (Integer) value : 0;
            } catch (ReflectiveOperationException | RuntimeException e) {
                return 0;
            }
        }
    }
}
