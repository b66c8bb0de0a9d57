package org.greenrobot.eventbus.android;

import android.os.Looper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.HandlerPoster;
import org.greenrobot.eventbus.MainThreadSupport;
import org.greenrobot.eventbus.Poster;

public class DefaultAndroidMainThreadSupport implements MainThreadSupport {


    @Override
    public boolean isMainThread() {
        // True only when the calling thread runs the main looper.
        return Looper.getMainLooper() == Looper.myLooper();
    }

    @Override
    public Poster createPoster(EventBus eventBus) {
        // Every Poster built here delivers on the main looper, whatever the calling thread.
        return new HandlerPoster(eventBus, Looper.getMainLooper(), 10);
    }

}
