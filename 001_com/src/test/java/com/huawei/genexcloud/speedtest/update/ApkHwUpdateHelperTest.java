/*
 * Drives the self-update path from a host activity to the download service and checks both
 * outcomes of the hash check. offerUpdate gives the installed app and the future archive the same
 * signature, waits for the update screen, taps update and keeps the service intent that tap
 * starts. Each test then runs DownLoadService with that intent, either as it is or with the hash
 * replaced. apk derives the package file from that intent, so it works only after offerUpdate has
 * captured it.
 */
package com.huawei.genexcloud.speedtest.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.login.MainLooper;
import com.huawei.genexcloud.speedtest.response.UpdateResponse;
import com.huawei.genexcloud.speedtest.update.download.DownLoadService;
import com.huawei.hms.petalspeed.speedtest.common.utils.FileUtil;

import backend.LocalBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * Check update on a phone without the app store: the update service offers a newer version,
 * UpdateActivity shows it, DownLoadService downloads the package, checks its SHA-256 and opens the
 * installer; a package whose hash differs is refused and the retry keeps the hash.
 */
@RunWith(RobolectricTestRunner.class)
public class ApkHwUpdateHelperTest {
    /**
     * Test application; its package manager and the intents it starts are inspected through
     * Robolectric shadows.
     */
    private Application app;

    /**
     * Update screen built from the intent the helper started; the tests check whether it finishes.
     */
    private UpdateActivity dialog;

    /**
     * Service intent captured from the update tap; it carries the download URL and the expected
     * hash.
     */
    private Intent download;

    @Before
    public void offerUpdate() {
        // Starts the local backend, which plays the update service and serves the package.
        LocalBackend.start();
        MainLooper.freshFileProvider();
        app = RuntimeEnvironment.getApplication();
        // The same signature object is given to the installed app and to the downloaded archive,
        // so their signatures are equal.
        Signature ours = new Signature("0a0b0c0d");
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {ours};

        FragmentActivity mine = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ApkHwUpdateHelper.checkOtherMobileSelfUpdate(mine, true);
        // One-slot array so the lambda can store the intent it polls for.
        Intent[] shown = new Intent[1];
        // Polls until the helper has started an activity; the first one started is the update
        // screen.
        MainLooper.until(() -> (shown[0] = shadowOf(mine).getNextStartedActivity()) != null);
        dialog = Robolectric.buildActivity(UpdateActivity.class, shown[0]).setup().get();
        // The version line comes from the offer the update service returned.
        assertEquals("Version: 1.1.0", ((TextView) dialog.findViewById(R.id.app_version)).getText().toString());

        dialog.findViewById(R.id.bt_update).performClick();
        // Read right after the tap, so it is the service the update button started.
        download = shadowOf(app).getNextStartedService();
        assertEquals(DownLoadService.class.getName(), download.getComponent().getClassName());

        // What the package manager reads from the archive once it is on the disk: this app, signed alike.
        PackageInfo archive = new PackageInfo();
        archive.packageName = app.getPackageName();
        archive.signatures = new Signature[] {ours};
        // Registered before any download, under the path apk() computes, so the check that runs
        // after the download finds it.
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(apk().getPath(), archive);
    }

    private File apk() {
        String url = download.getStringExtra(UpdateConstant.KEY_DOWNLOAD_URL);
        // The file name comes from the app name and the URL, so it matches the path
        // DownLoadService writes to.
        return new File(FileUtil.getRootUpdateFile(), DownLoadService.getDownLoadApkName(UpdateManager.getAppName(), url));
    }

    @Test
    public void downloadsCheckedPackageAndOpensInstaller() {
        UpdateResponse offer = (UpdateResponse) dialog.getIntent().getSerializableExtra(UpdateActivity.UPDATE_INFO);
        // The hash the service checks against is the offer's SHA-256, passed on unchanged.
        assertEquals(offer.getAppSha256(), download.getStringExtra(UpdateConstant.KEY_DOWNLOAD_HASH));
        // Creates the service and delivers the intent with no flags and start id 1, as
        // startService would.
        Robolectric.buildService(DownLoadService.class, download).create().startCommand(0, 1);

        // The update screen finishing is the sign that the download and the check are done.
        MainLooper.until(dialog::isFinishing);
        Intent installer = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        // The whole package was written: its length equals the size in the offer.
        assertEquals(offer.getSize(), apk().length());
    }

    @Test
    public void packageWithOtherHashIsRefused() {
        String wrong = "00000000000000000000000000000000000000000000000000000000000000ff";
        // Replaces the offered hash before the service starts, so the downloaded bytes are checked
        // against this value instead.
        download.putExtra(UpdateConstant.KEY_DOWNLOAD_HASH, wrong);
        Robolectric.buildService(DownLoadService.class, download).create().startCommand(0, 1);

        Intent retry = new Intent(app, DownLoadService.class);
        PendingIntent[] pending = new PendingIntent[1];
        // FLAG_NO_CREATE returns null until the service has made a matching PendingIntent.
        // Matching uses the component and request code 0 and ignores extras, so this loop waits
        // for the retry the service scheduled.
        MainLooper.until(() -> (pending[0] = PendingIntent.getService(app, 0, retry, PendingIntent.FLAG_NO_CREATE)) != null);
        // The refused package has been removed from the disk.
        assertFalse(apk().exists());
        assertFalse(dialog.isFinishing());
        // The update screen stays open and its button can be tapped again.
        assertTrue(dialog.findViewById(R.id.bt_update).isClickable());
        Intent saved = shadowOf(pending[0]).getSavedIntent();
        // The retry carries the same hash, so the next attempt is checked against it again.
        assertEquals(wrong, saved.getStringExtra(UpdateConstant.KEY_DOWNLOAD_HASH));
        assertNotNull(saved.getStringExtra(UpdateConstant.KEY_DOWNLOAD_URL));
    }
}
