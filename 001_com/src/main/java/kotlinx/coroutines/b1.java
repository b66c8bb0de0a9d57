/*
 * Static helper that passes its context and cancellation exception unchanged to c1.a and returns
 * nothing.
 */
package kotlinx.coroutines;

import com.huawei.genexcloud.speedtest.CancellableContext;

import java.util.concurrent.CancellationException;

public final class b1 {
    public static final void a(CancellableContext context, CancellationException cancellationException) {
        c1.a(context, cancellationException);
    }
}
