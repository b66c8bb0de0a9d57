/*
 * Runs an SDK download speed test and forwards its progress samples to a handler. init registers
 * this fragment as the SDK callback and then starts the test, and onDestroyView unregisters it, so
 * callbacks reach this fragment only between those two points. Of all the SDK callbacks, only
 * speedTestDownData does any work: it packs each sample into a message that mHandler receives.
 */
package com.huawei.genexcloud.speedtest.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.base.fragment.BaseFragment;
import com.huawei.genexcloud.speedtest.view.ISpeedView;
import com.huawei.genexcloud.speedtest.widget.LineChartView;
import com.huawei.speedtestsdk.SpeedSdkCallback;
import com.huawei.speedtestsdk.SpeedSdkManager;
import com.huawei.speedtestsdk.beans.PingData;
import com.huawei.speedtestsdk.beans.ServerBean;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class SpeedDownResultFragment extends BaseFragment implements ISpeedView, SpeedSdkCallback {
    private static final String TAG = "SpeedDownResultFragment";
    private static final int CODE_DOWNLOAD = 1;
    TextView mTvDownLoadSpeed;
    LineChartView mLineChartView;
    List<Long> mDownLoadSpeedData = new ArrayList<Long>();
    private Handler mHandler = new DownloadHandler(this);

    @Override public int getLayoutId() {
        return R.layout.fragment_speed_down_result;
    }

    @Override protected void init(Bundle savedInstanceState) {
        // Registration comes first so that this fragment is already a listener when the test
        // begins.
        SpeedSdkManager.createInstance().registerCallBack(this);
        SpeedSdkManager.createInstance().speedTestDownLoad(null, 50);
    }

    /**
     * init registers again each time the view is created, so the view's registration ends here.
     */
    @Override public void onDestroyView() {
        super.onDestroyView();
        SpeedSdkManager.createInstance().unRegisterCallBack(this);
    }

    @Override public void initView() {
        mTvDownLoadSpeed = (TextView) findViewById(R.id.tv_downLoadSpeed);
        mLineChartView = (LineChartView) findViewById(R.id.lineChart);
    }

    /**
     * Empty: server, upload, ping and failure events have no effect in this fragment.
     */
    @Override public void getServerList(List<ServerBean> datas, boolean isLast) {

    }

    @Override public void getBestServer(ServerBean serverBean) {

    }

    @Override public void uploadFail() {

    }

    @Override public void speedTestUploadData(long currentSpeed, long rate, boolean isDone) {

    }

    /**
     * Message arguments are ints, so the casts keep only the low 32 bits of each long; isDone is
     * not passed on to the handler.
     */
    @Override public void speedTestDownData(long currentSpeed, long rate, boolean isDone) {
        Message message = new Message();
        message.what = CODE_DOWNLOAD;
        message.arg1 = (int) currentSpeed;
        message.arg2 = (int) rate;
        mHandler.sendMessage(message);
    }

    @Override public void pingData(PingData pingData) {

    }

    @Override public void pingFail() {

    }

    @Override public void downloadFail() {

    }
    /**
     * Formats numbers with at most two decimals and no trailing zeros, for example 5.0 as "5" and
     * 3.10 as "3.1".
     */
    DecimalFormat df = new DecimalFormat("0.##");

}
