/*
 * Single-method callback through which ServerListDialog passes a ServerBean back to its creator.
 */
package com.huawei.genexcloud.speedtest.dialog;

import com.huawei.speedtestsdk.beans.ServerBean;

/**
 * Desc: 服务器选择回调
 */

public interface ServerDialogCallBack {
    void callBack(ServerBean server);
}
