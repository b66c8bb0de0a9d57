/*
 * A dialog shown after a speed test that offers a free wireless acceleration. The constructor
 * stores the context and the fromDiagnose flag before it builds the view, so both are set when
 * initView reads them. The close icon and the experience row each report a click to analytics and
 * dismiss the dialog. The experience row also opens the acceleration screen and, when the dialog
 * came from a diagnosis, posts an event on the default EventBus.
 */
package com.huawei.genexcloud.speedtest.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.huawei.genexcloud.speedtest.R;
import com.huawei.hms.network.speedtest.engine.eventbus.EventBusEvent;
import com.huawei.hms.network.speedtest.hianalytics.HiAnalyticsManager;
import com.huawei.hms.network.speedtest.hianalytics.constant.HiAnalyticsEventConstant;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.hms.petalspeed.speedtest.util.UIUtil;
import com.huawei.secure.android.common.intent.IntentUtils;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class SpeedTestFinishDialog extends Dialog {
    private static final String TAG = "SpeedTestFinishDialog";

    private final Context mContext;

    /**
     * True when the dialog was opened from a diagnosis flow; it decides whether the experience
     * click posts an EventBus event.
     */
    private boolean fromDiagnose;

    public SpeedTestFinishDialog(Context context, boolean fromDiagnose) {
        super(context);
        this.mContext = context;
        this.fromDiagnose = fromDiagnose;
        initView();
    }

    /**
     * Sends one click event: type "1" is used for the close icon and "0" for the experience row,
     * and the count is always "1".
     */
    private void hiAnalyticsEvent(String type, String count) {
        Map<String, String> params = new HashMap<>(0);
        params.put("clickType", type);
        params.put("accelerateCnt", count);
        HiAnalyticsManager.getInstance()
                .speedEvent(HiAnalyticsEventConstant.CLICK_FREE_WIRELESS_ACCELERATION_BUTTON, params);
    }

    private void initView() {
        @SuppressLint({"InflateParams", "LocalSuppress"})
        View view = getLayoutInflater().inflate(R.layout.dialog_speed_test_finish, null);
        setContentView(view);

        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Dims the screen behind the dialog at 0.8; the FLAG_DIM_BEHIND flag added below is what
        // makes dimAmount apply.
        layoutParams.dimAmount = 0.8f;
        getWindow().setAttributes(layoutParams);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        HwImageView imgClose = findViewById(R.id.img_close);
        HwTextView tvCount = findViewById(R.id.tv_gift_title);

        // The count is fixed at 1, so the plural resource picks its one-item form and the
        // formatted number is 1. Locale.ENGLISH keeps the digit in Western form.
        int counts = 1;
        UIUtil.setBigNumberText(tvCount, String.format(Locale.ENGLISH, mContext.getResources().getQuantityString(R.plurals.acceleration_times, counts), counts));
        imgClose.setOnClickListener(view1 -> {
            hiAnalyticsEvent("1", "1");
            dismiss();
        });
        LinearLayout llExperience = findViewById(R.id.ll_experience);
        llExperience.setOnClickListener(view1 -> {
            hiAnalyticsEvent("0", "1");
            try {
                // The target activity is looked up by name at run time. If the class is not
                // present, the exception is logged, nothing is started and the dialog still
                // closes.
                Intent intent = new Intent(mContext, Class.forName("com.huawei.genexcloud.speedtest.wlac.activity.CelluarSpeedUpActivity"));
                SafeIntent safeIntent = new SafeIntent(intent);

                IntentUtils.safeStartActivity(mContext, safeIntent);
                if (fromDiagnose) {
                    EventBus.getDefault().post(new EventBusEvent(36));
                }
            } catch (ClassNotFoundException e) {
                LogManager.e(TAG, e.getMessage());
            }
            dismiss();
        });
    }
}
