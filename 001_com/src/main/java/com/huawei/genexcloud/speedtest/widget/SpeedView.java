/*
 * Shows a speed test as it runs. Each setData sample is formatted in the chosen unit and shown as
 * the current speed. The sample is also appended to the download or upload list, and the line
 * chart is redrawn from that whole list in the matching colour while the arrow icons switch to
 * match. setDownloadResult and setUploadResult read the final average speeds from the SDK, show
 * them in their result slots and clear the chart. reflushUnit reapplies the unit labels and starts
 * the arrows fading, and reset returns the text, lists, chart and animation to their idle state.
 */
package com.huawei.genexcloud.speedtest.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.cloudtwopizza.storm.foundation.env.FoundEnvironment;
import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.cache.CacheData;
import com.huawei.genexcloud.speedtest.util.BytesUtil;
import com.huawei.genexcloud.speedtest.util.UIUtil;
import com.huawei.speedtestsdk.SpeedSdkManager;
import com.huawei.speedtestsdk.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Change the display of the measuring speed according to the unit change
 */
public class SpeedView extends RelativeLayout {
    /**
     * setData treats any type other than TYPE_DOWN as upload, so only 1 selects the download
     * branch.
     */
    public static final int TYPE_DOWN = 1;

    public static final int TYPE_UPLOAD = 2;

    private static final String TAG = SpeedView.class.getSimpleName();

    /**
     * Measured unit display position
     */
    private TextView mTvUnit;

    /**
     * Test tips
     */
    private TextView mTvSpeedTest;

    /**
     * Show the speed of moving
     */
    private LineChartView mLineChartView;

    private TextView mTvDownLoadSpeed;

    private TextView mTvDownloadUnit;

    private TextView mTvUploadSpeed;

    private TextView mTvUploadUnit;

    private ImageView mImageSpeedA;

    private ImageView mImageSpeedB;

    /**
     * Samples accumulate in arrival order until reset clears them; the getters hand out these same
     * list objects.
     */
    private List<Long> mDownLoadSpeedData = new ArrayList<>();

    private List<Long> mUploadSpeedData = new ArrayList<>();

    public SpeedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // Inflated without a root and then added, so the child gets this layout's default
        // parameters.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_speed, null);
        addView(view);

        mTvUnit = (TextView) view.findViewById(R.id.tv_Unit);

        mTvDownloadUnit = (TextView) view.findViewById(R.id.tv_downLoad_unit);

        mTvUploadUnit = (TextView) view.findViewById(R.id.tv_upload_unit);

        mTvSpeedTest = (TextView) view.findViewById(R.id.tv_test_speed);

        mLineChartView = (LineChartView) view.findViewById(R.id.lineChart);

        mTvDownLoadSpeed = (TextView) view.findViewById(R.id.tv_speedDownLoad);

        mTvUploadSpeed = (TextView) view.findViewById(R.id.tv_speedUpload);

        mImageSpeedA = (ImageView) view.findViewById(R.id.im_icon_show_a);
        mImageSpeedB = (ImageView) view.findViewById(R.id.im_icon_show_b);
    }

    /**
     * Clear animation
     */
    private void onClearAnimation() {
        LogUtil.logI(TAG, "onClearAnimation");
        mImageSpeedA.clearAnimation();
        mImageSpeedB.clearAnimation();
    }

    /**
     * One AlphaAnimation instance is shared by both arrows, so they fade in step, and it repeats
     * until onClearAnimation clears it.
     */
    private void startArrowMove(boolean isDown) {
        float density = getResources().getDisplayMetrics().density;

        // Fades from full opacity toward -0.5 over 2000 ms.
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, -0.5f);

        // Animation duration. Unit ms
        alphaAnimation.setDuration(2000);
        // Set the number of loops
        alphaAnimation.setRepeatCount(Animation.INFINITE);

        mImageSpeedA.startAnimation(alphaAnimation);
        mImageSpeedB.startAnimation(alphaAnimation);
    }

    public List<Long> getDownloadList() {
        // This is the live list, not a copy, so changes a caller makes also show up in the next
        // chart redraw.
        return mDownLoadSpeedData;
    }

    public List<Long> getUploadList() {
        return mUploadSpeedData;
    }

    /**
     * Refresh the unit labels and restart the arrow animation
     */
    public void reflushUnit() {
        LogUtil.logE(TAG, "reflushUnit()");

        // setData and the result methods read this same unit for formatting, so the labels match
        // the numbers.
        String unit = CacheData.getInstance().getChooseUnit();

        mTvUnit.setText(unit);
        mTvUploadUnit.setText(unit);
        mTvDownloadUnit.setText(unit);

        // Both arrows are set to the download icon no matter which phase comes next; setData swaps
        // them when upload samples arrive.
        mImageSpeedA.setImageDrawable(FoundEnvironment.getApplication().getDrawable(R.drawable.icon_download));
        mImageSpeedB.setImageDrawable(FoundEnvironment.getApplication().getDrawable(R.drawable.icon_download));
        startArrowMove(true);
    }

    /**
     * reset
     */
    public void reset() {
        LogUtil.logE(TAG, "reset()");
        // The current speed drops to "0" and both result slots show "- -" until their result
        // methods run.
        mTvSpeedTest.setText("0");
        mTvDownLoadSpeed.setText("- -");
        mTvUploadSpeed.setText("- -");
        mUploadSpeedData.clear();
        mDownLoadSpeedData.clear();
        mLineChartView.cleanView();
        onClearAnimation();
    }

    /**
     * 开始测试的页面
     *
     * @param speed 设置完后要传入上传或下载的速度信息
     * @param type  TYPE_DOWN 下载  TYPE_UPLOAD  上传
     */
    public void setData(long speed, int type) {
        // The speed is formatted in the currently chosen unit.
        float setDate = BytesUtil.getCurrentFormatSpeed(speed, CacheData.getInstance().getChooseUnit());
        // The float is shown through string concatenation, and the sp_22 dimension is passed as
        // whole pixels after the cast drops any fraction.
        UIUtil.setSpeedText(mTvSpeedTest, setDate + "",
                (int) getResources().getDimension(R.dimen.sp_22));

        if (type == TYPE_DOWN) {
            mDownLoadSpeedData.add(speed);
            // The chart receives the full list each time, so every sample redraws the whole curve.
            mLineChartView.setData(mDownLoadSpeedData);
            mLineChartView.setLineColor(FoundEnvironment.getApplication().getColor(R.color.color_B581FA));
            mImageSpeedA.setImageDrawable(FoundEnvironment.getApplication().getDrawable(R.drawable.icon_download));
            mImageSpeedB.setImageDrawable(FoundEnvironment.getApplication().getDrawable(R.drawable.icon_download));
        } else {
            mUploadSpeedData.add(speed);
            mLineChartView.setData(mUploadSpeedData);
            mLineChartView.setLineColor(FoundEnvironment.getApplication().getColor(R.color.color_5C6CF9));
            mImageSpeedA.setImageDrawable(FoundEnvironment.getApplication().getDrawable(R.drawable.icon_upload));
            mImageSpeedB.setImageDrawable(FoundEnvironment.getApplication().getDrawable(R.drawable.icon_upload));
        }
    }


    /**
     * Show the download number at the end
     */
    public void setDownloadResult() {
        String unit = CacheData.getInstance().getChooseUnit();
        // The result is the SDK's average download speed, not a value computed from
        // mDownLoadSpeedData.
        long downLoadSpeed = SpeedSdkManager.createInstance().getDownLoadData().getAvgSpeed();

        UIUtil.setSpeedText(mTvDownLoadSpeed, BytesUtil.getCurrentFormatSpeed(downLoadSpeed, unit) + "",
                (int) getResources().getDimension(R.dimen.sp_16));

        //Clear icon animation
        mLineChartView.cleanView();
        onClearAnimation();
        // After clearing, the arrows are animated again, whereas setUploadResult leaves them
        // still.
        startArrowMove(false);
    }

    /**
     * Show the upload number at the end
     */
    public void setUploadResult() {
        String unit = CacheData.getInstance().getChooseUnit();
        long uploadSpeed = SpeedSdkManager.createInstance().getUploadData().getAvgSpeed();

        UIUtil.setSpeedText(mTvUploadSpeed, BytesUtil.getCurrentFormatSpeed(uploadSpeed, unit) + "",
                (int) getResources().getDimension(R.dimen.sp_16));

        mLineChartView.cleanView();
        onClearAnimation();
    }

}
