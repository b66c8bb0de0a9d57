/*
 * Key–value pair for a configuration entry, with an inner class holding one video path per
 * resolution from 360P up to 4K. The inner class is not static, so each VideoUrlDetailBean is tied
 * to an enclosing VideoUrlBean instance.
 */
package com.huawei.genexcloud.speedtest.beans;

public class VideoUrlBean {
    private String configKey;
    private String configValue;

    public String getConfigKey() {
        return configKey;
    }

    public String getConfigValue() {
        return configValue;
    }

    public void setConfigKey(String configKey) {
        this.configKey = configKey;
    }

    public void setConfigValue(String configValue) {
        this.configValue = configValue;
    }

    /**
     * Code outside this class creates it as outer.new VideoUrlDetailBean(). Each field holds the
     * path for one resolution, and all start as null.
     */
    public class VideoUrlDetailBean {
        private String videoPath360P;
        private String videoPath480P;
        private String videoPath720P;
        private String videoPath1K;
        private String videoPath2K;
        private String videoPath4K;

        public String getVideoPath360P() {
            return videoPath360P;
        }

        public String getVideoPath480P() {
            return videoPath480P;
        }

        public String getVideoPath720P() {
            return videoPath720P;
        }

        public String getVideoPath1K() {
            return videoPath1K;
        }

        public String getVideoPath2K() {
            return videoPath2K;
        }

        public String getVideoPath4K() {
            return videoPath4K;
        }

        public void setVideoPath360P(String videoPath360P) {
            this.videoPath360P = videoPath360P;
        }

        public void setVideoPath480P(String videoPath480P) {
            this.videoPath480P = videoPath480P;
        }

        public void setVideoPath720P(String videoPath720P) {
            this.videoPath720P = videoPath720P;
        }

        public void setVideoPath1K(String videoPath1K) {
            this.videoPath1K = videoPath1K;
        }

        public void setVideoPath2K(String videoPath2K) {
            this.videoPath2K = videoPath2K;
        }

        public void setVideoPath4K(String videoPath4K) {
            this.videoPath4K = videoPath4K;
        }
    }
}
