/*
 * Builds one result row for a single direction of a speed test: an icon, the average speed with
 * its unit label, and a line chart of the sampled points. The constructor inflates the row layout
 * once. A caller may call autoScale to resize the row, then setData to fill it. setData reads the
 * chosen display unit from SpeedTestCacheUtil each time, so the text follows the unit selected at
 * that moment.
 */
package com.huawei.hms.petalspeed.speedtest.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.hms.network.speedtest.ui.R;
import com.huawei.hms.petalspeed.speedtest.model.SpeedResult;
import com.huawei.hms.petalspeed.speedtest.util.BytesUtil;
import com.huawei.hms.petalspeed.speedtest.util.SpeedTestCacheUtil;
import com.huawei.hms.petalspeed.speedtest.util.UIUtil;

import java.util.List;
import java.util.Locale;

/**
 * 在结果页展示每条线的速度折线图
 */
public class SpeedLineView extends LinearLayout {
    /**
     * Values accepted by the type argument of setData; any other value leaves the chart type, icon
     * and unit label unchanged but still sets the speed and the data points.
     */
    public static final int TYPE_DOWNLOAD = 1;
    public static final int TYPE_UPLOAD = 2;
    private LineChartView mLineChartView;
    private ImageView mImLogo;
    private TextView mTvSpeed;
    private TextView mTvSpeedUnit;
    private TextView mTvSpeedTotal;

    public SpeedLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with a null root means the root layout_ attributes of the layout are not
        // applied; addView then gives the row the default LinearLayout params.
        View mView = LayoutInflater.from(context).inflate(R.layout.layout_speed_line, null);
        mImLogo = (ImageView) mView.findViewById(R.id.iv_logo);
        mTvSpeed = (TextView) mView.findViewById(R.id.tv_speed);
        mTvSpeedUnit = (TextView) mView.findViewById(R.id.tv_speedUnit);
        mLineChartView = (LineChartView) mView.findViewById(R.id.line);
        mTvSpeedTotal = (TextView) mView.findViewById(R.id.tv_speedTotal);
        // The total text is hidden but keeps its space; nothing in this class fills or shows it.
        mTvSpeedTotal.setVisibility(INVISIBLE);
        this.addView(mView);
    }

    /**
     * 自适应屏幕
     *
     * @param alpha 缩放系数
     */
    public void autoScale(double alpha) {
        // The logo and chart must sit directly in a RelativeLayout in layout_speed_line, or these
        // casts throw ClassCastException; sizes are raw pixels, so alpha 1.5 gives a 36 px logo
        // and a 60 px chart height.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mImLogo.getLayoutParams();
        layoutParams.height = (int) (24.0 * alpha);
        layoutParams.width = (int) (24.0 * alpha);
        mImLogo.setLayoutParams(layoutParams);

        RelativeLayout.LayoutParams lineParams = (RelativeLayout.LayoutParams) mLineChartView.getLayoutParams();
        lineParams.height = (int) (40.0 * alpha);
        mLineChartView.setLayoutParams(lineParams);

        // Text sizes are set in pixels, cast to int first: alpha 1.5 gives 30 px for the speed and
        // 15 px for the unit.
        mTvSpeed.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (20.0 * alpha));
        mTvSpeedUnit.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (alpha * 10.0));
    }

    /**
     * 单条线上的测速数据
     *
     * @param loadSpeedResult 测速结果
     * @param type  测速类型，下载or上传
     * @param dataList 测速数据点
     */
    public void setData(SpeedResult.LoadSpeedResult loadSpeedResult, int type, List<Double> dataList) {
        if (loadSpeedResult == null) {
            return;
        }

        String chooseUnit = SpeedTestCacheUtil.getChooseUnit();
        double avgSpeed = BytesUtil.getCurrentFormatSpeed(loadSpeedResult.getAvgSpeed(),
            chooseUnit);
        if (type == TYPE_DOWNLOAD) {
            mLineChartView.setType(true);
            mImLogo.setBackgroundResource(R.drawable.icon_download);
            mTvSpeedUnit.setText(String.format(Locale.ENGLISH,
                getResources().getString(R.string.speed_download), SpeedTestCacheUtil.getChooseUnit()));
        } else if (type == TYPE_UPLOAD) {
            mLineChartView.setType(false);
            mImLogo.setBackgroundResource(R.drawable.icon_upload);
            mTvSpeedUnit.setText(String.format(Locale.ENGLISH,
                getResources().getString(R.string.speed_unload), SpeedTestCacheUtil.getChooseUnit()));
        }

        // The cast binds before the division, so it is integer division: a 25.5 px text size
        // becomes 25 / 2 = 12 as the last argument; after autoScale(1.0) it is 20 / 2 = 10.
        float pixel = mTvSpeed.getTextSize();
        UIUtil.setSpeedText(mTvSpeed,  avgSpeed + "",  (int) pixel / 2);

        // The chart gets the whole list at once, unlike the incremental setData used while a test
        // runs.
        mLineChartView.setAllData(dataList);
    }
}
