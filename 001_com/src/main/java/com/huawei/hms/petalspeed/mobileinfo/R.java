package com.huawei.hms.petalspeed.mobileinfo;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int decimals_patten = 0x7f120116;

        private string() {
        }
    }
}
