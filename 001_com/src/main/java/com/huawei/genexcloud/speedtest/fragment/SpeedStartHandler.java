package com.huawei.genexcloud.speedtest.fragment;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.huawei.genexcloud.speedtest.widget.SpeedView;

import java.lang.ref.WeakReference;

/**
 * Main-thread side of the old speed page: each download or upload sample (obj = speed) goes to the
 * gauge; a download (123112) or upload (123111) failure resets the page and shows the fail dialog.
 */
class SpeedStartHandler extends Handler {
    private static final int CODE_DOWNLOAD = 1;

    private static final int CODE_UPLOAD = 2;

    private final WeakReference<SpeedStartFragment> fragment;

    SpeedStartHandler(SpeedStartFragment fragment) {
        super(Looper.getMainLooper());
        this.fragment = new WeakReference<>(fragment);
    }

    @Override
    public void handleMessage(Message msg) {
        SpeedStartFragment target = fragment.get();
        if (target == null || target.getView() == null) {
            return;
        }
        switch (msg.what) {
            case CODE_DOWNLOAD:
                target.mSpeedView.setData((Long) msg.obj, SpeedView.TYPE_DOWN);
                break;
            case CODE_UPLOAD:
                target.mSpeedView.setData((Long) msg.obj, SpeedView.TYPE_UPLOAD);
                break;
            case 123111:
            case 123112:
                target.testSpeedAgain();
                target.showFailDialog(target.getContext(), msg.what);
                break;
            default:
                break;
        }
    }
}
