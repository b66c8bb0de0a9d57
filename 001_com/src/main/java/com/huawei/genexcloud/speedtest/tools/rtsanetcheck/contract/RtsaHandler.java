/*
 * Receives RTSA engine events as static methods keyed by an int instance, and reposts the ones the
 * test uses through MainExecutor. Most posted tasks log the event. Errors, room joins, audio and
 * video statistics, and remote frames are then forwarded to the SpeedTestManager singleton. Remote
 * user online and offline events update the user repository for that instance. Callbacks with
 * empty bodies drop their events. Because the work runs later as a Runnable, arguments are
 * captured by reference and read only when the task runs.
 */
package com.huawei.genexcloud.speedtest.tools.rtsanetcheck.contract;

import com.huawei.genexcloud.speedtest.tools.rtsanetcheck.SpeedTestManager;
import com.huawei.genexcloud.speedtest.tools.rtsanetcheck.contract.stats.AudioRecvStatics;
import com.huawei.genexcloud.speedtest.tools.rtsanetcheck.contract.stats.AudioSendStatics;
import com.huawei.genexcloud.speedtest.tools.rtsanetcheck.contract.stats.VideoDownNetworkStatics;
import com.huawei.genexcloud.speedtest.tools.rtsanetcheck.contract.stats.VideoRecvStatics;
import com.huawei.genexcloud.speedtest.tools.rtsanetcheck.contract.stats.VideoSendStatics;
import com.huawei.genexcloud.speedtest.tools.rtsanetcheck.contract.stats.VideoUpNetworkStatics;
import com.huawei.genexcloud.speedtest.tools.rtsanetcheck.manager.RepoManager;
import com.huawei.genexcloud.speedtest.tools.rtsanetcheck.model.AudioMaxSpeakerInfo;
import com.huawei.genexcloud.speedtest.tools.rtsanetcheck.model.BandwidthDistribution;
import com.huawei.hms.petalspeed.speedtest.common.executor.MainExecutor;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;

import java.util.List;

public class RtsaHandler {

    private static final String TAG = "RtsaHandler";

    /**
     * Empty body: key frame requests are ignored and not posted anywhere.
     */
    public static void onRequestKeyFrame(int instance, String userId, int byteLength) {

    }

    public static void onLocalVideoBitrateUpdate(int instance, int bitRate, int timeMs) {

    }

    public static void onLocalVideoBandwidthDistribution(int instance, long timeSample, BandwidthDistribution distribution) {

    }

    /**
     * Warnings are only logged; nothing is forwarded, so here they do not reach SpeedTestManager.
     */
    public static void onWarning(int instance, int code, String msg) {
        MainExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                LogManager.i(TAG, "onWarning: " + instance + " code=" + code + ", msg=" + msg);
            }
        });

    }

    /**
     * Errors reach SpeedTestManager.onError only from inside the posted task, after the log line.
     */
    public static void onError(int instance, int code, String msg) {
        MainExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                LogManager.i(TAG, "onError: " + instance + " code=" + code + ", msg=" + msg);
                SpeedTestManager.getInstance().onError(instance, code, msg);
            }
        });
    }

    /**
     * The join result reaches SpeedTestManager only through the executor, with roomId, userId and
     * elapsed passed through unchanged.
     */
    public static void onJoinRoomSuccess(int instance, String roomId, String userId, int elapsed) {
        MainExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                LogManager.i(TAG, "onJoinRoomSuccess: " + instance);
                SpeedTestManager.getInstance().onJoinRoomSuccess(instance, roomId, userId, elapsed);
            }
        });
    }

    /**
     * Only logged; the api number and invokeResult are not forwarded anywhere.
     */
    public static void onApiCalled(int instance, int api, String invokeResult, String errorMsg) {
        MainExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                LogManager.i(TAG, "onApiCalled: " + instance + " api=" + invokeResult + ", error=" + api + ", msg=" + errorMsg);
            }
        });
    }

    /**
     * Only the instance and reason are logged; the state argument is not used.
     */
    public static void onConnectionChangedNotify(int instance, int state, int reason) {
        MainExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                LogManager.i(TAG, "onConnectionChangedNotify:" + instance + "  reason:" + reason);
            }
        });
    }

    /**
     * Drops userId from the per-instance repository returned by RepoManager.getUserRepo(instance);
     * the reason is only logged.
     */
    public static void onRemoteUserOffline(int instance, String userId, int reason) {
        MainExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                LogManager.i(TAG, "onRemoteUserOffline----" + instance + "  reason:" + reason);
                RepoManager.getUserRepo(instance).removeUser(userId);
            }
        });
    }

    /**
     * Counterpart of onRemoteUserOffline: adds userId to the same per-instance repository.
     */
    public static void onRemoteUserOnline(int instance, String userId) {
        MainExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                LogManager.i(TAG, "onRemoteUserOnline: " + instance);
                RepoManager.getUserRepo(instance).addUser(userId);
            }
        });
    }

    /**
     * The null check only guards the log text; a null audioRecvStatics is still forwarded to
     * SpeedTestManager.
     */
    public static void onRemoteAudioStatsNotify(int instance, String userId, AudioRecvStatics audioRecvStatics) {
        MainExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                LogManager.i(TAG, "onRemoteAudioStatsNotify:" + instance + "  audioRecvStatics:" +
                        "" + (audioRecvStatics == null ? "null" : audioRecvStatics.toString()));
                SpeedTestManager.getInstance().onRemoteAudioStatsNotify(instance, userId, audioRecvStatics);
            }
        });
    }

    /**
     * The only forwarding callback here whose posted task does no logging.
     */
    public static void onLocalAudioStatsNotify(int instance, AudioSendStatics audioSendStatics) {
        MainExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                SpeedTestManager.getInstance().onLocalAudioStatsNotify(instance, audioSendStatics);
            }
        });
    }

    /**
     * Forwards the upstream network statistics and the send statistics together in one call.
     */
    public static void onLocalVideoStatsNotify(int instance, VideoUpNetworkStatics videoUpNetworkStatics, VideoSendStatics videoSendStatics) {
        MainExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                LogManager.i(TAG, "onLocalVideoStatsNotify:" + instance);
                SpeedTestManager.getInstance().onLocalVideoStatsNotify(instance, videoUpNetworkStatics, videoSendStatics);
            }
        });
    }

    /**
     * Empty body: volume and loudest-speaker reports are dropped.
     */
    public static void onUserVolumeStatsNotify(int instance, int totalVolume, int totalVad, AudioMaxSpeakerInfo audioMaxSpeakerInfo) {

    }

    /**
     * Logs the result under the label reason; nothing else here reacts to leaving the room.
     */
    public static void onLeaveRoom(int instance, int result, int elapsed) {
        MainExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                LogManager.i(TAG, "onLeaveRoom success:" + instance + "  reason:" + result);
            }
        });
    }

    /**
     * Logs only the instance and state; userId, reason and elapsed are unused.
     */
    public static void onRemoteVideoStateChangedNotify(int instance, String userId, int reason, int state, int elapsed) {
        MainExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                LogManager.i(TAG, "onRemoteVideoStateChangedNotify:instanceId" + instance + "   state:" + state);
            }
        });
    }

    /**
     * Empty body: remote audio state changes are dropped, while remote video state changes are
     * logged.
     */
    public static void onRemoteAudioStateChangedNotify(int instance, String userId, int state, int reason) {

    }

    /**
     * The log line calls downNetworkStatics.toString() and videoRecvStaticsList.size() before
     * forwarding, so both must be non-null for the task to reach SpeedTestManager.
     */
    public static void onRemoteVideoStatsNotify(int instance, VideoDownNetworkStatics downNetworkStatics, List<VideoRecvStatics> videoRecvStaticsList) {
        MainExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                LogManager.i(TAG, "onRemoteVideoStatsNotify:" + instance + " downNetworkStatics:" + downNetworkStatics.toString() + "   videoRecvStaticsList:" + videoRecvStaticsList.size());
                SpeedTestManager.getInstance().onRemoteVideoStatsNotify(instance, downNetworkStatics, videoRecvStaticsList);
            }
        });
    }

    /**
     * This method and the three after it, through onMediaSocketFd, have empty bodies. Raw packet
     * data, command packets and socket descriptors are not handled.
     */
    public static void onRemoteAudioPacketData(int instance, String remoteUserId, byte[] voiceLevelPerChannelTypeChanged, int byteLength) {

    }

    public static void onRemoteVideoPacketData(int instance, String remoteUserId, int index, byte[] data, int length) {

    }

    public static void onRemoteCommandPacket(int instance, String remoteUserId, byte[] data, int length) {

    }

    public static void onMediaSocketFd(int instance, int remoteUserIdLength) {

    }

    /**
     * The log uses data.length, while the separate length argument is forwarded as given. The task
     * holds the same array reference, so the frame bytes are read when the task runs.
     */
    public static void onRemoteVideoFrameData(int instance, String remoteUserId, int index, byte[] data, int length) {
        MainExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                LogManager.i(TAG, "onRemoteVideoFrameData:instanceId" + instance + " frame.length:" + data.length);
                SpeedTestManager.getInstance().onRemoteVideoFrameData(instance, remoteUserId, index, data, length);
            }
        });
    }

    /**
     * Same pattern for audio frames: data is read through the captured reference when the task
     * runs, and length is forwarded unchanged.
     */
    public static void onRemoteAudioFrameData(int instance, String uid, byte[] data, int length) {
        MainExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                LogManager.i(TAG, "onRemoteAudioFrameData:" + instance + " frame.length:" + data.length);
                SpeedTestManager.getInstance().onRemoteAudioFrameData(instance, uid, data, length);
            }
        });
    }
}
