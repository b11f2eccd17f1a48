package com.norladex.cubeadventure;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f020000;
        public static final int umeng_common_gradient_green=0x7f020001;
        public static final int umeng_common_gradient_orange=0x7f020002;
        public static final int umeng_common_gradient_red=0x7f020003;
    }
    public static final class id {
        public static final int down_pb=0x7f060001;
        public static final int tv=0x7f060000;
        public static final int umeng_common_app=0x7f060002;
        public static final int umeng_common_appIcon=0x7f060003;
        public static final int umeng_common_description=0x7f06000a;
        public static final int umeng_common_notification=0x7f060008;
        public static final int umeng_common_notification_controller=0x7f060005;
        public static final int umeng_common_progress_bar=0x7f06000b;
        public static final int umeng_common_progress_text=0x7f060004;
        public static final int umeng_common_rich_notification_cancel=0x7f060007;
        public static final int umeng_common_rich_notification_continue=0x7f060006;
        public static final int umeng_common_title=0x7f060009;
    }
    public static final class layout {
        public static final int lqh_pub_download_view=0x7f030000;
        public static final int main=0x7f030001;
        public static final int umeng_common_download_notification=0x7f030002;
    }
    public static final class raw {
        public static final int music_ending=0x7f040000;
        public static final int music_game=0x7f040001;
        public static final int music_menu=0x7f040002;
        public static final int sound_big_contact_bottom=0x7f040003;
        public static final int sound_big_contact_box=0x7f040004;
        public static final int sound_big_contact_star=0x7f040005;
        public static final int sound_box33_exp=0x7f040006;
        public static final int sound_box_clear=0x7f040007;
        public static final int sound_box_exchange=0x7f040008;
        public static final int sound_box_exchange_pre=0x7f040009;
        public static final int sound_button_clicked=0x7f04000a;
        public static final int sound_cheers=0x7f04000b;
        public static final int sound_combine_9star=0x7f04000c;
        public static final int sound_combine_highstar=0x7f04000d;
        public static final int sound_combo1=0x7f04000e;
        public static final int sound_combo2=0x7f04000f;
        public static final int sound_combo3=0x7f040010;
        public static final int sound_combo4=0x7f040011;
        public static final int sound_combo5=0x7f040012;
        public static final int sound_combo6=0x7f040013;
        public static final int sound_fireworks_01=0x7f040014;
        public static final int sound_fireworks_02=0x7f040015;
        public static final int sound_full=0x7f040016;
        public static final int sound_gameover=0x7f040017;
        public static final int sound_msg_in=0x7f040018;
        public static final int sound_msg_out=0x7f040019;
        public static final int sound_release_star_paopao=0x7f04001a;
        public static final int sound_row_clear=0x7f04001b;
        public static final int sound_scroe_scroll=0x7f04001c;
        public static final int sound_starshow=0x7f04001d;
        public static final int sound_succ=0x7f04001e;
        public static final int sound_target_achieved=0x7f04001f;
        public static final int sound_time_out=0x7f040020;
        public static final int sound_time_over=0x7f040021;
        public static final int sound_up=0x7f040022;
        public static final int sound_warning=0x7f040023;
    }
    public static final class string {
        public static final int UMAppUpdate=0x7f050024;
        public static final int UMBreak_Network=0x7f05001f;
        public static final int UMDialog_InstallAPK=0x7f050027;
        public static final int UMGprsCondition=0x7f050022;
        public static final int UMNewVersion=0x7f050021;
        public static final int UMNotNow=0x7f050025;
        public static final int UMToast_IsUpdating=0x7f050026;
        public static final int UMUpdateNow=0x7f050023;
        public static final int UMUpdateTitle=0x7f050020;
        public static final int app_id=0x7f050004;
        public static final int app_name=0x7f050016;
        public static final int gamehelper_app_misconfigured=0x7f050001;
        public static final int gamehelper_license_failed=0x7f050002;
        public static final int gamehelper_sign_in_failed=0x7f050000;
        public static final int gamehelper_unknown_error=0x7f050003;
        public static final int hello=0x7f050015;
        public static final int leaderboard_level112=0x7f05000b;
        public static final int leaderboard_level128=0x7f05000c;
        public static final int leaderboard_level144=0x7f05000d;
        public static final int leaderboard_level16=0x7f050005;
        public static final int leaderboard_level160=0x7f05000e;
        public static final int leaderboard_level176=0x7f05000f;
        public static final int leaderboard_level192=0x7f050010;
        public static final int leaderboard_level208=0x7f050011;
        public static final int leaderboard_level224=0x7f050012;
        public static final int leaderboard_level240=0x7f050013;
        public static final int leaderboard_level256=0x7f050014;
        public static final int leaderboard_level32=0x7f050006;
        public static final int leaderboard_level48=0x7f050007;
        public static final int leaderboard_level64=0x7f050008;
        public static final int leaderboard_level80=0x7f050009;
        public static final int leaderboard_level96=0x7f05000a;
        public static final int umeng_common_action_cancel=0x7f05001b;
        public static final int umeng_common_action_continue=0x7f05001a;
        public static final int umeng_common_action_info_exist=0x7f050017;
        public static final int umeng_common_action_pause=0x7f050019;
        public static final int umeng_common_download_failed=0x7f05001e;
        public static final int umeng_common_download_notification_prefix=0x7f05001c;
        public static final int umeng_common_info_interrupt=0x7f050018;
        public static final int umeng_common_network_break_alert=0x7f05001d;
    }
}
