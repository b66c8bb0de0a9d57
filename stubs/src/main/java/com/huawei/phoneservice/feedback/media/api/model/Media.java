package com.huawei.phoneservice.feedback.media.api.model;

import android.net.Uri;

import java.io.Serializable;

/**
 * Stand-in for the feedback SDK's media file (the SDK is not served): one picture or video of the
 * device's media store.
 */
public class Media implements Serializable {
    private static final long serialVersionUID = 1L;

    private final long id;

    private final String uri;

    private final String name;

    private final String mimeType;

    private final long size;

    public Media(long id, String uri, String name, String mimeType, long size) {
        this.id = id;
        this.uri = uri;
        this.name = name;
        this.mimeType = mimeType;
        this.size = size;
    }

    public long getId() {
        return id;
    }

    public Uri getUri() {
        return Uri.parse(uri);
    }

    public String getName() {
        return name;
    }

    public String getMimeType() {
        return mimeType;
    }

    public long getSize() {
        return size;
    }
}
