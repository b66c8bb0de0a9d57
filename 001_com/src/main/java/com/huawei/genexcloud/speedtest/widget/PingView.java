/*
 * Shows three ping values (ping time, doudong and loss) in views inflated from layout_ping_old,
 * and can rescale their text by a factor. autoScaleView sizes the three value views from a base of
 * 14 and their titles from a base of 12. setPingData fills only the value views.
 */
package com.huawei.genexcloud.speedtest.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.genexcloud.speedtest.R;
import com.huawei.speedtestsdk.beans.PingData;

public class PingView extends RelativeLayout {
    private TextView mTvPingMs;
    private TextView mTvDoudong;
    private TextView mTvLoser;
    private TextView mTvPingMsTitle;
    private TextView mTvDoudongTitle;
    private TextView mTvLoserTitle;
    public PingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context ctx) {
        // Inflated with no root, so the root attributes of layout_ping_old are not applied and the
        // view is added with default params.
        View view = LayoutInflater.from(ctx).inflate(R.layout.layout_ping_old, null);
        addView(view);

        mTvPingMs = (TextView) view.findViewById(R.id.tv_pingMs);
        mTvDoudong = (TextView) view.findViewById(R.id.tv_doudong);
        mTvLoser = (TextView) view.findViewById(R.id.tv_diu);

        mTvPingMsTitle=(TextView) view.findViewById(R.id.tv_pingMs_title);
        mTvDoudongTitle=(TextView) view.findViewById(R.id.tv_doudong_title);
        mTvLoserTitle=(TextView) view.findViewById(R.id.tv_diu_title);
    }

    /**
     * Sets the text size in raw pixels to scale times ori, truncated: scale 1.5 with ori 14 gives
     * 21 px. The cast requires the TextView's parent in the layout to be a LinearLayout. When
     * bScaleMargin is set, the top margin becomes 8 * scale, for example 12 px at scale 1.5.
     */
    private void scaleTextView(double scale,TextView textView,boolean bScaleMargin,int ori){
        int textSize = (int) ( scale * (double)ori);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);

        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) textView.getLayoutParams();
        if (bScaleMargin){
            lp.topMargin = (int)(8 * scale);
        }
        textView.setLayoutParams(lp);
    }

    public void autoScaleView(double scale){
        scaleTextView(scale,mTvPingMs,true,14);
        scaleTextView(scale,mTvDoudong,true,14);
        scaleTextView(scale,mTvLoser,true,14);

        scaleTextView(scale,mTvPingMsTitle,false,12);
        scaleTextView(scale,mTvDoudongTitle,false,12);
        scaleTextView(scale,mTvLoserTitle,false,12);
    }

    /**
     * pingData must not be null; each value becomes text by concatenation with an empty string.
     */
    public void setPingData(PingData pingData){
        mTvPingMs.setText(pingData.getPingMs()+"");
        mTvDoudong.setText(pingData.getDoudong()+"");
        mTvLoser.setText(pingData.getDiubao()+"");
    }
}
