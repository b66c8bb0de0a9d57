package com.huawei.hms.videokit.player;

import android.view.SurfaceView;

/**
 * Stand-in for the HMS Video Kit player. A player is a renderer, which this host does not have:
 * the stand-in "plays" by fetching the video from its URL and moving a play clock over the bytes
 * that have arrived. Buffering, start-up and progress come from that real transfer.
 */
public interface WisePlayer {
    void setErrorListener(ErrorListener listener);

    void setEventListener(EventListener listener);

    void setResolutionUpdatedListener(ResolutionUpdatedListener listener);

    void setReadyListener(ReadyListener listener);

    void setLoadingListener(LoadingListener listener);

    void setPlayEndListener(PlayEndListener listener);

    void setSeekEndListener(SeekEndListener listener);

    void setVideoType(int videoType);

    void setCycleMode(int cycleMode);

    void setPlayUrl(String url);

    void setView(SurfaceView view);

    void setSurfaceChange();

    void ready();

    void start();

    void suspend();

    void resume(int playResumeMode);

    void stop();

    void release();

    /** Played time in ms. */
    int getCurrentTime();

    /** Download speed of the stream in bit/s. */
    long getBufferingSpeed();

    VideoInfo getVideoInfo();

    interface ErrorListener {
        boolean onError(WisePlayer player, int what, int extra);
    }

    interface EventListener {
        boolean onEvent(WisePlayer player, int what, int extra, Object obj);
    }

    interface ResolutionUpdatedListener {
        void onResolutionUpdated(WisePlayer player, int width, int height);
    }

    interface ReadyListener {
        void onReady(WisePlayer player);
    }

    interface LoadingListener {
        void onLoadingUpdate(WisePlayer player, int percent);

        void onStartPlaying(WisePlayer player);
    }

    interface PlayEndListener {
        void onPlayEnd(WisePlayer player);
    }

    interface SeekEndListener {
        void onSeekEnd(WisePlayer player);
    }
}
