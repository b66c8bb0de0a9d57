/*
 * Drives UpdateActivity with an UpdateResponse offer that points at a package served by the local
 * backend. After tapping update, it runs the DownLoadService that the tap started by hand, since
 * Robolectric only records started services. The shared update helper sets the screen field and
 * makes the common checks: version title, service start, and the button disabled during the
 * download. One test supplies the real SHA-256 of the served file and matching signatures, so the
 * flow ends in an install intent. The other passes a hash that cannot match and waits for the
 * button to come back.
 */
package com.huawei.genexcloud.speedtest.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.view.View;
import android.widget.TextView;

import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.login.MainLooper;
import com.huawei.genexcloud.speedtest.response.UpdateResponse;
import com.huawei.genexcloud.speedtest.update.UpdateManager;
import com.huawei.genexcloud.speedtest.update.download.DownLoadService;
import com.huawei.genexcloud.speedtest.util.FileUtil;

import backend.LocalBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * The older update screen: shows the offered version, starts the package download from the local
 * backend and follows its progress; a package that fails its check gives the buttons back.
 */
@RunWith(RobolectricTestRunner.class)
public class OldUpdateActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The same URL is also used to name the file on disk, through FileUtil.getDownLoadApkName.
     */
    private final String url = LocalBackend.url() + "/update/v1/package/mine-update.apk";

    /**
     * Set by update and read by each test afterwards.
     */
    private UpdateActivity screen;

    @Before
    public void setUp() {
        LocalBackend.start();
        MainLooper.freshFileProvider();
    }

    /** Opens the screen with the offer as the update manager hands it on, and taps update. */
    private void update(String sha256) {
        UpdateResponse offer = new UpdateResponse();
        offer.setLatestVersion("1.1.0");
        offer.setSize(12);
        offer.setUrl(url);
        offer.setAppSha256(sha256);
        Intent intent = new Intent(app, UpdateActivity.class).putExtra(UpdateActivity.UPDATE_INFO, offer);
        screen = Robolectric.buildActivity(UpdateActivity.class, intent).setup().get();
        // String.format fills the title resource's placeholder with "1.1.0", so the check follows
        // whatever wording the resource has.
        assertEquals(String.format(screen.getString(R.string.app_version_title), "1.1.0"),
            ((TextView) screen.findViewById(R.id.app_version)).getText().toString());
        screen.findViewById(R.id.bt_update).performClick();
        Intent download = shadowOf(app).getNextStartedService();
        assertEquals(DownLoadService.class.getName(), download.getComponent().getClassName());
        // The button stops being clickable once the download starts; the hash-failure test waits
        // for this to be undone.
        assertFalse(screen.findViewById(R.id.bt_update).isClickable());
        // Robolectric only records startService, so the service is built here and given one start
        // command, with flags 0 and start id 1.
        Robolectric.buildService(DownLoadService.class, download).create().startCommand(0, 1);
    }

    @Test
    public void downloadsThePackageAndShowsItsProgress() throws Exception {
        byte[] bytes;
        // Reads the same file the backend serves, from the test classpath, so its digest equals
        // that of the downloaded package.
        try (InputStream in = getClass().getResourceAsStream("/backend/mine-update.apk")) {
            bytes = in.readAllBytes();
        }
        // Hex-encodes the SHA-256 digest as two lowercase digits per byte, so a byte 0x0a becomes
        // "0a" and the whole hash is 64 characters.
        StringBuilder sha = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(bytes)) {
            sha.append(String.format("%02x", b));
        }
        // the package on the disk is this app, signed like the installed one
        Signature ours = new Signature("0a0b0c0d");
        // The installed app and the archive get the same signature, so any comparison between the
        // two finds them equal.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
            new Signature[] {ours};
        // Built with the same helpers the app uses, so archive info can be registered for this
        // path before the download creates the file.
        File apk = new File(FileUtil.getRootUpdateFile(), FileUtil.getDownLoadApkName(UpdateManager.getAppName(), url));
        PackageInfo archive = new PackageInfo();
        archive.packageName = app.getPackageName();
        archive.signatures = new Signature[] {ours};
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(apk.getPath(), archive);

        update(sha.toString());
        Intent[] installer = new Intent[1];
        // The installer intent comes last, so waiting for it also waits for the download; the
        // one-element array lets the lambda hand the intent out.
        MainLooper.until(() -> (installer[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals("application/vnd.android.package-archive", installer[0].getType());
        // "100/100" shows that the progress reached its end while the bar stays visible.
        assertEquals("100/100", ((TextView) screen.findViewById(R.id.tv_update)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.pb_update).getVisibility());
        assertEquals(bytes.length, apk.length());
    }

    @Test
    public void aPackageFailingItsHashGivesTheButtonsBack() {
        // A four-character string can never equal a 64-character SHA-256 hex, so the check fails
        // and the update button must become clickable again.
        update("ab12");
        MainLooper.until(() -> screen.findViewById(R.id.bt_update).isClickable());
    }
}
