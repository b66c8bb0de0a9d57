package com.huawei.hms.network.speedtest.common.ui.utils;

import com.huawei.genexcloud.speedtest.util.AndroidMHelper;

/**
 * The standard (API 23+) status bar helper, shared with the app's own AndroidMHelper.
 */
public class AndroidHelper extends AndroidMHelper implements IHelper {
}
