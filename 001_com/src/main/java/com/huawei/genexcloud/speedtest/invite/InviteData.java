/*
 * Holds the invitation feature's shared constants: server paths appended to the GRS speed-test
 * base URL, key names used in requests and Intent extras, and two flags kept in
 * SpeedPreferencesManager. The static accessors read and write those preferences directly and hold
 * no state of their own.
 */
package com.huawei.genexcloud.speedtest.invite;

import com.huawei.hms.petalspeed.speedtest.common.SpeedPreferencesManager;

public class InviteData {
    public static final String INVITE_ACTIVITY_INFO_URL = "/promotion/v1/invitation-activities/query";

    public static final String INVITE_CLAIM_REWARD_URL = "/promotion/v1/invitation-rewards/claim";

    /**
     * Relative path only: getInviteTaskInfo in InviteRecyclerAdapter prefixes it with the GRS base
     * URL.
     */
    public static final String INVITE_TASK_INFO_URL = "/promotion/v1/invitation-tasks/get";

    public static final String INVITE_GET_CODE_URL = "/promotion/v1/invitation-codes/get";

    /**
     * Used both as the request body key and as the Intent extra name when InviteActivity is
     * opened.
     */
    public static final String ACTIVITY_ID = "activityId";

    public static final String INVITATION_CODE = "invitationCode";

    public static final String REWARD_RULES = "rewardRules";

    public static final String DETAIL_URL = "detailUrl";

    public static final String EXPIRED_TIME = "expiredTime";

    public static final String PATH_SEGMENT = "invite";

    public static final String STATUS = "status";

    public static final int MAX_ACT_NUM = 5;

    public static boolean getIsReadAppLink() {
        return SpeedPreferencesManager.getInstance().getBoolean(
            "isReadAppLink");
    }

    public static long getTaskEndTime() {
        return SpeedPreferencesManager.getInstance().getLong("taskEndTime");
    }

    public static void setIsReadAppLink(boolean isReadAppLink) {
        SpeedPreferencesManager.getInstance().putBoolean("isReadAppLink",
            isReadAppLink);
    }

    public static void setTaskEndTime(long taskEndTime) {
        SpeedPreferencesManager.getInstance().putLongCommit("taskEndTime",
            taskEndTime);
    }
}
