/*
 * Resolves Android resources by their entry name at run time: each *Id method asks
 * Resources.getIdentifier for the name under one fixed type in the context's own package, and uses
 * the application context when given null. The value methods first resolve the id and read the
 * resource only when the id is positive. Otherwise they return 0 or null. The three
 * single-argument overloads at the end resolve the id from the application package. They then read
 * the value through ThemeManager.getInstance() instead of a context's Resources.
 */
package com.torbedor.component.ui.resource;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.reject.VersionCode;
import com.torbedor.iReader.theme.loader.ThemeManager;

/**
 * 动态指定主题
 *
 * <p>
 *     调用者通过传当前Context来动态加载Resource中的 字符串、布局、颜色、图片等：
 *     getString ;
 *     getStringId;
 *     getLayoutId ;
 *     getColorId;
 *     getColor;
 *     getDrawableId
 *     getDrawable;
 *     getDimen;
 *     getDimenId;
 *     getAnimId ;
 *     getStyleId
 * </p>
 */
@VersionCode(786)
public class IdentifierUtil {

    /**
     * Resource type names passed as the defType argument of getIdentifier. A name is found only
     * when paired with the type it is declared under, so a color name looked up as DIMEN yields 0.
     */
    public static final String LAYOUT   = "layout";
    public static final String COLOR    = "color";
    public static final  String DRAWABLE = "drawable";
    public static final String STRING   = "string";
    public static final String DIMEN    = "dimen";
    public static final String ANIM     = "anim";
    public static final String ANIMATOR     = "animator";
    public static final String STYLE = "style";

    /**
     * get anim id
     */
    public static int getAnimId(Context context, String colorResName) {
        // A null context is replaced by the application context, so the lookup then runs against
        // the application package.
        if (context == null) {
            context = APP.getAppContext();
        }
        Resources resources = context.getResources();
        // getIdentifier returns 0 when no resource of this name and type exists, which the value
        // methods treat as not found.
        return resources
                .getIdentifier(colorResName, ANIM, context.getPackageName());
    }

    /**
     * get Animator id
     */
    public static int getAnimatorId(Context context, String colorResName) {
        if (context == null) {
            context = APP.getAppContext();
        }
        Resources resources = context.getResources();
        return resources
                .getIdentifier(colorResName, ANIMATOR, context.getPackageName());
    }

    /**
     * 设置颜色
     *
     * @param colorName 颜色字符名
     * @return 颜色值
     */
    @SuppressLint("NewApi")
    public static int getColor(Context context,String colorName) {
        int resId = getColorId(context, colorName);
        // Only a found id is read. Context.getColor exists from API 23 (M), so older releases go
        // through Resources.getColor, and the annotation above silences the lint check.
        if (resId > 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return context.getColor(resId);
            }else {
                return context.getResources().getColor(resId);
            }
        }
        // A missing name yields 0, which cannot be told apart from a color whose value is 0 (fully
        // transparent).
        return 0;
    }

    /**
     * 根据颜色字符名获取颜色资源id
     */
    public static int getColorId(Context context,String colorName) {
        if (context == null) {
            context = APP.getAppContext();
        }
        Resources resources = context.getResources();
        return resources
                .getIdentifier(colorName, COLOR, context.getPackageName());
    }

    /**
     * The id is always resolved against the application context's package, but the size is read
     * through the passed context's Resources. That context's configuration therefore decides the
     * pixels, and getDimensionPixelSize rounds them to whole pixels.
     */
    public static int getDimen(Context context, String dimenName) {
        Context appContext = APP.getAppContext();
        int resId = getDimenId(appContext, dimenName);
        if (resId > 0) {
            return context.getResources().getDimensionPixelSize(resId);
        }
        return 0;
    }

    public static int getDimenId(Context context, String dimenName) {
        if (context == null) {
            context = APP.getAppContext();
        }
        Resources resources = context.getResources();
        return resources
                .getIdentifier(dimenName, DIMEN, context.getPackageName());
    }

    /**
     * 根据字符名设置 图片
     *
     * @param drawableName 图片字符名
     * @return 图片的drawable
     */
    @SuppressLint("NewApi")
    public static Drawable getDrawable(Context context,String drawableName) {
        int resId = getDrawableId(context, drawableName);
        if (resId > 0) {
            // Context.getDrawable exists from API 21 (Lollipop), and older releases use
            // Resources.getDrawable. A missing name returns null.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                return context.getDrawable(resId);
            }
            return context.getResources().getDrawable(resId);
        }
        return null;
    }

    /**
     * 根据字符名获取 图片id
     */
    public static int getDrawableId(Context context,String drawableName) {
        if (context == null) {
            context = APP.getAppContext();
        }
        Resources resources = context.getResources();

        return resources.getIdentifier(drawableName, DRAWABLE, context.getPackageName());
    }

    /**
     * 根据 布局字符名 获取 布局id
     */

    public static int getLayoutId(Context context, String layoutName) {
        if (context == null) {
            context = APP.getAppContext();
        }
        Resources resources = context.getResources();
        return resources.getIdentifier(layoutName, LAYOUT, context.getPackageName());
    }

    /**
     * 根据string 资源字符串名 获取资源的内容
     */
    public static String getString(Context context,String name) {
        int strId = getStringId(context, name);
        if (strId > 0) {
            // Returns null, not an empty string, when the name is unknown.
            return context.getString(strId);
        }
        return null;
    }

    /**
     * 根据 string 资源字符串名 获取资源id
     */
    public static int getStringId(Context context,String name) {
        if (context == null) {
            context = APP.getAppContext();
        }
        Resources resources = context.getResources();
        return resources.getIdentifier(name, STRING, context.getPackageName());
    }

    /**
     * 根据string 资源 style字符串名 获取资源的id
     */
    public static int getStyleId(Context context,String name){
        if(context == null){
            context = APP.getAppContext();
        }
        Resources resources = context.getResources();
        return resources.getIdentifier(name,STYLE, context.getPackageName());
    }

    /**
     * 兼容自动适配方法，
     * 底层会从当前的主题里面去找相应的 dimen
     */
    public static int getDimen(String dimenName) {
        // Unlike getDimen(Context, String), the value is read from ThemeManager by id rather than
        // from a context's Resources. 0 is returned when the name is not found.
        int id = getDimenId(APP.getAppContext(), dimenName);
        if (id > 0) {
            return ThemeManager.getInstance().getDimensionPixelSize(id);
        }
        return 0;
    }

    /**
     * 兼容自动适配方法，
     * 底层会从当前的主题里面去找相应的 颜色
     */
    public static int getColor(String colorName) {
        int id = getColorId(APP.getAppContext(), colorName);
        if (id > 0) {
            return ThemeManager.getInstance().getColor(id);
        }
        return 0;
    }

    /**
     * 兼容自动适配方法，
     * 底层会从当前的主题里面去找相应的 图片
     */
    public static Drawable getDrawable(String drawableName) {
        int drawableId = getDrawableId(APP.getAppContext(), drawableName);
        if (drawableId > 0) {
            return ThemeManager.getInstance()
                    .getDrawable(drawableId);
        }
        return null;
    }


}
