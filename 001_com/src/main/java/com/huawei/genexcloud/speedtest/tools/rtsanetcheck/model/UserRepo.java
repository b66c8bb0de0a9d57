/*
 * Keeps one instance's users in a concurrent map keyed by id, so each id maps to at most one
 * UserInfo. Either addUser inserts, getUser and getUsers read, and removeUser deletes; adds and
 * removes log the instance id and the resulting map size.
 */
package com.huawei.genexcloud.speedtest.tools.rtsanetcheck.model;

import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class UserRepo {

    private static final String TAG = "UserRepo";

    /**
     * ConcurrentHashMap rejects null keys, so a null id passed to any method here throws
     * NullPointerException.
     */
    private Map<String, UserInfo> userInfoMap = new ConcurrentHashMap<>();

    private int instanceId = 0;

    public UserRepo(int instanceId) {
        this.instanceId = instanceId;
    }

    public void addUser(String userId){

        // A repeated id is ignored without logging, so the first UserInfo stored for that id is
        // kept.
        if(userInfoMap.containsKey(userId)){
            return;
        }
        UserInfo userInfo = new UserInfo(userId);
        userInfoMap.put(userId, userInfo);
        LogManager.i(TAG,"instanceId:"+instanceId+" addUser: userId="+userId+" map size="+userInfoMap.size());
    }

    public UserInfo getUser(String userId){
        if (!userInfoMap.containsKey(userId)){
            return null;
        }
        return userInfoMap.get(userId);
    }

    /**
     * Returns a new list of the current values, so changing the list does not change the map.
     */
    public List<UserInfo> getUsers(){
        List<UserInfo> users = new ArrayList<>();
        for(Map.Entry<String, UserInfo> entry :userInfoMap.entrySet()){
            users.add(entry.getValue());
        }
        return users;
    }

    public void removeUser(String userId){
        if (userInfoMap.containsKey(userId)){
            userInfoMap.remove(userId);
        }
        LogManager.i(TAG,"instanceId:"+instanceId + " removeUser: userId="+userId+" map size="+userInfoMap.size());
    }

    public void addUser(UserInfo user) {
        String userId = user.id;
        UserInfo userInfo = null;
        // Reuses the stored instance when present, so references handed out earlier see the
        // update; otherwise a new one is created and stored.
        if (userInfoMap.containsKey(userId)) {
            userInfo = userInfoMap.get(userId);
        } else {
            userInfo = new UserInfo(userId);
        }
        userInfo.update(user);
        userInfoMap.put(userId, userInfo);
        LogManager.i(TAG,"instanceId:"+ instanceId +" addUser: userId="+userId+" map size="+userInfoMap.size());
    }
}
