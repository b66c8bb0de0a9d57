/*
 * Holds one user's id string; update overwrites this id with the id of the given instance.
 */
package com.huawei.genexcloud.speedtest.tools.rtsanetcheck.model;

/**
 * 推流人，观看人
 *
 */
public class UserInfo {

    public String id;

    public UserInfo(String id) {
        this.id = id;
    }

    public void update(UserInfo user) {
        this.id = user.id;
    }
}
