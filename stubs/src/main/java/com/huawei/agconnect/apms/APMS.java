// Stand-in for AppGallery Connect APM (com.huawei.agconnect.apms.APMS): performance monitoring is
// not rebuilt; the switches and the collection URL are kept so the app's setup runs.
package com.huawei.agconnect.apms;

public final class APMS {
    private static final APMS INSTANCE = new APMS();

    private volatile boolean collectionByUser;
    private volatile boolean collection;
    private volatile boolean anrMonitor;
    private volatile String collectionUrl;

    private APMS() {
    }

    public static APMS getInstance() {
        return INSTANCE;
    }

    public void enableCollectionByUser(boolean enable) {
        collectionByUser = enable;
    }

    public void enableCollection(boolean enable) {
        collection = enable;
    }

    public void enableAnrMonitor(boolean enable) {
        anrMonitor = enable;
    }

    public void setCollectionUrl(String url) {
        collectionUrl = url;
    }
}
