package com.valbedor.mobilepayment;

public final class R {
    private R() {
    }

    public static final class mipmap {
        public static int ic_launcher = 2131689472;
        public static int left = 2131689484;

        private mipmap() {
        }
    }

    public static final class drawable {
        public static int cpay_loading_logo = 2131231920;
        public static int cpface_loading_bg = 2131231921;
        public static int good0 = 2131231952;
        public static int good1 = 2131231953;
        public static int good2 = 2131231954;
        public static int good3 = 2131231955;
        public static int ic_launcher = 2131232015;
        public static int ic_loading = 2131232019;
        public static int icon = 2131232090;

        private drawable() {
        }
    }

    public static final class style {
        public static int AppBaseTheme = 2132017209;
        public static int AppTheme = 2132017210;
        public static int UPPayNew = 2132018372;
        public static int loading_dialog = 2132018936;

        private style() {
        }
    }

    public static final class anim {
        public static int dialog_load_animation = 2130772081;

        private anim() {
        }
    }

    public static final class color {
        public static int colorAccent = 2131099870;
        public static int colorPrimary = 2131099871;
        public static int colorPrimaryDark = 2131099872;
        public static int transparent = 2131102248;

        private color() {
        }
    }

    public static final class dimen {
        public static int activity_horizontal_margin = 2131165356;
        public static int activity_vertical_margin = 2131165357;

        private dimen() {
        }
    }

    public static final class string {
        public static int apk = 2131951669;
        public static int app_name = 2131951686;
        public static int back = 2131951712;
        public static int cp_cancel = 2131951945;
        public static int cp_loading = 2131951946;
        public static int cp_ok = 2131951947;
        public static int entryTitle = 2131952008;
        public static int hello_world = 2131952054;
        public static int is_emulator = 2131952071;
        public static int jar = 2131952074;
        public static int menu_settings = 2131952185;
        public static int mp_desk = 2131952197;
        public static int payBYAPK = 2131952318;
        public static int payBYJAR = 2131952319;
        public static int pay_tips = 2131952339;
        public static int rooted = 2131952725;

        private string() {
        }
    }

    public static final class id {
        public static int btn0 = 2131296436;
        public static int dialog_view = 2131296761;
        public static int guide = 2131296996;
        public static int img = 2131297036;
        public static int img_back = 2131297037;
        public static int layout_back = 2131297577;
        public static int layout_main = 2131297583;
        public static int negativeButton = 2131297999;
        public static int positiveButton = 2131298095;
        public static int tipTextView = 2131298478;
        public static int payBYjar = 2131298066;
        public static int et_property2 = 2131296845;
        public static int web_view = 2131300080;
        public static int et_property1 = 2131296844;
        public static int tv_property2 = 2131299385;
        public static int tv_property1 = 2131299384;
        public static int payBYapk = 2131298065;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_main = 2131492909;
        public static int activity_mup = 2131492910;
        public static int activity_plugin_main = 2131492911;
        public static int activity_web_view = 2131492921;
        public static int valbedor_initialize_main = 2131492923;
        public static int dialog_normal = 2131493123;
        public static int dialog_progress = 2131493127;
        public static int entry_activity = 2131493136;
        public static int loading_dialog_view = 2131493196;

        private layout() {
        }
    }
}
