package com.huawei.hms.network;

import android.content.Context;

import com.huawei.hms.framework.common.ContextHolder;

/**
 * Stand-in for the HMS Network Kit entry point. The HTTP work is done by OkHttp (see
 * httpclient.HttpClient); this class keeps the init state and the options the app sets.
 */
public class NetworkKit {
    private static final NetworkKit INSTANCE = new NetworkKit();

    private volatile Context context;

    private volatile String options;

    private NetworkKit() {
    }

    /**
     * Answer of init.
     */
    public abstract static class Callback {
        public abstract void onResult(boolean status);
    }

    public static NetworkKit getInstance() {
        return INSTANCE;
    }

    /**
     * Initialises the kit; the callback (if any) hears true once a context is held.
     */
    public static void init(Context context, Callback callback) {
        if (context != null) {
            INSTANCE.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
            ContextHolder.setAppContext(INSTANCE.context);
        }
        if (callback != null) {
            callback.onResult(INSTANCE.context != null);
        }
    }

    public void setOptions(String options) {
        this.options = options;
    }

    public String getOptions() {
        return options;
    }

    /**
     * QUIC hints: OkHttp speaks HTTP/1.1 and HTTP/2 only, so hosts stay on those.
     */
    public void addQuicHint(boolean enableKeepAlive, String... hosts) {
    }
}
