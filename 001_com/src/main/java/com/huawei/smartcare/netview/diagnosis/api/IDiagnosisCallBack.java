package com.huawei.smartcare.netview.diagnosis.api;

/**
 * Stand-in for the SmartCare NetView diagnosis callback: one call per indicator group, with the
 * group code and the indicators as a JSON object.
 */
public interface IDiagnosisCallBack {
    void callBack(int code, String result);
}
