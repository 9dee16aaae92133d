/*
 * Supplies skin-theme resources to the AbsTheme framework. Colors come straight from the app
 * resources, and drawables are looked up by resource id under the skin directory for the current
 * theme name. initVersion records the theme name, switches the image loader to that skin and loads
 * its colors through ThemeColorHelper, so theme() finds a directory only after it has run. theme()
 * creates a ThemeDrawableLoader on first use and picks XML, nine-patch or plain bitmap handling by
 * resource type. It returns null when the skin folder is missing or nothing loads.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.theme.AbsTheme;
import com.torbedor.iReader.tools.FILE;

import java.io.File;

public final class SkinTheme extends AbsTheme {
    public ThemeColorHelper colorHelper;

    public SkinTheme(String defualtSkinName, Context ct) {
        mDefualtThemeName = defualtSkinName;
        mAppContext = ct;
        colorHelper = new ThemeColorHelper();
        isSkinDirExist();
    }

    /**
     * 判断皮肤目录是否存在
     */
    private boolean isSkinDirExist() {
        // True only when PATH.getSkinDir() is non-null, non-empty and names an existing file or
        // directory.
        boolean exist = false;
        String dir = PATH.getSkinDir();
        if (dir == null || dir.equals("")) {
            exist = false;
        } else if (!(new File(dir)).exists()) {
            exist = false;
        } else {
            exist = true;
        }
        return exist;
    }

    /**
     * 加载主题数据
     */
    @Override
    public boolean initThemeVersion(String skinName) {
        if (colorHelper == null) {
            colorHelper = new ThemeColorHelper();
        }
        if (colorHelper == null) {
            colorHelper = new ThemeColorHelper();
        }
        if (mTypedValue == null) {
            mTypedValue = new TypedValue();
        }
        colorHelper.initThemeVersion(skinName);
        // The result is read from AbsTheme.mCurrThemeVersion after colorHelper.initThemeVersion
        // has processed skinName, and is true only when that value equals "3".
        if ("3".equals(AbsTheme.mCurrThemeVersion)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 加载Skin版本数据
     */
    @Override
    public void initVersion(String skinName) {
        VolleyLoader.getInstance().switchSkinName(skinName);

        // mThemeName set here is what theme() later appends to the skin directory path.
        mThemeName = skinName;
        if (colorHelper == null) {
            colorHelper = new ThemeColorHelper();
        }
        if (mTypedValue == null) {
            mTypedValue = new TypedValue();
        }
        colorHelper.loadColor(mThemeName);
    }

    @Override
    public boolean isCurrDefaultSkin(String themeName) {
        // A null default name makes every theme count as the default.
        if (mDefualtThemeName == null || mDefualtThemeName.equals(themeName)) {
            return true;
        }
        return false;
    }

    @Override
    public boolean loadThemeCheckXML(int resId) {
        return false;
    }

    @Override
    public boolean isNinePath(int resId) {
        return is9PathDrawble(resId);
    }

    @Override
    public boolean isXMLDrawable(int resId) {
        return isXmlDrawble(resId);
    }

    @Override
    public int loadColor(int resId) {
        // Reads the app resource color directly, with no skin lookup.
        return APP.getResources().getColor(resId);
    }

    @Override
    public void doSkin(String curSkinName) {
    }

    @Override
    public Drawable loadDrawable(int resId) {
        return null;
    }

    @Override
    public Drawable theme(int resId) {
        if (mParser == null) {
            mParser = new ThemeDrawableLoader(mAppContext, this);
        }
        // The checked path is the skin directory string followed directly by mThemeName; a missing
        // folder returns null before any bitmap work.
        boolean exist = FILE.isDirExist(PATH.getSkinDir() + mThemeName);
        if (!exist) {
            return null;
        }
        Drawable draw = null;
        // An exception while loading gives null, the same result as a missing directory.
        try {
            if (isXmlDrawble(resId)) {
                draw = loadXmlDrawable(mThemeName, resId);
            } else if (is9PathDrawble(resId)) {
                Bitmap bitmap = getBitmapByNoState160(resId);
                if (bitmap != null) {
                    draw = mParser.toNinePatchDrawable(bitmap);
                }
            } else {
                Bitmap bitmap = getBitmapByNoState160(resId);
                if (bitmap != null) {
                    draw = new BitmapDrawable(bitmap);
                }
            }
        } catch (Exception e) {
        }
        return draw;
    }

    private Drawable loadXmlDrawable(String file, int id) {
        return null;
    }

    @Override
    public Bitmap getBitmapByNoState(int resId) {
        return null;
    }

    @Override
    public Bitmap getBitmapByNoState160(int resId) {
        return null;
    }
}
