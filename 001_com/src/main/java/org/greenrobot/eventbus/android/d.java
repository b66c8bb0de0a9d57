package org.greenrobot.eventbus.android;

import android.os.Looper;

import org.greenrobot.eventbus.f;
import org.greenrobot.eventbus.h_2;
import org.greenrobot.eventbus.l;

public class d implements h_2 {


    @Override
    public boolean a() {
        // True only when the calling thread runs the main looper.
        return Looper.getMainLooper() == Looper.myLooper();
    }

    @Override
    public l a(org.greenrobot.eventbus.c eventBus) {
        // Every l built here delivers on the main looper, whatever the calling thread.
        return new f(eventBus, Looper.getMainLooper(), 10);
    }

}
