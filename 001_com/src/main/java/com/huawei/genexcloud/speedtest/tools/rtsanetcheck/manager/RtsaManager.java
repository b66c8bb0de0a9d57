/*
 * Single shared entry point that creates native RTSA engines, configures them and drives their
 * room and stream calls. createEngine runs creation and three config steps in a fixed order, then
 * records the engine id in engineList. The bulk methods walk engineList, and
 * stopAllRemoteVideoStream also reads each engine's users from RepoManager. destroyAll releases
 * every listed engine and clears both the list and the user repos.
 */
package com.huawei.genexcloud.speedtest.tools.rtsanetcheck.manager;

import android.text.TextUtils;

import com.huawei.genexcloud.speedtest.tools.rtsanetcheck.contract.RtsaApi;
import com.huawei.genexcloud.speedtest.tools.rtsanetcheck.contract.engine.CreateParam;
import com.huawei.genexcloud.speedtest.tools.rtsanetcheck.contract.engine.EncryptionConfig;
import com.huawei.genexcloud.speedtest.tools.rtsanetcheck.contract.engine.InitConfig;
import com.huawei.genexcloud.speedtest.tools.rtsanetcheck.contract.engine.JoinRoomParam;
import com.huawei.genexcloud.speedtest.tools.rtsanetcheck.contract.engine.OtherConfig;
import com.huawei.genexcloud.speedtest.tools.rtsanetcheck.model.UserInfo;
import com.huawei.genexcloud.speedtest.tools.rtsanetcheck.model.UserRepo;
import com.huawei.genexcloud.speedtest.tools.rtsanetcheck.utils.AssetsManager;
import com.huawei.genexcloud.speedtest.tools.rtsanetcheck.utils.AuthUtil;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.hms.petalspeed.speedtest.common.utils.ContextHolder;

import java.util.ArrayList;
import java.util.List;

public class RtsaManager {
    private static final String TAG = "RtsaManager";

    /**
     * Computed once at class load as milliseconds modulo 1000, so it is a value from 0 to 999, and
     * the same value is passed to every createEngine call in the process.
     */
    public static final long USER_TAG = System.currentTimeMillis() % 1000;

    /**
     * Created eagerly when the class loads, and getInstance always returns this one object.
     */
    private static RtsaManager instance = new RtsaManager();
    /**
     * Holds the ids returned by createEngine in creation order. The bulk leave, stop and destroy
     * methods act only on the engines listed here.
     */
    private volatile List<Integer> engineList = new ArrayList<>();

    public static RtsaManager getInstance() {
        return instance;
    }

    private RtsaManager() {

    }



    public int createEngine() {
        //create rtsa param
        CreateParam param = new CreateParam();
        // Fixed creation settings. The log path needs ContextHolder to already hold a context, or
        // getContext cannot supply the files directory.
        param.appId = AuthUtil.getAppId();
        param.countryCode = "CN";
        param.logPath = ContextHolder.getContext().getFilesDir().getPath();
        param.logFilter = 0x04;
        param.logSize = 10240;
        param.relayMode = 0;
        param.enableHa = true;

        // The returned id is the handle that every later RtsaApi call for this engine takes.
        int engineId = RtsaApi.createEngine(USER_TAG, param);
        LogManager.i(TAG, "create Rtsa Instance: " + engineId + "   parame:" + param.toString());

        //create rtsa init config
        InitConfig initConfig = new InitConfig();
        initConfig.caFilePath = AssetsManager.getCaFilePath();
        initConfig.grsRootPath = AssetsManager.getGrsDirPath();
        initConfig.productFlavor = AuthUtil.getFlavor();
        // The config calls come after creation because each one needs the engine id.
        RtsaApi.setInitConfig(engineId, initConfig);
        LogManager.i(TAG, "Rtsa setInitConfig: " + engineId + "  path:" + initConfig.caFilePath + "  grsPath:" + initConfig.grsRootPath + "  flavor:" + initConfig.productFlavor);

        OtherConfig otherConfig = new OtherConfig();
        otherConfig.fastForwarding = false;
        otherConfig.command = true;
        otherConfig.haTag = null;
        RtsaApi.setOtherConfig(engineId, otherConfig);
        LogManager.i(TAG, "Rtsa setInitConfig: " + engineId);

        EncryptionConfig config = new EncryptionConfig();
        // The mode value is passed through as set here and only logged before use.
        config.cryptionMode = 0;
        LogManager.i(TAG, "Rtsa cryptionMode: " + config.cryptionMode);
        RtsaApi.setEncryption(engineId, config);

        // The id is recorded only after all config calls, so bulk operations see only engines that
        // went through the full setup.
        engineList.add(engineId);
        return engineId;
    }

    /**
     * Releases only the native engine. The id stays in engineList and its user repo stays in
     * RepoManager until destroyAll runs.
     */
    public void destroy(int engineId) {
        RtsaApi.destroy(engineId);
    }

    public void destroyAll() {
        // Walks the list from newest to oldest engine, then empties the list and clears all user
        // repos so no stale engine ids remain.
        for (int i = engineList.size() - 1; i >= 0; i--) {
            RtsaApi.destroy(engineList.get(i));
        }
        engineList.clear();
        RepoManager.clearUserRepo();
    }

    public void joinRoom(int engineId, String roomId, String userId) {
        String appId = AuthUtil.getAppId();
        // token valid for six hours
        long cTime = System.currentTimeMillis() / 1000 + 3600 * 6;
        String token = AuthUtil.getAuth(appId, userId, roomId, cTime);

        // If no token can be produced, the method logs an error and returns without joining.
        if (TextUtils.isEmpty(token)) {
            LogManager.e(TAG, "Get Auth failed...");
            return;
        }
        JoinRoomParam joinRoomParam = new JoinRoomParam();
        joinRoomParam.appId = appId;
        joinRoomParam.roomId = roomId;
        joinRoomParam.userId = userId;
        joinRoomParam.ctime = cTime;
        joinRoomParam.token = token;
        joinRoomParam.scenario = 0;
        // Logs only whether appId, roomId, userId and token are empty, not their values, plus
        // ctime and scenario.
        LogManager.i(TAG, TextUtils.isEmpty(joinRoomParam.appId)
                + "  room:" + TextUtils.isEmpty(joinRoomParam.roomId)
                + "  instanceName:" + TextUtils.isEmpty(joinRoomParam.userId)
                + "  cTime:" + joinRoomParam.ctime
                + "  " + TextUtils.isEmpty(joinRoomParam.token)
                + "  scenario:" + joinRoomParam.scenario);
        RtsaApi.joinRoom(engineId, joinRoomParam);
    }

    public void leaveRoom(int engineId) {
        RtsaApi.leaveRoom(engineId);
    }

    public void leaveRoomAll() {
        // Leaves rooms newest engine first but keeps engineList, so the engines can still be
        // reused or destroyed later.
        for (int i = engineList.size() - 1; i >= 0; i--) {
            RtsaApi.leaveRoom(engineList.get(i));
        }
    }


    public void startLocalAudioStream(int engineId) {
        RtsaApi.startLocalAudioStream(engineId);
    }

    public void startLocalVideoStream(int engineId, int id) {
        RtsaApi.startLocalVideoStream(engineId, id);
    }

    public void startRemoteVideoStream(int engineId, String mCurrentPeerId) {
        RtsaApi.startRemoteVideoStream(engineId, mCurrentPeerId);
    }

   /**
    * Stops remote video and audio for every user known to every listed engine.
    */
   public void stopAllRemoteVideoStream() {
       for (int engineId : engineList) {
           // getUserRepo creates an empty repo for an engine that has none, so that engine's inner
           // loop simply does nothing.
           UserRepo userRepo = RepoManager.getUserRepo(engineId);
           if (userRepo != null) {
               for (UserInfo userInfo : userRepo.getUsers()) {
                   RtsaApi.stopRemoteVideoStream(engineId, userInfo.id);
                   RtsaApi.stopRemoteAudioStream(engineId, userInfo.id);
               }
           }
       }
    }

    public void stopLocalAudioStream(int engineId) {
        RtsaApi.stopLocalAudioStream(engineId);
    }

    public void stopLocalVideoStream(int engineId, int mCurrentID) {
        RtsaApi.stopLocalVideoStream(engineId, mCurrentID);
    }

    public void stopRemoteVideoStream(int engineId, String userId) {
        RtsaApi.stopRemoteVideoStream(engineId, userId);
    }

    /**
     * Overload without an engine id: applies the stop to every engine in engineList.
     */
    public void stopLocalAudioStream() {
        for (int engineId : engineList) {
            RtsaApi.stopLocalAudioStream(engineId);
        }
    }

    /**
     * Passes the same stream id to every engine in engineList.
     */
    public void stopLocalVideoStream(int mCurrentID) {
        for (int engineId : engineList) {
            RtsaApi.stopLocalVideoStream(engineId, mCurrentID);
        }
    }
}
