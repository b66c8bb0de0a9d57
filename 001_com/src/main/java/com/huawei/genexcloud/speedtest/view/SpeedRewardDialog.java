/*
 * Shows a full-screen, untitled dialog with a transparent background that displays a success
 * message and an amount formatted from rewardNum, then on the OK button closes itself, can finish
 * the host activity, and posts an event on the default EventBus. Only the two-argument constructor
 * inflates the layout and fills the views. The host may call setFinish before the button is tapped
 * to keep its activity open.
 */
package com.huawei.genexcloud.speedtest.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.huawei.genexcloud.speedtest.R;
import com.huawei.hms.network.speedtest.common.ui.utils.ResUtil;
import com.huawei.hms.network.speedtest.engine.eventbus.EventBusEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 自定义奖励Dialog.
 *
 */
public class SpeedRewardDialog extends Dialog {
    private TextView mRewardNum;

    private TextView mCoinAdd;

    private Context mContext;

    private Button mOkButton;

    /**
     * Read when the OK button is tapped. It defaults to true, so the host activity is finished
     * unless setFinish(false) was called first.
     */
    private boolean isFinish = true;

    /**
     * This is the only constructor that sets a content view and calls initView.
     */
    public SpeedRewardDialog(Context context, String rewardNum) {
        super(context);
        this.mContext = context;
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutInflater.from(getContext()).inflate(R.layout.dialog_speed_reward, null));
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // MATCH_PARENT in both directions, together with the transparent background, lets the
        // inflated layout cover the whole screen.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        initView(rewardNum);
    }

    public SpeedRewardDialog(Context context, String rewardNum, int themeResId) {
        super(context, themeResId);
    }

    protected SpeedRewardDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    private void initView(String rewardNum) {
        mRewardNum = findViewById(R.id.reward_num);
        mCoinAdd = findViewById(R.id.reward_add_coin);

        mRewardNum.setText(mContext.getResources().getString(R.string.reward_succeed));
        // A value with a dot, e.g. "2.5", is formatted as a double with plural quantity 1. Any
        // other value, e.g. "3", must parse as an int and serves as both quantity and format
        // argument, so null, empty or non-numeric text makes Integer.parseInt throw
        // NumberFormatException.
        if (!TextUtils.isEmpty(rewardNum) && rewardNum.contains(".")) {
            mCoinAdd.setText(ResUtil.getQuantityString(R.plurals.h_coin_add, 1, Double.valueOf(rewardNum)));
        } else {
            mCoinAdd.setText(mContext.getResources().getQuantityString(R.plurals.add_huabi,
                    Integer.parseInt(rewardNum), Integer.parseInt(rewardNum)));
        }

        mOkButton = findViewById(R.id.reward_ok_btn);
        mOkButton.setOnClickListener(v -> {
            cancel();
            // The instanceof test already rejects null. The Activity is finished only when the
            // dialog was built from one and isFinish is still true.
            if (mContext != null && mContext instanceof Activity && isFinish) {
                ((Activity) mContext).finish();
            }
            EventBus.getDefault().post(new EventBusEvent(8));
        });
    }

    public void setFinish(boolean finish) {
        this.isFinish = finish;
    }
}
