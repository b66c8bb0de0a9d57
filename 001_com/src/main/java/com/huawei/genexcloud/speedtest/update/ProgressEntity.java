/*
 * Carries one download progress event: the current and total amounts plus a status. UpdateActivity
 * receives it over EventBus and switches on the status.
 */
package com.huawei.genexcloud.speedtest.update;

/**
 * ProgressEntity
 *
 */
public class ProgressEntity {
    /**
     * 下载中
     */
    public static final int STATUS_DOWNLOADING = 1;

    /**
     * 下载完成
     */
    public static final int STATUS_DOWNLOAD_SUCCESS = 2;

    /**
     * 下载失败
     */
    public static final int STATUS_DOWNLOAD_FAIL = 3;
    /**
     * 当前下载量
     */
    private int current;

    /**
     * 总下载量
     */
    private int total;

    /**
     * 下载状态
     */
    private int status;

    /**
     * <默认构造函数>
     */
    public ProgressEntity() {
        super();
    }

    /**
     * 获取当前下载量
     */
    public int getCurrent() {
        return current;
    }

    /**
     * 获取下载状态
     */
    public int getStatus() {
        // A no-arg instance leaves status at 0, which matches none of the three constants, so
        // UpdateActivity.onReceive ignores it until setStatus is called.
        return status;
    }

    /**
     * 获取总下载量
     */
    public int getTotal() {
        return total;
    }

    /**
     * 设置当前下载量
     */
    public void setCurrent(int current) {
        this.current = current;
    }

    /**
     * 设置下载状态
     */
    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * 设置总下载量
     */
    public void setTotal(int total) {
        this.total = total;
    }

    @Override
    public String toString() {
        return "ProgressEntity{" +
            "current=" + current +
            ", total=" + total +
            ", status=" + status +
            '}';
    }

    /**
     * <带参构造函数>
     *
     * @param current current
     * @param total total
     * @param status status
     */
    public ProgressEntity(int current, int total, int status) {
        // No range check is made: current may exceed total and either value may be negative.
        // UpdateActivity passes them to the progress bar as given.
        this.current = current;
        this.total = total;
        this.status = status;
    }

}
