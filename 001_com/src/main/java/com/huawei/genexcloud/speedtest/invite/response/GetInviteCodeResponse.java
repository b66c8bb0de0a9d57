/*
 * Holds one invitation code string, null until set, in a package-access field with a plain getter
 * and setter.
 */
package com.huawei.genexcloud.speedtest.invite.response;

public class GetInviteCodeResponse {
    String invitationCode;

    public String getInvitationCode() {
        return invitationCode;
    }

    public void setInvitationCode(String invitationCode) {
        this.invitationCode = invitationCode;
    }
}
