/*
 * Checks that the prefilled database answers two frequency lookups and two brand lookups after
 * `initDateBase`. Each lookup runs through `offMainThread`, which hands it to a worker thread and
 * waits for the result.
 */
package com.huawei.genexcloud.speedtest.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.huawei.genexcloud.speedtest.database.calculate.BandExtension;
import com.huawei.genexcloud.speedtest.database.calculate.DataArfcn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The Room database prefilled from the asset mac_device.db answers the band and vendor lookups.
 */
@RunWith(RobolectricTestRunner.class)
public class DbQueryHelperTest {
    /**
     * Runs one call on a new single-thread pool and blocks until it ends. `get()` rethrows any
     * failure from the call, wrapped in an `ExecutionException`. The pool is shut down in
     * `finally`, so its thread is released on both success and failure.
     */
    private static <T> T offMainThread(Callable<T> call) throws Exception {
        ExecutorService pool = Executors.newSingleThreadExecutor();
        try {
            return pool.submit(call).get();
        } finally {
            pool.shutdown();
        }
    }

    @Test
    public void prefilledTablesAnswerLookups() throws Exception {
        // The database must be set up before any lookup below.
        DbQueryHelper.initDateBase(RuntimeEnvironment.getApplication());
        DataArfcn lte = offMainThread(() -> BandExtension.calculateLteUlDlData(1300));
        assertEquals(1815.0f, lte.getFreqDl(), 0.01f);
        DataArfcn nr = offMainThread(() -> BandExtension.calNrDataArfcn(630000));
        assertEquals(3450.0f, nr.getFreqDl(), 0.01f);
        // One number is expected to map to a band label that joins two band names with a slash.
        assertEquals("77/78", nr.getBandStr());
        assertEquals("HUAWEI TECHNOLOGIES CO.,LTD", offMainThread(() -> DbQueryHelper.queryBrandByMac("00:E0:FC")));
        // A prefix with no row in the table gives null, not an empty or default brand.
        assertNull(offMainThread(() -> DbQueryHelper.queryBrandByMac("FF:FF:FF")));
    }
}
