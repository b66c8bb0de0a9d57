/*
 * Shows the progress circle during a speed test: the live speed number, a line chart of the
 * current direction, blinking direction arrows and the final speed of each finished direction.
 * setData is called for each sample; it appends the sample to the list of its direction and
 * redraws the chart from that list. setDownloadResult and setUploadResult write the finished
 * average and clear the chart, ready for the next phase. reset clears the texts, both lists and
 * the chart. reflushUnit rewrites the unit labels from the cached choice and restarts the arrow
 * blink.
 */
package com.huawei.hms.petalspeed.speedtest.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.huawei.hms.network.speedtest.common.ui.utils.ResUtil;
import com.huawei.hms.network.speedtest.ui.R;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.hms.petalspeed.speedtest.common.utils.ContextHolder;
import com.huawei.hms.petalspeed.speedtest.model.SpeedResult;
import com.huawei.hms.petalspeed.speedtest.util.BytesUtil;
import com.huawei.hms.petalspeed.speedtest.util.SpeedTestCacheUtil;
import com.huawei.hms.petalspeed.speedtest.util.UIUtil;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 测速进度  小圈显示部分
 */
public class SpeedView extends RelativeLayout {
    private static final String TAG = "SpeedView";
    /**
     * setData treats TYPE_DOWN as download and any other value as upload.
     */
    public static final int TYPE_DOWN = 1;
    public static final int TYPE_UPLOAD = 2;
    private HwTextView mTvUnit;
    private HwTextView mTvDownloadUnit;
    private HwTextView mTvUploadUnit;
    private HwTextView mTvUploadSpeed;
    private HwTextView mTvDownLoadSpeed;
    private HwTextView mTvSpeedTest;
    private LineChartView mLineChartView;
    /**
     * The two lists keep raw, unconverted samples for the whole test; only reset empties them, not
     * the per-direction result methods.
     */
    private List<Double> mDownLoadSpeedData = new ArrayList<>();
    private List<Double> mUploadSpeedData = new ArrayList<>();
    private HwImageView mImageSpeedA;
    private HwImageView mImageSpeedB;
    private Context mContext;

    public SpeedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        View inflate = LayoutInflater.from(context).inflate(R.layout.layout_speed, this);
        mTvUnit = (HwTextView) inflate.findViewById(R.id.tv_Unit);
        mTvDownloadUnit = (HwTextView) inflate.findViewById(R.id.tv_downLoad_unit_bofore);
        mTvUploadUnit = (HwTextView) inflate.findViewById(R.id.tv_upload_unit_bofore);
        mTvSpeedTest = (HwTextView) inflate.findViewById(R.id.tv_test_speed);
        mLineChartView = (LineChartView) inflate.findViewById(R.id.lineChart);
        mTvDownLoadSpeed = (HwTextView) inflate.findViewById(R.id.tv_speedDownLoad);
        mTvUploadSpeed = (HwTextView) inflate.findViewById(R.id.tv_speedUpload);
        mImageSpeedA = (HwImageView) inflate.findViewById(R.id.im_icon_show_a);
        mImageSpeedB = (HwImageView) inflate.findViewById(R.id.im_icon_show_b);
    }

    /**
     * 启动箭头闪烁动画
     *
     * @param type 上行还是下行（未使用）
     */
    private void startArrowMove(boolean type) {
        // One animation object drives both arrows so they blink in step; a new call replaces the
        // animation started by an earlier call.
        AlphaAnimation alpha = new AlphaAnimation(1f, -0.5f);
        alpha.setDuration(2000);
        alpha.setRepeatCount(Animation.INFINITE);
        mImageSpeedA.startAnimation(alpha);
        mImageSpeedB.startAnimation(alpha);
    }

    /**
     * 刷新单位
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    public void reflushUnit() {
        LogManager.i(TAG, "reflushUnit()");
        // The unit is read once and used for all three labels, so they cannot disagree within one
        // refresh.
        String chooseUnit = SpeedTestCacheUtil.getChooseUnit();
        mTvUnit.setText(chooseUnit);
        mTvUploadUnit.setText(String.format(Locale.ENGLISH, mContext.getString(R.string.speed_unload),
                chooseUnit));
        mTvDownloadUnit.setText(String.format(Locale.ENGLISH, mContext.getString(R.string.speed_download),
                chooseUnit));
        // Both arrows are set to the download icon here, the direction a test starts in, before
        // setData changes them for upload samples.
        mImageSpeedA.setImageDrawable(ResUtil.getSkinDrawable(R.drawable.icon_download));
        mImageSpeedB.setImageDrawable(ResUtil.getSkinDrawable(R.drawable.icon_download));
        startArrowMove(true);

    }

    /**
     * 重置状态
     */
    public void reset() {
        LogManager.i(TAG, "reset()");
        // The live number shows "0" and each finished speed shows "- -" until its result method
        // runs.
        mTvSpeedTest.setText("0");
        mTvDownLoadSpeed.setText("- -");
        mTvUploadSpeed.setText("- -");
        mUploadSpeedData.clear();
        mDownLoadSpeedData.clear();
        mLineChartView.cleanView();
    }

    /**
     * 展示上下行时的测速页面
     *
     * @param speed 速度
     * @param type  上行还是下行
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    public void setData(double speed, int type) {
        // The displayed number is converted to the chosen unit, while the raw speed is what gets
        // stored and charted below.
        double avgSpeed = BytesUtil.getCurrentFormatSpeed(speed,
                SpeedTestCacheUtil.getChooseUnit());
        UIUtil.setSpeedText(mTvSpeedTest, avgSpeed + "",
                UIUtil.setSpeedRelativeSmallSize(mTvSpeedTest));
        ContextHolder.getContext();
        // Each sample sets the color, chart type and arrow icons again, so a switch of direction
        // takes effect on its first sample.
        if (type == TYPE_DOWN) {
            mTvSpeedTest.setTextColor(ResUtil.getSkinColor(mContext, R.color.speed_download_hint_color));
            mLineChartView.setType(true);
            // The sample is appended before the list is passed, so the chart always gets every
            // sample of this direction so far.
            mDownLoadSpeedData.add(speed);
            mLineChartView.setData(mDownLoadSpeedData);
            mImageSpeedA.setImageDrawable(ResUtil.getSkinDrawable(R.drawable.icon_download));
            mImageSpeedB.setImageDrawable(ResUtil.getSkinDrawable(R.drawable.icon_download));
        } else {
            mTvSpeedTest.setTextColor(ResUtil.getSkinColor(mContext, R.color.speed_upload_hint_color));
            mLineChartView.setType(false);
            mUploadSpeedData.add(speed);
            mLineChartView.setData(mUploadSpeedData);
            mImageSpeedA.setImageDrawable(ResUtil.getSkinDrawable(R.drawable.icon_upload));
            mImageSpeedB.setImageDrawable(ResUtil.getSkinDrawable(R.drawable.icon_upload));
        }
    }

    /**
     * 下行测完后设置下行速度
     *
     * @param loadSpeedResult 下行结果
     */
    public void setDownloadResult(SpeedResult.LoadSpeedResult loadSpeedResult) {
        // loadSpeedResult must not be null; unlike SpeedLineView.setData there is no check here.
        String chooseUnit = SpeedTestCacheUtil.getChooseUnit();
        double speed = loadSpeedResult.getAvgSpeed();
        double avgSpeed = BytesUtil.getCurrentFormatSpeed(speed, chooseUnit);
        UIUtil.setSpeedText(mTvDownLoadSpeed, avgSpeed + "",
                UIUtil.setSpeedRelativeSmallSize(mTvDownLoadSpeed));
        // Only the chart is cleared; the download sample list stays until reset.
        mLineChartView.cleanView();
    }

    /**
     * 上行测完后设置上行速度
     *
     * @param loadSpeedResult  上行结果
     */
    public void setUploadResult(SpeedResult.LoadSpeedResult loadSpeedResult) {
        String chooseUnit = SpeedTestCacheUtil.getChooseUnit();
        double avgSpeed = BytesUtil.getCurrentFormatSpeed(loadSpeedResult.getAvgSpeed(),
                chooseUnit);
        UIUtil.setSpeedText(mTvUploadSpeed, avgSpeed + "", UIUtil.setSpeedRelativeSmallSize(mTvUploadSpeed));
        // As with download, the chart is emptied but the upload sample list is kept.
        mLineChartView.cleanView();

    }
}
