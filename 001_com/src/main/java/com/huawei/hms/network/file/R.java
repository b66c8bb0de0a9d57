package com.huawei.hms.network.file;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int spec_ip_0 = 2131887179;
        public static final int spec_ip_1 = 2131887180;
        public static final int spec_ip_2 = 2131887181;
        public static final int networkkit_httpdns_domain = 2131886976;

        private string() {
        }
    }

    public static final class array {
        public static final int huawei_module_network_services = 2130903041;
        public static final int networkkit_httpdns_anycastip_array = 2130903042;

        private array() {
        }
    }
}
