package com.huawei.genexcloud.speedtest.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import com.huawei.genexcloud.speedtest.login.MainLooper;
import com.huawei.genexcloud.speedtest.update.UpdateManager;
import com.huawei.genexcloud.speedtest.util.FileUtil;

import backend.LocalBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * The older download service: fetches the update package, checks its SHA-256 and signature, and
 * opens the installer.
 */
@RunWith(RobolectricTestRunner.class)
public class OldDownLoadServiceTest {
    @Test
    public void downloadsTheCheckedPackageAndOpensTheInstaller() throws Exception {
        LocalBackend.start();
        MainLooper.freshFileProvider();
        Application app = RuntimeEnvironment.getApplication();
        Signature ours = new Signature("0a0b0c0d");
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
            new Signature[] {ours};
        byte[] bytes;
        try (InputStream in = getClass().getResourceAsStream("/backend/mine-update.apk")) {
            bytes = in.readAllBytes();
        }
        StringBuilder sha = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(bytes)) {
            sha.append(String.format("%02x", b));
        }
        String url = LocalBackend.url() + "/update/v1/package/mine-update.apk";
        // what the package manager reads from the archive once it is on the disk: this app, signed alike
        File apk = new File(FileUtil.getRootUpdateFile(), FileUtil.getDownLoadApkName(UpdateManager.getAppName(), url));
        PackageInfo archive = new PackageInfo();
        archive.packageName = app.getPackageName();
        archive.signatures = new Signature[] {ours};
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(apk.getPath(), archive);

        // the extras the old update screen (and the service's own retry) put in
        Intent intent = new Intent(app, DownLoadService.class)
            .putExtra("type_action", 1)
            .putExtra("key_download_url", url)
            .putExtra("key_download_hash", sha.toString());
        Robolectric.buildService(DownLoadService.class, intent).create().startCommand(0, 1);

        Intent[] installer = new Intent[1];
        MainLooper.until(() -> (installer[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, installer[0].getAction());
        assertEquals("application/vnd.android.package-archive", installer[0].getType());
        assertEquals(bytes.length, apk.length());
    }
}
