/*
 * Compound view for a running speed test that inflates network_layout_speed into itself and keeps
 * two growing lists of raw speed samples, one per direction. Each setData call converts the sample
 * into the unit chosen in CacheData for the large live readout. It also appends the raw value to
 * the matching list and hands that whole list to LineChartView, so the chart plots one direction
 * at a time. setDownloadResult and setUploadResult write averaged results into their own fields
 * and clear the chart, while reset returns the readouts, both lists and the chart to their empty
 * state.
 */
package com.huawei.hms.network.speedtest.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.huawei.hms.network.speedtest.cache.CacheData;
import com.huawei.hms.network.speedtest.speedtest.ui.R;
import com.huawei.hms.network.speedtest.util.BytesUtil;
import com.huawei.hms.network.speedtest.util.UIUtil;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.hms.petalspeed.speedtest.common.utils.ContextHolder;
import com.huawei.hms.network.speedtest.model.SpeedResult;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 测速显示控件
 */
public class SpeedView extends RelativeLayout {
    /**
     * Direction code for setData; any other value, including TYPE_UPLOAD or 0, takes the upload
     * branch.
     */
    public static final int TYPE_DOWN = 1;

    public static final int TYPE_UPLOAD = 2;

    private static final String TAG = "SpeedView";

    private HwTextView mTvSpeedTest;

    private HwTextView mTvUnit;

    private HwTextView mTvUploadSpeed;

    private HwTextView mTvDownLoadSpeed;

    private LineChartView mLineChartView;

    private Context mContext;

    /**
     * Samples are stored exactly as passed to setData, before unit conversion; only reset clears
     * them.
     */
    private List<Double> mDownLoadSpeedData = new ArrayList<>();

    private List<Double> mUploadSpeedData = new ArrayList<>();

    private HwImageView mImageSpeedA;

    private HwImageView mImageSpeedB;

    private HwTextView mTvDownloadUnit;

    private HwTextView mTvUploadUnit;

    /**
     * SpeedView
     *
     * @param context ct
     * @param attrs attrs
     */
    public SpeedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        // Inflating with this as root attaches the layout's children to this RelativeLayout, so
        // the lookups below search that inflated tree.
        View v = LayoutInflater.from(context).inflate(R.layout.network_layout_speed, this);
        mTvUnit = v.findViewById(R.id.tv_Unit);
        mTvDownloadUnit = v.findViewById(R.id.tv_downLoad_unit_bofore);
        mTvUploadUnit = v.findViewById(R.id.tv_upload_unit_bofore);

        mTvSpeedTest = v.findViewById(R.id.tv_test_speed);

        mLineChartView = v.findViewById(R.id.lineChart);

        mTvDownLoadSpeed = v.findViewById(R.id.tv_speedDownLoad);
        mTvUploadSpeed = v.findViewById(R.id.tv_speedUpload);
        mImageSpeedA = v.findViewById(R.id.im_icon_show_a);
        mImageSpeedB = v.findViewById(R.id.im_icon_show_b);
    }

    private void startArrowMove(boolean isDown) {
        // Fades from full opacity to an alpha of -0.5 over 2000 ms and repeats forever; one
        // Animation instance drives both arrow views, so they pulse in step.
        AlphaAnimation animation = new AlphaAnimation(1.0f, -0.5f);
        animation.setDuration(2000);
        animation.setRepeatCount(Animation.INFINITE);
        mImageSpeedA.startAnimation(animation);
        mImageSpeedB.startAnimation(animation);
    }

    /**
     * 下载速率list
     *
     * @return list
     */
    public List<Double> getDownloadList() {
        // Returns the live list rather than a copy, so a caller's changes reach the next chart
        // redraw and reset empties what the caller holds.
        return mDownLoadSpeedData;
    }

    /**
     * 上传速率list
     *
     * @return list
     */
    public List<Double> getUploadList() {
        return mUploadSpeedData;
    }

    /**
     * 刷新单位
     */
    public void reflushUnit() {
        LogManager.i(TAG, "reflushUnit()");
        // The unit is read fresh on each call, so this must run again after the chosen unit
        // changes for the labels to match the values setData renders.
        String unit = CacheData.getInstance().getChooseUnit();
        mTvUnit.setText(unit);
        // Both labels come from format strings that take the unit as their argument, and
        // Locale.ENGLISH keeps the formatting independent of the device locale.
        mTvUploadUnit.setText(String.format(Locale.ENGLISH,
                mContext.getString(R.string.speed_unload), unit));
        mTvDownloadUnit.setText(String.format(Locale.ENGLISH,
                mContext.getString(R.string.speed_download), unit));
        // Both arrows go back to the download icon and the pulse restarts, because setData swaps
        // them to upload icons once upload samples arrive.
        mImageSpeedA.setImageDrawable(ContextHolder.getContext().getDrawable(R.drawable.icon_download));
        mImageSpeedB.setImageDrawable(ContextHolder.getContext().getDrawable(R.drawable.icon_download));
        startArrowMove(true);
    }

    /**
     * reset
     */
    public void reset() {
        LogManager.i(TAG, "reset()");
        mTvSpeedTest.setText("0");
        mTvDownLoadSpeed.setText("- -");
        mTvUploadSpeed.setText("- -");
        // Both sample lists are emptied in place, so any list previously returned by
        // getDownloadList or getUploadList is emptied too.
        mUploadSpeedData.clear();
        mDownLoadSpeedData.clear();
        mLineChartView.cleanView();
    }

    /**
     * setData
     */
    public void setData(double speed, int type) {
        String unit = CacheData.getInstance().getChooseUnit();
        // Conversion affects only the displayed number; the unconverted speed is what gets stored
        // and charted below.
        double currSpeed = BytesUtil.getCurrentFormatSpeed(speed, unit);
        // String concatenation renders the double in Double.toString form, so 12.5 shows as 12.5
        // and 3 shows as 3.0.
        UIUtil.setSpeedText(mTvSpeedTest, currSpeed + "", UIUtil.setSpeedRelativeSmallSize(mTvSpeedTest));
        Context context = ContextHolder.getContext();
        // The chart is switched to the matching mode (true for download) before it receives that
        // direction's full sample list.
        if (type == TYPE_DOWN) {
            mLineChartView.setType(true);
            mDownLoadSpeedData.add(speed);
            mLineChartView.setData(mDownLoadSpeedData);
            mImageSpeedA.setImageDrawable(context.getDrawable(R.drawable.icon_download));
            mImageSpeedB.setImageDrawable(context.getDrawable(R.drawable.icon_download));
        } else {
            mLineChartView.setType(false);
            mUploadSpeedData.add(speed);
            mLineChartView.setData(mUploadSpeedData);
            mImageSpeedA.setImageDrawable(context.getDrawable(R.drawable.icon_upload));
            mImageSpeedB.setImageDrawable(context.getDrawable(R.drawable.icon_upload));
        }
    }

    /**
     * setDownloadResult
     */
    public void setDownloadResult(SpeedResult.LoadSpeedResult loadSpeedResult) {
        String unit = CacheData.getInstance().getChooseUnit();
        // The average is converted to the current unit for the download field, then the chart is
        // cleared while mDownLoadSpeedData keeps its samples.
        double speed = loadSpeedResult.getAvgSpeed();
        UIUtil.setSpeedText(mTvDownLoadSpeed, BytesUtil.getCurrentFormatSpeed(speed, unit) + "",
                UIUtil.setSpeedRelativeSmallSize(mTvDownLoadSpeed));
        mLineChartView.cleanView();
    }

    /**
     * setUploadResult
     */
    public void setUploadResult(SpeedResult.LoadSpeedResult loadSpeedResult) {
        String unit = CacheData.getInstance().getChooseUnit();
        // Mirrors setDownloadResult for the upload field; the chart is cleared but
        // mUploadSpeedData is left intact.
        double speed = loadSpeedResult.getAvgSpeed();
        UIUtil.setSpeedText(mTvUploadSpeed, BytesUtil.getCurrentFormatSpeed(speed, unit) + "",
                UIUtil.setSpeedRelativeSmallSize(mTvUploadSpeed));
        mLineChartView.cleanView();
    }
}
