/*
 * Shows the final download and upload results, together with the live readings shown while the
 * test is still running. reflushSpeedData rewrites both speed numbers and unit labels during a
 * test. setData fills the bandwidth note, an optional rank, an estimate of time or data that could
 * be saved, the running-number speeds, both line charts and the totals. setTime sets the
 * running-number duration on both speed views; call it before setData to affect that run. The unit
 * shown is read from SpeedTestCacheUtil on every refresh.
 */
package com.huawei.hms.petalspeed.speedtest.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.huawei.hms.network.speedtest.common.ui.utils.ResUtil;
import com.huawei.hms.network.speedtest.ui.R;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.hms.petalspeed.speedtest.common.utils.ContextHolder;
import com.huawei.hms.petalspeed.speedtest.common.utils.Utils;
import com.huawei.hms.petalspeed.speedtest.model.SpeedResult;
import com.huawei.hms.petalspeed.speedtest.util.BytesUtil;
import com.huawei.hms.petalspeed.speedtest.util.SpeedTestCacheUtil;
import com.huawei.hms.petalspeed.speedtest.util.UIUtil;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

import java.util.List;
import java.util.Locale;

/**
 * 结果页面  用于展示上下行速度及折线
 */
public class SpeedResultView extends LinearLayout {
    /**
     * These three constants define the expected sample count: one point every 0.1 s over 10 s per
     * direction, so 100 points each and 200 in total for a run with no stalls.
     */
    public static final float PER_DOT_TIME = 0.1f; // 0.1秒一个点
    public static final int UP_AND_DOWN_ALL_DOT = 200; // 上下行数据点总数阈值
    public static final int UP_OR_DOWN_ALL_TIME = 10; // 10秒
    private Context mContext;
    private static final String TAG = "SpeedResultView";
    private LineChartView mLineDownload;
    private LineChartView mLineUpload;
    private RunningNumberTextView mTvDownSpeed;
    private RunningNumberTextView mTvUploadSpeed;
    private HwTextView mTvDownloadUnit;
    private HwTextView mTvUploadUnit;
    private HwTextView mTvDownloadTotal;
    private HwTextView mTvUploadTotal;
    private HwTextView mTvBandWidth;
    private HwTextView mTvAiNote;
    private static final String HW_CHINESE_REGULAR = "HwChinese-regular";

    public SpeedResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with this as root attaches the layout and returns this, so inflate and this
        // are the same view for the lookups below.
        View inflate = LayoutInflater.from(context).inflate(R.layout.layout_speed_result, this);
        mTvDownSpeed = (RunningNumberTextView) inflate.findViewById(R.id.tv_downspeed);
        mTvUploadSpeed = (RunningNumberTextView) inflate.findViewById(R.id.tv_uploadspeed);
        mTvDownloadUnit = (HwTextView) inflate.findViewById(R.id.tv_downLoad_unit);
        mTvUploadUnit = (HwTextView) inflate.findViewById(R.id.tv_upload_unit);
        mLineDownload = (LineChartView) inflate.findViewById(R.id.line_down_result);
        mLineUpload = (LineChartView) inflate.findViewById(R.id.line_upload_result);
        mTvDownloadTotal = (HwTextView) inflate.findViewById(R.id.tv_download_total);
        mTvUploadTotal = (HwTextView) inflate.findViewById(R.id.tv_upload_total);
        mTvBandWidth = (HwTextView) inflate.findViewById(R.id.tv_bandwidth);
        // Looked up on this rather than inflate, which finds the same view because inflate is
        // this.
        mTvAiNote = (HwTextView) findViewById(R.id.tv_ai_result_note);
        mContext = context;
    }

    /**
     * 实时刷新测速的时候
     *
     * @param downloadSpeed 下行速度
     * @param uploadSpeed 上行速度
     */
    public void reflushSpeedData(Double downloadSpeed, Double uploadSpeed) {
        // Each speed is turned into a display number with the one-argument getCurrentFormatSpeed,
        // then concatenated to text; the unit labels are rewritten on every call so a unit change
        // shows up at once.
        UIUtil.setSpeedText(mTvDownSpeed, BytesUtil.getCurrentFormatSpeed(downloadSpeed.doubleValue()) + "",
                UIUtil.setSpeedRelativeSmallSize(mTvDownSpeed));
        UIUtil.setSpeedText(mTvUploadSpeed, BytesUtil.getCurrentFormatSpeed(uploadSpeed.doubleValue()) + "",
                UIUtil.setSpeedRelativeSmallSize(mTvUploadSpeed));

        mTvUploadUnit.setText(String.format(Locale.ENGLISH, mContext.getString(R.string.speed_unload),
                SpeedTestCacheUtil.getChooseUnit()));
        mTvDownloadUnit.setText(String.format(Locale.ENGLISH, mContext.getString(R.string.speed_download),
                SpeedTestCacheUtil.getChooseUnit()));
    }

    /**
     * Fills the whole result page; speedAiRank is a percentage shown only when above zero, and
     * isWifi chooses between the time-based and the data-based note.
     */
    public void setData(List<Double> downloadList, List<Double> uploadList, SpeedResult speedResult, int speedAiRank, boolean isWifi) {
        // A missing or failed result, or an empty result or sample list in either direction,
        // leaves every view as it was.
        if (speedResult == null || !speedResult.getStatus()) {
            return;
        }
        SpeedResult.LoadSpeedResult downloadSpeedResult = speedResult.getDownloadSpeedResult();
        SpeedResult.LoadSpeedResult uploadSpeedResult = speedResult.getUploadSpeedResult();
        if (Utils.isEmpty(downloadSpeedResult) || Utils.isEmpty(uploadSpeedResult)
                || Utils.isEmpty(downloadList) || Utils.isEmpty(uploadList)) {
            return;
        }
        // The note shows only the download average, formatted by getNetSpeed.
        String avgBandWidth = BytesUtil.getNetSpeed(downloadSpeedResult.getAvgSpeed());
        SpannableStringBuilder span = new SpannableStringBuilder(String.format(Locale.ENGLISH,
                ContextHolder.getContext().getString(R.string.current_net_speed_note),
                avgBandWidth));
        if (speedAiRank > 0) {
            String rankString = speedAiRank + "%";
            span.append(String.format(Locale.ENGLISH, ContextHolder.getContext().getString(R.string.current_speed_rank_note),
                    rankString));
            // AbsoluteSizeSpan with false takes pixels, so the rank is drawn at the view's current
            // text size.
            int textSize = Double.valueOf(mTvBandWidth.getTextSize()).intValue();
            // The span covers the first place the rank text, such as "85%", appears in the whole
            // note.
            int start = span.toString().indexOf(rankString);
            int end = start + rankString.length();
            AbsoluteSizeSpan bigSize = new AbsoluteSizeSpan(textSize, false);
            span.setSpan(bigSize, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan greenSpan = new ForegroundColorSpan(ResUtil.getSkinColor(R.color.speed_rank_color));
            span.setSpan(greenSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        mTvBandWidth.setText(span);
        // Hidden first so it stays hidden when the sample count reaches the 200 threshold and
        // neither branch below runs.
        mTvAiNote.setVisibility(View.GONE);
        // 算上卡顿的时间看 10秒内能出几个点  每0.1秒一组 (有可能开始没数据的时候，有卡顿)
        int downloadDotNum = downloadList.size();
        int uploadDotNum = uploadList.size();
        LogManager.i(TAG,"downloadDotNum========" + downloadDotNum + "   " +
                "uploadDotNum==========" + uploadDotNum);

        // A full run gives 200 points; fewer mean time lost to stalls. Example: 80 download and 90
        // upload points give 10 - 8.0 = 2.0 s plus 10 - 9.0 = 1.0 s, so 3 s of waste.
        if (UP_AND_DOWN_ALL_DOT > (downloadDotNum + uploadDotNum)) {
            if (isWifi) {
                // WiFi场景
                float downloadTime = (UP_OR_DOWN_ALL_TIME - downloadDotNum * PER_DOT_TIME);
                float uploadTime = (UP_OR_DOWN_ALL_TIME - uploadDotNum * PER_DOT_TIME);
                // The float sum is truncated, so 195 points give 20 - 19.5 = 0.5 s, which becomes
                // 0 and hides the note.
                int wasteTime = (int) (downloadTime + uploadTime);
                String timeString = wasteTime + "s";
                mTvAiNote.setText(String.format(Locale.ENGLISH, ContextHolder.getContext()
                    .getResources().getString(R.string.ai_result_wifi_note), timeString));
                mTvAiNote.setVisibility(wasteTime > 0 ? View.VISIBLE : View.GONE);
            } else {
                // 流量场景
                // 10-（下行个数  * 0.1 ）  表示实际浪费在下载上的时间   浪费的时间乘以下载的带宽得到浪费的流量
                // 10-（上行个数  * 0.1 ）  表示实际浪费在上传上的时间   浪费的时间乘以上传的带宽得到浪费的流量
                int wasteByte = (int) ((UP_OR_DOWN_ALL_TIME - downloadDotNum * PER_DOT_TIME) *
                        speedResult.getDownloadSpeedResult().getAvgSpeed()
                        + (UP_OR_DOWN_ALL_TIME - uploadDotNum * PER_DOT_TIME) * speedResult.getUploadSpeedResult().getAvgSpeed()) / 8;
                // The cast is applied to the summed product, and the division by 8 is integer
                // division after it: with 2.0 s and 1.0 s lost and averages of 100 and 40 the sum
                // is 240, and 240 / 8 = 30, shown as "30M".
                if (wasteByte <= 0) {
                    mTvAiNote.setVisibility(View.GONE);
                } else {
                    String byteString = wasteByte + "M";
                    mTvAiNote.setText(String.format(Locale.ENGLISH, ContextHolder.getContext().getResources().getString(R.string.ai_result_other_note),
                        byteString));
                    mTvAiNote.setVisibility(View.VISIBLE);
                }
            }
        }

        //设置速度
        mTvDownSpeed.startRunningNumber(downloadSpeedResult.getAvgSpeed());
        // The speed text takes the major skin color after its animation has been started with the
        // raw average.
        mTvDownSpeed.setTextColor(ResUtil.getSkinColor(R.color.speed_major_color));

        // Each chart gets its full sample list, then its type: true for download, false for
        // upload.
        mLineDownload.setAllData(downloadList);
        mLineDownload.setType(true);
        mTvDownloadTotal.setText(String.format(Locale.ENGLISH, mContext.getString(R.string.speed_total),
            BytesUtil.getTotal(downloadSpeedResult.getAllByte()) + ""));

        mTvUploadSpeed.startRunningNumber(uploadSpeedResult.getAvgSpeed());
        mTvUploadSpeed.setTextColor(ResUtil.getSkinColor(R.color.speed_major_color));

        mLineUpload.setAllData(uploadList);
        mLineUpload.setType(false);
        mTvUploadTotal.setText(String.format(Locale.ENGLISH, mContext.getString(R.string.speed_total),
            BytesUtil.getTotal(uploadSpeedResult.getAllByte()) + ""));

        // Unit labels are set last, from the unit chosen at this moment.
        mTvUploadUnit.setText(String.format(Locale.ENGLISH, mContext.getString(R.string.speed_unload),
                SpeedTestCacheUtil.getChooseUnit()));
        mTvDownloadUnit.setText(String.format(Locale.ENGLISH, mContext.getString(R.string.speed_download),
                SpeedTestCacheUtil.getChooseUnit()));
    }

    /**
     * 设置running number执行的时间
     * @param time 总的执行时间
     */
    public void setTime(long time) {
        // Forwards one duration to both speed counters so they run for the same time.
        mTvDownSpeed.setTime(time);
        mTvUploadSpeed.setTime(time);
    }
}
