/*
 * Settings for a speed test, copied from a Builder that checks each value as it is set. The
 * Builder defaults are no AI, probability 0, and 10 seconds each for upload and download. getCount
 * turns the chosen time into a step count using SdkConstants.
 */
package com.huawei.hms.petalspeed.speedtest;

/**
 * SpeedTestConfig
 */
public class SpeedTestConfig {

    private final boolean useAI;

    private final int probability;

    private final int uploadTime;

    private final int downloadTime;

    /**
     * The builder's current fields are copied, so changing the builder later does not alter this
     * config.
     */
    public SpeedTestConfig(Builder builder) {
        useAI = builder.useAI;
        probability = builder.probability;
        uploadTime = builder.uploadTime;
        downloadTime = builder.downloadTime;
    }

    public boolean useAI() {
        return useAI;
    }

    public int getProbability() {
        return probability;
    }

    public int getUploadTime() {
        return uploadTime;
    }

    public int getDownloadTime() {
        return downloadTime;
    }

    /**
     * Time in seconds times 20. The default 10 seconds gives 200, and the 3 to 15 second limits
     * give 60 to 300.
     */
    public int getCount(boolean isDownloadSpeed) {
        return (isDownloadSpeed ? getDownloadTime() : getUploadTime()) * SdkConstants.SPEED_TEST_PERIOD;
    }

    public static final class Builder {

        /**
         * second
         */
        public static final int MAX_SPEED_TIME = 15;

        public static final int MIN_SPEED_TIME = 3;

        private boolean useAI = false;

        private int probability = 0;

        private int uploadTime = 10;

        private int downloadTime = 10;

        public Builder() {
        }

        public Builder useAI(boolean useAI) {
            this.useAI = useAI;
            return this;
        }

        public Builder probability(int probability) {
            // The range 0 to 100 is inclusive. Out-of-range input throws IllegalStateException and
            // keeps the previous value.
            if (probability > 100 || probability < 0) {
                throw new IllegalStateException("The probability of petal speed test "
                        + "is not in the range of 0-100.");
            }
            this.probability = probability;
            return this;
        }

        public Builder uploadTime(int uploadTime) {
            // Both bounds are inclusive, so 3 and 15 are accepted, unlike the half-open checks in
            // NumberUtil.
            if (uploadTime > MAX_SPEED_TIME || uploadTime < MIN_SPEED_TIME) {
                throw new IllegalStateException(String.format("The upload time of "
                        + "petal speed test is not in the range of %s-%s second.", MIN_SPEED_TIME, MAX_SPEED_TIME));
            }
            this.uploadTime = uploadTime;
            return this;
        }

        public Builder downloadTime(int downloadTime) {
            if (downloadTime > MAX_SPEED_TIME || downloadTime < MIN_SPEED_TIME) {
                throw new IllegalStateException(String.format("The download time of "
                        + "petal speed test is not in the range of %s-%s second.", MIN_SPEED_TIME, MAX_SPEED_TIME));
            }
            this.downloadTime = downloadTime;
            return this;
        }

        /**
         * Each call makes a new config from the current values, so one builder can produce several
         * configs.
         */
        public SpeedTestConfig build() {
            return new SpeedTestConfig(this);
        }
    }
}
