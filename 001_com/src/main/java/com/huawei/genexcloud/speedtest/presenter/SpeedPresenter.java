/*
 * Ties a speed-test view to the shared data presenter. The constructor casts the view to
 * ISpeedView, which throws ClassCastException for any other IView.
 */
package com.huawei.genexcloud.speedtest.presenter;

import com.huawei.cloudtwopizza.storm.foundation.mvp.view.IView;
import com.huawei.genexcloud.speedtest.base.mvp.presenter.DataPresenter;
import com.huawei.genexcloud.speedtest.view.ISpeedView;

public class SpeedPresenter extends DataPresenter {
    private static final String TAG = SpeedPresenter.class.getSimpleName();

    public static final String ACTION_UPLOAD_FILE = "action_upload_file";

    private ISpeedView mISpeedView;

    public SpeedPresenter(IView view) {
        super(view);
        this.mISpeedView = (ISpeedView) view;
    }
}
