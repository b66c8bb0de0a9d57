/*
 * Shared constants for network diagnosis: integer message codes, display labels for network types,
 * and the ELevel grading scale used by CollectMobileDataEngine. ELevel pairs each grade with a
 * numeric level and a description string, and can map a number back to a description.
 */
package com.huawei.hms.petalspeed.networkdiagnosis;

import androidx.annotation.Keep;

public interface DiagnosisConstant {
    int MSG_LANGUAGE_NOT_SUPPORT = 1;
    int MSG_REGISTER_FAILED = 2;
    int MSG_NETWORK_DIAGNOSIS_SUCCESS = 3;
    int MSG_NETWORK_DIAGNOSIS_FAILED = 4;
    int MSG_INVALID_DB_CONTENT = 5;
    int MSG_COLLECT_COMMON_INDICATOR = 6;
    int MSG_COLLECT_CELL_INDICATOR = 7;
    int MSG_COLLECT_DIAGNOSIS_EVENT = 8;

    interface NetworkType {
        String NETWORK_WIFI = "Wi-Fi";
        String NETWORK_MOBILE = "Mobile Network";
        String NETWORK_NO_SERVICE = "noservice";
        String NETWORK_DISCONNECTED = "disconnected";
        String NETWORK_CONNECTED = "connected";
        String NETWORK_EXCEPTION = "exception";
    }

    /**
     * Grades run from 4 (great) down to 1 (poor); NO_SERVICE and EXCEPTION both carry level 0, so
     * the level number alone cannot tell them apart.
     */
    enum ELevel {
        /**
         * 优
         */
        LEVEL_GREAT(4, "great"),
        /**
         * 良
         */
        LEVEL_GOOD(3, "good"),
        /**
         * 中
         */
        LEVEL_MODERATE(2, "moderate"),
        /**
         * 差
         */
        LEVEL_POOR(1, "poor"),
        /**
         * 无服务
         */
        LEVEL_NO_SERVICE(0, "noservice"),
        /**
         * 异常
         */
        LEVEL_EXCEPTION(0, "exception");
        private final int level;
        private final String description;

        ELevel(int level, String description) {
            this.level = level;
            this.description = description;
        }

        @Keep
        public String getDescription() {
            return description;
        }

        @Keep
        public int getLevel() {
            return level;
        }

        /**
         * Maps a number back to a description. 0 resolves to the no-service text because both
         * level-0 grades share that number. Anything outside 0 to 4 resolves to the exception
         * text.
         */
        public static String getDescription(int level) {
            if (level == 0) {
                return LEVEL_NO_SERVICE.description;
            } else if (level == 1) {
                return LEVEL_POOR.description;
            } else if (level == 2) {
                return LEVEL_MODERATE.description;
            } else if (level == 3) {
                return LEVEL_GOOD.description;
            } else if (level == 4) {
                return LEVEL_GREAT.description;
            } else {
                return LEVEL_EXCEPTION.description;
            }
        }
    }
}
