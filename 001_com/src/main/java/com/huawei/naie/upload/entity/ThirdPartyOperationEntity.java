/*
 * Describes one operation record that UploadNetwork.sendOperation turns into JSON with Gson, which
 * reads the fields directly. The Keep annotation stops code shrinking from renaming the fields,
 * since their names become the JSON keys. A default Gson leaves null fields out of the output.
 */
package com.huawei.naie.upload.entity;

import androidx.annotation.Keep;

/**
 * 三方打点上传
 */
@Keep
public class ThirdPartyOperationEntity {
    private String communityId;
    private String communityName;
    private String city;
    /**
     * Serialized as the enum constant name, for example SIMULATION.
     */
    private OperateType action;
    private String module;
    private String operator;
    private String version;
    /**
     * Free-form text, with no limit here on its content or length.
     */
    private String details;

    public OperateType getAction() {
        return action;
    }

    public String getCity() {
        return city;
    }

    public String getCommunityId() {
        return communityId;
    }

    public String getCommunityName() {
        return communityName;
    }

    public String getDetails() {
        return details;
    }

    public String getModule() {
        return module;
    }

    public String getOperator() {
        return operator;
    }

    public String getVersion() {
        return version;
    }

    public void setAction(OperateType action) {
        this.action = action;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCommunityId(String communityId) {
        this.communityId = communityId;
    }

    public void setCommunityName(String communityName) {
        this.communityName = communityName;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
