package com.huawei.genexcloud.speedtest.tools.detect5g;

public enum NetworkComposition {
    NET_COMPOSITION_SA("SA"),
    NET_COMPOSITION_NSA("NSA"),
    NET_COMPOSITION_OTHER("--"),
    ;

    /**
     * Display text; OTHER uses "--" in place of SA or NSA.
     */
    public final String name;

    NetworkComposition(String name) {
        this.name = name;
    }
}
