/*
 * Mutable settings for a log writer: output directory, level, length limits and a shrink flag,
 * read through getters and printed by toString().
 */
package com.huawei.hms.petalspeed.speedtest.common.log;

public class LogEntity {
    private int baseLength;

    private boolean isShrink;

    private String logDir;

    /**
     * Starts at 4 unless setLevel is called. The other fields start as null, 0 or false.
     */
    private int level = 4;

    private int maxLength;

    public int getBaseLength() {
        return this.baseLength;
    }

    public int getLevel() {
        return this.level;
    }

    public String getLogDir() {
        return this.logDir;
    }

    public int getMaxLength() {
        return this.maxLength;
    }

    public boolean isShrink() {
        return this.isShrink;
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

    public void setShrink(boolean isShrink) {
        this.isShrink = isShrink;
    }

    public String toString() {
        return "LogEntity{logDir='" + this.logDir + "', level=" + this.level + ", maxLength=" + this.maxLength + ", baseLength=" + this.baseLength + ", isShrink=" + this.isShrink + '}';
    }
}
