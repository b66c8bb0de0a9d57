/*
 * Checks that MyPushService is declared for HmsMessageService.ACTION and that a new-token event is
 * logged without the token itself. The package manager is queried with the event intent. The
 * service is then built and started with that same intent, and the captured ShadowLog entries are
 * searched.
 */
package com.huawei.genexcloud.speedtest.push;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.huawei.hms.push.HmsMessageService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/**
 * The push service is declared for the push kit's messaging action and logs a refreshed token
 * (never its value).
 */
@RunWith(RobolectricTestRunner.class)
public class MyPushServiceTest {
    @Test
    public void declaredServiceLogsNewToken() {
        // setPackage limits the query to this app's own services, so only its manifest can satisfy
        // the check.
        Intent event = new Intent(HmsMessageService.ACTION).setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> services = RuntimeEnvironment.getApplication().getPackageManager().queryIntentServices(event, 0);
        assertTrue(services.stream().anyMatch(s -> MyPushService.class.getName().equals(s.serviceInfo.name)));

        // The token string is a distinct marker; the last assertion requires that no log message
        // contains it.
        event.putExtra(HmsMessageService.EXTRA_TYPE, "new_token").putExtra("token", "secret-token-value");
        Robolectric.buildService(MyPushService.class, event).create().startCommand(0, 1);

        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        assertTrue(logs.stream().anyMatch(l -> l.tag.endsWith("MyPushService") && l.msg.contains("received refresh token")));
        assertTrue(logs.stream().noneMatch(l -> l.msg.contains("secret-token-value")));
    }
}
