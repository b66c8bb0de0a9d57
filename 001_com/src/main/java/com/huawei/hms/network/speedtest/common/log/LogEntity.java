/*
 * Mutable holder for log settings: directory, level, maximum and base lengths, and a shrink flag,
 * each with a getter and setter and no validation. Until a setter runs, fields hold Java defaults:
 * null directory, zero numbers and false.
 */
package com.huawei.hms.network.speedtest.common.log;

/**
 * log entity
 */
public class LogEntity {
    private String logDir;

    private int level;

    private int maxLength;

    private int baseLength;

    private boolean isShrink;

    public int getBaseLength() {
        return baseLength;
    }

    public int getLevel() {
        return level;
    }

    public String getLogDir() {
        return logDir;
    }

    public int getMaxLength() {
        return maxLength;
    }

    public boolean isShrink() {
        return isShrink;
    }

    public void setBaseLength(int baseLength) {
        this.baseLength = baseLength;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setLogDir(String logDir) {
        this.logDir = logDir;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public void setShrink(boolean shrink) {
        isShrink = shrink;
    }

    /**
     * Example output: LogEntity{logDir='d', level=3, maxLength=0, baseLength=0, isShrink=true}.
     */
    @Override
    public String toString() {
        return "LogEntity{"
            + "logDir='"
            + logDir
            + '\''
            + ", level="
            + level
            + ", maxLength="
            + maxLength
            + ", baseLength="
            + baseLength
            + ", isShrink="
            + isShrink
            + '}';
    }
}
