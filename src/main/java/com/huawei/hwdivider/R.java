package com.huawei.hwdivider;

public final class R {
    public static final class color {
        public static final int hwdivider_horizontal_color_dark_emui = 2131101254;
        public static final int hwdivider_horizontal_color_emui = 2131101255;
    }

    public static final class dimen {
        public static final int hwdivider_horizontal_height_emui = 2131166840;
    }

    public static final class drawable {
        public static final int hwdivider_horizontal_gray_emui = 2131232480;
        public static final int hwdivider_horizontal_gray_emui_dark = 2131232481;
    }
}
