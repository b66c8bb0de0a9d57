package com.huawei.genexcloud.speedtest.mine.skin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.genexcloud.speedtest.Phone;
import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.cache.CacheData;
import com.huawei.genexcloud.speedtest.cache.PrivacyCacheData;
import com.huawei.genexcloud.speedtest.ui.SpeedMainActivity;
import com.huawei.skinner.car.SkinManager;

import backend.LocalBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Theme job: mine tab -> theme -> light. The choice is kept, the skinner switches to the "white"
 * skin, and the main screen and the theme screen come back restyled.
 */
@RunWith(RobolectricTestRunner.class)
public class SwitchThemeActivityTest {
    private final Phone phone = new Phone();

    @Before
    public void setUp() {
        LocalBackend.start();
        PrivacyCacheData.getInstance().setPrivateAgree(true);
        CacheData.getInstance().setTheme("");
        phone.powerOn();
    }

    @After
    public void tearDown() {
        phone.closeAll();
        CacheData.getInstance().setTheme("");
        // A load still waiting for its onPostExecute would block the next one.
        shadowOf(Looper.getMainLooper()).idle();
        SkinManager.getInstance().restoreDefaultTheme();
        phone.waitFor(200);
    }

    @Test
    public void lightThemeIsKeptAndBothScreensComeBackLight() {
        Activity main = phone.launch(new Intent(RuntimeEnvironment.getApplication(), SpeedMainActivity.class)
                .setData(Uri.parse("mine")));
        phone.tap("ll_theme_switch");
        Activity theme = phone.foreground();
        assertTrue(theme instanceof SwitchThemeActivity);

        // The skin loads on an AsyncTask; run it at once so its result reaches the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        theme.findViewById(R.id.ll_theme_light).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The system starts the screens in the order the app asked for them (Robolectric hands
        // them back newest first).
        List<Intent> started = new ArrayList<>();
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            started.add(0, next);
        }
        for (Intent next : started) {
            phone.launch(next);
        }

        assertEquals("white", CacheData.getInstance().getTheme());
        assertEquals("white", SkinManager.getInstance().getCurrentSkin());
        assertTrue(main.isDestroyed());
        Activity again = phone.foreground();
        assertTrue(again instanceof SwitchThemeActivity);
        assertNotSame(theme, again);
        View page = ((ViewGroup) again.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(again.getColor(R.color.activity_bg_white), ((ColorDrawable) page.getBackground()).getColor());
        assertFalse(again.findViewById(R.id.ll_theme_light).isEnabled());
        int flags = again.getWindow().getDecorView().getSystemUiVisibility();
        assertTrue((flags & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0);
    }
}
