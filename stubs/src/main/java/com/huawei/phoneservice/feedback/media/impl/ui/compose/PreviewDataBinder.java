package com.huawei.phoneservice.feedback.media.impl.ui.compose;

import android.os.Binder;

import com.huawei.phoneservice.feedback.media.impl.bean.MediaItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the feedback SDK's preview hand-over (the SDK is not served): carries the items to
 * preview through the intent as a binder, in this process.
 */
public class PreviewDataBinder extends Binder {
    private final List<MediaItem> items;

    public PreviewDataBinder(List<MediaItem> items) {
        this.items = items == null ? new ArrayList<>() : new ArrayList<>(items);
    }

    public List<MediaItem> getItems() {
        return items;
    }
}
