/*
 * Shows one direction of a finished test, download or upload, as an icon, the average speed in the
 * chosen unit, a unit label and a LineChartView of the speed history. setData picks the icon,
 * label and chart gradient from the flag, converts the speed and hands the list to the chart.
 * autoScale resizes the icon, chart and text.
 */
package com.huawei.hms.network.speedtest.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.hms.network.speedtest.cache.CacheData;
import com.huawei.hms.network.speedtest.speedtest.ui.R;
import com.huawei.hms.network.speedtest.util.BytesUtil;
import com.huawei.hms.network.speedtest.util.UIUtil;
import com.huawei.hms.network.speedtest.model.SpeedResult;

import java.util.List;
import java.util.Locale;

public class SpeedLineView extends LinearLayout {
    /**
     * Match the flag values setData tests: 1 selects download styling and 2 selects upload.
     */
    public static final int TYPE_DOWNLOAD = 1;

    public static final int TYPE_UPLOAD = 2;

    private ImageView mImLogo;

    private TextView mTvSpeedUnit;

    private TextView mTvSpeed;

    private TextView mTvSpeedTotal;

    private LineChartView mLineChartView;

    public SpeedLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {

        // Inflated without a parent, so the root's layout_ attributes in the XML are not applied;
        // addView below gives it the default params of this LinearLayout.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_speed_line, null);

        mImLogo = view.findViewById(R.id.iv_logo);
        mTvSpeed = view.findViewById(R.id.tv_speed);
        mTvSpeedUnit = view.findViewById(R.id.tv_speedUnit);
        mLineChartView = view.findViewById(R.id.line);
        mTvSpeedTotal = view.findViewById(R.id.tv_speedTotal);
        // The total text is looked up but kept invisible in this view.
        mTvSpeedTotal.setVisibility(INVISIBLE);
        addView(view);
    }

    /**
     * 自动缩放
     *
     * @param propX 比率
     */
    public void autoScale(double propX) {
        // Logo and chart must sit in a RelativeLayout, or the casts throw. Example: propX 2 gives
        // a 48 px square logo, an 80 px high chart, 40 px speed text and 20 px unit text.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mImLogo.getLayoutParams();
        params.height = params.width = (int) (propX * 24);
        mImLogo.setLayoutParams(params);

        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) mLineChartView.getLayoutParams();
        params1.height = (int) (propX * 40);
        mLineChartView.setLayoutParams(params1);

        // 设置文字大小
        int tvSpeedTextSize = (int) (propX * 20);
        mTvSpeed.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvSpeedTextSize);

        int tvSpeedUnitTextSize = (int) (propX * 10);
        mTvSpeedUnit.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvSpeedUnitTextSize);
    }

    /**
     * 设置数据
     * @param type       type
     * @param list       图线数据
     *
     */
    public void setData(SpeedResult.LoadSpeedResult type, int flag, List<Double> list) {
        if (type == null) {
            return;
        }
        String chooseUnit = CacheData.getInstance().getChooseUnit();
        double speed = type.getAvgSpeed();
        // Average speed converted to the unit currently chosen in CacheData.
        speed = BytesUtil.getCurrentFormatSpeed(speed, chooseUnit);

        // A flag other than 1 or 2 leaves the icon, label and chart gradient as they were.
        if (flag == 1) {
            mLineChartView.setType(true);
            mImLogo.setBackgroundResource(R.drawable.icon_download);

            mTvSpeedUnit
                .setText(String.format(Locale.ENGLISH, getResources().getString(R.string.speed_download),
                    CacheData.getInstance().getChooseUnit()));

        } else if (flag == 2) {
            mLineChartView.setType(false);
            mImLogo.setBackgroundResource(R.drawable.icon_upload);

            mTvSpeedUnit
                .setText(String.format(Locale.ENGLISH, getResources().getString(R.string.speed_unload),
                    CacheData.getInstance().getChooseUnit()));
        }
        float textSize = mTvSpeed.getTextSize();
        // Half of the current speed text size, in px, is passed along with the number.
        UIUtil.setSpeedText(mTvSpeed, speed + "", (int) textSize / 2);
        // The chart pads the passed list in place to 100 values; it ignores a null or empty list.
        mLineChartView.setAllData(list);
    }
}
