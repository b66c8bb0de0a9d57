/*
 * Shows ping latency, jitter and packet loss as text inflated from layout_ping, with titles for
 * latency and loss. The constructor builds the views and fills the titles once. After that, reset
 * puts back the placeholder, setPingResult writes the numbers and autoScaleView resizes the text
 * for the screen.
 */
package com.huawei.hms.network.speedtest.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.huawei.hms.network.speedtest.common.ui.utils.ResUtil;
import com.huawei.hms.network.speedtest.speedtest.ui.R;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.hms.network.speedtest.model.SpeedResult;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

import java.util.Locale;

public class PingView extends RelativeLayout {
    private HwTextView mTvPingMs;

    private HwTextView mTvDoudong;

    private HwTextView mTvLoser;

    private HwTextView mTvPingMsTitle;

    private HwTextView mTvLoserTitle;

    public PingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_ping, this);
        mTvPingMs = view.findViewById(R.id.tv_pingMs);
        mTvDoudong = view.findViewById(R.id.tv_doudong);
        mTvLoser = view.findViewById(R.id.tv_diu);
        mTvPingMsTitle = view.findViewById(R.id.tv_pingMs_title);
        mTvLoserTitle = view.findViewById(R.id.tv_diu_title);
        // The title strings take their unit as a format argument: ms for latency and % for loss.
        // The English locale keeps the formatting the same whatever the device locale.
        mTvPingMsTitle.setText(String.format(Locale.ENGLISH, context.getString(R.string.speed_ping),
                "ms"));
        mTvLoserTitle.setText(String.format(Locale.ENGLISH, context.getString(R.string.speed_diu),
                "%"));
    }

    /**
     * Rescales the texts for the screen height: values 14 px and titles 12 px times scale, values
     * 8 px times scale below their titles.
     */
    public void autoScaleView(double scale) {
        scaleTextView(scale, mTvPingMs, true, 14);
        scaleTextView(scale, mTvDoudong, true, 14);
        scaleTextView(scale, mTvLoser, true, 14);
        scaleTextView(scale, mTvPingMsTitle, false, 12);
        scaleTextView(scale, mTvLoserTitle, false, 12);
    }

    private void scaleTextView(double scale, HwTextView textView, boolean scaleMargin, int size) {
        // The size is in px and truncated: scale 1.5 gives 21 px for values, 18 px for titles and
        // a 12 px top margin for values.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (scale * size));
        // The cast requires each text view's parent in layout_ping to be a LinearLayout; any other
        // parent type throws ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
        if (scaleMargin) {
            layoutParams.topMargin = (int) (8 * scale);
        }
        // The params are set back so a changed margin takes effect; titles keep their existing
        // margin.
        textView.setLayoutParams(layoutParams);
    }

    public void reset() {
        mTvPingMs.setText(ResUtil.getString(R.string.data_show_default));
        mTvDoudong.setText(ResUtil.getString(R.string.data_show_default));
        mTvLoser.setText(ResUtil.getString(R.string.data_show_default));
    }

    /**
     * 设置结果
     *
     * @param pingResult pingResult
     */
    public void setPingResult(SpeedResult.PingResult pingResult) {
        if (pingResult == null) {
            LogManager.w("PingView", "ping result is null");
            return;
        }
        // Numbers are shown bare through string concatenation, and the units for latency and loss
        // appear only in the titles. A null result leaves the previous values on screen.
        mTvPingMs.setText(pingResult.getPingLatency() + "");
        mTvDoudong.setText(pingResult.getJitterLatency() + "");
        mTvLoser.setText(pingResult.getPckLossPercent() + "");
    }
}
