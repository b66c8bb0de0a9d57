package com.huawei.hms.videokit.player;

/**
 * Stand-in for the HMS Video Kit's description of the playing video.
 */
public class VideoInfo {
    private final int duration;

    VideoInfo(int duration) {
        this.duration = duration;
    }

    /** Length of the video in ms (0 until known). */
    public int getDuration() {
        return duration;
    }
}
