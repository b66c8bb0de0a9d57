/*
 * Runs a loopback streaming test: two engines join one room, one sends generated video and audio
 * frames on timers, the other receives them, and matching each received frame's counter to its
 * recorded send time gives delay, freeze and jitter. startRtcTest creates and joins both engines;
 * once both have joined, the state goes from START to JOINED and the send timers start; the first
 * received video frame sets STREAMING; the video timer calls doFinish when its budget is spent. A
 * Handler holds one pending timeout at a time. Every ending goes through resetByState, which
 * leaves the room if joined and clears the shared counters.
 */
package com.huawei.genexcloud.speedtest.tools.rtsanetcheck;

import android.os.Handler;

import com.huawei.genexcloud.speedtest.tools.rtsanetcheck.contract.RtsaApi;
import com.huawei.genexcloud.speedtest.tools.rtsanetcheck.contract.engine.AudioFrameDataOnSending;
import com.huawei.genexcloud.speedtest.tools.rtsanetcheck.contract.engine.VideoFrameDataOnSending;
import com.huawei.genexcloud.speedtest.tools.rtsanetcheck.contract.stats.AudioRecvStatics;
import com.huawei.genexcloud.speedtest.tools.rtsanetcheck.contract.stats.AudioSendStatics;
import com.huawei.genexcloud.speedtest.tools.rtsanetcheck.contract.stats.VideoDownNetworkStatics;
import com.huawei.genexcloud.speedtest.tools.rtsanetcheck.contract.stats.VideoRecvStatics;
import com.huawei.genexcloud.speedtest.tools.rtsanetcheck.contract.stats.VideoSendStatics;
import com.huawei.genexcloud.speedtest.tools.rtsanetcheck.contract.stats.VideoUpNetworkStatics;
import com.huawei.genexcloud.speedtest.tools.rtsanetcheck.manager.RepoManager;
import com.huawei.genexcloud.speedtest.tools.rtsanetcheck.manager.RtsaManager;
import com.huawei.genexcloud.speedtest.tools.rtsanetcheck.model.UserInfo;
import com.huawei.hms.petalspeed.speedtest.common.executor.MainExecutor;
import com.huawei.hms.petalspeed.speedtest.common.executor.ThreadPoolExecutorUtil;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class SpeedTestManager {

    public static final String ENGINE_SEND = "send";

    public static final String ENGINE_RECEIVE = "receive";

    private static final String TAG = "SpeedTestManager";

    /**
     * Send periods in milliseconds for the two timers, both started after DELAY_TIME; 70 ms gives
     * about 14 video frames a second and 20 ms gives 50 audio frames a second.
     */
    public static final int PERIOD_VIDEO_FRAME = 70;

    public static final int PERIOD_AUDIO_FRAME = 20;

    public static final int DELAY_TIME = 100;

    /**
     * Value both engine ids hold while no test is running; resetData restores it.
     */
    public static final int INVALID_INSTANCE_ID = -1;

    public static final int COUNT = 8;

    /**
     * Video frame budget: the timer sends counters 0 to 225 and finishes once frameTs exceeds 225,
     * so 226 frames at 70 ms take about 15.8 s, just inside STREAM_MAX_TIME.
     */
    private static final int TOTAL_SEND_FRAME = 225;

    /**
     * Tags passed to resetByState that only appear in its log line, telling which path triggered
     * the reset.
     */
    public static final int EXTRA_FROM_START = -1;

    public static final int EXTRA_FROM_ERROR = -2;

    public static final int EXTRA_FROM_DO_FINISH = -3;

    /**
     * A gap above 600 ms between two consecutively received frames counts as one freeze, for video
     * and audio alike.
     */
    public static final int FROZEN_BAEEYIER = 600;

    public static final int FROZEN_BAEEYIER_AUDIO = 600;

    /**
     * Watchdog delays in milliseconds: join waits 10 s for both engines, receive 6 s after joining
     * unless a video statistics report with bytes arrives, stream 20 s after the last such report;
     * each expiry reports the matching error code.
     */
    public static final int JOIN_TIMEOUT_MILLIS = 10000;

    public static final int ERROR_CODE_JOIN_TIME_OUT = -100;

    public static final int ERROR_CODE_RECEIVE_TIME_OUT = -103;

    public static final int ERROR_CODE_STREAM_TIME_OUT = -104;

    public static final int RECEIVE_TIMEOUT_MILLIS = 6000;

    public static final int STREAM_TIMEOUT_MILLIS = 20000;

    /**
     * Cap in milliseconds on streaming, measured from the first video send; past it the video
     * timer finishes even if the frame budget is not used up.
     */
    public static final int STREAM_MAX_TIME = 16000;

    private static final int ERROR_CODE_CREATE_FAIL = -901;

    private static final int VIDEO_VIDEO_FRAME_TYPE_KEY = 3;

    public static final int STREAM_TYPE_MAIN = 1;

    public static final int FRAME_TYPE = 3;

    /**
     * Fixed descriptor values put on every outgoing video frame; the payload array itself is
     * empty.
     */
    public static final int UI_HEIGHT = 480;

    public static final int UI_WIDTH = 640;

    public static final int UI_DATA_LEN = 512;

    private Timer videoFrameSendTimer;

    private SpeedTestCallBack speedTestCallBack;

    private Timer audioFrameSendTimer;

    /**
     * Running means in milliseconds of per-frame delay, updated on each received frame by
     * weighting the old mean by the number of distinct counters already received.
     */
    long averageDelay = 0;

    long averageAudioDelay = 0;

    /**
     * Freeze counts and summed freeze gaps in milliseconds; the gaps divided by the time since the
     * first received frame give the reported freeze ratio.
     */
    int frozenCount = 0;

    int audioFrozenCount = 0;

    long totalFrozenTime = 0;

    long audioTotalFrozenTime = 0;

    /**
     * Next counter to send; it keys the send-time map that received counters are looked up in.
     */
    int frameTs = 0;

    int audioFrameTs = 0;

    /**
     * Counter to millisecond maps: send times recorded when a frame goes out, receive times when
     * it arrives; a repeated counter overwrites its entry, so each map's size counts distinct
     * counters.
     */
    Map<Integer, Long> sendTimeStamps = new HashMap<>();

    Map<Integer, Long> recyTimeStamps = new HashMap<>();

    Map<Integer, Long> sendAudioTimeStamps = new HashMap<>();

    Map<Integer, Long> recyAudioTimeStamps = new HashMap<>();

    /**
     * Jitter values reported for the send user in each video statistics report, averaged with
     * rounding up when the test finishes.
     */
    List<Integer> jitters = new ArrayList<>(256);

    // 第一帧时延
    long firstFrameDelay = 0;

    long firstAudioFrameDelay = 0;

    // 第一帧接收时刻
    long firstFrameRecyTime = 0;

    long firstAudioFrameRecyTime = 0;

    /**
     * Set by the first received frame; the statistics reports only push delay figures after this.
     */
    boolean hasReceiveFrameData = false;

    boolean hasReceiveAudioFrameData = false;

    /**
     * Counter of the previously received frame, -1 before any, used to look up its receive time
     * for the freeze check.
     */
    int lastRecyFrameTs = -1;

    int lastRecyAudioFrameTs = -1;

    /**
     * Ids returned by createEngine, volatile since timer tasks and the worker thread read them;
     * callbacks compare their engine id against these to drop reports from other engines.
     */
    private volatile int sendEngineId = INVALID_INSTANCE_ID;

    private volatile int receiveEngineId = INVALID_INSTANCE_ID;

    /**
     * Wall-clock time of the first video and first audio send; zero means nothing sent yet, and
     * the first received frame measures its first-frame delay from here.
     */
    private long startTime = 0;

    private long audioStartTime = 0;

    /**
     * Handler bound to the constructing thread's looper; it carries the single pending timeout,
     * and each new timeout first removes whatever was queued.
     */
    private Handler handler = new Handler();

    /**
     * Test phase: INIT, START after engines are created, JOINED once both have joined, STREAMING
     * after the first video frame arrives, FINISHED inside doFinish; resetByState returns it to
     * INIT.
     */
    private RtsaTestState state = RtsaTestState.INIT;

    private static volatile SpeedTestManager speedTestManagerInstance;

    /**
     * Audio frame built once on the first send and reused; each send only rewrites its last four
     * bytes with the counter.
     */
    private AudioFrameDataOnSending sigalFrame;

    /**
     * Join flags per engine; both must be set while in START for the test to move on, and a flag
     * set earlier still counts.
     */
    boolean sendInstanceJoined = false;

    boolean recyInstanceJoined = false;

    /**
     * Double-checked lazy creation; the volatile field makes the constructed instance visible to
     * other threads that skip the lock.
     */
    public static SpeedTestManager getInstance() {
        if (speedTestManagerInstance == null) {
            synchronized (SpeedTestManager.class) {
                if (speedTestManagerInstance == null) {
                    speedTestManagerInstance = new SpeedTestManager();
                }
            }
        }
        return speedTestManagerInstance;
    }

    private SpeedTestManager() {
    }

    /**
     * Delegates to the user repository kept per engine id in RepoManager.
     */
    public List<UserInfo> getRemoteUsers(int engineId) {
        return RepoManager.getUserRepo(engineId).getUsers();
    }

    /**
     * For each engine id that is set, stops local audio and main-stream video, leaves the room and
     * destroys the engine, send engine first; onLeaveRoom runs this on a worker thread.
     */
    public void leaveRoom(int sendEngineId, int receiveEngineId) {
        LogManager.i("SpeedTestManagerFlow", "leaveRoom:sendEngine" + sendEngineId + "  receive:" + receiveEngineId);
        if (sendEngineId != INVALID_INSTANCE_ID) {
            RtsaManager.getInstance().stopLocalAudioStream(sendEngineId);
            RtsaManager.getInstance().stopLocalVideoStream(sendEngineId, STREAM_TYPE_MAIN);
            RtsaManager.getInstance().leaveRoom(sendEngineId);
            RtsaManager.getInstance().destroy(sendEngineId);
        }
        LogManager.i("SpeedTestManagerFlow", "leaveRoom:receive:" + receiveEngineId);
        if (receiveEngineId != INVALID_INSTANCE_ID) {
            RtsaManager.getInstance().stopLocalAudioStream(receiveEngineId);
            RtsaManager.getInstance().stopLocalVideoStream(receiveEngineId, STREAM_TYPE_MAIN);
            RtsaManager.getInstance().leaveRoom(receiveEngineId);
            RtsaManager.getInstance().destroy(receiveEngineId);
        }
        LogManager.i("SpeedTestManagerFlow", "leaveRoom end");
    }

    public void onError(int engineId, int errCode, String desc) {
        LogManager.w(TAG, "onError:" + engineId + "  code:" + errCode + "  msg:" + desc + "  state:" + state.name());
        // Drops the error only when both ids are set and it came from neither; while either id is
        // unset, errors from any engine are reported.
        if (engineId != sendEngineId && engineId != receiveEngineId && sendEngineId != INVALID_INSTANCE_ID && receiveEngineId != INVALID_INSTANCE_ID) {
            return;
        }
        // reportError does nothing in INIT or FINISHED, so such an error is only logged; either
        // way the state ends in INIT.
        reportError(errCode);
        state = RtsaTestState.INIT;
        LogManager.i(TAG, "Flow_state : onError ----> state switch to :" + state.name() + "  code:" + errCode + "  sendEngine:" + sendEngineId + "  receiveEngine:" + receiveEngineId);
    }

    /**
     * These public callbacks are entry points for engine events; each forwards to a private
     * handler that applies the engine id and state filters, and the user ids and frame types
     * passed in are not used.
     */
    public void onJoinRoomSuccess(int engineId, String roomId, String localId, int elapsed) {
        doOnJoinRoomSuccess(engineId);
    }

    public void onLocalVideoStatsNotify(int engineId, VideoUpNetworkStatics upNetworkStatics, VideoSendStatics videoSentStatics) {
        doOnLocalVideoStatsNotify(engineId, upNetworkStatics, videoSentStatics);
    }

    public void onLocalAudioStatsNotify(int engineId, AudioSendStatics audioSendStatics) {

    }

    public void onRemoteAudioFrameData(int engineId, String userId, byte[] data, int frameType) {
        doOnRemoteAudioFrameData(engineId, data);
    }

    public void onRemoteAudioStatsNotify(int engineId, String userId, AudioRecvStatics audioRecvStatics) {
        doOnRemoteAudioStatsNotify(engineId, audioRecvStatics);
    }

    public void onRemoteVideoFrameData(int engineId, String userId, int videoFrameType, byte[] data, int frameType) {
        doOnRemoteVideoFramData(engineId, data);
    }

    public void onRemoteVideoStatsNotify(int engineId, VideoDownNetworkStatics downNetworkStatics, List<VideoRecvStatics> videoRecvStatics) {
        doOnRemoteVideoStatsNotify(engineId, downNetworkStatics, videoRecvStatics);
    }

    /**
     * Records which engine joined; only when both have joined and state is START does it switch to
     * JOINED, start the video and audio timers on the send engine, notify onStartStream and swap
     * the join timeout for the receive timeout.
     */
    private void doOnJoinRoomSuccess(int engineId) {
        if (engineId == INVALID_INSTANCE_ID) {
            return;
        }
        if (sendEngineId != engineId && receiveEngineId != engineId) {
            return;
        }
        if (engineId == sendEngineId) {
            sendInstanceJoined = true;
        } else if (engineId == receiveEngineId) {
            recyInstanceJoined = true;
        }
        // The join flag is recorded before this check, so a join arriving outside START is
        // remembered but starts nothing.
        if (state != RtsaTestState.START) {
            LogManager.w(TAG, ">>> state not match !!! doOnJoinRoomSuccess currentState:" + state.name() + "  instance:" + engineId);
            return;
        }
        if (!sendInstanceJoined || !recyInstanceJoined) {
            return;
        }

        state = RtsaTestState.JOINED;
        LogManager.i(TAG, "Flow_state : doOnJoinRoomSuccess ----> state switch to :" + state.name() + "  sendEngine:" + sendEngineId + "  receiveEngine:" + receiveEngineId);

        schadualVideoSend(sendEngineId);
        schadualAudioSend(sendEngineId);
        if (speedTestCallBack != null) {
            speedTestCallBack.onStartStream();
        }
        if (handler != null) {
            // Removing all queued callbacks cancels the 10 s join timeout posted by startRtcTest
            // before arming the 6 s receive timeout.
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(() -> {
                LogManager.w(TAG, ">>> timeout for waiting for streaming !!! currentState:" + state.name());
                reportError(ERROR_CODE_RECEIVE_TIME_OUT);
            }, RECEIVE_TIMEOUT_MILLIS);
        }
    }

    /**
     * Only the receive engine's local video reports are passed on, and only while JOINED or
     * STREAMING.
     */
    private void doOnLocalVideoStatsNotify(int engineId, VideoUpNetworkStatics upNetworkStatics, VideoSendStatics videoSentStatics) {
        if (engineId != receiveEngineId || receiveEngineId == INVALID_INSTANCE_ID) {
            return;
        }
        if (state != RtsaTestState.JOINED && state != RtsaTestState.STREAMING) {
            return;
        }
        if (speedTestCallBack != null) {
            speedTestCallBack.onVideoUpStatistics(upNetworkStatics);
        }
        LogManager.i(TAG, "onLocalVideoStatsNotify:" + engineId + "  conectionSt:" + upNetworkStatics.toString());
        if (videoSentStatics != null) {
            LogManager.v(TAG, videoSentStatics.avgDelay + "");
        }
    }

    /**
     * Audio counterpart of the video frame handler: the counter is the big-endian int in the last
     * four bytes, and a frame shorter than four bytes reads as counter 0.
     */
    private void doOnRemoteAudioFrameData(int engineId, byte[] audioFrameData) {
        if (engineId != receiveEngineId || audioFrameData.length == 0 || receiveEngineId == INVALID_INSTANCE_ID) {
            return;
        }

        if (state != RtsaTestState.JOINED && state != RtsaTestState.STREAMING) {
            return;
        }
        int audioTs = getFrameTs(audioFrameData);
        LogManager.v(TAG, "onRemoteAudioFrameData:" + engineId + " audioTs:" + audioTs);
        long now = System.currentTimeMillis();
        // A counter with no recorded send time gives a delay of 0, which still enters the running
        // mean.
        Long sendTime = sendAudioTimeStamps.get(audioTs);
        long audioDelay =0L;
        if (sendTime != null) {
            audioDelay = now - sendTime;
        }
        // First received audio frame: its delay seeds the mean, and the first-frame delay is
        // measured from the first audio send, or is 0 if none was recorded.
        if (recyAudioTimeStamps.size() == 0) {
            averageAudioDelay = audioDelay;
            if (audioStartTime != 0) {
                firstAudioFrameDelay = now - audioStartTime;
            } else {
                firstAudioFrameDelay = 0;
            }
            firstAudioFrameRecyTime = now;
        } else {
            // Running mean with integer division: an old mean of 40 over 2 frames plus a new delay
            // of 70 gives (40*2+70)/3 = 50.
            averageAudioDelay = (averageAudioDelay * recyAudioTimeStamps.size() + audioDelay)/(recyAudioTimeStamps.size() + 1);
        }
        recyAudioTimeStamps.put(audioTs, now);
        Long lastTime = null;
        if (lastRecyAudioFrameTs != -1) {
            lastTime = recyAudioTimeStamps.get(lastRecyAudioFrameTs);
        }
        // A freeze is a gap above FROZEN_BAEEYIER_AUDIO since the previous audio frame was
        // received; the whole gap is added to the total.
        if (lastTime != null) {
            long frozenTime = now - lastTime;
            if (frozenTime > FROZEN_BAEEYIER_AUDIO) {
                audioFrozenCount ++;
                audioTotalFrozenTime += frozenTime;
            }
        }
        hasReceiveAudioFrameData = true;
        lastRecyAudioFrameTs = audioTs;
    }

    /**
     * Pushes the audio figures on each receive-engine audio report once a frame has arrived; the
     * freeze ratio is summed freeze time over time since the first audio frame, e.g. 700 ms over
     * 14000 ms gives 0.05.
     */
    private void doOnRemoteAudioStatsNotify(int engineId, AudioRecvStatics audioRecvStatics) {
        if (engineId != receiveEngineId || receiveEngineId == INVALID_INSTANCE_ID) {
            return;
        }
        if (state != RtsaTestState.JOINED && state != RtsaTestState.STREAMING) {
            return;
        }
        LogManager.i(TAG, "onRemoteAudioStatsNotify:" + engineId + "  audioRecvStatics:" + (audioRecvStatics == null ? "null" : audioRecvStatics.toString()));
        if (hasReceiveAudioFrameData) {
            long now = System.currentTimeMillis();
            speedTestCallBack.onAudioStatisticsUpdate(firstAudioFrameDelay, averageAudioDelay, audioFrozenCount, (audioTotalFrozenTime * 1.0f)/(now - firstAudioFrameRecyTime));
        }
    }

    /**
     * Reads the counter from the last byte as unsigned, then updates mean delay, first-frame delay
     * and freezes the same way the audio handler does.
     */
    private void doOnRemoteVideoFramData(int engineId, byte[] frameData) {
        if (engineId != receiveEngineId || frameData.length == 0 || receiveEngineId == INVALID_INSTANCE_ID) {
            return;
        }

        if (state != RtsaTestState.JOINED && state != RtsaTestState.STREAMING) {
            return;
        }
        // Bytes are signed in Java, so a last byte of -31 becomes 225; sent counters run 0 to 225
        // and so stay within one unsigned byte.
        int frameTs = frameData[frameData.length -1];
        if (frameTs < 0) {
            frameTs += 256;
        }
        LogManager.v(TAG, "onRemoteVideoFrameData:" + engineId + "   frameTs" + frameTs + "  frame.length:" + frameData.length);
        long now = System.currentTimeMillis();
        Long sendTime = sendTimeStamps.get(frameTs);
        long delay = 0L;
        if (sendTime != null) {
            delay = now - sendTime;
        }
        // The first received video frame switches the state to STREAMING, which the video timer
        // needs before it may finish; first-frame delay is measured from the first send, or falls
        // back to this frame's delay.
        if (recyTimeStamps.size() == 0) {
            state = RtsaTestState.STREAMING;
            LogManager.i(TAG, "Flow_state : doOnRemoteVideoFramData ----> state switch to :" + state.name() + "  sendEngine:" + sendEngineId + "  receiveEngine:" + receiveEngineId);
            averageDelay = delay;
            if (startTime != 0) {
                firstFrameDelay = now - startTime;
            } else {
                firstFrameDelay = delay;
            }
            firstFrameRecyTime = now;
        } else {
            averageDelay = (averageDelay * recyTimeStamps.size() + delay)/(recyTimeStamps.size() + 1);
        }
        recyTimeStamps.put(frameTs, now);
        Long lastTime = null;
        if (lastRecyFrameTs != -1) {
            lastTime = recyTimeStamps.get(lastRecyFrameTs);
        }
        // Gap since the previous frame's receive time: previous at 1000 ms and now 1700 ms gives
        // 700, above 600, so frozenCount rises by one and 700 is added to totalFrozenTime.
        if (lastTime != null) {
            long frozenTime = now - lastTime;
            if (frozenTime > FROZEN_BAEEYIER) {
                frozenCount ++;
                totalFrozenTime += frozenTime;
            }
        }
        hasReceiveFrameData = true;
        lastRecyFrameTs = frameTs;
    }

    /**
     * Each receive-engine video report with bytes pushes the 20 s stream timeout further out, so
     * the test fails only after 20 s without such a report; the first one also replaces the 6 s
     * receive timeout.
     */
    private void doOnRemoteVideoStatsNotify(int engineId, VideoDownNetworkStatics downNetworkStatics, List<VideoRecvStatics> videoRecvStatics) {
        if (engineId != receiveEngineId || receiveEngineId == INVALID_INSTANCE_ID) {
            return;
        }
        if (state != RtsaTestState.JOINED && state != RtsaTestState.STREAMING) {
            return;
        }
        LogManager.i(TAG, "onRemoteVideoStatsNotify:" + engineId + " downNetworkStatics:" + downNetworkStatics.toString() + "  avgdelay:" + downNetworkStatics.avgdelay);
        if (handler != null && downNetworkStatics.totalByte > 0) {
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(() -> {
                LogManager.w(TAG, ">>> timeout for waiting for finish !!! currentState:" + state.name());
                reportError(ERROR_CODE_STREAM_TIME_OUT);
            }, STREAM_TIMEOUT_MILLIS);
        }
        if (speedTestCallBack != null) {
            speedTestCallBack.onVideoDownStatistics(downNetworkStatics);
        }
        if (hasReceiveFrameData) {
            long now = System.currentTimeMillis();
            int jitter = 0;
            if (videoRecvStatics != null) {
                // Picks entries whose uid is the send engine's user id from startRtcTest; every
                // match is stored for the final average, and the last match's jitter is the one
                // reported here.
                for (VideoRecvStatics recvStatics : videoRecvStatics) {
                    if (("send" + sendEngineId).equals(recvStatics.uid)) {
                        jitter = recvStatics.jitter;
                        jitters.add(jitter);
                        LogManager.v(TAG, recvStatics.avgDelay + "");
                    }
                }
            }
            speedTestCallBack.onStatisticUpdate(firstFrameDelay, averageDelay, frozenCount, (totalFrozenTime * 1.0f)/(now - firstFrameRecyTime), jitter);
        }
    }

    /**
     * Mean jitter rounded up: reports of 3, 4 and 4 give 11/3 = 3.67, returned as 4; no reports
     * gives 0.
     */
    private int getAvarageJitter() {
        if (jitters == null || jitters.isEmpty()) {
            return 0;
        }
        int total = 0;
        for (Integer jitter : jitters) {
            total += jitter;
        }
        return (int) Math.ceil(total * 1.0f/jitters.size());
    }

    /**
     * Copies the last four bytes in order and decodes them big-endian, reversing what setFrameTs
     * wrote from toBytes.
     */
    private int getFrameTs(byte[] audioFrameData) {
        if (audioFrameData.length  < 4) {
            return 0;
        }
        byte[] dest = new byte[4];
        for (int index = 0;index < 4;index ++) {
            dest[4 - 1 - index] = audioFrameData[audioFrameData.length - 1 - index];
        }

        return toInt(dest);
    }

    /**
     * Sets FINISHED first so resetByState takes the leave-room branch, then hands the rounded-up
     * mean jitter to onFinished before the reset clears the callback.
     */
    private void doFinish() {
        state = RtsaTestState.FINISHED;
        LogManager.i(TAG, "Flow_state : doFinish ----> state switch to :" + state.name() + "  sendEngine:" + sendEngineId + "  receiveEngine:" + receiveEngineId);
        int jiiter = getAvarageJitter();
        if (speedTestCallBack != null) {
            speedTestCallBack.onFinished(jiiter);
        }
        resetByState(EXTRA_FROM_DO_FINISH);
    }

    /**
     * Leaves on a ThreadPoolExecutorUtil worker; the ids are passed as values, so resetData
     * clearing the fields right afterwards does not affect the leave.
     */
    private void onLeaveRoom(int sendEngineId, int receiveEngineId) {
        ThreadPoolExecutorUtil.getInstance().execute(() -> {
            leaveRoom(sendEngineId, receiveEngineId);
        });
    }

    /**
     * Acts in any state but INIT and FINISHED: notifies onError with the code, then resets, which
     * also leaves the room when the state is JOINED or STREAMING.
     */
    private void reportError(int errorCode) {
        if (state != RtsaTestState.INIT && state != RtsaTestState.FINISHED) {
            LogManager.w(TAG, "Flow_state : reportError ----> code:" + errorCode + "  sendEngine:" + sendEngineId + "  receiveEngine:" + receiveEngineId);

            if (speedTestCallBack != null) {
                speedTestCallBack.onError(errorCode);
            }
            resetByState(EXTRA_FROM_ERROR);
        }
    }

    /**
     * Drops pending timeouts and the callback so nothing is reported after a reset, cancels both
     * timers, and returns every counter, map and engine id to its starting value.
     */
    private void resetData() {
        handler.removeCallbacksAndMessages(null);
        speedTestCallBack = null;
        if (videoFrameSendTimer != null) {
            videoFrameSendTimer.cancel();
            videoFrameSendTimer = null;
        }

        if (audioFrameSendTimer != null) {
            audioFrameSendTimer.cancel();
            audioFrameSendTimer = null;
        }
        averageDelay = 0;
        averageAudioDelay = 0;
        frozenCount = 0;
        audioFrozenCount = 0;
        totalFrozenTime = 0;
        audioTotalFrozenTime = 0;
        frameTs = 0;
        audioFrameTs = 0;
        sendTimeStamps.clear();
        sendAudioTimeStamps.clear();
        recyTimeStamps.clear();
        recyAudioTimeStamps.clear();
        jitters.clear();
        firstFrameDelay = 0;
        firstAudioFrameDelay = 0;
        firstFrameRecyTime = 0;
        firstAudioFrameRecyTime = 0;
        sendEngineId = INVALID_INSTANCE_ID;
        receiveEngineId = INVALID_INSTANCE_ID;
        hasReceiveFrameData = false;
        hasReceiveAudioFrameData = false;
        lastRecyFrameTs = -1;
        lastRecyAudioFrameTs = -1;
        startTime = 0;
        audioStartTime = 0;
        sendInstanceJoined = false;
        recyInstanceJoined = false;
    }

    /**
     * A cancelled java.util.Timer cannot schedule again, so each is cancelled and replaced with a
     * fresh one.
     */
    private void resetTimer() {
        if (videoFrameSendTimer != null) {
            videoFrameSendTimer.cancel();
            videoFrameSendTimer.purge();
        }
        videoFrameSendTimer = new Timer();
        if (audioFrameSendTimer != null) {
            audioFrameSendTimer.cancel();
            audioFrameSendTimer.purge();
        }
        audioFrameSendTimer = new Timer();
    }

    /**
     * INIT falls through into START, so with no joined engines only data is cleared; from JOINED,
     * STREAMING or FINISHED the room is left first, using the ids before resetData sets them to
     * -1.
     */
    public void resetByState(int extraFrom) {
        switch (state) {
            case INIT: {
            }
            case START: {
                resetData();
                break;
            }
            case JOINED:
            case STREAMING:
            case FINISHED: {
                onLeaveRoom(sendEngineId, receiveEngineId);
                resetData();
                break;
            }
            default:
                break;
        }
        state = RtsaTestState.INIT;
        LogManager.i(TAG, "Flow_state : resetByState ----> state switch to :" + state.name() + "  sendEngine:" + sendEngineId + "  receiveEngine:" + receiveEngineId + "  from:" + extraFrom);
    }

    /**
     * Audio sends every 20 ms after a 100 ms delay; the timer thread only posts to MainExecutor,
     * where the state and id checks run, so a task scheduled for an earlier engine id sends
     * nothing.
     */
    private void schadualAudioSend(int instanceId) {
        if (audioFrameSendTimer != null) {
            audioFrameSendTimer.cancel();
            audioFrameSendTimer.purge();
        }
        audioFrameSendTimer = new Timer();
        TimerTask audioTask = new TimerTask() {
            @Override
            public void run() {
                MainExecutor.getInstance().execute(() -> {
                    if (state != RtsaTestState.JOINED && state != RtsaTestState.STREAMING) {
                        return;
                    }
                    if (instanceId != INVALID_INSTANCE_ID && sendEngineId == instanceId) {
                        sendAudioFrameData(sendEngineId);
                    }
                });
            }
        };
        audioFrameSendTimer.schedule(audioTask, DELAY_TIME, PERIOD_AUDIO_FRAME);
    }

    /**
     * Each 70 ms tick sends one video frame until the frame budget or the time cap below is spent.
     */
    private void schadualVideoSend(int instanceId) {
        if (videoFrameSendTimer != null) {
            videoFrameSendTimer.cancel();
            videoFrameSendTimer.purge();
        }
        videoFrameSendTimer = new Timer();
        TimerTask videoTask = new TimerTask() {
            @Override
            public void run() {
                MainExecutor.getInstance().execute(() -> {
                    if (state != RtsaTestState.JOINED && state != RtsaTestState.STREAMING) {
                        return;
                    }
                    if (instanceId != INVALID_INSTANCE_ID && sendEngineId == instanceId) {
                        // stop after the frame budget or the maximum streaming time is used up
                        if (frameTs > TOTAL_SEND_FRAME || ((startTime > 0) && (System.currentTimeMillis() - startTime > STREAM_MAX_TIME))) {
                            // While still JOINED no frame has arrived yet, so the tick returns
                            // without sending and leaves the receive timeout to end the test.
                            if (state != RtsaTestState.STREAMING) {
                                return;
                            }
                            doFinish();
                        } else {
                            sendVideoFrameData(instanceId);
                        }
                    }
                });
            }
        };
        videoFrameSendTimer.schedule(videoTask, DELAY_TIME, PERIOD_VIDEO_FRAME);
    }

    /**
     * Writes the four bytes over the end of the frame in their order; in the 100-byte audio frame,
     * counter 300 lands as 0, 0, 1, 44 in bytes 96 to 99.
     */
    private void setFrameTs(byte[] pcVideoFrame, byte[] bytes) {
        for (int i = 0; i < 4; i++) {
            pcVideoFrame[pcVideoFrame.length - 1 - i] = bytes[4 - 1 - i];
        }
    }

    /**
     * Big-endian decode with index 0 most significant: {0, 0, 1, 44} gives (1 << 8) + 44 = 300.
     */
    public static int toInt(byte[] bRefArr) {
        int iOutcome = 0;
        byte bLoop;
        for (int i = 0; i < bRefArr.length; i++) {
            bLoop = bRefArr[i];
            iOutcome += (bLoop & 0xFF) << (8 * (3 - i));
        }
        return iOutcome;
    }

    /**
     * Records the send time under the counter before handing the frame to RtsaApi, then advances
     * the counter; the first call also sets audioStartTime.
     */
    public void sendAudioFrameData(int engineId) {
        if (sigalFrame == null) {
            sigalFrame = new AudioFrameDataOnSending();
            sigalFrame.data = new byte[100];
            sigalFrame.len = sigalFrame.data.length;
            sigalFrame.volume = 10;
            for (int i = 0;i < sigalFrame.data.length;i ++) {
                sigalFrame.data[i] = 0x2;
            }
        }
        if (sendAudioTimeStamps.size() == 0) {
            audioStartTime = System.currentTimeMillis();
        }
        LogManager.v(TAG, sigalFrame.len + "   " + sigalFrame.volume);
        setFrameTs(sigalFrame.data, toBytes(audioFrameTs));
        long now = System.currentTimeMillis();
        sendAudioTimeStamps.put(audioFrameTs, now);
        RtsaApi.sendAudioFrameData(engineId, sigalFrame);
        audioFrameTs ++;
    }

    /**
     * Big-endian split of an int into four bytes, most significant first; toInt reverses it.
     */
    public static byte[] toBytes(int iSource) {
        byte[] bLocalArr = new byte[4];
        bLocalArr[3] = (byte) (iSource & 0xFF);
        bLocalArr[2] = (byte) (iSource >> 8 & 0xFF);
        bLocalArr[1] = (byte) (iSource >> 16 & 0xFF);
        bLocalArr[0] = (byte) (iSource >> 24 & 0xFF);
        return bLocalArr;
    }

    /**
     * Sends one video frame carrying the counter as refFrameTs with an empty payload, then stores
     * the send time under that counter and advances it; the first send sets startTime for the time
     * cap and first-frame delay.
     */
    public void sendVideoFrameData(int engineId) {
        if (engineId != sendEngineId || sendEngineId == INVALID_INSTANCE_ID) {
            return;
        }

        if (sendTimeStamps.size() == 0) {
            startTime = System.currentTimeMillis();
        }
        LogManager.d(TAG + "Flow", "sendVideoFrameData:frameTs:" + frameTs + "   instance:" + engineId + "   state:" + state.name());

        VideoFrameDataOnSending videoFrameDataOnSending = new VideoFrameDataOnSending();
        videoFrameDataOnSending.uiDataLen = UI_DATA_LEN;
        videoFrameDataOnSending.uiWidth = UI_WIDTH;
        videoFrameDataOnSending.uiHeight = UI_HEIGHT;
        videoFrameDataOnSending.timeSample = System.currentTimeMillis();
        videoFrameDataOnSending.frameType = FRAME_TYPE;
        videoFrameDataOnSending.pcData = new byte[0];
        videoFrameDataOnSending.frameType = VIDEO_VIDEO_FRAME_TYPE_KEY;
        videoFrameDataOnSending.refFrameTs = frameTs;
        long now = System.currentTimeMillis();
        videoFrameDataOnSending.timeSample = now;
        RtsaApi.sendVideoFrameData(engineId, videoFrameDataOnSending);
        LogManager.d(TAG, engineId + "  sendVideoFrameData:refFrameTs:" + frameTs + " empty pcData:" + (videoFrameDataOnSending.pcData == null));
        sendTimeStamps.put(frameTs, now);
        frameTs ++;
    }

    /**
     * Clears earlier data, arms the 10 s join timeout, makes fresh timers, then creates both
     * engines and joins them to one channel.
     */
    public void startRtcTest(SpeedTestCallBack callBack) {
        LogManager.i(TAG + "Flow", "startRtcTest method  state:" + state.name() + "  sendEngine:" + sendEngineId);
        state = RtsaTestState.INIT;
        LogManager.i(TAG, "Flow_state : startRtcTest1 ----> state switch to :" + state.name() + "  sendEngine:" + sendEngineId + "  receiveEngine:" + receiveEngineId);
        resetByState(EXTRA_FROM_START);
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(() -> {
            LogManager.i(TAG + "Flow", "Timeout waiting JoinRoom :  state:" + state.name() + "  sendEngine:" + sendEngineId);
            reportError(ERROR_CODE_JOIN_TIME_OUT);
        }, JOIN_TIMEOUT_MILLIS);
        resetTimer();
        this.speedTestCallBack = callBack;
        // The channel id is the last six digits of the current millisecond clock, e.g. a reading
        // ending in 123456 gives 123456.
        String channelId = String.valueOf(System.currentTimeMillis());
        channelId = channelId.substring(channelId.length() - 6);
        sendEngineId = RtsaManager.getInstance().createEngine();
        receiveEngineId = RtsaManager.getInstance().createEngine();
        // Failure to create either engine aborts with ERROR_CODE_CREATE_FAIL, and an engine that
        // was created is destroyed. State is still INIT here, so the reset only clears data.
        if (sendEngineId < 0 || receiveEngineId < 0) {
            if (sendEngineId >= 0) {
                RtsaManager.getInstance().destroy(sendEngineId);
            }
            if (receiveEngineId >= 0) {
                RtsaManager.getInstance().destroy(receiveEngineId);
            }
            if (speedTestCallBack != null) {
                speedTestCallBack.onError(ERROR_CODE_CREATE_FAIL);
            }
            resetByState(EXTRA_FROM_ERROR);
            return;
        }
        state = RtsaTestState.START;
        LogManager.i(TAG, "Flow_state : startRtcTest2 ----> state switch to :" + state.name() + "  sendEngine:" + sendEngineId + "  receiveEngine:" + receiveEngineId);
        // The send engine joins as "send" plus its id, the uid the video statistics handler
        // matches to pick the jitter.
        RtsaManager.getInstance().joinRoom(sendEngineId, channelId, "send" + sendEngineId);
        RtsaManager.getInstance().joinRoom(receiveEngineId, channelId, "receive" + receiveEngineId);
        LogManager.i(TAG + "Flow", "startRtcTest  >>>  startJoinRoom  state:" + state.name() + "  sendEngine:" + sendEngineId + "   receiveEngine:" + receiveEngineId);
    }

    /**
     * Receives the test results: onStartStream once both engines have joined, running figures from
     * the statistics reports, then either onFinished with the mean jitter or onError with a code.
     */
    public interface SpeedTestCallBack {

        void onError(int errorCode);

        void onStartStream();

        void onVideoDownStatistics(VideoDownNetworkStatics downNetworkStatics);

        void onVideoUpStatistics(VideoUpNetworkStatics upNetworkStatics);

        void onStatisticUpdate(long firstFrameDelay, long averageDelay, int frameFrozenCount, float frozenRatio, int remoteJitter);

        void onAudioStatisticsUpdate(long firstFrameDelay, long averageDelay, int audioFrozenCount, float frozenRatio);

        void onFinished(int avarageJiiter);
    }

    public interface OnStopCallBack {
        void onStopFinishCallBack();
    }
}
