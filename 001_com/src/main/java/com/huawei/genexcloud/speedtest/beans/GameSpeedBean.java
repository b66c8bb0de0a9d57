package com.huawei.genexcloud.speedtest.beans;

/**
 * One row of the game network test: a title, the measured content and its state
 * (0 init, 1 loading, 2 done, 3 failed).
 */
public class GameSpeedBean {
    private String title;
    private int status;
    private String content;

    public GameSpeedBean(String title, int status, String content) {
        this.title = title;
        this.status = status;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getContent() {
        return content;
    }

    public GameSpeedBean setContent(String content) {
        this.content = content;
        return this;
    }
}
