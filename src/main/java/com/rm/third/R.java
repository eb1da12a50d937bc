package com.rm.third;

public final class R {

    private R() {
    }

    public static final class style {
        public static int AppBaseTheme = 2132017209;

        private style() {
        }
    }

    public static final class string {
        public static int heytap_par_error = 2131952055;

        private string() {
        }
    }

    public static final class drawable {
        public static int thirdparty_share_logo_app = 2131233101;

        private drawable() {
        }
    }
}
