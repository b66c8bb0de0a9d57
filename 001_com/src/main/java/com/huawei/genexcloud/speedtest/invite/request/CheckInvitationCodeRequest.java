/*
 * Describes the invitation-code verify call: getUrl appends a fixed verify path to the base URL
 * from GrsManager's synGetGrsSpeedTestUrl, and isJson answers true.
 */
package com.huawei.genexcloud.speedtest.invite.request;

import com.huawei.genexcloud.speedtest.request.BaseRequest;
import com.huawei.hms.petalspeed.speedtest.common.grs.GrsManager;

public class CheckInvitationCodeRequest extends BaseRequest {

    @Override
    public String getUrl() {
        return GrsManager.getInstance().synGetGrsSpeedTestUrl() + "/promotion/v1/invitation-codes/verify";
    }

    @Override
    public boolean isJson(){
        return true;
    }
}
