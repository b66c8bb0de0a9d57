/*
 * Declares the Java side of the native RTSA engine as static methods backed by two native
 * libraries, which load when the class is initialized. Configuration objects from the engine
 * package go in as arguments. Most calls name the engine by an int instance as their first
 * argument. Frame data goes out through the two send methods, which return nothing; the other
 * calls return an int.
 */
package com.huawei.genexcloud.speedtest.tools.rtsanetcheck.contract;

import com.huawei.genexcloud.speedtest.tools.rtsanetcheck.contract.engine.AudioFrameDataOnSending;
import com.huawei.genexcloud.speedtest.tools.rtsanetcheck.contract.engine.CreateParam;
import com.huawei.genexcloud.speedtest.tools.rtsanetcheck.contract.engine.EncryptionConfig;
import com.huawei.genexcloud.speedtest.tools.rtsanetcheck.contract.engine.InitConfig;
import com.huawei.genexcloud.speedtest.tools.rtsanetcheck.contract.engine.JoinRoomParam;
import com.huawei.genexcloud.speedtest.tools.rtsanetcheck.contract.engine.OtherConfig;
import com.huawei.genexcloud.speedtest.tools.rtsanetcheck.contract.engine.VideoFrameDataOnSending;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;

/**
 * Sdk方法
 */
public class RtsaApi {

    private static final String TAG = "RtsaApi";

    static {
        // The loads run once, on first use of RtsaApi. A missing library throws
        // UnsatisfiedLinkError here and leaves the class unusable for later calls.
        System.loadLibrary("rtsa-petal-lib");
        System.loadLibrary("rtsaControl");
        LogManager.e(TAG, "after loadLibrary");
    }

    public static native int setInitConfig(int instance, InitConfig config);

    /**
     * Unlike the other calls, this one takes a long handle and no instance number.
     */
    public static native int createEngine(long nativeCapture, CreateParam param);

    public static native int setNetworkInterface(int instance, String ni);

    public static native int setOtherConfig(int instance, OtherConfig otherConfig);

    public static native int joinRoom(int instance, JoinRoomParam joinRoomParam);

    public static native int startLocalVideoStream(int instance, int streamType);

    public static native int stopLocalVideoStream(int instance, int streamType);

    public static native int startRemoteVideoStream(int instance, String uid);

    public static native int stopRemoteVideoStream(int instance, String uid);

    public static native int startLocalAudioStream(int instance);

    public static native int stopLocalAudioStream(int instance);

    public static native int leaveRoom(int instance);

    public static native int startRemoteAudioStream(int instance, String uid);

    public static native int stopRemoteAudioStream(int instance, String uid);

    public static native int destroy(int instance);

    public static native void sendVideoFrameData(int nativeCapture, VideoFrameDataOnSending data);

    public static native void sendAudioFrameData(int nativeCapture, AudioFrameDataOnSending data);

    public static native int setEncryption(int instance, EncryptionConfig config);
}
