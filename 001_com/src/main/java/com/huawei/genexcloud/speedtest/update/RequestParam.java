/*
 * Plain mutable bean for request bodies: a no-arg constructor plus a getter and setter for each
 * field, with no validation, defaults or copying, so every field is null until set. In the shown
 * code only urlList is filled, by UrlPresenter, before the object is passed to EncrypUrlApi.
 */
package com.huawei.genexcloud.speedtest.update;

import java.util.List;

/**
 * Request parameters
 *
 */
public class RequestParam {

    /**
     * Activity ID
     */
    private String activityId;

    /**
     * Whether notifications are allowed
     */
    private String allowNotify;

    /**
     * Certification status
     */
    private String authStatus;

    /**
     * Comment ID
     */
    private String commentId;

    /**
     * Content
     */
    private String content;

    /**
     * Source
     */
    private String from;

    /**
     * Idea ID
     */
    private String ideaId;

    /**
     * A free-form String; setInviteCode stores it unchecked and getInviteCode returns it.
     */
    private String inviteCode;

    /**
     * URL LIST
     */
    private List<String> urlList;

    /**
     * User ID
     */
    private String userId;

    /**
     * User UID
     */
    private String uid;

    /**
     * Request Type
     */
    private String reqType;

    /**
     * Data ID list
     */
    private List<Integer> ids;

    /**
     * Favorites ID list
     */
    private List<Integer> favoriteIds;

    /**
     * Speech ID list
     */
    private List<Integer> speechIds;

    /**
     * Held as a String, not a number, so no range or format is checked when it is set.
     */
    private String percent;

    /**
     * Media type
     */
    private String mediaType;

    /**
     * Speech ID
     */
    private String speechId;

    /**
     * Operation type
     */
    private String operationType;

    /**
     * Obj Id
     */
    private String objId;
    /**
     * Mobile terminal
     */
    private String mobileTerminal;

    /**
     * Like the other String fields, null until setResType is called.
     */
    private String resType;


    /**
     * Leaves every field null; callers set only what a given request needs.
     */
    public RequestParam() {

    }

    public String getActivityId() {
        return activityId;
    }

    public String getAllowNotify() {
        return allowNotify;
    }

    public String getAuthStatus() {
        return authStatus;
    }

    public String getCommentId() {
        return commentId;
    }

    public String getContent() {
        return content;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made by the caller show up in this
     * object.
     */
    public List<Integer> getFavoriteIds() {
        return favoriteIds;
    }

    public String getFrom() {
        return from;
    }

    public String getIdeaId() {
        return ideaId;
    }

    /**
     * Same list reference as set; may be null.
     */
    public List<Integer> getIds() {
        return ids;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public String getMediaType() {
        return mediaType;
    }

    public String getMobileTerminal() {
        return mobileTerminal;
    }

    public String getObjId() {
        return objId;
    }

    public String getOperationType() {
        return operationType;
    }

    public String getPercent() {
        return percent;
    }

    public String getReqType() {
        return reqType;
    }

    public String getResType() {
        return resType;
    }

    public String getSpeechId() {
        return speechId;
    }

    /**
     * Same list reference as set; may be null.
     */
    public List<Integer> getSpeechIds() {
        return speechIds;
    }

    public String getUid() {
        return uid;
    }

    /**
     * Returns the list UrlPresenter put in, or null if it was never set.
     */
    public List<String> getUrlList() {
        return urlList;
    }

    public String getUserId() {
        return userId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setAllowNotify(String allowNotify) {
        this.allowNotify = allowNotify;
    }

    public void setAuthStatus(String authStatus) {
        this.authStatus = authStatus;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Stores the caller's list reference, so later changes to that list change this request.
     */
    public void setFavoriteIds(List<Integer> favoriteIds) {
        this.favoriteIds = favoriteIds;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setIdeaId(String ideaId) {
        this.ideaId = ideaId;
    }

    /**
     * Keeps the reference, not a copy.
     */
    public void setIds(List<Integer> ids) {
        this.ids = ids;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public void setMobileTerminal(String mobileTerminal) {
        this.mobileTerminal = mobileTerminal;
    }

    public void setObjId(String objId) {
        this.objId = objId;
    }

    public void setOperationType(String operationType) {
        this.operationType = operationType;
    }

    /**
     * Any string is accepted, including null.
     */
    public void setPercent(String percent) {
        this.percent = percent;
    }

    public void setReqType(String reqType) {
        this.reqType = reqType;
    }

    public void setResType(String resType) {
        this.resType = resType;
    }

    public void setSpeechId(String speechId) {
        this.speechId = speechId;
    }

    /**
     * Keeps the reference, not a copy.
     */
    public void setSpeechIds(List<Integer> speechIds) {
        this.speechIds = speechIds;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * UrlPresenter passes either a new one-element list or the list given to getEncrypUrls; the
     * periodic refresher hands in a copy of its batch.
     */
    public void setUrlList(List<String> urlList) {
        this.urlList = urlList;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
