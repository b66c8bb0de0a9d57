/*
 * Tests a collection for emptiness and treats null as empty, so callers need no separate null
 * check.
 */
package com.huawei.hms.petalspeed.speedtest.common.utils;

import java.util.Collection;

/**
 * Collection helpers.
 */
public class CollectionUtils {
    private CollectionUtils() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
