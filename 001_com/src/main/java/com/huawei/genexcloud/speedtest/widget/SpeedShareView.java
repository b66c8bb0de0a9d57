/*
 * Builds a static share card for a finished speed test. The constructor inflates the card layout
 * and keeps references to its labels, ping view, two speed curves and background. setData fills
 * these from a SpeedTestResultBean and from the city held in SdkCacheData. getBitmap hands the
 * inflated layout to BitmapUtil, so it captures whatever the views hold at that moment; call
 * setData first.
 */
package com.huawei.genexcloud.speedtest.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.beans.SpeedTestResultBean;
import com.huawei.hms.network.speedtest.common.ui.utils.BitmapUtil;
import com.huawei.genexcloud.speedtest.util.BytesUtil;
import com.huawei.speedtestsdk.cache.SdkCacheData;
import com.huawei.speedtestsdk.upload.SpeedData;

/**
 * Speed share image generation drawing class
 */
public class SpeedShareView extends LinearLayout {
    private static final String TAG = SpeedShareView.class.getSimpleName();

    private TextView mTvNetWork;
    private TextView mTvLocation;
    private PingView mPingView;
    private SpeedLineView mDownLine;
    private SpeedLineView mUploadLine;
    private TextView mTvNetWorkSpeed;
    private ImageView mImBg;

    private View view;

    private Context mContext;

    public SpeedShareView(Context context) {
        super(context);
        this.mContext = context;
        initView(context);
    }

    private void initView(Context context) {
        // With attachToRoot set to true, inflate returns the root passed in, so view is this
        // layout itself and getBitmap captures the whole card.
        view = LayoutInflater.from(context).inflate(R.layout.layout_speed_share_old, this, true);
        mTvNetWork = (TextView) view.findViewById(R.id.tv_network);
        mTvLocation = (TextView) view.findViewById(R.id.tv_location);
        mPingView = (PingView) view.findViewById(R.id.pingView);
        mDownLine = (SpeedLineView) view.findViewById(R.id.line_down);
        mUploadLine = (SpeedLineView) view.findViewById(R.id.line_upload);
        mTvNetWorkSpeed = (TextView) view.findViewById(R.id.tv_downSpeed);
        mImBg = (ImageView) view.findViewById(R.id.im_bg);
    }

    public Bitmap getBitmap() {
        return BitmapUtil.getBitmapByCanvas(view);
    }

    /**
     * Set share data information
     *
     * @param speedTestInfo    Speed information
     * @param deleteSpeedCurve delete SpeedCurve
     */
    public void setData(SpeedTestResultBean speedTestInfo, boolean deleteSpeedCurve) {
        // A null result returns before anything is touched, so the card keeps its inflated
        // defaults.
        if (speedTestInfo == null) {
            return;
        }

        mPingView.setPingData(speedTestInfo.getPingData());
        mPingView.setVisibility(VISIBLE);

        // An empty or null cached city falls back to the no-location string, so the label always
        // starts with the address prefix followed by a space.
        if (TextUtils.isEmpty(SdkCacheData.getInstance().getCity())) {
            mTvLocation.setText(mContext.getString(R.string.speed_test_address) + " " + mContext.getString(R.string.no_location));
        } else {
            mTvLocation.setText(mContext.getString(R.string.speed_test_address) + " " + SdkCacheData.getInstance().getCity());
        }

        mTvNetWork.setText(speedTestInfo.getNetWork());
        // Fix the background image
        mImBg.setImageResource(R.drawable.bg_share);
        // The literals 1 and 2 equal SpeedView.TYPE_DOWN and TYPE_UPLOAD; each line gets its
        // summary data and its list of samples.
        mDownLine.setData(speedTestInfo.getDownLoadData(), 1, speedTestInfo.getListDown());
        mUploadLine.setData(speedTestInfo.getUploadData(), 2, speedTestInfo.getListUpload());

        SpeedData speedData = speedTestInfo.getDownLoadData();
        // Returning here leaves the speed text at its previous value, while the curves and labels
        // above are already set.
        if (speedData == null) {
            return;
        }
        String netWork = BytesUtil.getNetSpeed(speedData.getAvgSpeed());
        if (!TextUtils.isEmpty(netWork)) {
            mTvNetWorkSpeed.setText(netWork);
        } else {
            // An empty formatted speed shows "0M" rather than a blank headline.
            mTvNetWorkSpeed.setText("0M");
        }
    }
}
