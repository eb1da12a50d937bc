package com.rm.community;

public final class R {
    private R() {

    }

    public static final class anim {
        private anim() {

        }

        public static int community_activity_in_from_left = 2130772019;
        public static int community_activity_in_from_right = 2130772020;
        public static int community_activity_out_to_left = 2130772021;
        public static int community_activity_out_to_right = 2130772022;
        public static int community_share_hide = 2130772023;
        public static int community_share_show = 2130772024;

    }

    public static final class color {
        private color() {

        }

        public static int community_color_000000_10 = 2131099991;
        public static int community_color_000000_25 = 2131099992;
        public static int community_color_000000_60 = 2131099993;
        public static int community_color_333333 = 2131099994;
        public static int community_color_347cff = 2131099995;
        public static int community_color_666666 = 2131099996;
        public static int community_color_888888 = 2131099997;
        public static int community_color_999999 = 2131099998;
        public static int community_color_bbbbbb = 2131099999;
        public static int community_color_cccccc = 2131100000;
        public static int community_color_df3d3d = 2131100001;
        public static int community_color_e2e2e2 = 2131100002;
        public static int community_color_eeeeee = 2131100003;
        public static int community_color_f7f7f7 = 2131100004;
        public static int community_color_f9f9f9 = 2131100005;
        public static int community_color_ffc915 = 2131100006;
        public static int community_color_ffffff_20 = 2131100007;
        public static int community_color_ffffff_70 = 2131100008;
        public static int community_color_ffffff_90 = 2131100009;

    }

    public static final class drawable {
        private drawable() {

        }

        public static int community_arrow_bottom = 2131231675;
        public static int community_arrow_right = 2131231676;
        public static int community_back_white = 2131231677;
        public static int community_comment_video = 2131231678;
        public static int community_comment_write_hint = 2131231679;
        public static int community_common_close_black = 2131231680;
        public static int community_common_gradient_000000_000000_25 = 2131231681;
        public static int community_common_gradient_000000_10_000000 = 2131231682;
        public static int community_common_list_like_off = 2131231683;
        public static int community_common_list_like_on = 2131231684;
        public static int community_common_radius100_eeeeee = 2131231685;
        public static int community_common_radius100_ffc915 = 2131231686;
        public static int community_common_radius12_df3d3d = 2131231687;
        public static int community_common_radius22_top_white = 2131231688;
        public static int community_common_radius40_f7f7f7 = 2131231689;
        public static int community_common_radius8_f7f7f7 = 2131231690;
        public static int community_common_radius8_white = 2131231691;
        public static int community_double_click_heart = 2131231692;
        public static int community_gif_label = 2131231693;
        public static int community_like_normal_video = 2131231694;
        public static int community_like_video = 2131231695;
        public static int community_player_seek_bar_schedule = 2131231696;
        public static int community_reply_to_hint = 2131231697;
        public static int community_tag_video = 2131231698;
        public static int community_video_stream_play = 2131231699;
        public static int rmbase_common_radius24_top_white = 2131232319;
        public static int rmbase_edit_cursor = 2131232331;

    }

    public static final class layout {
        private layout() {

        }

        public static int community_activity_test = 2131492943;
        public static int community_activity_video_stream = 2131492944;
        public static int community_dialog_comment = 2131492945;
        public static int community_dialog_comment_input = 2131492946;
        public static int community_dialog_comment_replies = 2131492947;
        public static int community_fragment_main_discover_video = 2131492948;
        public static int community_header_dialog_comment_replies = 2131492949;
        public static int community_item_dialog_comment = 2131492950;
        public static int community_item_dialog_comment_replies = 2131492951;
        public static int community_item_discover_video_content = 2131492952;
        public static int community_item_recommend_topics = 2131492953;
        public static int community_item_video_stream = 2131492954;
        public static int community_view_recommend_content_item = 2131492955;
        public static int community_view_recommend_topics = 2131492956;

    }

    public static final class string {
        private string() {

        }

        public static int community_buy_now = 2131951824;
        public static int community_comment = 2131951825;
        public static int community_comment_reply_total_num_format = 2131951826;
        public static int community_double_click_to_like = 2131951827;
        public static int community_hot_topic = 2131951828;
        public static int community_num_brackets = 2131951829;
        public static int community_num_contents = 2131951830;
        public static int community_replies = 2131951831;
        public static int community_reply = 2131951832;
        public static int community_reply_to_hint = 2131951833;
        public static int community_say_something = 2131951834;
        public static int community_send = 2131951835;
        public static int community_test = 2131951836;
        public static int community_text_more = 2131951837;
        public static int community_text_put_away = 2131951838;

    }

    public static final class style {
        private style() {

        }

        public static int CommunityActivityStyle1 = 2132017674;
        public static int CommunityAppTheme = 2132017675;
        public static int CommunityAppTheme_NoAnimation = 2132017676;
        public static int CommunityAppTheme_NoAnimationFullscreen = 2132017677;
        public static int CommunityAppTheme_NoAnimationTranslucent = 2132017678;
        public static int CommunityAppTheme_Translucent = 2132017679;
        public static int CommunityDialogAnimTranslateFromBottom = 2132017680;

    }

    public static final class ViewIds {
        private ViewIds() {

        }

        public static int cl_content = 2131296527;
        public static int cl_reply1 = 2131296592;
        public static int cl_reply2 = 2131296593;

        public static int edit_content = 2131296795;

        public static int fl_all = 2131296883;
        public static int fl_cover = 2131296902;
        public static int fl_player = 2131296923;

        public static int gv_content = 2131296998;

        public static int iv_avatar = 2131297089;
        public static int iv_avatar_reply = 2131297090;
        public static int iv_avatar_reply1 = 2131297091;
        public static int iv_avatar_reply2 = 2131297092;
        public static int iv_back = 2131297093;
        public static int iv_background = 2131297095;
        public static int iv_close = 2131297136;
        public static int iv_comment_num = 2131297156;
        public static int iv_comment_write = 2131297157;
        public static int iv_cover = 2131297172;
        public static int iv_cover_goods = 2131297181;
        public static int iv_image1 = 2131297292;
        public static int iv_image1_reply = 2131297293;
        public static int iv_image1_reply1 = 2131297294;
        public static int iv_image1_reply2 = 2131297295;
        public static int iv_image2 = 2131297296;
        public static int iv_image2_reply = 2131297297;
        public static int iv_image2_reply1 = 2131297298;
        public static int iv_image2_reply2 = 2131297299;
        public static int iv_like_num = 2131297326;
        public static int iv_like_num_animation = 2131297327;
        public static int iv_play = 2131297393;
        public static int iv_reply_to_hint = 2131297439;
        public static int iv_reply_to_hint1 = 2131297440;
        public static int iv_reply_to_hint2 = 2131297441;
        public static int iv_state_like = 2131297480;
        public static int iv_state_like_animation = 2131297481;
        public static int iv_tag_video = 2131297500;

        public static int lav_guide_double_click = 2131297559;
        public static int lav_video_buffering = 2131297569;
        public static int ll_content = 2131297654;
        public static int ll_goods = 2131297717;
        public static int ll_guide_double_click = 2131297720;
        public static int ll_other_hint = 2131297794;

        public static int rv_content = 2131298212;

        public static int sb_progress = 2131298242;

        public static int top_view = 2131298506;

        public static int tv_buy_goods = 2131298638;
        public static int tv_comment_num = 2131298739;
        public static int tv_comment_write = 2131298740;
        public static int tv_content = 2131298751;
        public static int tv_content_reply = 2131298752;
        public static int tv_content_reply1 = 2131298753;
        public static int tv_content_reply2 = 2131298754;
        public static int tv_desc = 2131298879;
        public static int tv_description_goods = 2131298884;
        public static int tv_guide_double_click = 2131299049;
        public static int tv_like_num = 2131299128;
        public static int tv_nickname = 2131299214;
        public static int tv_nickname_reply = 2131299215;
        public static int tv_nickname_reply1 = 2131299216;
        public static int tv_nickname_reply1_to = 2131299217;
        public static int tv_nickname_reply2 = 2131299218;
        public static int tv_nickname_reply2_to = 2131299219;
        public static int tv_nickname_reply_to = 2131299220;
        public static int tv_num_comment = 2131299237;
        public static int tv_num_like = 2131299238;
        public static int tv_other_hint = 2131299285;
        public static int tv_province = 2131299400;
        public static int tv_province_reply = 2131299402;
        public static int tv_province_reply1 = 2131299403;
        public static int tv_province_reply2 = 2131299404;
        public static int tv_reply = 2131299450;
        public static int tv_reply_reply = 2131299452;
        public static int tv_reply_reply1 = 2131299453;
        public static int tv_reply_reply2 = 2131299454;
        public static int tv_send = 2131299514;
        public static int tv_time_publish = 2131299618;
        public static int tv_time_publish_reply = 2131299619;
        public static int tv_time_publish_reply1 = 2131299620;
        public static int tv_time_publish_reply2 = 2131299621;
        public static int tv_title = 2131299626;
        public static int tv_title_goods = 2131299636;
        public static int tv_title_topics = 2131299655;

        public static int view_base = 2131299801;
        public static int view_base_content = 2131299802;
        public static int view_bg_all = 2131299807;
        public static int view_bg_comment_write = 2131299808;
        public static int view_bg_content = 2131299809;
        public static int view_bg_title = 2131299812;
        public static int view_content = 2131299835;
        public static int view_double_click = 2131299868;
        public static int view_line_bottom = 2131299925;
        public static int view_line_close = 2131299926;

        public static int xrv_content = 2131300105;
        public static int xrv_content_comment = 2131300106;

    }

}
