/*
 * Shows one ping measurement. The constructor inflates the layout and fills the two titles with
 * their units. reset puts a placeholder back in the three value fields, and setPingResult writes
 * latency, jitter and packet loss as text.
 */
package com.huawei.hms.petalspeed.speedtest.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.huawei.hms.network.speedtest.common.ui.utils.ResUtil;
import com.huawei.hms.network.speedtest.ui.R;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.hms.petalspeed.speedtest.model.SpeedResult;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

import java.util.Locale;

/**
 * Ping结果展示类
 */
public class PingView extends RelativeLayout {
    private static final String TAG = "PingView";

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
        View root = LayoutInflater.from(context).inflate(R.layout.layout_ping, this);
        mTvPingMs = root.findViewById(R.id.tv_pingMs);
        mTvDoudong = root.findViewById(R.id.tv_doudong);
        mTvLoser = root.findViewById(R.id.tv_diu);

        mTvPingMsTitle = root.findViewById(R.id.tv_pingMs_title);
        mTvLoserTitle = root.findViewById(R.id.tv_diu_title);


        // The unit is passed as the format argument into the localised title string.
        String pingMsTitle = String.format(Locale.ENGLISH, context.getString(R.string.speed_ping), "ms");
        mTvPingMsTitle.setText(pingMsTitle);

        String diuTitle = String.format(Locale.ENGLISH, context.getString(R.string.speed_diu), "%");
        mTvLoserTitle.setText(diuTitle);

    }

    public void reset() {
        // The same placeholder string goes into all three value fields.
        mTvPingMs.setText(ResUtil.getString(R.string.data_show_default));
        mTvDoudong.setText(ResUtil.getString(R.string.data_show_default));
        mTvLoser.setText(ResUtil.getString(R.string.data_show_default));
    }

    /**
     * 页面显示处理
     */
    public void setPingResult(SpeedResult.PingResult pingResult) {
        // A null result is logged and the previous values stay on screen.
        if (pingResult == null) {
            LogManager.w(TAG, "ping result is null");
            return;
        }

        // String.valueOf prints the raw number with no unit or rounding; units appear only in the
        // titles.
        mTvPingMs.setText(String.valueOf(pingResult.getPingLatency()));
        mTvDoudong.setText(String.valueOf(pingResult.getJitterLatency()));
        mTvLoser.setText(String.valueOf(pingResult.getPckLossPercent()));
    }
}
