package com.huawei.hms.base.ui;

public final class R {

    private R() {
    }

    public static final class style {
        public static final int Base_Translucent = 0x7f130110; // 2131951888

        private style() {
        }
    }

    public static final class string {


        public static final int hms_apk_not_installed_hints = 0x7f12029b; // 2131886747
        public static final int hms_bindfaildlg_message = 0x7f12029c; // 2131886748
        public static final int hms_bindfaildlg_title = 0x7f12029d; // 2131886749
        public static final int hms_confirm = 0x7f12029e; // 2131886750
        public static final int hms_is_spoof = 0x7f12029f; // 2131886751
        public static final int hms_spoof_hints = 0x7f1202a1; // 2131886753


        private string() {
        }
    }

    public static final class layout {
        public static final int activity_endisable_service = 0x7f0d002a; // 2131558442


        private layout() {
        }
    }

    public static final class id {
        public static final int enable_service_text = 0x7f0a018b; // 2131362187


        private id() {
        }
    }

    public static final class color {


        public static final int emui_color_gray_1 = 0x7f060246; // 2131100230
        public static final int emui_color_gray_10 = 0x7f060247; // 2131100231


        public static final int emui_color_gray_7 = 0x7f06024d; // 2131100237


        private color() {
        }
    }
}
