/*
 * Lookup of per-application server status, either by application name or as the whole list.
 */
package com.huawei.hms.petalspeed.networkdiagnosis.inf;

import java.util.List;

public interface AppServerConnectivityInfo {

    AppServerStatus getAppServerStatus(String appName);

    List<AppServerStatus> getAppServerStatusList();

}
