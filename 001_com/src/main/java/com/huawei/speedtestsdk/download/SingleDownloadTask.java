/*
 * Download worker whose whole job is one downLoadFile call with a count of 1.
 */
package com.huawei.speedtestsdk.download;

/**
 * One download worker of a one-thread download test.
 */
class SingleDownloadTask implements Runnable {
    private final SpeedDownLoadManager manager;

    private final String url;

    private final int type;

    SingleDownloadTask(SpeedDownLoadManager manager, String url, int type) {
        this.manager = manager;
        this.url = url;
        this.type = type;
    }

    @Override
    public void run() {
        // The url and type are handed through unchanged. The 1 is the only difference from the
        // other download tasks.
        manager.downLoadFile(url, 1, type);
    }
}
