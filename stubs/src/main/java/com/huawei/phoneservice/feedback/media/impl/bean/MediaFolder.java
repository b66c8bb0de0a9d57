package com.huawei.phoneservice.feedback.media.impl.bean;

import com.huawei.phoneservice.feedback.media.api.loader.bean.PageInfo;

import java.io.Serializable;

/**
 * Stand-in for the feedback SDK's media folder (the SDK is not served): a bucket of the media
 * store (an empty id means all pictures) and how far it is loaded.
 */
public class MediaFolder implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String folderId;

    private final PageInfo pageInfo;

    public MediaFolder(String folderId, PageInfo pageInfo) {
        this.folderId = folderId;
        this.pageInfo = pageInfo;
    }

    public String getFolderId() {
        return folderId;
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }
}
