package huawei.widget.hwnumberpicker;

public final class R {
    public static final class attr {
        public static final int internalMaxHeight = 2130969506;
        public static final int internalMinWidth = 2130969507;
        public static final int normalTextColor = 2130969757;
        public static final int normalTextSize = 2130969758;
        public static final int selectTextColor = 2130969960;
        public static final int selectTextSize = 2130969961;
        public static final int selectionDivider = 2130969968;
        public static final int selectionDividerHeight = 2130969969;
        public static final int selectionDividersDistance = 2130969970;
        public static final int selectionElementHeight = 2130969971;
        public static final int virtualButtonPressedDrawable = 2130970253;
    }

    public static final class color {
        public static final int hwnumberpicker_divider_horizontal_color_emui = 2131101286;
        public static final int hwnumberpicker_normal_text_color = 2131101287;
        public static final int hwnumberpicker_select_text_color = 2131101288;
    }

    public static final class dimen {
        public static final int hwnumberpicker_divider_horizontal_height_emui = 2131166888;
        public static final int hwnumberpicker_max_height = 2131166889;
        public static final int hwnumberpicker_min_width = 2131166890;
        public static final int hwnumberpicker_normal_textsize_emui = 2131166891;
        public static final int hwnumberpicker_select_divider_distance = 2131166892;
        public static final int hwnumberpicker_select_element_height = 2131166893;
        public static final int hwnumberpicker_select_textsize_emui = 2131166894;
    }

    public static final class raw {
        public static final int time_picker = 2131820596;
    }

    public static final class style {
        public static final int Widget_Emui_NumberPicker = 2131952660;
    }

    public static final class styleable {
        public static final int[] HwNumberPicker = new int[]{R.attr.normalTextColor, R.attr.normalTextSize, R.attr.selectTextColor, R.attr.selectTextSize, R.attr.selectionDivider, R.attr.virtualButtonPressedDrawable};
        public static final int HwNumberPicker_normalTextColor = 0;
        public static final int HwNumberPicker_normalTextSize = 1;
        public static final int HwNumberPicker_selectTextColor = 2;
        public static final int HwNumberPicker_selectTextSize = 3;
        public static final int HwNumberPicker_selectionDivider = 4;
        public static final int HwNumberPicker_virtualButtonPressedDrawable = 5;
        public static final int[] HwNumberPickerInternal = new int[]{16842948, 16842976, R.attr.internalMaxHeight, R.attr.internalMinWidth, R.attr.selectionDividerHeight, R.attr.selectionDividersDistance, R.attr.selectionElementHeight};
        public static final int HwNumberPickerInternal_android_fadingEdgeLength = 1;
        public static final int HwNumberPickerInternal_android_orientation = 0;
        public static final int HwNumberPickerInternal_internalMaxHeight = 2;
        public static final int HwNumberPickerInternal_internalMinWidth = 3;
        public static final int HwNumberPickerInternal_selectionDividerHeight = 4;
        public static final int HwNumberPickerInternal_selectionDividersDistance = 5;
        public static final int HwNumberPickerInternal_selectionElementHeight = 6;
    }
}
