/*
 * Shows the summary of a finished test: animated download and upload averages with unit labels,
 * total bytes moved, one chart per direction and a styled bandwidth line. setData fills all of
 * these at once from a SpeedResult and the two speed histories. reflushSpeedData rewrites only the
 * two speed numbers and unit labels, and leaves the charts, totals and bandwidth line alone.
 * autoScaleView and setBandWidthBottomSpacing adjust spacing, and setTime passes one value to both
 * animated numbers.
 */
package com.huawei.hms.network.speedtest.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.huawei.hms.network.speedtest.cache.CacheData;
import com.huawei.hms.network.speedtest.common.ui.utils.DisplayUtil;
import com.huawei.hms.network.speedtest.speedtest.ui.R;
import com.huawei.hms.network.speedtest.util.BytesUtil;
import com.huawei.hms.network.speedtest.util.UIUtil;
import com.huawei.hms.network.speedtest.view.RunningNumberTextView;
import com.huawei.hms.petalspeed.speedtest.common.utils.Utils;
import com.huawei.hms.network.speedtest.model.SpeedResult;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

import java.util.List;
import java.util.Locale;

public class SpeedResultView extends LinearLayout {
    /**
     * Kept from the constructor for the string lookups in reflushSpeedData and setData.
     */
    private Context mContext;

    private RunningNumberTextView mTvDownSpeed;

    private RunningNumberTextView mTvUploadSpeed;

    private HwTextView mTvDownloadUnit;

    private HwTextView mTvUploadUnit;

    private HwTextView mTvDownloadTotal;

    private HwTextView mTvUploadTotal;

    /**
     * Receives the three-part styled bandwidth line built in setData.
     */
    private HwTextView mTvBandWidth;

    /**
     * The download chart gets the download gradient and the upload chart the other one; both are
     * set in setData.
     */
    private LineChartView mLineDownload;

    private LineChartView mLineUpload;

    public SpeedResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.network_layout_speed_result, this);
        mTvDownSpeed = view.findViewById(R.id.tv_downspeed);
        mTvUploadSpeed = view.findViewById(R.id.tv_uploadspeed);
        mTvDownloadUnit = view.findViewById(R.id.tv_downLoad_unit);
        mTvUploadUnit = view.findViewById(R.id.tv_upload_unit);
        mLineDownload = view.findViewById(R.id.line_down_result);
        mLineUpload = view.findViewById(R.id.line_upload_result);

        mTvDownloadTotal = view.findViewById(R.id.tv_download_total);
        mTvUploadTotal = view.findViewById(R.id.tv_upload_total);
        mTvBandWidth = view.findViewById(R.id.tv_bandwidth);

        mContext = context;
    }

    /**
     * Each speed is formatted by BytesUtil, and each unit label is rebuilt from the unit stored in
     * CacheData.
     */
    public void reflushSpeedData(Double downbSpeed, Double uploadSpeed) {
        UIUtil.setSpeedText(mTvDownSpeed, "" + (BytesUtil.getCurrentFormatSpeed(downbSpeed)),
            UIUtil.setSpeedRelativeSmallSize(mTvDownSpeed));
        UIUtil.setSpeedText(mTvUploadSpeed, "" + (BytesUtil.getCurrentFormatSpeed(uploadSpeed)),
            UIUtil.setSpeedRelativeSmallSize(mTvUploadSpeed));

        mTvUploadUnit.setText(String.format(Locale.ENGLISH, mContext.getString(R.string.speed_unload),
            CacheData.getInstance().getChooseUnit()));

        mTvDownloadUnit.setText(String.format(Locale.ENGLISH, mContext.getString(R.string.speed_download),
            CacheData.getInstance().getChooseUnit()));
    }

    /**
     * Rescales the gap above the download and upload blocks for the screen height.
     */
    public void autoScaleView(double scale) {
        // The margin is set on the parent of each speed text, so the whole block moves. Example:
        // scale 1.5 gives 111 px above download and 84 px above upload.
        scaleTopMargin((View) mTvDownSpeed.getParent(), 74 * scale);
        scaleTopMargin((View) mTvUploadSpeed.getParent(), 56 * scale);
    }

    private void scaleTopMargin(View block, double topMargin) {
        MarginLayoutParams layoutParams = (MarginLayoutParams) block.getLayoutParams();
        // Truncated to whole px.
        layoutParams.topMargin = (int) topMargin;
        block.setLayoutParams(layoutParams);
    }

    //带宽描述文本下面距离
    public void setBandWidthBottomSpacing(int bottomMargin){
        // LayoutParams here is LinearLayout.LayoutParams, inherited by this class, so the
        // bandwidth text needs a LinearLayout parent or the cast throws.
        LayoutParams layoutParams = (LayoutParams) mTvBandWidth.getLayoutParams();
        layoutParams.bottomMargin = bottomMargin;
        mTvBandWidth.setLayoutParams(layoutParams);
    }

    /**
     * 设置数据
     */
    public void setData(List<Double> downloadDatas, List<Double> uploadDatas, SpeedResult speedResult) {
        // A missing result or one whose status is false leaves every field as it was.
        if (speedResult == null || !speedResult.getStatus()) {
            return;
        }
        SpeedResult.LoadSpeedResult downloadSpeedResult = speedResult.getDownloadSpeedResult();
        SpeedResult.LoadSpeedResult uploadSpeedResult = speedResult.getUploadSpeedResult();
        // Both results and both histories must pass the Utils.isEmpty checks; if any fails,
        // nothing is updated, including the bandwidth line.
        if (Utils.isEmpty(downloadSpeedResult) || Utils.isEmpty(uploadSpeedResult) || Utils.isEmpty(downloadDatas)
            || Utils.isEmpty(uploadDatas)) {
            return;
        }

        String netSpeed = BytesUtil.getNetSpeed(downloadSpeedResult.getAvgSpeed());
        // The bandwidth line is built from three spans: the label at 12 dp, the download speed in
        // bold at 14 dp, and a trailing description at 12 dp, all in the same typeface family.
        // DisplayUtil converts the dp sizes to px.
        SpannableString stringOne = new SpannableString(getResources().getString(R.string.current_net_speed) + " ");
        SpannableString stringTwo = new SpannableString(netSpeed);
        stringTwo.setSpan(new AbsoluteSizeSpan(DisplayUtil.dip2px(getContext(), 14)), 0, netSpeed.length(),
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        stringTwo.setSpan(new StyleSpan(Typeface.BOLD), 0, netSpeed.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        stringTwo.setSpan(new TypefaceSpan("HwChinese-regular"), 0, netSpeed.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        stringOne.setSpan(new AbsoluteSizeSpan(DisplayUtil.dip2px(getContext(), 12)), 0, stringOne.length(),
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        stringOne.setSpan(new TypefaceSpan("HwChinese-regular"), 0, stringOne.length(),
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        SpannableString stringThree = new SpannableString(" " + getResources().getString(R.string.speed_stip_width));
        stringThree.setSpan(new AbsoluteSizeSpan(DisplayUtil.dip2px(getContext(), 12)), 0, stringThree.length(),
            Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        stringThree.setSpan(new TypefaceSpan("HwChinese-regular"), 0, stringThree.length(),
            Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(stringOne);
        builder.append(stringTwo);
        builder.append(stringThree);
        mTvBandWidth.setText(builder);

        // The number animates towards the raw average, while the total below uses the byte count.
        mTvDownSpeed.startRunningNumber(downloadSpeedResult.getAvgSpeed());
        // setAllData pads downloadDatas in place to 100 entries and only posts the redraw, so when
        // this runs on the handler's thread, the setType on the next line is already applied when
        // that redraw happens.
        mLineDownload.setAllData(downloadDatas);
        mLineDownload.setType(true);
        // The byte total is formatted by BytesUtil.getTotal and inserted into the speed_total
        // string.
        mTvDownloadTotal.setText(String.format(Locale.ENGLISH, mContext.getString(R.string.speed_total),
            "" + BytesUtil.getTotal(downloadSpeedResult.getAllByte())));

        mTvUploadSpeed.startRunningNumber(uploadSpeedResult.getAvgSpeed());
        mLineUpload.setAllData(uploadDatas);
        mLineUpload.setType(false);
        mTvUploadTotal.setText(String.format(Locale.ENGLISH, mContext.getString(R.string.speed_total),
            "" + BytesUtil.getTotal(uploadSpeedResult.getAllByte())));

        // The unit labels are set last, from the unit stored in CacheData.
        mTvUploadUnit.setText(String.format(Locale.ENGLISH, mContext.getString(R.string.speed_unload),
            CacheData.getInstance().getChooseUnit()));

        mTvDownloadUnit.setText(String.format(Locale.ENGLISH, mContext.getString(R.string.speed_download),
            CacheData.getInstance().getChooseUnit()));
    }

    /**
     * 设置时间
     *
     * @param time 时间
     */
    public void setTime(long time) {
        mTvDownSpeed.setTime(time);
        mTvUploadSpeed.setTime(time);
    }
}
