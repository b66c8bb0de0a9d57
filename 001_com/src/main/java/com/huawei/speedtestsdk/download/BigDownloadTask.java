/*
 * Download worker whose whole job is one downLoadFile call with a count of 8.
 */
package com.huawei.speedtestsdk.download;

/**
 * One download worker of a eight-thread download test.
 */
class BigDownloadTask implements Runnable {
    private final SpeedDownLoadManager manager;

    private final String url;

    private final int type;

    BigDownloadTask(SpeedDownLoadManager manager, String url, int type) {
        this.manager = manager;
        this.url = url;
        this.type = type;
    }

    @Override
    public void run() {
        // The url and type are handed through unchanged. The 8 is the only difference from the
        // other download tasks.
        manager.downLoadFile(url, 8, type);
    }
}
