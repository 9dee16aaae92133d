/*
 * There are two families of lookups. The deprecated overloads read from AppContext.getContext(),
 * test it for null and return a default when it is null. The Context overloads go through
 * getResources(context), which falls back to the application context. Each lookup catches only
 * Resources.NotFoundException and logs it under TAG. Unit conversions multiply or divide by a
 * display density and add ROUND_OFFSET before truncating to int.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;

import com.huawei.hvi.ability.util.AppContext;

/**
 * Static helpers for reading resources. On a missing resource they log and return 0, false, null
 * or an empty array instead of throwing; the overloads without a Context read through
 * the application context (AppContext).
 */
public class ResUtils2 {

    /**
     * Added before each int cast so positive results round to the nearest pixel instead of
     * truncating. Example: 10 dp at density 2.625 gives 26.25 + 0.5 = 26.75, which becomes 26, and
     * 1.5 dp at density 3.0 gives 5.0, which becomes 5. For negative inputs the cast truncates
     * toward zero, so -1 dp at density 2.625 gives -2.125, which becomes -2.
     */
    public static final float ROUND_OFFSET = 0.5f;
    /**
     * Log tag shared by every catch block below.
     */
    public static final String TAG = "ResUtils";

    /**
     * @param dp dp值
     * @return px值
     */
    @Deprecated
    public static int dp2Px(float dp) {
        // Reads the application context twice, once for the null test and once for the density.
        // Without a context the result is 0 rather than an exception.
        return AppContext.getContext() == null ? 0 : (int) (dp * AppContext.getContext()
                .getResources().getDisplayMetrics().density + ROUND_OFFSET);
    }

    /**
     * @param id 布尔资源id
     * @return true或false
     */
    @Deprecated
    public static boolean getBoolean(int id) {
        // The && short-circuits, so a missing application context yields false, the same value the
        // catch block returns for a missing resource.
        try {
            return AppContext.getContext() != null
                    && AppContext.getContext().getResources().getBoolean(id);
        } catch (Resources.NotFoundException e) {
            AppLog.error(TAG, e);
            return false;
        }
    }

    /**
     * @param id 颜色资源id
     * @return 颜色值
     */
    @Deprecated
    public static int getColor(int id) {
        try {
            if (AppContext.getContext() == null) {
                return 0;
            }
            // Uses the theme-less Resources.getColor(int), so theme attributes are not resolved.
            return AppContext.getContext().getResources().getColor(id);
        } catch (Resources.NotFoundException e) {
            AppLog.error(TAG, e);
            return 0;
        }
    }

    /**
     * @param id 颜色资源id
     * @return 颜色ColorStateList
     */
    @Deprecated
    public static ColorStateList getColorStateList(int id) {
        try {
            if (AppContext.getContext() == null) {
                return null;
            }
            return AppContext.getContext().getResources().getColorStateList(id);
        } catch (Resources.NotFoundException e) {
            AppLog.error(TAG, e);
            return null;
        }
    }

    /**
     * @return 普通资源的Configuration
     */
    public static Configuration getConfiguration(Context context) {
        // With a null context, or a context whose Resources are null, this reads the application
        // context's configuration through getResources.
        try {
            Resources resources = getResources(context);
            return resources.getConfiguration();
        } catch (Resources.NotFoundException e) {
            AppLog.error(TAG, e);
            return null;
        }
    }

    /**
     * 获取指定尺寸大小的像素值，带小数。
     *
     * @param id dimen的资源值
     * @return 返回float
     * @see #getDimensionPixelSize(Context, int)
     */
    public static float getDimension(Context context, int id) {
        // Returns the dimension already scaled to pixels as a float, with no rounding; 0 on a
        // missing resource.
        try {
            Resources resources = getResources(context);
            return resources.getDimension(id);
        } catch (Resources.NotFoundException e) {
            AppLog.error(TAG, e);
            return 0;
        }
    }

    /**
     * 获取指定尺寸大小的像素值。
     *
     * @param id dimen的资源值
     * @return 返回int
     * @see #getDimension(Context, int)
     */
    public static int getDimensionPixelOffset(Context context, int id) {
        // The platform call truncates the scaled value to int, whereas getDimensionPixelSize
        // rounds it and keeps a nonzero size at least one pixel.
        try {
            Resources resources = getResources(context);
            return resources.getDimensionPixelOffset(id);
        } catch (Resources.NotFoundException e) {
            AppLog.error(TAG, e);
            return 0;
        }
    }

    /**
     * @param id dimen的资源值
     * @return int.正数
     */
    @Deprecated
    public static int getDimensionPixelSize(int id) {
        try {
            if (AppContext.getContext() == null) {
                return 0;
            }
            // Rounded integer pixel size. A missing context and a missing resource both give 0.
            return AppContext.getContext().getResources().getDimensionPixelSize(id);
        } catch (Resources.NotFoundException e) {
            AppLog.error(TAG, e);
            return 0;
        }
    }

    /**
     * @return DisplayMetrics对象
     */
    public static DisplayMetrics getDisplayMetrics(Context context) {
        try {
            Resources resources = getResources(context);
            return resources.getDisplayMetrics();
        } catch (Resources.NotFoundException e) {
            AppLog.error(TAG, e);
            return null;
        }
    }

    /**
     * @param id drawable的资源id
     * @return Drawable对象
     */
    @Deprecated
    public static Drawable getDrawable(int id) {
        // Theme-less Resources.getDrawable(int). Null for a missing context or resource.
        try {
            if (AppContext.getContext() == null) {
                return null;
            }
            return AppContext.getContext().getResources().getDrawable(id);
        } catch (Resources.NotFoundException e) {
            AppLog.error(TAG, e);
            return null;
        }
    }

    /**
     * @param id 抓取的资源值
     * @return float
     */
    public static float getFloat(Context context, int id) {
        try {
            // Passing true resolves references to their final value. getFloat then reads the raw
            // data as a float, which is meaningful only for float-typed resources.
            TypedValue outValue = new TypedValue();
            Resources resources = getResources(context);
            resources.getValue(id, outValue, true);
            return outValue.getFloat();
        } catch (Resources.NotFoundException e) {
            AppLog.error(TAG, e);
            return 0;
        }
    }

    /**
     * @param name     resources对象中的key
     * @param defType  For example, <code>"color"</code>, <code>"string"</code>, <code>"drawable"</code>
     * @param pkg_name 包名
     * @return int
     */
    @Deprecated
    public static int getIdentifier(String name, String defType, String pkg_name) {
        // The platform returns 0 for an unknown name rather than throwing, so 0 here covers a
        // missing name, a missing context and the caught exception alike.
        try {
            if (AppContext.getContext() == null) {
                return 0;
            }
            return AppContext.getContext()
                    .getResources()
                    .getIdentifier(name, defType, pkg_name);
        } catch (Resources.NotFoundException e) {
            AppLog.error(TAG, e);
            return 0;
        }
    }

    /**
     * 获取int数据
     *
     * @param id 需要抓取资源的id
     * @return int
     */
    @Deprecated
    public static int getInt(int id) {
        try {
            // Uses the ternary for the null check. A missing context and a missing resource both
            // give 0.
            return AppContext.getContext() == null
                    ? 0
                    : AppContext.getContext().getResources().getInteger(id);
        } catch (Resources.NotFoundException e) {
            AppLog.error(TAG, e);
            return 0;
        }
    }

    /**
     * 抓取int[]数据
     *
     * @param id int数组资源的id
     * @return int数组
     */
    @Deprecated
    public static int[] getIntegerArray(int id) {
        try {
            // Returns an empty array rather than null, so callers can iterate without a null
            // check.
            return AppContext.getContext() == null
                    ? new int[0]
                    : AppContext.getContext().getResources().getIntArray(id);
        } catch (Resources.NotFoundException e) {
            AppLog.error(TAG, e);
            return new int[0];
        }
    }

    /**
     * 获取复数字符串
     *
     * @param id        资源id
     * @param quantity  数值
     * @param formatArg 格式化参数
     * @return 返回复数字符串
     */
    @Deprecated
    public static String getQuantityString(int id, int quantity, Object... formatArg) {
        try {
            // quantity selects the plural form for the current locale, and formatArg fills that
            // form's placeholders; null on failure.
            return AppContext.getContext() == null
                    ? null
                    : AppContext.getContext().getResources().getQuantityString(id, quantity, formatArg);
        } catch (Resources.NotFoundException e) {
            AppLog.error(TAG, e);
            return null;
        }
    }

    /**
     * @return Resources对象
     */
    @NonNull
    public static Resources getResources(Context context) {
        // Prefers the caller's context. When that context, or its Resources, is null, it falls
        // back to the application context, whose presence is not checked here. The @NonNull result
        // therefore relies on AppContext being set.
        if (context != null) {
            Resources resources = context.getResources();
            if (resources != null) {
                return resources;
            }
        }
        return AppContext.getContext().getResources();
    }

    /**
     * 获取对应的String
     *
     * @param id 资源id
     * @return String
     */
    @Deprecated
    public static String getString(int id) {
        try {
            // Context.getString looks up the string through that context's resources; null when
            // there is no application context.
            return AppContext.getContext() == null
                    ? null
                    : AppContext.getContext().getString(id);
        } catch (Resources.NotFoundException e) {
            AppLog.error(TAG, e);
            return null;
        }
    }

    /**
     * 获取对应的String数组
     *
     * @param id 资源id
     * @return String[]
     */
    @Deprecated
    public static String[] getStringArray(int id) {
        try {
            // An empty array, not null, for a missing context or resource.
            return AppContext.getContext() == null
                    ? new String[0]
                    : AppContext.getContext().getResources().getStringArray(id);
        } catch (Resources.NotFoundException e) {
            AppLog.error(TAG, e);
            return new String[0];
        }
    }

    /**
     * 是否是从左向右的版式
     */
    public static boolean isDirectionLTR(Context context) {
        // No catch here. Any direction other than LTR, such as RTL, gives false.
        Resources resources = getResources(context);
        return resources.getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_LTR;
    }

    /**
     * 把px转换成dp
     *
     * @param dp px值
     * @return dp值
     */
    @Deprecated
    public static int px2Dp(float dp) {
        // Divides by density. Example: 30 at density 3.0 gives 10 + 0.5 = 10.5, which becomes 10.
        return AppContext.getContext() == null
                ? 0
                : (int) (dp / AppContext.getContext().getResources().getDisplayMetrics().density
                + ROUND_OFFSET);
    }

    /**
     * 把sp转换成当前应用的px
     *
     * @param sp sp值
     * @return px值
     */
    @Deprecated
    public static int sp2Px(float sp) {
        // scaledDensity includes the user's font-size setting. Example: 14 sp at scaledDensity 3.0
        // gives 42 + 0.5 = 42.5, which becomes 42.
        return AppContext.getContext() == null
                ? 0
                : (int) (sp
                * AppContext.getContext().getResources().getDisplayMetrics().scaledDensity
                + ROUND_OFFSET);
    }

    /**
     * @param dp dp值
     * @return px值
     */
    public static int dp2Px(Context context, float dp) {
        float density;
        // Only the density lookup sits inside the try, so only a failed lookup falls back to 0;
        // the conversion itself runs after the block.
        try {
            Resources resources = getResources(context);
            density = resources.getDisplayMetrics().density;
        } catch (Resources.NotFoundException e) {
            AppLog.error(TAG, e);
            return 0;
        }
        // Example: 8 dp at density 2.0 gives 16.5, which becomes 16.
        return (int) (dp * density + ROUND_OFFSET);
    }

    /**
     * 获取指定尺寸大小的像素值。按尺寸来获取，可以带小数点
     *
     * @param id dimen的资源值
     * @return 返回float
     */
    @Deprecated
    public static float getDimension(int id) {
        try {
            if (AppContext.getContext() == null) {
                return 0;
            }
            return AppContext.getContext().getResources().getDimension(id);
        } catch (Resources.NotFoundException e) {
            AppLog.error(TAG, e);
            return 0;
        }
    }

    /**
     * @param dpValue px值
     * @return dp值
     */
    public static int px2Dp(Context context, float dpValue) {
        float scale;
        // Same layout as dp2Px(Context, float), but it divides by density instead of multiplying.
        try {
            Resources resources = getResources(context);
            scale = resources.getDisplayMetrics().density;
        } catch (Resources.NotFoundException e) {
            AppLog.error(TAG, e);
            return 0;
        }
        // Example: 45 at density 3.0 gives 15.5, which becomes 15.
        return (int) (dpValue / scale + ROUND_OFFSET);
    }

    /**
     * 把sp转换成当前应用的px
     *
     * @param sp sp值
     * @return px值
     */
    public static int sp2Px(Context context, float sp) {
        float scaledDensity;
        try {
            Resources resources = getResources(context);
            // Reads scaledDensity rather than density, so text sizes follow the font-scale
            // setting.
            scaledDensity = resources.getDisplayMetrics().scaledDensity;
        } catch (Resources.NotFoundException e) {
            AppLog.error(TAG, e);
            return 0;
        }
        return (int) (sp * scaledDensity + ROUND_OFFSET);
    }

    /**
     * @param id 布尔资源id
     * @return true或false
     */
    public static boolean getBoolean(Context context, int id) {
        try {
            // The resource comes from the caller's context, or from the application context when
            // that context is null.
            return getResources(context).getBoolean(id);
        } catch (Resources.NotFoundException e) {
            AppLog.error(TAG, e);
            return false;
        }
    }

    /**
     * @param id 颜色资源id
     * @return 颜色值
     */
    public static int getColor(Context context, int id) {
        try {
            Resources resources = getResources(context);
            // Theme-less lookup through getResources, so the caller's theme does not affect the
            // color.
            return resources.getColor(id);
        } catch (Resources.NotFoundException e) {
            AppLog.error(TAG, e);
            return 0;
        }
    }

    /**
     * @param id 颜色资源id
     * @return 颜色ColorStateList
     */
    public static ColorStateList getColorStateList(Context context, int id) {
        try {
            Resources resources = getResources(context);
            // Null on a missing resource, so callers must check before applying the list to a
            // view.
            return resources.getColorStateList(id);
        } catch (Resources.NotFoundException e) {
            AppLog.error(TAG, e);
            return null;
        }
    }

    /**
     * @param id dimen的资源值
     * @return int.正数
     */
    public static int getDimensionPixelSize(Context context, int id) {
        try {
            Resources resources = getResources(context);
            // Rounds the scaled value, and a nonzero dimension never becomes 0 pixels, unlike
            // getDimensionPixelOffset.
            return resources.getDimensionPixelSize(id);
        } catch (Resources.NotFoundException e) {
            AppLog.error(TAG, e);
            return 0;
        }
    }

    /**
     * @param id drawable的资源id
     * @return Drawable对象
     */
    public static Drawable getDrawable(Context context, int id) {
        try {
            // Theme-less drawable lookup; a missing resource gives null.
            return getResources(context).getDrawable(id);
        } catch (Resources.NotFoundException e) {
            AppLog.error(TAG, e);
            return null;
        }
    }

    /**
     * @param name     resources的key
     * @param defType  For example, <code>"color"</code>, <code>"string"</code>, <code>"drawable"</code>
     * @param pkg_name 包名
     * @return int
     */
    public static int getIdentifier(Context context, String name, String defType, String pkg_name) {
        try {
            Resources resources = getResources(context);
            // A name that does not exist gives 0 from the platform, the same value the catch block
            // returns.
            return resources.getIdentifier(name, defType, pkg_name);
        } catch (Resources.NotFoundException e) {
            AppLog.error(TAG, e);
            return 0;
        }
    }

    /**
     * @param id 需要抓取资源的id
     * @return int
     */
    public static int getInt(Context context, int id) {
        try {
            // 0 on a missing resource, the same as a stored 0, so callers cannot tell the two
            // apart.
            return getResources(context).getInteger(id);
        } catch (Resources.NotFoundException e) {
            AppLog.error(TAG, e);
            return 0;
        }
    }

    /**
     * @param id int数组资源的id
     * @return int数组
     */
    public static int[] getIntegerArray(Context context, int id) {
        try {
            // An empty array on failure keeps the result non-null.
            return getResources(context).getIntArray(id);
        } catch (Resources.NotFoundException e) {
            AppLog.error(TAG, e);
            return new int[0];
        }
    }

    /**
     * @param id        资源id
     * @param quantity  数值
     * @param formatArg 格式化参数
     * @return 返回复数字符串
     */
    public static String getQuantityString(
            Context context, int id, int quantity, Object... formatArg) {
        try {
            // Plural lookup through getResources; null when the resource is missing.
            return getResources(context).getQuantityString(id, quantity, formatArg);
        } catch (Resources.NotFoundException e) {
            AppLog.error(TAG, e);
            return null;
        }
    }

    /**
     * @param id 资源id
     * @return String
     */
    @Deprecated
    public static String getString(int id, Object... formatArg) {
        try {
            // Formats the looked-up string with formatArg. Null when there is no application
            // context or the resource is missing.
            return AppContext.getContext() == null
                    ? null
                    : AppContext.getContext().getString(id, formatArg);
        } catch (Resources.NotFoundException e) {
            AppLog.error(TAG, e);
            return null;
        }
    }

    /**
     * @param id 资源id
     * @return String[]
     */
    public static String[] getStringArray(Context context, int id) {
        try {
            // An empty array rather than null for a missing resource.
            return getResources(context).getStringArray(id);
        } catch (Resources.NotFoundException e) {
            AppLog.error(TAG, e);
            return new String[0];
        }
    }

    /**
     * 获取float数据
     *
     * @param id 资源id
     * @return float
     */
    @Deprecated
    public static float getFloat(int id) {
        try {
            // The TypedValue is allocated before the context check. A missing context, like a
            // missing resource, gives 0.
            TypedValue outValue = new TypedValue();
            if (AppContext.getContext() == null) {
                return 0;
            }
            Resources resources = AppContext.getContext().getResources();
            resources.getValue(id, outValue, true);
            return outValue.getFloat();
        } catch (Resources.NotFoundException e) {
            AppLog.error(TAG, e);
            return 0;
        }
    }

    /**
     * 按id抓取strings.xml中的字符串
     *
     * @param id 资源id
     * @return 字符串
     */
    public static String getString(Context context, int id) {
        try {
            // Unlike the other Context overloads, a null context gives null here rather than
            // falling back to the application context.
            return context == null ? null : context.getString(id);
        } catch (Resources.NotFoundException e) {
            AppLog.error(TAG, e);
            return null;
        }
    }

    /**
     * 按id抓取strings.xml中的字符串
     *
     * @param id 资源id
     * @return 字符串
     */
    public static String getString(Context context, int id, Object... formatArg) {
        try {
            // Formats with formatArg. Like getString(Context, int), a null context returns null
            // without using the application context.
            return context == null ? null : context.getString(id, formatArg);
        } catch (Resources.NotFoundException e) {
            AppLog.error(TAG, e);
            return null;
        }
    }
}
