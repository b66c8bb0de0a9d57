/*
 * Keeps one process-wide holder of carrier and cell data for analytics reporting, created lazily
 * under a class lock. Creating it configures the analytics SDK from the held app context. When no
 * context is held yet, that setup is skipped, but the data bean is still created. saveCarrierName
 * turns empty or literal "NULL" carrier inputs into empty strings before storing them, and the
 * getters read back from the same bean.
 */
package com.huawei.genexcloud.speedtest.ha;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.genexcloud.speedtest.R;
import com.huawei.hianalytics.v2.HiAnalyticsConf;
import com.huawei.hms.network.speedtest.common.gps.LocationManager;
import com.huawei.hms.network.speedtest.common.log.LogManager;
import com.huawei.hms.network.speedtest.common.utils.ContextHolder;
import com.huawei.hms.network.speedtest.common.utils.Utils;

public class HaManager {
    private static final String TAG = "HaManager";

    private static HaManager mInstance;

    private HABean mHABean;

    private HiAnalyticsConf.Builder builder;

    // 构造方法
    private HaManager() {
        mHABean = new HABean();
        Context context = ContextHolder.getContext();
        // Without a context the builder stays null and the analytics setup does not run.
        if(Utils.isEmpty(context)) {
            return;
        }
        LogManager.d(TAG, "SdkCacheData.getContext().getPackageName():" + context.getPackageName());
        builder = new HiAnalyticsConf.Builder(context);
        builder.setEnableImei(false)
                .setEnableUDID(true)
                .setCollectURL(1,
                        ContextHolder.getContext().getString(R.string.ha_url))
                .setAppID(context.getPackageName())
                .create();
    }

    // SingleInstance
    public static HaManager getInstance() {
        // The lock makes concurrent first calls create only one instance.
        synchronized (HaManager.class) {
            if (mInstance == null) {
                mInstance = new HaManager();
            }
        }
        return mInstance;
    }

    public String getCarrierName() {
        return mHABean.getHomeCarrierName();
    }

    public String getCellInfo() {
        return mHABean.getCellId();
    }

    public void saveCarrierName(String hnHpCode, String service, String domainId) {
        // An empty or literal "NULL" country code is stored as an empty string.
        String clientCountryCode = TextUtils.isEmpty(hnHpCode) || TextUtils.equals(hnHpCode, "NULL") ? "" : hnHpCode;
        mHABean.setClientCountryCode(clientCountryCode);
        String clientRegionCode = LocationManager.getInstance().getLocation().getProvince();
        mHABean.setClientRegionCode(clientRegionCode);

        // the home carrier name is cleared when domainId is empty or "NULL"
        String hnhpName = TextUtils.isEmpty(service) || TextUtils.equals(service, "NULL") ? "" : service;
        // For example, service "X" with domainId "NULL" stores an empty home name, while the visit
        // name below still receives the raw "NULL".
        hnhpName = TextUtils.isEmpty(domainId) || TextUtils.equals(domainId, "NULL") ? "" : hnhpName;
        mHABean.setHomeCarrierName(hnhpName);

        mHABean.setVisitCarrierName(domainId);
    }

    public void setSerialNo (String serialNo){
        mHABean.setSerialNo(serialNo);
    }
}
