/*
 * Maps the promotion service's string status codes to localized error message resources. The table
 * is filled once in a static initializer when the class loads. Callers look up a code from a
 * failed response to get the string resource id to show.
 */
package com.huawei.genexcloud.speedtest.invite;

import com.huawei.genexcloud.speedtest.R;

import java.util.HashMap;
import java.util.Map;

public class InviteStatusCode {

    /**
     * Codes are strings, and each constant here is also a key of ERROR_CODE_MAP.
     */
    public static final String PROMOTION_CODE_NOT_EXIST = "3000"; // 邀请码不存在

    public static final String PROMOTION_ACTIVITY_NOT_EXIST = "3001"; // 活动不存在

    public static final String PROMOTION_NOT_INVITE_YOURSELF = "3002"; // 不支持邀请自己

    public static final String PROMOTION_HAS_BEEN_INVITED = "3003"; // 已被邀请

    public static final String PROMOTION_ACTIVITY_LIMIT_EXCEEDED = "3004"; // 达到邀请活动上限

    public static final String PROMOTION_MAXIMUM_LIMIT = "3005"; // 达到单个活动邀请上限

    public static final String PROMOTION_INFORMATION_DOES_NOT_EXIST = "3006"; // 信息不存在

    public static final String PROMOTION_FAILED_TO_GENERATE = "3007"; // 生成失败

    public static final String PROMOTION_FAILED_TO_RECEIVE_REWARD = "3008"; // 领取奖励失败

    public static final String PROMOTION_HAS_BEEN_RECEIVED = "3009"; // 奖励已领取

    public static final String PROMOTION_REWARDS_NOT_RECEIVED = "3010"; // 奖励未领取

    /**
     * Each of the eleven codes maps to its own resource id; a code not in the table looks up to
     * null, so callers need a fallback message.
     */
    private static final Map<String, Integer> ERROR_CODE_MAP = new HashMap<>();

    static {
        ERROR_CODE_MAP.put(PROMOTION_CODE_NOT_EXIST, R.string.invite_error_3000);
        ERROR_CODE_MAP.put(PROMOTION_ACTIVITY_NOT_EXIST, R.string.invite_error_3001);
        ERROR_CODE_MAP.put(PROMOTION_NOT_INVITE_YOURSELF, R.string.invite_error_3002);
        ERROR_CODE_MAP.put(PROMOTION_HAS_BEEN_INVITED, R.string.invite_error_3003);
        ERROR_CODE_MAP.put(PROMOTION_ACTIVITY_LIMIT_EXCEEDED, R.string.invite_error_3004);
        ERROR_CODE_MAP.put(PROMOTION_MAXIMUM_LIMIT, R.string.invite_error_3005);
        ERROR_CODE_MAP.put(PROMOTION_INFORMATION_DOES_NOT_EXIST, R.string.invite_error_3006);
        ERROR_CODE_MAP.put(PROMOTION_FAILED_TO_GENERATE, R.string.invite_error_3007);
        ERROR_CODE_MAP.put(PROMOTION_FAILED_TO_RECEIVE_REWARD, R.string.invite_error_3008);
        ERROR_CODE_MAP.put(PROMOTION_HAS_BEEN_RECEIVED, R.string.invite_error_3009);
        ERROR_CODE_MAP.put(PROMOTION_REWARDS_NOT_RECEIVED, R.string.invite_error_3010);
    }

    /**
     * Returns the shared static map itself, not a copy, so any change a caller makes is seen by
     * all later lookups.
     */
    public static Map<String, Integer> getErrorCodeMap() {
        return ERROR_CODE_MAP;
    }
}
