/*
 * Describes a request whose URL is GrsManager's COMMONAPI agreement base followed by
 * "/user/getVersion". isJson returns true, and agrInfo is the only payload field, read and written
 * through its accessor pair.
 */
package com.huawei.genexcloud.speedtest.privacy.request;

import com.huawei.genexcloud.speedtest.request.BaseRequest;
import com.huawei.hms.petalspeed.speedtest.common.grs.GrsManager;

public class SearchIssueRequest extends BaseRequest {
  private String agrInfo;

  public String getAgrInfo() {
    return agrInfo;
  }

  @Override
  public String getUrl() {
    return GrsManager.getInstance().synGetAgreementUrl("COMMONAPI")
        + "/user/getVersion";
  }

  public void setAgrInfo(String agrInfo) {
    this.agrInfo = agrInfo;
  }

  @Override
  public boolean isJson() {
    return true;
  }
}
