// Stand-in for AppGallery Connect App Linking (com.huawei.agconnect.applinking): a built link.
package com.huawei.agconnect.applinking;

import android.net.Uri;

public class ShortAppLinking {
    public enum LENGTH {
        SHORT,
        LONG
    }

    private final Uri shortUrl;

    ShortAppLinking(Uri shortUrl) {
        this.shortUrl = shortUrl;
    }

    public Uri getShortUrl() {
        return shortUrl;
    }
}
