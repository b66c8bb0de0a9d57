/*
 * Each method here replaces one native method of RtsaApi and passes its arguments unchanged to the
 * RtsaLoopbackEngine method of the same name. Methods that return an int return the engine's
 * status as is, so a test sees exactly what the engine reports. Nothing is kept in this class: the
 * engine handle and the capture value come from the caller and go straight through. The engine is
 * bound to RtsaApi when the class initialises and again at every engine creation.
 */
package com.huawei.genexcloud.speedtest.tools;

import com.huawei.genexcloud.speedtest.tools.rtsanetcheck.contract.RtsaApi;
import com.huawei.genexcloud.speedtest.tools.rtsanetcheck.contract.engine.AudioFrameDataOnSending;
import com.huawei.genexcloud.speedtest.tools.rtsanetcheck.contract.engine.CreateParam;
import com.huawei.genexcloud.speedtest.tools.rtsanetcheck.contract.engine.EncryptionConfig;
import com.huawei.genexcloud.speedtest.tools.rtsanetcheck.contract.engine.InitConfig;
import com.huawei.genexcloud.speedtest.tools.rtsanetcheck.contract.engine.JoinRoomParam;
import com.huawei.genexcloud.speedtest.tools.rtsanetcheck.contract.engine.OtherConfig;
import com.huawei.genexcloud.speedtest.tools.rtsanetcheck.contract.engine.VideoFrameDataOnSending;
import com.huawei.rtsa.RtsaLoopbackEngine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The native side of RtsaApi on the JVM: the libraries it loads (librtsa-petal-lib, librtsaControl)
 * are the RTSA engine stand-in {@link RtsaLoopbackEngine} (stubs), and each native method is its
 * method of the same name.
 */
@Implements(RtsaApi.class)
public class ShadowRtsaApi {
    /** Instead of System.loadLibrary: binds the engine to RtsaApi (its callbacks go to RtsaHandler). */
    @Implementation
    protected static void __staticInitializer__() {
        // Robolectric runs this in place of RtsaApi's static initializer, so the class initialises
        // without a native library and the engine is already bound when the first RtsaApi method
        // is called.
        RtsaLoopbackEngine.load(RtsaApi.class);
    }

    /**
     * The instance handle is passed through as given; nothing here checks whether an engine with
     * that handle exists.
     */
    @Implementation
    protected static int setInitConfig(int instance, InitConfig config) {
        return RtsaLoopbackEngine.setInitConfig(instance, config);
    }

    @Implementation
    protected static int createEngine(long nativeCapture, CreateParam param) {
        // Binding again here, and not only at class initialisation, means createEngine does not
        // depend on the static initializer having run through this shadow before the engine is
        // created.
        RtsaLoopbackEngine.load(RtsaApi.class);
        return RtsaLoopbackEngine.createEngine(nativeCapture, param);
    }

    @Implementation
    protected static int setNetworkInterface(int instance, String ni) {
        return RtsaLoopbackEngine.setNetworkInterface(instance, ni);
    }

    @Implementation
    protected static int setOtherConfig(int instance, OtherConfig otherConfig) {
        return RtsaLoopbackEngine.setOtherConfig(instance, otherConfig);
    }

    @Implementation
    protected static int joinRoom(int instance, JoinRoomParam joinRoomParam) {
        return RtsaLoopbackEngine.joinRoom(instance, joinRoomParam);
    }

    /**
     * Start and stop calls for video and audio are separate methods, and each forwards on its own,
     * so their order and pairing are left to the caller and the engine.
     */
    @Implementation
    protected static int startLocalVideoStream(int instance, int streamType) {
        return RtsaLoopbackEngine.startLocalVideoStream(instance, streamType);
    }

    @Implementation
    protected static int stopLocalVideoStream(int instance, int streamType) {
        return RtsaLoopbackEngine.stopLocalVideoStream(instance, streamType);
    }

    /**
     * Remote streams are chosen by the other member's uid string; local streams by the stream type
     * or by nothing at all.
     */
    @Implementation
    protected static int startRemoteVideoStream(int instance, String uid) {
        return RtsaLoopbackEngine.startRemoteVideoStream(instance, uid);
    }

    @Implementation
    protected static int stopRemoteVideoStream(int instance, String uid) {
        return RtsaLoopbackEngine.stopRemoteVideoStream(instance, uid);
    }

    @Implementation
    protected static int startLocalAudioStream(int instance) {
        return RtsaLoopbackEngine.startLocalAudioStream(instance);
    }

    @Implementation
    protected static int stopLocalAudioStream(int instance) {
        return RtsaLoopbackEngine.stopLocalAudioStream(instance);
    }

    /**
     * Leaving the room and destroying the engine are separate calls, and both are passed on in the
     * order the caller makes them.
     */
    @Implementation
    protected static int leaveRoom(int instance) {
        return RtsaLoopbackEngine.leaveRoom(instance);
    }

    @Implementation
    protected static int startRemoteAudioStream(int instance, String uid) {
        return RtsaLoopbackEngine.startRemoteAudioStream(instance, uid);
    }

    @Implementation
    protected static int stopRemoteAudioStream(int instance, String uid) {
        return RtsaLoopbackEngine.stopRemoteAudioStream(instance, uid);
    }

    @Implementation
    protected static int destroy(int instance) {
        return RtsaLoopbackEngine.destroy(instance);
    }

    /**
     * Frame sending returns nothing, so a caller gets no status back from these two calls.
     */
    @Implementation
    protected static void sendVideoFrameData(int nativeCapture, VideoFrameDataOnSending data) {
        RtsaLoopbackEngine.sendVideoFrameData(nativeCapture, data);
    }

    @Implementation
    protected static void sendAudioFrameData(int nativeCapture, AudioFrameDataOnSending data) {
        RtsaLoopbackEngine.sendAudioFrameData(nativeCapture, data);
    }

    @Implementation
    protected static int setEncryption(int instance, EncryptionConfig config) {
        return RtsaLoopbackEngine.setEncryption(instance, config);
    }
}
