package com.huawei.cloudtwopizza.storm.foundation.log;

/**
 * 日志信息
 */
public class LogEntity {

    /**
     * Plain settings holder with no checks. Unset fields keep the Java defaults: a null directory,
     * zero for the numbers and false for shrink.
     */
    private String logDir;
    /**
     * Holds an android.util.Log priority; LogManager sets Log.DEBUG.
     */
    private int level;
    private int maxLength;
    private int baseLength;
    private boolean isShrink;

    /**
     * 获取日志路径
     *
     * @return 路径
     */
    public String getLogDir() {
        return logDir;
    }

    /**
     * 获取日志等级
     *
     * @return Level
     */
    public int getLevel() {
        return level;
    }

    /**
     * 获取日志最大长度
     *
     * @return 最大长度
     */
    public int getMaxLength() {
        return maxLength;
    }

    /**
     * 获取缓存区大小
     *
     * @return 大小
     */
    public int getBaseLength() {
        return baseLength;
    }

    /**
     * 是否缩减日志
     *
     * @return true or false
     */
    public boolean isShrink() {
        return isShrink;
    }

    /**
     * 设置日志目录
     *
     * @param logDir 路径
     */
    public void setLogDir(String logDir) {
        this.logDir = logDir;
    }

    /**
     * 设置日志等级
     *
     * @param level 日志等级
     */
    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * 设置日志的最大长度
     *
     * @param maxLength 最大长度
     */
    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    /**
     * 设置缓存大小
     *
     * @param baseLength 大小
     */
    public void setBaseLength(int baseLength) {
        this.baseLength = baseLength;
    }

    /**
     * 设置是否缩减
     *
     * @param shrink 是否
     */
    public void setShrink(boolean shrink) {
        isShrink = shrink;
    }

    /**
     * Lists all five settings, for diagnostics.
     */
    @Override
    public String toString() {
        return "LogEntity{" + "logDir='" + logDir + '\'' + ", level=" + level + ", maxLength=" + maxLength
                + ", baseLength=" + baseLength + ", isShrink=" + isShrink + '}';
    }
}
