/*
 * Lists resource entry names as plain strings, so code can look up themed colors, text colors,
 * spacing, corner radii and text sizes by name instead of by generated id. The strings carry no
 * resource type, so each must go to the lookup that matches its type. For example,
 * IdentifierUtil.getColor takes the color names and IdentifierUtil.getDimen takes the padding,
 * margin, radius and text size names. getIdentifier matches names exactly, including case, so a
 * string that differs from the resource entry makes the lookup return 0 or null.
 */
package com.torbedor.component.ui.resource;

import com.torbedor.iReader.reject.VersionCode;

@VersionCode(786)
public class PubResName {

    /**
     * The names from here to COLOR_SUB_BACKGROUND are camelCase strings. A constant's name and its
     * string can differ in form (COLOR_FOCUSEDBG holds "colorFocusedBg"), so search resources by
     * the string, not the constant.
     */
    public static final String COLOR_ACCENT_HM = "colorAccentHM";

    /**
     * Unlike its neighbours, this constant has a lowercase identifier, and callers must reference
     * it by this exact spelling.
     */
    public static final String color_foreground_inverse = "colorForegroundInverse";


    public static final String COLOR_PRIMARYDARK_HM = "colorPrimaryDarkHM";

    public static final String COLOR_ACCENT_INVERSE = "colorAccentInverse";

    public static final String COLOR_PRIMARY_HM = "colorPrimaryHM";

    public static final String COLOR_CONTROL_NORMAL = "colorControlNormal";

    public static final String COLOR_CONTROL_ACTIVATED = "colorControlActivated";

    public static final String COLOR_BACKGROUND = "colorBackground";


    public static final String COLOR_FOREGROUND = "colorForeground";

    public static final String COLOR_FOURTH = "colorFourth";

    public static final String COLOR_FOCUSED = "colorFocused";

    public static final String COLOR_FOCUSEDBG = "colorFocusedBg";

    public static final String COLOR_HANDUP = "colorHandup";


    public static final String COLOR_ACTIVATED = "colorActivated";

    public static final String COLOR_HOVER = "colorHover";

    public static final String COLOR_CONNECTED = "colorConnected";

    public static final String COLOR_WARNING = "colorWarning";

    public static final String COLOR_ERROR = "colorError";


    /**
     * Text color names mostly come in pairs: a base name and the same name with an Inverse suffix.
     * Each member is a separate resource and is resolved on its own.
     */
    public static final String TEXT_COLOR_PRIMARY = "textColorPrimary";

    public static final String TEXT_COLOR_PRIMARY_INVERSE = "textColorPrimaryInverse";


    public static final String TEXT_COLOR_SECONDARY = "textColorSecondary";

    public static final String TEXT_COLOR_SECONDARY_INVERSE = "textColorSecondaryInverse";


    public static final String TEXT_COLOR_TERTIARY = "textColorTertiary";

    public static final String TEXT_COLOR_TERTIARY_INVERSE = "textColorTertiaryInverse";


    public static final String TEXT_COLOR_LINK = "textColorLink";

    public static final String TEXT_COLOR_LINK_INVERSE = "textColorLinkInverse";


    public static final String TEXT_COLOR_HINT = "textColorHint";

    public static final String TEXT_COLOR_HINT_INVERSE = "textColorHintInverse";


    /**
     * The constant says HIGH_LIGHT, but the string is one word, textColorHighlight, and only the
     * string reaches the resource lookup.
     */
    public static final String TEXT_COLOR_HIGH_LIGHT = "textColorHighlight";

    public static final String TEXT_COLOR_HIGH_LIGHT_INVERSE = "textColorHighlightInverse";

    public static final String TEXT_COLOR_PRIMARY_ACTIVATED = "textColorPrimaryActivated";

    public static final String TEXT_COLOR_SECONDARY_ACTIVATED = "textColorSecondaryActivated";

    public static final String TEXT_COLOR_SEARCH_URL= "textColorSearchUrl";


    public static final String LIST_DIVIDER = "listDivider";

    public static final String COLOR_MASK_THICK = "colorMaskThick";

    public static final String COLOR_MASK_REGULAR = "colorMaskRegular";

    public static final String COLOR_MASK_LIGHT = "colorMaskLight";

    public static final String COLOR_MASK_THIN = "colorMaskThin";

    public static final String CLICK_EFFECT_COLOR = "clickEffectColor";

    public static final String COLOR_SUB_HEADER_DIVIDER = "colorSubheaderDivider";

    public static final String COLOR_FOCUSED_FG_PRIMARY = "colorFocusedFgPrimary";

    public static final String COLOR_FOCUSED_FG_SECOND = "colorFocusedFgSecond";

    public static final String COLOR_FOCUSED_FG_TERTIARY = "colorFocusedFgTertiary";

    public static final String COLOR_TERTIARY = "colorTertiary";

    public static final String COLOR_SECONDARY = "colorSecondary";

    public static final String COLOR_SUB_BACKGROUND = "colorSubBackground";

    /**
     * Padding and margin names are snake_case and share the suffixes xs through h. Only the
     * margins add an _xl entry.
     */
    public static final String PADDING_XS = "padding_xs";
    public static final String PADDING_S = "padding_s";
    public static final String PADDING_MS = "padding_ms";
    public static final String PADDING_M = "padding_m";
    public static final String PADDING_G = "padding_g";
    public static final String PADDING_L = "padding_l";
    public static final String PADDING_K = "padding_k";
    public static final String PADDING_H = "padding_h";

    public static final String MARGIN_XS = "margin_xs";
    public static final String MARGIN_S = "margin_s";
    public static final String MARGIN_MS = "margin_ms";
    public static final String MARGIN_M = "margin_m";
    public static final String MARGIN_G = "margin_g";
    public static final String MARGIN_L = "margin_l";
    public static final String MARGIN_K = "margin_k";
    public static final String MARGIN_H = "margin_h";
    public static final String MARGIN_XL = "margin_xl";

    /**
     * The numbered radius_xl_N series, the lettered radius sizes and RADIUS_CARD are all separate
     * resource names.
     */
    public static final String RADIUS_XL_1 = "radius_xl_1";
    public static final String RADIUS_XL_2 = "radius_xl_2";
    public static final String RADIUS_XL_3 = "radius_xl_3";
    public static final String RADIUS_XL_4 = "radius_xl_4";
    public static final String RADIUS_XL_5 = "radius_xl_5";
    public static final String RADIUS_XL_6 = "radius_xl_6";
    public static final String RADIUS_L = "radius_l";
    public static final String RADIUS_M = "radius_m";
    public static final String RADIUS_S = "radius_s";
    public static final String RADIUS_XS = "radius_xs";

    public static final String RADIUS_CARD = "radius_card";

    /**
     * Text size names return to camelCase. Note the capital T in textSizeSubTitle below, which
     * must match the resource name exactly.
     */
    public static final String TEXT_SIZE_HEAD_LINE1 = "textSizeHeadline1";
    public static final String TEXT_SIZE_HEAD_LINE2 = "textSizeHeadline2";
    public static final String TEXT_SIZE_HEAD_LINE3 = "textSizeHeadline3";
    public static final String TEXT_SIZE_HEAD_LINE4 = "textSizeHeadline4";
    public static final String TEXT_SIZE_HEAD_LINE5 = "textSizeHeadline5";
    public static final String TEXT_SIZE_HEAD_LINE6 = "textSizeHeadline6";
    public static final String TEXT_SIZE_HEAD_LINE7 = "textSizeHeadline7";

    public static final String TEXT_SIZE_SUBTITLE1 = "textSizeSubTitle1";
    public static final String TEXT_SIZE_SUBTITLE2 = "textSizeSubTitle2";
    public static final String TEXT_SIZE_SUBTITLE3 = "textSizeSubTitle3";

    public static final String TEXT_SIZE_BODY1 = "textSizeBody1";
    public static final String TEXT_SIZE_BODY2 = "textSizeBody2";
    /**
     * BODY3 holds the same string as BODY2, so both resolve to the same resource, and any change
     * to the textSizeBody2 resource affects both.
     */
    public static final String TEXT_SIZE_BODY3 = TEXT_SIZE_BODY2;

    /**
     * Caption sizes run from 1 to 3. Pass these names to a dimension lookup such as
     * IdentifierUtil.getDimen to get pixels.
     */
    public static final String TEXT_SIZE_CAPTION1 = "textSizeCaption1";
    public static final String TEXT_SIZE_CAPTION2 = "textSizeCaption2";
    public static final String TEXT_SIZE_CAPTION3 = "textSizeCaption3";

}
