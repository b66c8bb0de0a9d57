// Stand-in for AppGallery Connect App Linking (com.huawei.agconnect.applinking): the link the app
// was opened with, resolved to its deep link.
package com.huawei.agconnect.applinking;

import android.net.Uri;

public class ResolvedLinkData {
    private final Uri deepLink;

    ResolvedLinkData(Uri deepLink) {
        this.deepLink = deepLink;
    }

    public Uri getDeepLink() {
        return deepLink;
    }
}
