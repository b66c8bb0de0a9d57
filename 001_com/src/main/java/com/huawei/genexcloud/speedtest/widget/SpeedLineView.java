/*
 * Shows one speed result: a direction icon, the average speed in the unit chosen in CacheData, a
 * unit label and a LineChartView of the speed samples. setData chooses the icon, the label format
 * and the line colour from the type, then hands the samples to the chart. autoScale resizes the
 * icon, the chart and the text by a factor.
 */
package com.huawei.genexcloud.speedtest.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.cache.CacheData;
import com.huawei.genexcloud.speedtest.util.BytesUtil;
import com.huawei.genexcloud.speedtest.util.UIUtil;
import com.huawei.speedtestsdk.upload.SpeedData;

import java.util.List;
import java.util.Locale;

public class SpeedLineView extends LinearLayout {
    /**
     * Values for the type argument of setData.
     */
    public static final int TYPE_DOWNLOAD = 1;
    public static final int TYPE_UPLOAD = 2;
    private ImageView mImLogo;
    private TextView mTvSpeed;
    private TextView mTvSpeedUnit;
    private TextView mTvSpeedTotal;

    private LineChartView mLineChartView;
    public SpeedLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context ctx) {
        View view = LayoutInflater.from(ctx).inflate(R.layout.layout_speed_line_old, null);

        mImLogo = (ImageView) view.findViewById(R.id.iv_logo);
        mTvSpeed = (TextView) view.findViewById(R.id.tv_speed);
        mTvSpeedUnit = (TextView) view.findViewById(R.id.tv_speedUnit);
        mLineChartView = (LineChartView) view.findViewById(R.id.line);
        mTvSpeedTotal = (TextView) view.findViewById(R.id.tv_speedTotal);
        // Hidden from the start, and nothing here shows it again.
        mTvSpeedTotal.setVisibility(INVISIBLE);
        addView(view);
    }

    /**
     * The icon becomes a 24 * dScale square, the chart becomes 40 * dScale high, and the two texts
     * are set to 20 and 10 times dScale in pixels; at dScale 2 that is 48 px, 80 px, 40 px and 20
     * px. The casts require both views to sit in a RelativeLayout.
     */
    public void autoScale(double dScale) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)mImLogo.getLayoutParams();
        lp.width =lp.height = (int)(24*dScale);
        mImLogo.setLayoutParams(lp);

        RelativeLayout.LayoutParams lpChar = (RelativeLayout.LayoutParams)mLineChartView.getLayoutParams();
        lpChar.height=(int)(40*dScale);
        mLineChartView.setLayoutParams(lpChar);

        mTvSpeed.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(20 * dScale));
        mTvSpeedUnit.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(10 * dScale));
    }

    public void setData(SpeedData data, int type, List<Long> points ){
        // A null result leaves every view unchanged, including the chart.
        if(data == null){
            return ;
        }
        String unit = CacheData.getInstance().getChooseUnit();
        float formatSpeed = BytesUtil.getCurrentFormatSpeed(data.getAvgSpeed(), unit);

        // Any type other than the two constants skips the icon, label and colour updates, but the
        // speed text and the chart data are still set.
        if (type == TYPE_DOWNLOAD) {
            mImLogo.setBackgroundResource(R.drawable.icon_download);
            mTvSpeedUnit.setText(String.format(Locale.ENGLISH,getResources().getString(R.string.speed_downLoad_unit), CacheData.getInstance().getChooseUnit()));
            mLineChartView.setLineColor(getResources().getColor(R.color.color_B581FA));
        } else if (type == TYPE_UPLOAD) {
            mImLogo.setBackgroundResource(R.drawable.icon_upload);
            mTvSpeedUnit.setText(String.format(Locale.ENGLISH,getResources().getString(R.string.speed_upload_unit), CacheData.getInstance().getChooseUnit()));
            mLineChartView.setLineColor(getResources().getColor(R.color.color_5C6CF9));
        }
        float fontSize = mTvSpeed.getTextSize();
        // Passes half of the current speed text size in pixels, read on the line above.
        UIUtil.setSpeedText(mTvSpeed,formatSpeed+"",(int) (fontSize / 2));
        // The chart ignores a null or empty list and then keeps its previous samples.
        mLineChartView.setData(points);
    }
}
