/*
 * Gives implementers a default getContext that returns the context stored in ContextHolder.
 */
package com.huawei.hms.petalspeed.networkdiagnosis;

import android.content.Context;

import com.huawei.hms.petalspeed.speedtest.common.utils.ContextHolder;

public interface IContext {
    default Context getContext() {
        return ContextHolder.getContext();
    }
}
