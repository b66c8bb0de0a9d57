/*
 * Shows a dim-backed dialog offering an acceleration feature, reporting each button press to
 * analytics under one click event. The close icon reports click type "1" and dismisses. The
 * experience row reports "0" and starts an activity looked up by class name at run time. When the
 * dialog was built with fromDiagnose, it also posts an EventBusEvent of type 36. The count shown
 * and reported is fixed at 1.
 */
package com.huawei.hms.network.speedtest.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.huawei.hms.network.speedtest.engine.eventbus.EventBusEvent;
import com.huawei.hms.network.speedtest.hianalytics.HiAnalyticsManager;
import com.huawei.hms.network.speedtest.hianalytics.constant.HiAnalyticsEventConstant;
import com.huawei.hms.network.speedtest.speedtest.ui.R;
import com.huawei.hms.network.speedtest.util.UIUtil;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.secure.android.common.intent.IntentUtils;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class SpeedTestFinishDialog  extends Dialog {
    private static final String TAG = SpeedTestFinishDialog.class.getSimpleName();
    private boolean fromDiagnose;
    private final Context mContext;

    /**
     * Constructor to build a {@link SpeedTestFinishDialog} that shows a custom dialog.
     *
     * @param context the activity context
     * @param fromDiagnose from diagnose
     */
    public SpeedTestFinishDialog(Context context, boolean fromDiagnose) {
        super(context);
        this.mContext = context;
        this.fromDiagnose = fromDiagnose;
        initView();
    }

    private void hiAnalyticsEvent(String clickType, String accelerateCnt) {
        // The map starts with capacity 0 and grows as the two entries are added. Both values are
        // passed as strings.
        Map<String, String> pccMap = new HashMap<>(0);
        pccMap.put("clickType", clickType);
        pccMap.put("accelerateCnt", accelerateCnt);

        HiAnalyticsManager.getInstance().speedEvent(HiAnalyticsEventConstant.CLICK_FREE_WIRELESS_ACCELERATION_BUTTON,
                pccMap);
    }

    private void initView() {
        setContentView(getLayoutInflater().inflate(R.layout.dialog_speed_test_finish, null));

        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // The 0.8 dim level only takes effect together with FLAG_DIM_BEHIND, which is added just
        // below.
        layoutParams.dimAmount = 0.8f;
        getWindow().setAttributes(layoutParams);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        HwImageView imgClose = findViewById(R.id.img_close);
        HwTextView tvAccelerationCount = findViewById(R.id.tv_gift_title);
        // The plural form for quantity 1 is formatted with 1, using Locale.ENGLISH so the digit
        // stays ASCII whatever the device locale.
        UIUtil.setBigNumberText(tvAccelerationCount, String.format(Locale.ENGLISH,
                mContext.getResources().getQuantityString(R.plurals.acceleration_times, 1),
                1));
        imgClose.setOnClickListener(view -> {
            hiAnalyticsEvent("1", "1");
            dismiss();
        });

        LinearLayout llExperience = findViewById(R.id.ll_experience);
        llExperience.setOnClickListener(view -> {
            hiAnalyticsEvent("0", "1");
            try {
                Intent intent = new Intent(mContext,
                        Class.forName("com.huawei.genexcloud.speedtest.wlac.activity.CelluarSpeedUpActivity"));
                SafeIntent safeIntent = new SafeIntent(intent);
                IntentUtils.safeStartActivity(mContext, safeIntent);
                // The event is posted only for the diagnose flow, and only after the activity
                // start was attempted.
                if (fromDiagnose) {
                    EventBusEvent event = new EventBusEvent(36);
                    org.greenrobot.eventbus.EventBus.getDefault().post(event);
                }
            } catch (ClassNotFoundException e) {
                LogManager.e(TAG, e.getMessage());
            }
            // Dismissal happens whether or not the activity could be started.
            dismiss();
        });
    }
}
