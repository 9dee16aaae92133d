/*
 * Maps layout attribute names to theme attribute objects. isSupportedAttr filters names, and get
 * builds a new ResourceAttr subclass for a name and fills in its shared fields from the resource
 * id. The two methods do not accept the same set of names, so a name that passes isSupportedAttr
 * can still make get return null.
 */
package com.torbedor.iReader.theme.entity;

import android.content.Context;

import unnamed.AbsListViewStyler;
import unnamed.BackgroundAttr;
import unnamed.DimenPaddingAttr;
import unnamed.EditTextDrawableThemer;
import unnamed.LayoutHeightAttr;
import unnamed.LayoutWidthAttr;
import unnamed.ListDividerThemeHandler;
import unnamed.PaddingTopAttr;
import unnamed.ProgressDrawableAttr;
import unnamed.ResourceAttr;
import unnamed.TextHintColorApplier;
import unnamed.ThemeBackgroundSetter;
import unnamed.ThemeCursorApplier;
import unnamed.ThemeDrawableAttr;
import unnamed.ThemeTextColorApplier;
import unnamed.ThemeTextColorApplier2;
import unnamed.ThemeVisibilityApplier;

public class AttrFactory {


    /**
     * Each constant is compared in get with exact, case-sensitive equals against the attribute
     * name passed in.
     */
    public static final String BACKGROUND = "background";
    public static final String TEXT_COLOR = "textColor";
    public static final String TEXT_COLOR_HINT = "textColorHint";
    public static final String TEXT_CURSOR_DRAWABLE = "textCursorDrawable";
    public static final String COLOR_CONTROL_ACTIVATED = "colorControlActivated";

    public static final String LIST_SELECTOR = "listSelector";
    public static final String SRC = "src";
    public static final String LAYOUT_HEIGHT = "layout_height";
    public static final String LAYOUT_WIDTH = "layout_width";
    public static final String PADDING_TOP = "paddingTop";
    public static final String PADDING_BOTTOM = "paddingBottom";
    public static final String PROGRESS_DRAWABLE = "progressDrawable";
    public static final String DIVIDER = "divider";
    /**
     * dyncBackground, like the dyncVisible literal in get, is built by get but not accepted by
     * isSupportedAttr.
     */
    public static final String DYNCBACKGROUND = "dyncBackground";
    public static final String DRAWABLE_BOTTOM = "drawableBottom";

    /**
     * Entry and type names are looked up before the name check, so attrId must be a valid resource
     * id even for unsupported names. An invalid id makes Resources throw NotFoundException. Names
     * not listed, including null, return null. For example, a color id yields "color" as both
     * resourceType and resourceName (the appliers compare resourceName with the type).
     */
    public static ResourceAttr get(Context context, String attrName, int attrId) {
        // Every unmatched name returns early, so past the chain themeAttr is never null.
        ResourceAttr themeAttr = null;
        String entryName = context.getResources().getResourceEntryName(attrId);
        String typeName = context.getResources().getResourceTypeName(attrId);

        // The chain stops at the first equal name and creates a fresh object on each call, so no
        // attr instance is shared between calls.
        if (BACKGROUND.equals(attrName)) {
            themeAttr = new BackgroundAttr();
        } else if (TEXT_COLOR.equals(attrName)) {
            themeAttr = new ThemeTextColorApplier();
        } else if (TEXT_COLOR_HINT.equals(attrName)) {
            themeAttr = new TextHintColorApplier();
        } else if (TEXT_CURSOR_DRAWABLE.equals(attrName)) {
            themeAttr = new ThemeCursorApplier();
        } else if (COLOR_CONTROL_ACTIVATED.equals(attrName)) {
            themeAttr = new ThemeTextColorApplier2();
        } else if (LIST_SELECTOR.equals(attrName)) {
            themeAttr = new AbsListViewStyler();
        } else if (DIVIDER.equals(attrName)) {
            themeAttr = new ListDividerThemeHandler();
        } else if (SRC.equals(attrName)) {
            themeAttr = new ThemeDrawableAttr();
        } else if (LAYOUT_HEIGHT.equals(attrName)) {
            // Layout size and padding attrs are built here without any layout flag; only
            // isSupportedAttr gates them behind isLayout.
            themeAttr = new LayoutHeightAttr();
        } else if (LAYOUT_WIDTH.equals(attrName)) {
            themeAttr = new LayoutWidthAttr();
        } else if (PADDING_TOP.equals(attrName)){
            themeAttr = new PaddingTopAttr();
        } else if(PADDING_BOTTOM.equals(attrName)) {
            // paddingBottom uses DimenPaddingAttr, while paddingTop has its own PaddingTopAttr
            // class.
            themeAttr = new DimenPaddingAttr();
        } else if ("dyncVisible".equals(attrName)) {
            themeAttr = new ThemeVisibilityApplier();
        } else if (DYNCBACKGROUND.equals(attrName)){
            themeAttr = new ThemeBackgroundSetter();
        } else if (PROGRESS_DRAWABLE.equals(attrName)){
            themeAttr = new ProgressDrawableAttr();
        } else if (DRAWABLE_BOTTOM.equals(attrName)){
            themeAttr = new EditTextDrawableThemer();
        } else {
            return null;
        }

        // 设置通用属性
        themeAttr.attrName = attrName;
        themeAttr.attrId = attrId;
        themeAttr.resourceName = typeName;
        themeAttr.resourceType = typeName;//values (drawable/color)

        return themeAttr;
    }

    /**
     * @param isLayout 为 true 时也支持布局宽高和上下内边距属性
     */
    public static boolean isSupportedAttr(String attrName, boolean isLayout) {
        // The layout-only names need isLayout. For example, paddingTop with isLayout false falls
        // to the second check, which does not list it, so the method returns false.
        if (isLayout && (LAYOUT_WIDTH.equals(attrName) || LAYOUT_HEIGHT.equals(attrName) || PADDING_TOP.equals(attrName) || PADDING_BOTTOM.equals(attrName))) {
            return true;
        } else if (BACKGROUND.equals(attrName) ||
                TEXT_COLOR.equals(attrName) ||
                PROGRESS_DRAWABLE.equals(attrName) ||
                TEXT_COLOR_HINT.equals(attrName) ||
                TEXT_CURSOR_DRAWABLE.equals(attrName) ||
                COLOR_CONTROL_ACTIVATED.equals(attrName) ||
                LIST_SELECTOR.equals(attrName) ||
                DIVIDER.equals(attrName) ||
                SRC.equalsIgnoreCase(attrName) || DRAWABLE_BOTTOM.equalsIgnoreCase(attrName)) {
            // Reached with src or drawableBottom in any letter case, since only those two use
            // equalsIgnoreCase; "SRC" returns true here, while get, using exact equals, returns
            // null for it.
            return true;
        }
        // Null or unlisted names, including dyncVisible and dyncBackground, end here.
        return false;
    }
}
