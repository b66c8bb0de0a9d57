/*
 * Builds the addresses of the agreement pages. Each builder joins GrsManager's AGRCONT base, a
 * page path with a fixed query, a string resource read through ContextHolder's context,
 * "&version=" and a version from PrivacySubmitIssueManager's singleton. Every call rebuilds the
 * string, so a changed version or base shows up in the next URL.
 */
package com.huawei.genexcloud.speedtest.privacy.utils;

import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.privacy.PrivacySubmitIssueManager;
import com.huawei.hms.petalspeed.speedtest.common.grs.GrsManager;
import com.huawei.hms.petalspeed.speedtest.common.utils.ContextHolder;

public class IssueUrlUtil {
  /**
   * A packaged asset address that needs no agreement base lookup.
   */
  private static final String NOTICE_URL = "file:///android_asset/open_source.html";

  /**
   * Matches getPrivacyUrl except that contenttag=di is added to the query.
   */
  public static String getPersonalInfoListUrl() {
    return GrsManager.getInstance().synGetAgreementUrl("AGRCONT")
        + "/legal/speedservice/privacy-statement.htm?branchid=0&contenttag=di"
        + ContextHolder.getContext().getString(R.string.privacy_statement_url_content)
        + "&version="
        + PrivacySubmitIssueManager.getInstance().getMatchedPrivacyVersion();
  }

  /**
   * For example, with a matched privacy version of 5, the result ends with the resource text
   * followed by "&version=5".
   */
  public static String getPrivacyUrl() {
    return GrsManager.getInstance().synGetAgreementUrl("AGRCONT")
        + "/legal/speedservice/privacy-statement.htm?branchid=0"
        + ContextHolder.getContext().getString(R.string.privacy_statement_url_content)
        + "&version="
        + PrivacySubmitIssueManager.getInstance().getMatchedPrivacyVersion();
  }

  /**
   * This is the only builder that reads user_agreement_url_content and the matched terms version
   * instead of the privacy ones.
   */
  public static String getTermsUrl() {
    return GrsManager.getInstance().synGetAgreementUrl("AGRCONT")
        + "/legal/speedservice/terms.htm?branchid=0"
        + ContextHolder.getContext().getString(R.string.user_agreement_url_content)
        + "&version="
        + PrivacySubmitIssueManager.getInstance().getMatchedTermsVersion();
  }

  /**
   * Matches getPrivacyUrl except that contenttag=3rdsdk is added to the query.
   */
  public static String getThirdSdkListUrl() {
    return GrsManager.getInstance().synGetAgreementUrl("AGRCONT")
        + "/legal/speedservice/privacy-statement.htm?branchid=0&contenttag=3rdsdk"
        + ContextHolder.getContext().getString(R.string.privacy_statement_url_content)
        + "&version="
        + PrivacySubmitIssueManager.getInstance().getMatchedPrivacyVersion();
  }

  public static String getNoticeUrl() {
    return NOTICE_URL;
  }
}
