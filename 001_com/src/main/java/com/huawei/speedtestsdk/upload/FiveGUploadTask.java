/*
 * Upload worker whose whole job is one uploadFile call with a count of 5.
 */
package com.huawei.speedtestsdk.upload;

/**
 * One upload worker of a five-thread upload test.
 */
class FiveGUploadTask implements Runnable {
    private final UploadManager manager;

    private final String url;

    private final int ipFlag;

    FiveGUploadTask(UploadManager manager, String url, int ipFlag) {
        this.manager = manager;
        this.url = url;
        this.ipFlag = ipFlag;
    }

    @Override
    public void run() {
        // The url and ipFlag are handed through unchanged. The 5 is the only difference from the
        // other upload tasks.
        manager.uploadFile(url, 5, ipFlag);
    }
}
