package com.huawei.uikit.hwcolumnsystem;

public final class R {
    public static final class dimen {
        public static final int hwcolumnsystem_cs_bottomsheet_gutter = 2131166803;
        public static final int hwcolumnsystem_cs_bottomsheet_margin = 2131166804;
        public static final int hwcolumnsystem_cs_bubble_gutter = 2131166805;
        public static final int hwcolumnsystem_cs_bubble_margin = 2131166806;
        public static final int hwcolumnsystem_cs_button_gutter = 2131166807;
        public static final int hwcolumnsystem_cs_button_margin = 2131166808;
        public static final int hwcolumnsystem_cs_card_button_gutter = 2131166809;
        public static final int hwcolumnsystem_cs_card_button_margin = 2131166810;
        public static final int hwcolumnsystem_cs_card_double_button_gutter = 2131166811;
        public static final int hwcolumnsystem_cs_card_double_button_margin = 2131166812;
        public static final int hwcolumnsystem_cs_card_gutter = 2131166813;
        public static final int hwcolumnsystem_cs_card_margin = 2131166814;
        public static final int hwcolumnsystem_cs_content_gutter = 2131166815;
        public static final int hwcolumnsystem_cs_content_margin = 2131166816;
        public static final int hwcolumnsystem_cs_double_button_gutter = 2131166817;
        public static final int hwcolumnsystem_cs_double_button_margin = 2131166818;
        public static final int hwcolumnsystem_cs_large_bottomtab_gutter = 2131166819;
        public static final int hwcolumnsystem_cs_large_bottomtab_margin = 2131166820;
        public static final int hwcolumnsystem_cs_large_toolbar_gutter = 2131166821;
        public static final int hwcolumnsystem_cs_large_toolbar_margin = 2131166822;
        public static final int hwcolumnsystem_cs_lower_large_dialog_gutter = 2131166823;
        public static final int hwcolumnsystem_cs_lower_large_dialog_margin = 2131166824;
        public static final int hwcolumnsystem_cs_lower_small_dialog_gutter = 2131166825;
        public static final int hwcolumnsystem_cs_lower_small_dialog_margin = 2131166826;
        public static final int hwcolumnsystem_cs_menu_gutter = 2131166827;
        public static final int hwcolumnsystem_cs_menu_margin = 2131166828;
        public static final int hwcolumnsystem_cs_small_bottomtab_gutter = 2131166829;
        public static final int hwcolumnsystem_cs_small_bottomtab_margin = 2131166830;
        public static final int hwcolumnsystem_cs_small_toolbar_gutter = 2131166831;
        public static final int hwcolumnsystem_cs_small_toolbar_margin = 2131166832;
        public static final int hwcolumnsystem_cs_toast_gutter = 2131166833;
        public static final int hwcolumnsystem_cs_toast_margin = 2131166834;
        public static final int hwcolumnsystem_cs_upper_large_dialog_gutter = 2131166835;
        public static final int hwcolumnsystem_cs_upper_large_dialog_margin = 2131166836;
        public static final int hwcolumnsystem_cs_upper_small_dialog_gutter = 2131166837;
        public static final int hwcolumnsystem_cs_upper_small_dialog_margin = 2131166838;

        public dimen() {
        }
    }

    public static final class integer {
        public static final int hwcolumnsystem_cs_bottomsheet_count = 2131427366;
        public static final int hwcolumnsystem_cs_bottomsheet_max_count = 2131427367;
        public static final int hwcolumnsystem_cs_bubble_count = 2131427368;
        public static final int hwcolumnsystem_cs_bubble_max_count = 2131427369;
        public static final int hwcolumnsystem_cs_button_count = 2131427370;
        public static final int hwcolumnsystem_cs_button_max_count = 2131427371;
        public static final int hwcolumnsystem_cs_card_button_count = 2131427372;
        public static final int hwcolumnsystem_cs_card_button_max_count = 2131427373;
        public static final int hwcolumnsystem_cs_card_count = 2131427374;
        public static final int hwcolumnsystem_cs_card_double_button_count = 2131427375;
        public static final int hwcolumnsystem_cs_card_double_button_max_count = 2131427376;
        public static final int hwcolumnsystem_cs_card_max_count = 2131427377;
        public static final int hwcolumnsystem_cs_content_count = 2131427378;
        public static final int hwcolumnsystem_cs_content_max_count = 2131427379;
        public static final int hwcolumnsystem_cs_double_button_count = 2131427380;
        public static final int hwcolumnsystem_cs_double_button_max_count = 2131427381;
        public static final int hwcolumnsystem_cs_large_bottomtab_count = 2131427382;
        public static final int hwcolumnsystem_cs_large_bottomtab_max_count = 2131427383;
        public static final int hwcolumnsystem_cs_large_toolbar_count = 2131427384;
        public static final int hwcolumnsystem_cs_large_toolbar_max_count = 2131427385;
        public static final int hwcolumnsystem_cs_lower_large_dialog_count = 2131427386;
        public static final int hwcolumnsystem_cs_lower_large_dialog_max_count = 2131427387;
        public static final int hwcolumnsystem_cs_lower_small_dialog_count = 2131427388;
        public static final int hwcolumnsystem_cs_lower_small_dialog_max_count = 2131427389;
        public static final int hwcolumnsystem_cs_menu_count = 2131427390;
        public static final int hwcolumnsystem_cs_menu_max_count = 2131427391;
        public static final int hwcolumnsystem_cs_small_bottomtab_count = 2131427392;
        public static final int hwcolumnsystem_cs_small_bottomtab_max_count = 2131427393;
        public static final int hwcolumnsystem_cs_small_toolbar_count = 2131427394;
        public static final int hwcolumnsystem_cs_small_toolbar_max_count = 2131427395;
        public static final int hwcolumnsystem_cs_toast_count = 2131427396;
        public static final int hwcolumnsystem_cs_toast_max_count = 2131427397;
        public static final int hwcolumnsystem_cs_total_count = 2131427398;
        public static final int hwcolumnsystem_cs_upper_large_dialog_count = 2131427399;
        public static final int hwcolumnsystem_cs_upper_large_dialog_max_count = 2131427400;
        public static final int hwcolumnsystem_cs_upper_small_dialog_count = 2131427401;
        public static final int hwcolumnsystem_cs_upper_small_dialog_max_count = 2131427402;

        public integer() {
        }
    }
}
