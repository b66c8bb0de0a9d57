/*
 * Process-wide registry that maps an integer key to a UserRepo. RtsaManager uses engine ids as the
 * keys, creates entries through lookups and wipes them all in destroyAll.
 */
package com.huawei.genexcloud.speedtest.tools.rtsanetcheck.manager;

import com.huawei.genexcloud.speedtest.tools.rtsanetcheck.model.UserRepo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RepoManager {
    /**
     * Static and shared by every caller, so entries live until they are removed or cleared.
     */
    private static Map<Integer, UserRepo> userRepoMap = new ConcurrentHashMap<>();

    public static void clearUserRepo() {
        userRepoMap.clear();
    }

    /**
     * Get-or-create lookup: the first request for an id stores a new UserRepo(id), and later
     * requests return that same instance.
     */
    public static UserRepo getUserRepo(int uid) {
        if (!userRepoMap.containsKey(uid)) {
            userRepoMap.put(uid, new UserRepo(uid));
        }
        return userRepoMap.get(uid);
    }

    public static void removeUserRepo(int uid) {
        userRepoMap.remove(uid);
    }
}
