/*
 * Parses the JSON config string in a VideoUrlBean into one video path per resolution. It stores
 * those paths in WisePlayerManager's shared videoUrlMap, keyed by VideoRatioConstants, and then
 * reports that same map object to the request callback.
 */
package com.huawei.genexcloud.speedtest.video;

import com.huawei.genexcloud.speedtest.beans.VideoUrlBean;
import com.huawei.hms.petalspeed.speedtest.common.utils.GsonUtil;

class VideoUrlParseTask implements Runnable {
    private final VideoUrlBean videoUrlBean;

    private final VideoUrlCallback callback;

    VideoUrlParseTask(VideoUrlCallback callback, VideoUrlBean videoUrlBean) {
        this.callback = callback;
        this.videoUrlBean = videoUrlBean;
    }

    @Override
    public void run() {
        VideoUrlBean.VideoUrlDetailBean videoUrlBean = GsonUtil.fromStringToBean(
                this.videoUrlBean.getConfigValue(), VideoUrlBean.VideoUrlDetailBean.class);
        // When parsing yields null, the map is left as it was and neither onSuccess nor onFail is
        // called.
        if (videoUrlBean != null) {
            callback.manager.videoUrlMap.put(WisePlayerManager.VideoRatioConstants.VIDEO_RESOLUTION_RATIO_360, videoUrlBean.getVideoPath360P());
            callback.manager.videoUrlMap.put(WisePlayerManager.VideoRatioConstants.VIDEO_RESOLUTION_RATIO_480, videoUrlBean.getVideoPath480P());
            callback.manager.videoUrlMap.put(WisePlayerManager.VideoRatioConstants.VIDEO_RESOLUTION_RATIO_720, videoUrlBean.getVideoPath720P());
            // The 1080 key holds the 1K path, and the 4K key is 4000. A missing path is stored as
            // a null value, which makes loadVideoUrl send the request again next time.
            callback.manager.videoUrlMap.put(WisePlayerManager.VideoRatioConstants.VIDEO_RESOLUTION_RATIO_1080, videoUrlBean.getVideoPath1K());
            callback.manager.videoUrlMap.put(WisePlayerManager.VideoRatioConstants.VIDEO_RESOLUTION_RATIO_4K, videoUrlBean.getVideoPath4K());
            if (callback.back != null) {
                callback.back.onSuccess(callback.manager.videoUrlMap);
            }
        }
    }
}
