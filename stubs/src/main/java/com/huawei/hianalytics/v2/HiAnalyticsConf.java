// Stand-in for the HiAnalytics SDK (com.huawei.hianalytics.v2.HiAnalyticsConf): the analytics
// configuration; create() turns event recording on (see HiAnalytics).
package com.huawei.hianalytics.v2;

import android.content.Context;
import android.util.SparseArray;

/**
 * create passes HiAnalytics a clone of the URL table, so later setCollectURL calls don't reach it,
 * and a null app id becomes the package name.
 */
public final class HiAnalyticsConf {
    private HiAnalyticsConf() {
    }

    public static class Builder {
        private final Context context;
        private final SparseArray<String> collectUrls = new SparseArray<>();
        private boolean enableImei;
        private boolean enableUdid;
        private String appId;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setEnableImei(boolean enable) {
            this.enableImei = enable;
            return this;
        }

        public Builder setEnableUDID(boolean enable) {
            this.enableUdid = enable;
            return this;
        }

        public Builder setCollectURL(int type, String url) {
            collectUrls.put(type, url);
            return this;
        }

        public Builder setAppID(String appId) {
            this.appId = appId;
            return this;
        }

        public void create() {
            HiAnalytics.init(appId != null ? appId : context.getPackageName(), collectUrls.clone());
        }
    }
}
