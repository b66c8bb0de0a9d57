/*
 * Holds three constant intent action strings for account events and the account settings screen,
 * and the private constructor blocks instantiation.
 */
package com.huawei.genexcloud.speedtest.login.constants;

public class HmsConstant {

    public final static String HMS_LOGIN_ACTION_ACCOUNTS_INFO_CHANGED = "com.huawei.hwid.ACTION_HEAD_PIC_CHANGE";

    public final static String LOGOUT_ACTION = "com.huawei.hwid.ACTION_REMOVE_ACCOUNT";

    public final static String HMS_ACCOUNT_USER_CANTER_INTENT = "com.huawei.hwid.ACTION_MAIN_SETTINGS";

    private HmsConstant() {
    }
}
