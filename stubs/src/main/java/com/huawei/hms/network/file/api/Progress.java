package com.huawei.hms.network.file.api;

/**
 * Stand-in for HMS Network Kit's transfer progress (the kit is not served).
 */
public class Progress {
    private final long finishedSize;

    private final long totalSize;

    public Progress(long finishedSize, long totalSize) {
        this.finishedSize = finishedSize;
        this.totalSize = totalSize;
    }

    public long getFinishedSize() {
        return finishedSize;
    }

    public long getTotalSize() {
        return totalSize;
    }

    /**
     * Percent done, 0 to 100 (0 while the size is unknown).
     */
    public int getProgress() {
        return totalSize <= 0 ? 0 : (int) (finishedSize * 100 / totalSize);
    }
}
