/*
 * Holds the start button and a wave animation view that sit above a start-test listener. The
 * constructor inflates the layout and gives the button a StartButtonClickListener built with this
 * view. reset clears the running flag, restores the button text and stops the wave. The listener
 * set through setStartViewListener is only stored here, so callers must set it before a click
 * needs it.
 */
package com.huawei.genexcloud.speedtest.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.huawei.genexcloud.speedtest.R;

public class SpeedStartView extends LinearLayout {

    private Context mContext;

    /**
     * The fields have package access, so other classes in this package, such as the click
     * listener, can read or change them; reset sets this flag back to false.
     */
    boolean isRunnable;

    Button mBtnStart;

    SeismicWaveView mSeismicWaveView;
    IStartViewListener mIStartViewListener;

    public SpeedStartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView(context);
    }

    private void initView(Context context) {
        // A null root drops the layout's own root parameters, which is why MATCH_PARENT parameters
        // are given explicitly when the view is added.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_speed_start, null);

        mSeismicWaveView = view.findViewById(R.id.seismicwaveview);

        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mBtnStart = view.findViewById(R.id.btn_start);
        mBtnStart.setOnClickListener(new StartButtonClickListener(this, context));
    }

    /**
     * Reset the status startview
     */
    public void reset() {
        isRunnable = false;
        // Restore the start button text
        mBtnStart.setText(mContext.getString(R.string.speed_start));

        mSeismicWaveView.stop();
    }

    public void setStartViewListener(IStartViewListener listener) {
        // The listener may be null; this method only stores it and does not invoke it.
        mIStartViewListener = listener;
    }

    /**
     * StartView Control monitoring
     */
    public interface IStartViewListener {
        /**
         * Called when a speed test is to be started
         */
        void onStartTest();
    }

}
