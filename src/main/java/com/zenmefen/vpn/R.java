package com.zenmefen.vpn;

/**
 * Resource IDs of the app.
 */
public final class R {
    private R() {}

    public static final class string {
        private string() {}
        public static int app_name = 2131361793;
        public static int widget_compact_description = 2131361888;
        public static int widget_wide_description = 2131361889;
    }

    public static final class id {
        private id() {}
        public static int widget_root = 2131034205;
        public static int widget_status = 2131034206;
        public static int widget_toggle = 2131034207;
    }

    public static final class drawable {
        private drawable() {}
        public static int ic_qs_vpn = 2130968582;
        public static int logo = 2130968583;
        public static int tv_banner = 2130968597;
        public static int widget_background = 2130968598;
        public static int widget_button = 2130968599;
    }

    public static final class mipmap {
        private mipmap() {}
        public static int ic_launcher = 2131230720;
    }

    public static final class layout {
        private layout() {}
        public static int widget_compact = 2131165193;
        public static int widget_wide = 2131165194;
    }

    public static final class style {
        private style() {}
        public static int Theme_ChegaVPN = 2131427336;
    }

    public static final class xml {
        private xml() {}
        public static int backup_rules = 2131558400;
        public static int data_extraction_rules = 2131558401;
        public static int widget_compact_info = 2131558402;
        public static int widget_wide_info = 2131558403;
    }
}
