/*
 * Base class for theme implementations. It holds shared state: the item list, a drawable loader,
 * the app context, theme names and one reusable TypedValue. Its helpers read a resource's file
 * path to tell nine-patch drawables from XML drawables and to extract the bare file name. It also
 * builds density-scaling bitmap options. Loading methods are abstract or return null here, and the
 * theme add/update/delete callbacks do nothing. mTypedValue and mAppContext are not assigned in
 * this class, yet the helpers dereference them.
 */
package com.torbedor.iReader.theme;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import com.torbedor.iReader.app.APP;

import java.util.ArrayList;

import unnamed.ThemeDrawableLoader;
import unnamed.ThemeItem;

public abstract class AbsTheme implements ITheme {

    public ArrayList<ThemeItem> mThemeItems;
    public ThemeDrawableLoader mParser;
    public Context mAppContext;
    public String mThemeName;
    public String mDefualtThemeName; // 默认皮肤目录名称
    /**
     * Static, so it is shared by every theme instance rather than kept per theme.
     */
    public static String mCurrThemeVersion = "";
    public TypedValue mTypedValue;

    public Bitmap loadBitmap(String target, int resu) {
        return null;
    }

    public abstract void initVersion(String folderName);

    public Bitmap loadBitmap160(int resID) {
        return null;
    }

    public BitmapFactory.Options getOption() {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // Bitmaps are decoded as 240-dpi sources and scaled to the screen. With density 2.0 the
        // target is 320, so a 240-pixel edge becomes 320 pixels (4/3 scale).
        opt.inDensity = 240;
        opt.inTargetDensity = (int) (mAppContext.getResources().getDisplayMetrics().density * 160.0F);
        opt.inScaled = true;
        return opt;
    }

    /**
     * True for null or for a value equal to the empty String.
     */
    public static boolean isNull(CharSequence text) {
        return text == null || text.equals("");
    }

    public abstract boolean isNinePath(int id);

    public boolean is9PathDrawble(int id) {
        // With resolve true, references are followed. For a file-backed drawable the string holds
        // its path, such as res/drawable/bg.9.png, which makes this return true.
        APP.getAppContext().getResources().getValue(id, mTypedValue, true);
        if (!isNull(mTypedValue.string)) {
            return ((String) mTypedValue.string).endsWith(".9.png");
        } else {
            return false;
        }
    }

    public abstract boolean isXMLDrawable(int id);

    /**
     * Overwrites the shared mTypedValue, so its contents are only valid until the next helper
     * call.
     */
    public boolean isXmlDrawble(int id) {
        APP.getAppContext().getResources().getValue(id, mTypedValue, true);
        if (!isNull(mTypedValue.string)) {
            return ((String) mTypedValue.string).endsWith(".xml");
        } else {
            return false;
        }
    }

    /**
     * Returns the text after the last slash. For "res/drawable/icon.png", lastIndexOf gives 12, so
     * i = 13 and the result is "icon.png". A path with no slash is returned whole, and a missing
     * string gives "".
     */
    public String resPath(int id) {
        APP.getAppContext().getResources().getValue(id, mTypedValue, true);
        String ph = "";
        if (!isNull(mTypedValue.string)) {
            ph = (String) mTypedValue.string;
            int i = ph.lastIndexOf("/") + 1;
            if ((ph.length() > 0) && (i < ph.length())) {
                ph = ph.substring(i, ph.length());
            }
        }
        return ph;
    }

    public abstract Drawable loadDrawable(int id);

    public abstract int loadColor(int id);

    public abstract Drawable theme(int id);

    public abstract Bitmap getBitmapByNoState(int id);
    public abstract  Bitmap getBitmapByNoState160(int id);
    public abstract boolean initThemeVersion(String name);

    /**
     * Empty default; subclasses that manage theme files override the callbacks they need.
     */
    @Override
    public void updateThemeByThemeName(String themeName) {

    }

    @Override
    public void addThemeByThemeName(String themeName){

    }

    @Override
    public void deleteThemeByThemeName(String themeName){

    }
}
