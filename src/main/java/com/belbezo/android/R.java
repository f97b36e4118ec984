package com.belbezo.android;

public final class R {
    public static final class anim {
        public static final int spinner=0x7f040025;
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f0201aa;
        public static final int progress_hud_bg=0x7f020263;
        public static final int spinner_0=0x7f0202b8;
        public static final int spinner_1=0x7f0202b9;
        public static final int spinner_10=0x7f0202ba;
        public static final int spinner_11=0x7f0202bb;
        public static final int spinner_2=0x7f0202bc;
        public static final int spinner_3=0x7f0202bd;
        public static final int spinner_4=0x7f0202be;
        public static final int spinner_5=0x7f0202bf;
        public static final int spinner_6=0x7f0202c0;
        public static final int spinner_7=0x7f0202c1;
        public static final int spinner_8=0x7f0202c2;
        public static final int spinner_9=0x7f0202c3;
    }
    public static final class id {
        public static final int message=0x7f0804f1;
        public static final int spinnerImageView=0x7f0804f0;
    }
    public static final class layout {
        public static final int main=0x7f03008b;
        public static final int progress_hud=0x7f0300b0;
    }
    public static final class string {
        public static final int app_name=0x7f060000;
        public static final int simple_indeterminate=0x7f060001;
    }
    public static final class style {
        public static final int ProgressHUD=0x7f070002;
    }
}
