/*
 * Button bar that switches between a stop button and a check plus test-again pair, and reports
 * clicks to a single registered callback. showStopTest and showTestAgain each make one set visible
 * and hide the other. onClick maps the check button to CODE_CHECK and the other two buttons to
 * CODE_TEST. autoScaleView resizes all three buttons by a factor.
 */
package com.huawei.genexcloud.speedtest.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.fragment.SpeedStartFragment;
import com.huawei.speedtestsdk.util.LogUtil;

public class SpeedBottomView extends LinearLayout implements View.OnClickListener {
    /**
     * Codes passed to onSpeedBottomCallback.
     */
    public static final int CODE_CHECK = 1;
    public static final int CODE_TEST = 2;
    private Button mBtnStopTest;
    private Button mBtnCheck;
    private Button mBtnTestAgain;

    /**
     * May stay null; clicks are dropped until it is set.
     */
    private SpeedBottomCallBack mSpeedBottomCallBack;

    public SpeedBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context ctx) {
        View view = LayoutInflater.from(ctx).inflate(R.layout.layout_speed_bottom, null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        addView(view, lp);

        // Looked up on this view, which works because the inflated layout was added just above.
        mBtnStopTest = (Button) findViewById(R.id.btn_stop_test);
        mBtnCheck = (Button) findViewById(R.id.btn_check);
        mBtnTestAgain = (Button) findViewById(R.id.btn_test_again);

        mBtnTestAgain.setOnClickListener(this);
        mBtnCheck.setOnClickListener(this);
        mBtnStopTest.setOnClickListener(this);
    }

    /**
     * Each button becomes 120 x 38 times scale, for example 180 x 57 px at scale 1.5; the cast
     * requires the buttons' parent in the layout to be a LinearLayout. Only the test-again button
     * gets the 16 * scale left margin.
     */
    private void sacleView(double scale, View view){
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
        lp.width = (int)(120 * scale);
        lp.height = (int)(38 * scale);

        if (view == mBtnTestAgain) {
            lp.leftMargin = (int)(16 * scale);
        }
        view.setLayoutParams(lp);
    }

    public void autoScaleView(double scale){
        sacleView(scale,mBtnStopTest);
        sacleView(scale,mBtnCheck);
        sacleView(scale,mBtnTestAgain);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_check:
                if (mSpeedBottomCallBack != null) {
                    mSpeedBottomCallBack.onSpeedBottomCallback(CODE_CHECK);
                }
                break;
            case R.id.btn_stop_test:
                LogUtil.logE("SpeedStartFragment","this.getAlpha():"+getAlpha());
                // Stop clicks are ignored while this view is not fully opaque.
                if(getAlpha()< 1f){
                    return;
                }
                LogUtil.logE("SpeedStartFragment","SpeedStartFragment.mSpeedState:"+ SpeedStartFragment.mSpeedState);
                // Stop clicks are also ignored while the shared SpeedStartFragment.mSpeedState
                // equals 3.
                if (SpeedStartFragment.mSpeedState == 3) {
                    return;
                }
                if (mSpeedBottomCallBack != null) {
                    LogUtil.logE("SpeedStartFragment","响应this.getAlpha():"+getAlpha());
                    // Reports CODE_TEST, the same code the test-again button sends.
                    mSpeedBottomCallBack.onSpeedBottomCallback(CODE_TEST);
                }
                break;
            case R.id.btn_test_again:
                if (mSpeedBottomCallBack != null) {
                    mSpeedBottomCallBack.onSpeedBottomCallback(CODE_TEST);
                }
                break;
            default:
                break;
        }
    }

    public void setSpeedBottomCallback(SpeedBottomCallBack callback) {
        mSpeedBottomCallBack = callback;
    }

    /**
     * Receives CODE_CHECK or CODE_TEST from onClick.
     */
    public interface SpeedBottomCallBack {
        void onSpeedBottomCallback(int code);
    }

    /**
     * 显示stop test
     */
    public void showStopTest(){
        mBtnStopTest.setVisibility(VISIBLE);
        mBtnCheck.setVisibility(GONE);
        mBtnTestAgain.setVisibility(GONE);
    }

    /**
     *显示check,test again
     */
    public void showTestAgain(){
        mBtnStopTest.setVisibility(GONE);
        mBtnCheck.setVisibility(VISIBLE);
        mBtnTestAgain.setVisibility(VISIBLE);
    }
}
