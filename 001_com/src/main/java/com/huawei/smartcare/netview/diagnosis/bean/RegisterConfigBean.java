/*
 * Carries the settings an app passes when registering with the SDK. The language pair is fixed at
 * construction and has no setters. Log level, the SDK log switch, log file name and path, and
 * location type are set afterwards, and each has a getter.
 */
package com.huawei.smartcare.netview.diagnosis.bean;

public class RegisterConfigBean {
    private String language = "";
    private String languageFullName = "";
    /**
     * Until their setters run, logLevel and locationType read 0, and isRecordSdkLog reads false.
     */
    private int logLevel;
    private boolean isRecordSdkLog = false;
    private String logFileName = "";
    private String logFilePath = "";
    /**
     * How the SDK may locate the phone; set by the app before registering.
     */
    private int locationType;

    /**
     * The full name is dropped for "zh-CN" in any letter case: ("ZH-cn", "Chinese") keeps "" while
     * ("en-US", "English") keeps "English". The literal is the receiver of equalsIgnoreCase, so a
     * null language does not throw and keeps the given full name.
     */
    public RegisterConfigBean(String language, String languageFullName) {
        this.language = language;
        if ("zh-CN".equalsIgnoreCase(language)) {
            this.languageFullName = "";
        } else {
            this.languageFullName = languageFullName;
        }
    }


    public String getLanguage() {
        return language;
    }

    public String getLanguageFullName() {
        return languageFullName;
    }

    public String getLogFileName() {
        return logFileName;
    }

    public String getLogFilePath() {
        return logFilePath;
    }

    public int getLogLevel() {
        return logLevel;
    }

    public boolean isRecordSdkLog() {
        return isRecordSdkLog;
    }

    public void setLogFileName(String logFileName) {
        this.logFileName = logFileName;
    }

    public void setLogFilePath(String logFilePath) {
        this.logFilePath = logFilePath;
    }

    public void setLogLevel(int logLevel) {
        this.logLevel = logLevel;
    }

    public void setRecordSdkLog(boolean recordSdkLog) {
        isRecordSdkLog = recordSdkLog;
    }

    public void setLocationType(int locationType) {
        this.locationType = locationType;
    }

    public int getLocationType() {
        return locationType;
    }
}
