/*
 * Handles update-related work through the HTTP presenter base and checks a downloaded package
 * file. checkFileSha256 runs its check inside an Rx chain: it compares the file's SHA-256 hash
 * with the expected one and reads the package name from the archive. The check passes only when
 * the hash matches and that name equals the running app's package name. The verdict is turned into
 * JSON inside a successful Retrofit result, so it reaches the view through the same HttpSubscriber
 * path as a network reply, tagged ACTION_CHECK_FILE_HASH.
 */
package com.huawei.genexcloud.speedtest.presenter;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.huawei.cloudtwopizza.storm.foundation.arch.impl.HttpPresenter;
import com.huawei.cloudtwopizza.storm.foundation.arch.impl.HttpSubscriber;
import com.huawei.cloudtwopizza.storm.foundation.arch.protocol.IfsFoundView;
import com.huawei.cloudtwopizza.storm.foundation.env.FoundEnvironment;
import com.huawei.cloudtwopizza.storm.foundation.http.IfsNetworkEngine;
import com.huawei.cloudtwopizza.storm.foundation.log.LogManager;
import com.huawei.genexcloud.speedtest.api.UpdateApi;
import com.huawei.genexcloud.speedtest.update.FileCheckResult;
import com.huawei.secure.android.common.encrypt.hash.FileSHA256;

import io.reactivex.Observable;

import retrofit2.Response;
import retrofit2.adapter.rxjava2.Result;

import java.io.File;

public class UpdatePresenter extends HttpPresenter {

    private static final String TAG = UpdatePresenter.class.getSimpleName();
    public static final String ACTION_CHECK_UPDATE = "action_check_update";
    public static final String ACTION_CHECK_FORCE_UPDATE = "action_check_force_update";
    public static final String ACTION_CHECK_FILE_HASH = "action_check_file_hash";
    private UpdateApi mUpdateApi;

    public UpdatePresenter(IfsFoundView view, IfsNetworkEngine engine) {
        super(view);
        // Builds the UpdateApi client once from the supplied engine and keeps it for this
        // presenter's lifetime.
        mUpdateApi = engine.http(UpdateApi.class);
    }

    public void checkFileSha256(String packagePath, String goldenHashString) {

        // Hashing and archive parsing happen only when the chain is subscribed. Inside the lambda,
        // s is the same value as packagePath.
        doRxSubscribe(ACTION_CHECK_FILE_HASH, Observable.just(packagePath).flatMap(s -> {
            boolean isSHA256 = FileSHA256.validateFileSHA256(new File(packagePath), goldenHashString);
            FileCheckResult fileCheckResult = new FileCheckResult();
            ContextWrapper application = FoundEnvironment.getApplication();
            String unInstalledAppPackageName = getUnInstalledAppPackageName(application, packagePath);
            // Both conditions must hold. If the helper returns an empty name, it cannot equal the
            // app's package name, so the check fails.
            fileCheckResult.setPass(isSHA256 && TextUtils.equals(
                    unInstalledAppPackageName, application.getPackageName()));
            // Returns the checked path with the verdict so the receiver knows which file was
            // judged.
            fileCheckResult.setFilePath(s);
            // Wrapping the JSON in Result.response(Response.success(...)) makes the local check
            // look like an HTTP body to the subscriber.
            return Observable.just(Result.response(Response.success(new Gson().toJson(fileCheckResult))));
        }), new HttpSubscriber<>(this, ACTION_CHECK_FILE_HASH, "", false));
    }

    /**
     * Reads the package name from an APK file that is not installed. Returns "" when the context
     * is null, the path is empty, there is no PackageManager, the archive cannot be parsed, or an
     * exception occurs.
     */
    private static String getUnInstalledAppPackageName(Context context, String filePath) {
        if (context == null || TextUtils.isEmpty(filePath)) {
            LogManager.getInstance().e(TAG, "archiveFilePath is null or context is null");
            return "";
        }
        try {
            final PackageManager pm = context.getPackageManager();
            if (pm != null) {
                PackageInfo appInfo = pm.getPackageArchiveInfo(filePath, PackageManager.GET_SIGNATURES);
                if (appInfo != null) {
                    return appInfo.packageName;
                }
            }
        } catch (Exception e) {
            // Any parsing failure is logged and swallowed, and the method falls through to the
            // empty-string result.
            LogManager.getInstance().e(TAG, "getUnInstalledAPPSignature exception : " + e.getMessage());
        }
        return "";
    }
}
