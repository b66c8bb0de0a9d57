package com.huawei.hms.videokit.player;

import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The stand-in player (see {@link WisePlayer}): a fetch thread downloads the video, a clock thread
 * plays it. The video's length comes from the stream's Content-Duration header (seconds). Playing
 * waits until one second of video is buffered ahead of the play position, and stalls whenever the
 * download falls behind it. The listeners are called on the main thread, as the app's UI code expects.
 */
final class StreamingPlayer implements WisePlayer {
    private static final int BUFFER_MS = 1000;

    private static final int TICK_MS = 50;

    private static final int SPEED_WINDOW_MS = 500;

    private ErrorListener errorListener;

    private ReadyListener readyListener;

    private LoadingListener loadingListener;

    private PlayEndListener playEndListener;

    private volatile String url;

    private volatile long contentLength;

    private volatile int durationMs;

    private volatile long received;

    private volatile boolean complete;

    private volatile long speedBps;

    private volatile int playedMs;

    private volatile boolean suspended;

    private volatile boolean released;

    private Thread clock;

    private final Handler main = new Handler(Looper.getMainLooper());

    @Override
    public void setErrorListener(ErrorListener listener) {
        errorListener = listener;
    }

    /**
     * The listener is dropped, so no event callback ever comes, unlike the Video Kit player, which
     * reports its events through it.
     */
    @Override
    public void setEventListener(EventListener listener) {
    }

    @Override
    public void setResolutionUpdatedListener(ResolutionUpdatedListener listener) {
    }

    @Override
    public void setReadyListener(ReadyListener listener) {
        readyListener = listener;
    }

    @Override
    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    @Override
    public void setPlayEndListener(PlayEndListener listener) {
        playEndListener = listener;
    }

    @Override
    public void setSeekEndListener(SeekEndListener listener) {
    }

    @Override
    public void setVideoType(int videoType) {
    }

    /**
     * Cycle mode is ignored, so playback ends once at the end of the video instead of looping as
     * the Video Kit player does.
     */
    @Override
    public void setCycleMode(int cycleMode) {
    }

    @Override
    public void setPlayUrl(String url) {
        this.url = url;
    }

    /**
     * The view is ignored and nothing is drawn, while the Video Kit player renders the video onto
     * this surface.
     */
    @Override
    public void setView(SurfaceView view) {
    }

    @Override
    public void setSurfaceChange() {
    }

    @Override
    public void ready() {
        Thread fetcher = new Thread(this::fetch, "wiseplayer-fetch");
        fetcher.setDaemon(true);
        fetcher.start();
    }

    private void fetch() {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            int code = conn.getResponseCode();
            String duration = conn.getHeaderField("Content-Duration");
            // A missing Content-Duration header is an error here, while the Video Kit player reads
            // the length from the media itself.
            if (code != HttpURLConnection.HTTP_OK || duration == null) {
                fail(code);
                return;
            }
            contentLength = conn.getContentLengthLong();
            durationMs = (int) (Double.parseDouble(duration) * 1000);
            onMain(() -> {
                if (readyListener != null) {
                    readyListener.onReady(this);
                }
            });
            byte[] buf = new byte[16 * 1024];
            long fetchStart = System.nanoTime();
            long windowStart = fetchStart;
            long windowBytes = 0;
            try (InputStream in = conn.getInputStream()) {
                int n;
                while (!released && (n = in.read(buf)) > 0) {
                    received += n;
                    windowBytes += n;
                    long elapsedMs = (System.nanoTime() - windowStart) / 1_000_000;
                    if (elapsedMs >= SPEED_WINDOW_MS) {
                        speedBps = windowBytes * 8 * 1000 / elapsedMs;
                        windowStart = System.nanoTime();
                        windowBytes = 0;
                    }
                }
            }
            long fetchNanos = System.nanoTime() - fetchStart;
            if (speedBps == 0 && fetchNanos > 0) {
                // The whole video came within one speed window.
                speedBps = received * 8 * 1_000_000_000L / fetchNanos;
            }
            complete = true;
        } catch (IOException | RuntimeException e) {
            if (!released) {
                fail(-1);
            }
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void fail(int extra) {
        onMain(() -> {
            if (errorListener != null) {
                errorListener.onError(this, 1, extra);
            }
        });
    }

    /** Calls a listener on the main thread, unless the player has been released by then. */
    private void onMain(Runnable call) {
        main.post(() -> {
            if (!released) {
                call.run();
            }
        });
    }

    @Override
    public synchronized void start() {
        if (clock != null) {
            return;
        }
        clock = new Thread(this::play, "wiseplayer-clock");
        clock.setDaemon(true);
        clock.start();
    }

    private long bytesAt(long ms) {
        return durationMs <= 0 ? 0 : contentLength * ms / durationMs;
    }

    private void play() {
        boolean playing = false;
        int lastPercent = -1;
        long last = System.nanoTime();
        while (!released) {
            try {
                Thread.sleep(TICK_MS);
            } catch (InterruptedException e) {
                return;
            }
            long now = System.nanoTime();
            int step = (int) ((now - last) / 1_000_000);
            last = now;
            if (suspended) {
                continue;
            }
            if (!playing) {
                long ahead = received - bytesAt(playedMs);
                int percent = complete ? 100 : (int) Math.min(100, ahead * 100 / Math.max(1, bytesAt(BUFFER_MS)));
                if (percent != lastPercent) {
                    onMain(() -> {
                        if (loadingListener != null) {
                            loadingListener.onLoadingUpdate(this, percent);
                        }
                    });
                }
                lastPercent = percent;
                if (percent >= 100) {
                    playing = true;
                    lastPercent = -1;
                    onMain(() -> {
                        if (loadingListener != null) {
                            loadingListener.onStartPlaying(this);
                        }
                    });
                }
                continue;
            }
            playedMs = Math.min(durationMs, playedMs + step);
            if (playedMs >= durationMs) {
                onMain(() -> {
                    if (playEndListener != null) {
                        playEndListener.onPlayEnd(this);
                    }
                });
                return;
            }
            if (!complete && received < bytesAt(playedMs)) {
                playing = false;
            }
        }
    }

    @Override
    public void suspend() {
        suspended = true;
    }

    @Override
    public void resume(int playResumeMode) {
        suspended = false;
    }

    @Override
    public void stop() {
        // Stop ends this player for good, as release does: both loops quit and no listener is
        // called again, whereas the Video Kit player only halts playback on stop.
        released = true;
    }

    @Override
    public void release() {
        released = true;
    }

    @Override
    public int getCurrentTime() {
        return playedMs;
    }

    @Override
    public long getBufferingSpeed() {
        return speedBps;
    }

    @Override
    public VideoInfo getVideoInfo() {
        return new VideoInfo(durationMs);
    }
}
