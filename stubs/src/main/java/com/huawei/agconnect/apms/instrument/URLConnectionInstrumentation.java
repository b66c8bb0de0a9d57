// Stand-in for AppGallery Connect APM (com.huawei.agconnect.apms.instrument): hands the connection
// back unchanged (no performance data is collected).
package com.huawei.agconnect.apms.instrument;

import java.net.URLConnection;

public final class URLConnectionInstrumentation {
    private URLConnectionInstrumentation() {
    }

    public static URLConnection openConnection(URLConnection connection) {
        return connection;
    }

    public static URLConnection openConnectionWithProxy(URLConnection connection) {
        return connection;
    }
}
