package org.greenrobot.eventbus.android;

import org.greenrobot.eventbus.g;
import org.greenrobot.eventbus.h_2;

public abstract class a {

    private static final a c;

    static {
        // Chosen once at class load; when b.c() is false, c stays null for the process lifetime.
        if (b.c()) {
            c = b.b();
        } else {
            c = null;
        }
    }

    public final g a;
    public final h_2 b_3;

    public a(g a, h_2 b_3) {
        this.a = a;
        this.b_3 = b_3;
    }

    /**
     * Callers should check this before using b(), which may return null.
     */
    public static boolean a() {
        return c != null;
    }

    public static a b() {
        return c;
    }

}
