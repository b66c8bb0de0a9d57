/*
 * Handles the reply to the video-address config request. On success it posts a VideoUrlParseTask
 * to MainExecutor, which parses the reply and fills the manager's map. On failure it logs the
 * message and passes the throwable to the caller's callback, if one was given.
 */
package com.huawei.genexcloud.speedtest.video;

import com.huawei.genexcloud.speedtest.beans.VideoUrlBean;
import com.huawei.hms.petalspeed.speedtest.common.executor.MainExecutor;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.hms.petalspeed.speedtest.inner.HttpCallBack;

class VideoUrlCallback implements HttpCallBack<VideoUrlBean> {

    private static final String TAG = "WisePlayerManager";

    /**
     * This is the manager whose videoUrlMap VideoUrlParseTask fills; the task reads it directly
     * from this field.
     */
    final WisePlayerManager manager;

    final WisePlayerManager.VideoRequestUrlCallBack back;

    VideoUrlCallback(WisePlayerManager manager, WisePlayerManager.VideoRequestUrlCallBack back) {
        this.manager = manager;
        this.back = back;
    }

    @Override
    public void onSuccess(VideoUrlBean videoUrlBean) {
        MainExecutor.getInstance().execute(new VideoUrlParseTask(this, videoUrlBean));
    }

    @Override
    public void onFail(Throwable throwable) {
        LogManager.e(TAG, "getVideoUrl onFail: " + throwable.getMessage());
        if (back != null) {
            back.onFail(throwable);
        }
    }

}
