/*
 * Mutable holder pairing a pass flag with a file path; isPass starts false and filePath null until
 * set.
 */
package com.huawei.genexcloud.speedtest.update;

/**
 * FileCheck Result
 *
 */
public class FileCheckResult {
    private boolean isPass;
    private String filePath;

    public String getFilePath() {
        return filePath;
    }

    public boolean isPass() {
        return isPass;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setPass(boolean pass) {
        isPass = pass;
    }
}
