/*
 * Tests the traceroute tool, opened from the tools tab. One test traces the loopback host for real
 * and then checks the saved history and its deletion. Another feeds empty, overlong and malformed
 * hosts and expects the invalid-input toast each time. The last test hands the screen hop results
 * directly and waits for the place of the public hop, which the backend supplies.
 */
package com.huawei.genexcloud.speedtest.tools.traceroute.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.genexcloud.speedtest.Phone;
import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.tools.ToolsTestSupport;
import com.huawei.hms.petalspeed.mobileinfo.utils.TraceRoute;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Traceroute: a typed host is traced with the system ping, hops and delays show, the entry joins
 * the history; the hop places come from the backend; bad input is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class TraceRouteActivityTest {
    private final Phone phone = new Phone();

    @Before
    public void setUp() {
        ToolsTestSupport.startApp(phone);
    }

    @After
    public void tearDown() {
        phone.closeAll();
    }

    /**
     * The cast fails with a ClassCastException if the tile opens any other screen.
     */
    private TraceRouteActivity open() {
        return (TraceRouteActivity) ToolsTestSupport.openTool(phone, R.string.tools_traceroute_title);
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void tracesTheTypedHostAndKeepsItInTheHistory() {
        open();
        // The loopback host gives a route of one hop, inside this machine.
        phone.type("hwEditText", "127.0.0.1");
        phone.tap("btn_traceroute");
        // Polls for at most 20 waits of 500 ms, about 10 s, for the inner-net label of the hop.
        for (int i = 0; i < 20 && !phone.visibleTexts().contains(string(R.string.tools_traceroute_inner_net)); i++) {
            phone.waitFor(500);
        }
        List<String> texts = phone.visibleTexts();
        // One hop: the host itself, inside this machine, with its measured delay.
        assertTrue(texts.contains(string(R.string.tools_traceroute_inner_net)));
        assertTrue(texts.contains(string(R.string.tools_traceroute_perfect)));
        assertTrue(texts.contains(string(R.string.tools_traceroute)));
        // The history is stored under traceroute_key, with the newest host at its start.
        assertTrue(TraceRoutePreferencesManager.getInstance().getString("traceroute_key").startsWith("127.0.0.1"));

        // The history drops down under the field; deleting the entry empties it.
        phone.tap("select_ip");
        RecyclerView history = (RecyclerView) phone.findById("traceroute_history_list_recycler");
        assertNotNull(history);
        // Exactly one entry: the host traced above.
        assertEquals(1, history.getAdapter().getItemCount());
        phone.tapText(string(R.string.traceroute_delete));
        assertEquals(0, history.getAdapter().getItemCount());
        // Deleting from the list also removes the host from the stored string.
        assertFalse(TraceRoutePreferencesManager.getInstance().getString("traceroute_key").contains("127.0.0.1"));
    }

    @Test
    public void emptyOrMalformedHostsAreRefused() {
        open();
        // Nothing has been typed, so the empty field is refused.
        phone.tap("btn_traceroute");
        assertEquals(string(R.string.tools_traceroute_domain_or_ip_invalid), ToolsTestSupport.lastToast());

        // Appends "a." until the length reaches 256, which is 128 pairs and 256 characters.
        StringBuilder tooLong = new StringBuilder();
        while (tooLong.length() < 256) {
            tooLong.append("a.");
        }
        // Clears the earlier toast, so the check below can only pass if this tap shows the toast
        // again.
        ShadowToast.reset();
        phone.type("hwEditText", tooLong.toString());
        phone.tap("btn_traceroute");
        assertEquals(string(R.string.tools_traceroute_domain_or_ip_invalid), ToolsTestSupport.lastToast());

        ShadowToast.reset();
        // A host containing spaces is refused as well.
        phone.type("hwEditText", "not a host");
        phone.tap("btn_traceroute");
        assertEquals(string(R.string.tools_traceroute_domain_or_ip_invalid), ToolsTestSupport.lastToast());
        // The button still shows its start label, so no trace began.
        assertEquals(string(R.string.tools_traceroute), ((android.widget.TextView) phone.findById("btn_traceroute")).getText().toString());
    }

    @Test
    public void publicHopsGetTheirPlaceFromTheBackend() {
        TraceRouteActivity activity = open();
        phone.type("hwEditText", "192.0.2.200");
        // What the ping engine reports for a route through a private router and a public hop.
        activity.updateList(new TraceRoute.TraceResult("", "192.168.1.1", 3f, true));
        activity.updateList(new TraceRoute.TraceResult("", "203.0.113.7", 25f, true));
        // Completing the trace is what starts the place lookup for the hops.
        activity.onComplete();
        // Waits up to about 10 s for the public hop's place text.
        for (int i = 0; i < 20 && !phone.visibleTexts().contains("ShanghaiShanghaiExample Unicom"); i++) {
            phone.waitFor(500);
        }
        List<String> texts = phone.visibleTexts();
        assertTrue(texts.toString(), texts.contains("ShanghaiShanghaiExample Unicom"));
        // The private hop still shows the inner-net label and does not get a place from the
        // backend.
        assertTrue(texts.contains(string(R.string.tools_traceroute_inner_net)));
    }
}
