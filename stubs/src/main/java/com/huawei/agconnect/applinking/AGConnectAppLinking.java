// Stand-in for AppGallery Connect App Linking (com.huawei.agconnect.applinking): resolves the Uri
// an Activity was launched with. A link built by AppLinking.Builder carries its deep link in the
// "deeplink" query parameter; any other launch Uri is its own deep link. With no launch Uri the
// task succeeds with no data.
package com.huawei.agconnect.applinking;

import android.app.Activity;
import android.net.Uri;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;

public final class AGConnectAppLinking {
    static final String DEEP_LINK_PARAM = "deeplink";

    private static final AGConnectAppLinking INSTANCE = new AGConnectAppLinking();

    private AGConnectAppLinking() {
    }

    public static AGConnectAppLinking getInstance() {
        return INSTANCE;
    }

    public Task<ResolvedLinkData> getAppLinking(Activity activity) {
        TaskCompletionSource<ResolvedLinkData> source = new TaskCompletionSource<>();
        Uri data = activity.getIntent() == null ? null : activity.getIntent().getData();
        if (data == null) {
            source.setResult(null);
            return source.getTask();
        }
        try {
            String inner = data.isHierarchical() ? data.getQueryParameter(DEEP_LINK_PARAM) : null;
            source.setResult(new ResolvedLinkData(inner != null ? Uri.parse(inner) : data));
        } catch (RuntimeException e) {
            source.setException(e);
        }
        return source.getTask();
    }
}
