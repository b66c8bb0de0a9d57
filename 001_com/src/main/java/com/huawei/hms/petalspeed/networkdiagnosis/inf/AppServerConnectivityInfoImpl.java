/*
 * Holds a list of AppServerStatus entries as given, without copying, and finds one by exact
 * application name.
 */
package com.huawei.hms.petalspeed.networkdiagnosis.inf;

import android.text.TextUtils;

import java.util.List;
import java.util.Objects;

public class AppServerConnectivityInfoImpl implements AppServerConnectivityInfo {
    List<AppServerStatus> appServerStatusList;

    public AppServerConnectivityInfoImpl(List<AppServerStatus> list) {
        this.appServerStatusList = list;
    }

    /**
     * Returns the first entry whose name matches by Objects.equals; null for a null or empty list,
     * a null or empty name, or no match. With entries named "A" and "B", "B" returns the second
     * entry and "b" returns null.
     */
    public AppServerStatus getAppServerStatus(String string) {
        if (appServerStatusList == null || appServerStatusList.size() == 0)
            return null;
        if (string == null || TextUtils.isEmpty(string))
            return null;
        for (AppServerStatus appServerStatus : appServerStatusList) {
            if (Objects.equals(string, appServerStatus.getAppName()))
                return appServerStatus;
        }
        return null;
    }

    public List<AppServerStatus> getAppServerStatusList() {
        return this.appServerStatusList;
    }

    public void setAppServerStatusList(List<AppServerStatus> appServerStatusList) {
        this.appServerStatusList = appServerStatusList;
    }
}
