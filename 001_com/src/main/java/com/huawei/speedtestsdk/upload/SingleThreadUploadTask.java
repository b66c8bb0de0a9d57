/*
 * Upload worker whose whole job is one uploadFile call with a count of 1.
 */
package com.huawei.speedtestsdk.upload;

/**
 * One upload worker of a one-thread upload test.
 */
class SingleThreadUploadTask implements Runnable {
    private final UploadManager manager;

    private final String url;

    private final int ipFlag;

    SingleThreadUploadTask(UploadManager manager, String url, int ipFlag) {
        this.manager = manager;
        this.url = url;
        this.ipFlag = ipFlag;
    }

    @Override
    public void run() {
        // The url and ipFlag are handed through unchanged. The 1 is the only difference from the
        // other upload tasks.
        manager.uploadFile(url, 1, ipFlag);
    }
}
