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
        public static int rmbase_share_wechat_session = 2131952056;
        public static int rmbase_share_wechat_timeline = 2131952057;
        public static int rmbase_share_sina_weibo = 2131952058;
        public static int rmbase_share_copylink = 2131952059;

        private string() {
        }
    }

    public static final class drawable {
        public static int thirdparty_share_logo_app = 2131233101;
        public static int rmbase_share_wechat_session = 2131233102;
        public static int rmbase_share_wechat_timeline = 2131233103;
        public static int rmbase_share_sina_webo = 2131233104;
        public static int rmbase_share_copylink_white = 2131233105;

        private drawable() {
        }
    }
}
