package com.huawei.phoneservice.feedback.media.impl.bean;

import com.huawei.phoneservice.feedback.media.api.model.Media;

/**
 * Stand-in for the feedback SDK's shown media item (the SDK is not served): a media file and its
 * position in its folder.
 */
public class MediaItem {
    private final Media media;

    private int position;

    private MediaItem(Media media) {
        this.media = media;
    }

    public static MediaItem from(Media media) {
        return new MediaItem(media);
    }

    public Media getMedia() {
        return media;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
