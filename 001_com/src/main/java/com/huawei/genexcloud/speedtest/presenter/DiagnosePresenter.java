/*
 * Starts a network diagnosis through the diagnosis SDK from a caller's speed-test figures, and
 * hands the results to a DiagnoseCallback built with this presenter.
 */
package com.huawei.genexcloud.speedtest.presenter;

import android.content.Context;

import com.huawei.genexcloud.speedtest.base.mvp.presenter.DataPresenter;
import com.huawei.genexcloud.speedtest.view.IDiagnoseView;
import com.huawei.smartcare.netview.diagnosis.api.NetworkDiagnosisAPI;
import com.huawei.smartcare.netview.diagnosis.bean.MobileCheckConfigBean;
import com.huawei.speedtestsdk.util.LogUtil;

public class DiagnosePresenter extends DataPresenter {
    /**
     * Whether the diagnosis dialog's own speed test runs.
     */
    public static boolean mIsSpeedTest;

    IDiagnoseView iDiagnoseView;
    Context mContext;

    public DiagnosePresenter(IDiagnoseView iview, Context context) {
        super(iview);
        this.iDiagnoseView = iview;
        this.mContext = context;
    }

    /**
     * Fills a config stamped with the current time, the "data" label and the network string, then
     * passes it to the SDK.
     */
    public void diagnose(String position,float downloadSpeed,float uploadSpeed,int pingValue,String network) {

        LogUtil.logE("DiagnoseDialog","调用诊断sdk");
        StringBuilder stringBuilder =new StringBuilder();
        MobileCheckConfigBean mobileCheckConfigBean =
                    new MobileCheckConfigBean(System.currentTimeMillis()
                    , "data", network);
            // A negative figure is not written to the config: pingValue -1 leaves the RTT delay
            // unset, while 0 is set.
            if(downloadSpeed>=0){
                mobileCheckConfigBean.setDownLoadSpeed(downloadSpeed);}
            if(uploadSpeed>=0){
                mobileCheckConfigBean.setUploadSpeed(uploadSpeed);}
            if(pingValue>=0){
                mobileCheckConfigBean.setRttDelay(pingValue);}
            // Position is always set, unlike the three figures above.
            mobileCheckConfigBean.setPositionAttribution(position);
            NetworkDiagnosisAPI.startNetworkDiagnosis(mobileCheckConfigBean, new DiagnoseCallback(this));
    }
}
