/*
 * Declares no fields or methods beyond those it inherits from Object.
 */
package com.huawei.genexcloud.speedtest.invite.response;

public class ClaimResponse {

}
