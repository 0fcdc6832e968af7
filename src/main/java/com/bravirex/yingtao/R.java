package com.bravirex.yingtao;

public final class R {
    public static final class anim {
        public static final int ap1=0x7f040000;
        public static final int ap2=0x7f040001;
    }
    public static final class attr {
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f050000;
        public static final int activity_vertical_margin=0x7f050001;
        public static final int top_gap_minor=0x7f050002;
    }
    public static final class drawable {
        public static final int animation1=0x7f020000;
        public static final int game_bg=0x7f020001;
        public static final int ic_launcher=0x7f020002;
        public static final int icon1=0x7f020003;
        public static final int icon10=0x7f020004;
        public static final int icon11=0x7f020005;
        public static final int icon12=0x7f020006;
        public static final int icon2=0x7f020007;
        public static final int icon3=0x7f020008;
        public static final int icon4=0x7f020009;
        public static final int icon5=0x7f02000a;
        public static final int icon6=0x7f02000b;
        public static final int icon7=0x7f02000c;
        public static final int icon8=0x7f02000d;
        public static final int icon9=0x7f02000e;
        public static final int qk_game_load01=0x7f02000f;
        public static final int qk_game_load02=0x7f020010;
        public static final int qk_game_load03=0x7f020011;
        public static final int qk_game_load04=0x7f020012;
        public static final int qk_game_load05=0x7f020013;
        public static final int qk_game_load06=0x7f020014;
        public static final int qk_game_load07=0x7f020015;
        public static final int qk_game_load08=0x7f020016;
        public static final int qk_game_loadbg=0x7f020017;
        public static final int qk_game_loading=0x7f020018;
    }
    public static final class id {
        public static final int animationIV=0x7f090000;
        public static final int paywebview=0x7f090002;
        public static final int qk_img_loading=0x7f090005;
        public static final int textViewStartup=0x7f090003;
        public static final int textViewUrlLoading=0x7f090004;
        public static final int webview=0x7f090001;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
        public static final int main=0x7f030001;
        public static final int qk_game_view_loading=0x7f030002;
    }
    public static final class menu {
        public static final int main=0x7f080000;
    }
    public static final class string {
        public static final int app_name=0x7f070000;
        public static final int hours_ago=0x7f070003;
        public static final int just_now=0x7f070004;
        public static final int minutes_ago=0x7f070005;
        public static final int txtStartup=0x7f070002;
        public static final int urlLoading=0x7f070001;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f060001;
        public static final int AppTheme=0x7f060002;
        public static final int qk_game_style_loading=0x7f060000;
    }
}
