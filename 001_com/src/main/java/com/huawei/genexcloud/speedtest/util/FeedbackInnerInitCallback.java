/*
 * Links the feedback SDK init result to one activity: on success it opens the FAQ category screen,
 * and on failure it shows a toast. onFail posts its toast through MainExecutor even though
 * FeedBackUtils already calls it on the main thread.
 */
package com.huawei.genexcloud.speedtest.util;

import android.app.Activity;

import com.huawei.genexcloud.speedtest.R;
import com.huawei.hms.network.speedtest.common.ui.utils.ToastUtil;
import com.huawei.hms.petalspeed.speedtest.common.executor.MainExecutor;
import com.huawei.phoneservice.faq.utils.SdkFaqManager;

public class FeedbackInnerInitCallback implements FeedbackInitCallback {

    private Activity mActivity;

    public FeedbackInnerInitCallback(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void onSuccess() {
        SdkFaqManager.getManager().goToFaqCateActivity(mActivity);
    }

    @Override
    public void onFail() {
        MainExecutor.getInstance().execute(() -> {
            ToastUtil.showToastShort(mActivity.getResources()
                    .getString(R.string.feed_back_open_failed));
        });
    }
}
