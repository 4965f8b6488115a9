package com.brarerex.apps.partypopper;

public final class R {
    private R() {}
    public static final class array {
        private array() {}
        public static final int on_off = 2130903040;
        public static final int sounds = 2130903041;
    }
    public static final class color {
        private color() {}
        public static final int black = 2131099681;
        public static final int purple_200 = 2131100219;
        public static final int purple_500 = 2131100220;
        public static final int purple_700 = 2131100221;
        public static final int teal_200 = 2131100235;
        public static final int teal_700 = 2131100236;
        public static final int white = 2131100242;
    }
    public static final class drawable {
        private drawable() {}
        public static final int cancel_icon = 2131230816;
        public static final int counter_shape = 2131230817;
        public static final int custom_progres_bar = 2131230818;
        public static final int ic_action_name = 2131230824;
        public static final int ic_color_mode = 2131230826;
        public static final int ic_launcher_background = 2131230828;
        public static final int ic_launcher_foreground = 2131230829;
        public static final int ic_vibration_icon = 2131230837;
        public static final int info_background = 2131230838;
        public static final int info_icon = 2131230839;
        public static final int info_icon_press = 2131230840;
        public static final int life_of_the_party = 2131230841;
        public static final int party_animal = 2131230883;
        public static final int party_starter = 2131230884;
        public static final int pop_1 = 2131230885;
        public static final int pop_2 = 2131230886;
        public static final int popper_con = 2131230887;
        public static final int settings = 2131230888;
        public static final int settings_icon = 2131230889;
        public static final int settings_icon_light = 2131230890;
        public static final int settings_light = 2131230891;
        public static final int special_guest = 2131230892;
        public static final int spinner_background = 2131230893;
    }
    public static final class id {
        private id() {}
        public static final int adView = 2131296326;
        public static final int cancel_button = 2131296358;
        public static final int color_mode = 2131296381;
        public static final int container = 2131296385;
        public static final int counter = 2131296392;
        public static final int drawer_layout = 2131296426;
        public static final int drawer_switch = 2131296427;
        public static final int imageView = 2131296475;
        public static final int imageView2 = 2131296476;
        public static final int imageView3 = 2131296477;
        public static final int imageView4 = 2131296478;
        public static final int image_party = 2131296479;
        public static final int info_button = 2131296483;
        public static final int konfettiView = 2131296494;
        public static final int navigationview = 2131296568;
        public static final int ok_button = 2131296581;
        public static final int party_image = 2131296593;
        public static final int popper_con = 2131296600;
        public static final int popper_text = 2131296601;
        public static final int progress = 2131296604;
        public static final int progress_horizontal = 2131296606;
        public static final int progress_horizontal_popper = 2131296607;
        public static final int setting_icon = 2131296641;
        public static final int settings = 2131296642;
        public static final int spinner = 2131296660;
        public static final int spinner_custom = 2131296661;
        public static final int textView = 2131296708;
        public static final int textView10 = 2131296709;
        public static final int textView11 = 2131296710;
        public static final int textView12 = 2131296711;
        public static final int textView2 = 2131296712;
        public static final int textView4 = 2131296713;
        public static final int textView7 = 2131296714;
        public static final int textView8 = 2131296715;
        public static final int textView9 = 2131296716;
        public static final int two = 2131296742;
        public static final int vibration = 2131296749;
        public static final int vibration_mode = 2131296750;
        public static final int view1 = 2131296751;
        public static final int view2 = 2131296752;
        public static final int view3 = 2131296753;
        public static final int view4 = 2131296754;
        public static final int view5 = 2131296755;
    }
    public static final class layout {
        private layout() {}
        public static final int activity_main = 2131492892;
        public static final int color_mode_switch = 2131492893;
        public static final int header_layout = 2131492910;
        public static final int image_view = 2131492911;
        public static final int info_panel = 2131492912;
        public static final int progress_bar = 2131492965;
        public static final int spinner_sounds = 2131492969;
    }
    public static final class menu {
        private menu() {}
        public static final int options = 2131558402;
    }
    public static final class mipmap {
        private mipmap() {}
        public static final int ic_launcher = 2131623936;
        public static final int ic_launcher_round = 2131623937;
    }
    public static final class raw {
        private raw() {}
        public static final int popper_barrage = 2131755008;
        public static final int popper_heavy = 2131755009;
        public static final int popper_light = 2131755010;
    }
    public static final class string {
        private string() {}
        public static final int app_name = 2131820572;
        public static final int party_popper = 2131820671;
    }
    public static final class style {
        private style() {}
        public static final int Theme_PartyPopperConfetti = 2131886654;
        public static final int settings = 2131887100;
    }
}
