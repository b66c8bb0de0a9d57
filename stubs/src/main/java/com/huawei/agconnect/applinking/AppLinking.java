// Stand-in for AppGallery Connect App Linking (com.huawei.agconnect.applinking): builds a link
// under the app's URI prefix that carries the deep link in its "deeplink" query parameter, so
// AGConnectAppLinking resolves it without a link service.
package com.huawei.agconnect.applinking;

import android.net.Uri;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.Tasks;

public class AppLinking {
    public static class AndroidLinkInfo {
        private final String androidDeepLink;

        AndroidLinkInfo(String androidDeepLink) {
            this.androidDeepLink = androidDeepLink;
        }

        public static class Builder {
            private String androidDeepLink;

            public Builder setAndroidDeepLink(String androidDeepLink) {
                this.androidDeepLink = androidDeepLink;
                return this;
            }

            public AndroidLinkInfo build() {
                return new AndroidLinkInfo(androidDeepLink);
            }
        }
    }

    public static class Builder {
        private String uriPrefix;
        private Uri deepLink;
        private AndroidLinkInfo androidLinkInfo;
        private boolean showPreview;

        public Builder setIsShowPreview(boolean showPreview) {
            this.showPreview = showPreview;
            return this;
        }

        public Builder setUriPrefix(String uriPrefix) {
            this.uriPrefix = uriPrefix;
            return this;
        }

        public Builder setDeepLink(Uri deepLink) {
            this.deepLink = deepLink;
            return this;
        }

        public Builder setAndroidLinkInfo(AndroidLinkInfo androidLinkInfo) {
            this.androidLinkInfo = androidLinkInfo;
            return this;
        }

        /**
         * The length argument and the preview flag are ignored, and a successful answer is the
         * full prefix link with the deep link in its query. App Linking's service instead returns
         * a short link whose suffix length follows LENGTH and keeps the preview setting.
         */
        public Task<ShortAppLinking> buildShortAppLinking(ShortAppLinking.LENGTH length) {
            if (uriPrefix == null || uriPrefix.isEmpty()) {
                return Tasks.fromException(new IllegalArgumentException("no URI prefix"));
            }
            String target = androidLinkInfo != null && androidLinkInfo.androidDeepLink != null
                    ? androidLinkInfo.androidDeepLink : deepLink == null ? null : deepLink.toString();
            if (target == null) {
                return Tasks.fromException(new IllegalArgumentException("no deep link"));
            }
            Uri link = Uri.parse(uriPrefix).buildUpon()
                    .appendQueryParameter(AGConnectAppLinking.DEEP_LINK_PARAM, target).build();
            return Tasks.fromResult(new ShortAppLinking(link));
        }
    }
}
