/*
 * Static helpers that read Android resources and convert between dp, sp and pixels. There are two
 * families. The deprecated ones take no Context and use AppContext2's context. The others take a
 * Context and mostly go through getResources(Context), which falls back to the app context when
 * the given one is null or has no resources. Most lookups catch Resources.NotFoundException, log
 * it, and return a neutral value of 0, false, null or an empty array. The String lookups that take
 * a Context return null for a null Context instead of falling back.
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
import com.huawei.hvi.ability.component.log.Logger;

public final class ResUtils {
    public static final String TAG = "ResUtils";

    /**
     * Added before the cast to int so conversions round to the nearest value. For a negative
     * product the cast truncates toward zero, so -1.2 + 0.5 gives 0.
     */
    public static final float HALF = 0.5F;

    /**
     * Example: 10 dp at density 2.75 gives 27.5 + 0.5 = 28.0, so 28 px; with no app context the
     * result is 0.
     */
    @Deprecated
    public static int dp2Px(float dp) {
        Context context = AppContext2.getContext();
        if (context == null) {
            return 0;
        }
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + HALF);
    }

    /**
     * 函数功能:读取boolean类型资源值一般配合res/values/bools.xml使用（默认值）
     *
     * @param id boolean资源id
     * @return boolean值 true或false
     */
    @Deprecated
    public static boolean getBoolean(int id) {
        // Returns false both when there is no app context and when the id is missing, so callers
        // cannot tell either case from a real false.
        try {
            Context context = AppContext2.getContext();
            if (context == null) {
                return false;
            }
            return context.getResources().getBoolean(id);
        } catch (Resources.NotFoundException e) {
            Logger.error5(TAG, e);
        }
        return false;
    }

    /**
     * 获取对应id 的 color
     *
     * @param id id
     * @return 对应id 的 color
     */
    @Deprecated
    public static int getColor(int id) {
        try {
            Context context = AppContext2.getContext();
            if (context == null) {
                return 0;
            }
            // A missing context or id gives 0, which as an ARGB color is fully transparent.
            return context.getResources().getColor(id);
        } catch (Resources.NotFoundException e) {
            Logger.error5(TAG, e);
        }
        return 0;
    }

    /**
     * 获取对应id 的 ColorStateList
     *
     * @param id id
     * @return 对应id 的 ColorStateList
     */
    @Deprecated
    public static ColorStateList getColorStateList(int id) {
        try {
            Context context = AppContext2.getContext();
            if (context == null) {
                return null;
            }
            return context.getResources().getColorStateList(id);
        } catch (Resources.NotFoundException e) {
            Logger.error5(TAG, e);
        }
        return null;
    }

    /**
     * Goes through getResources(), which reads AppContext2's context directly, with no null test
     * and no catch at this level.
     */
    @Deprecated
    public static Configuration getConfiguration() {
        return getResources().getConfiguration();
    }

    /**
     * 函数功能:读取dimen类型资源值,一般配合res/values/dimens.xml使用
     *
     * @param id dimen资源id
     * @return float
     */
    public static float getDimension(Context context, int id) {
        // A null context is replaced by the app context inside getResources(context); a missing id
        // is logged and gives 0.
        try {
            return getResources(context).getDimension(id);
        } catch (Resources.NotFoundException e) {
            Logger.error5(TAG, e);
        }
        return 0;
    }

    /**
     * 函数功能:读取dimen类型资源值,一般配合res/values/dimens.xml使用（默认值）
     *
     * @param id dimen资源id
     * @return int
     */
    @Deprecated
    public static int getDimensionPixelOffset(int id) {
        // getDimensionPixelOffset truncates the dimension to whole pixels, while
        // getDimensionPixelSize rounds and keeps a non-zero size at least 1 px.
        try {
            return getResources().getDimensionPixelOffset(id);
        } catch (Resources.NotFoundException e) {
            Logger.error5(TAG, e);
        }
        return 0;
    }

    /**
     * 获取对应id 的 px部分
     *
     * @param id id
     * @return 对应id 的 px部分
     */
    @Deprecated
    public static int getDimensionPixelSize(int id) {
        // Tests the app context for null before reading, whereas getDimensionPixelOffset(int) goes
        // through getResources().
        try {
            Context context = AppContext2.getContext();
            if (context == null) {
                return 0;
            }
            return context.getResources().getDimensionPixelSize(id);
        } catch (Resources.NotFoundException e) {
            Logger.error5(TAG, e);
        }
        return 0;
    }

    @Deprecated
    public static DisplayMetrics getDisplayMetrics() {
        return getResources().getDisplayMetrics();
    }

    /**
     * 获取对应id 的 Drawable
     *
     * @param id id
     * @return 对应id 的 Drawable
     */
    @Deprecated
    public static Drawable getDrawable(int id) {
        try {
            Context context = AppContext2.getContext();
            if (context == null) {
                return null;
            }
            return context.getResources().getDrawable(id);
        } catch (Resources.NotFoundException e) {
            Logger.error5(TAG, e);
        }
        return null;
    }

    /**
     * 函数功能:读取float类型资源值,如@dimen/col_3_0(float)
     *
     * @param id float资源id
     * @return float值
     */
    public static float getFloat(Context context, int id) {
        try {
            TypedValue outValue = new TypedValue();
            // With resolveRefs true, a reference to another resource is followed to its final
            // value before getFloat reads it; a missing id gives 0.
            getResources(context).getValue(id, outValue, true);
            return outValue.getFloat();
        } catch (Resources.NotFoundException e) {
            Logger.error5(TAG, e);
        }
        return 0;
    }

    @Deprecated
    public static int getIdentifier(String name, String defType, String defPackage) {
        try {
            Context context = AppContext2.getContext();
            if (context == null) {
                return 0;
            }
            // Resources.getIdentifier returns 0 when no resource matches, so 0 here covers no
            // match, no app context and the logged exception alike.
            return context.getResources().getIdentifier(name, defType, defPackage);
        } catch (Resources.NotFoundException e) {
            Logger.error5(TAG, e);
        }
        return 0;
    }

    /**
     * 函数功能:读取inter类型资源值,一般配合res/values/integers.xml使用
     *
     * @param id integer资源id
     * @return int
     */
    @Deprecated
    public static int getInt(int id) {
        try {
            Context context = AppContext2.getContext();
            if (context == null) {
                return 0;
            }
            return context.getResources().getInteger(id);
        } catch (Resources.NotFoundException e) {
            Logger.error5(TAG, e);
        }
        return 0;
    }

    /**
     * 获取对应id 的 int数组
     *
     * @param id id
     * @return 对应id 的 int数组
     */
    @Deprecated
    public static int[] getIntegerArray(int id) {
        try {
            Context context = AppContext2.getContext();
            if (context == null) {
                // Returns an empty array instead of null for a missing context or id, so callers
                // can iterate the result directly.
                return new int[0];
            }
            return context.getResources().getIntArray(id);
        } catch (Resources.NotFoundException e) {
            Logger.error5(TAG, e);
        }
        return new int[0];
    }

    /**
     * 获取对应id 的 String
     *
     * @param id   id
     * @param args 参数
     * @return 对应id 的 String
     */
    @Deprecated
    public static String getQuantityString(int id, int quantity, Object... args) {
        // quantity selects the plural form by the current locale's rules, and args fill that
        // form's placeholders; a missing context or id gives null.
        try {
            Context context = AppContext2.getContext();
            if (context == null) {
                return null;
            }
            return context.getResources().getQuantityString(id, quantity, args);
        } catch (Resources.NotFoundException e) {
            Logger.error5(TAG, e);
        }
        return null;
    }

    /**
     * Plural string of the given context's resources.
     *
     * @param context  context whose resources are read; null returns null
     * @param id       plurals id
     * @param quantity picks the plural form
     * @param args     fill the format placeholders of that form
     * @return the formatted string, or null
     */
    public static String getQuantityString(Context context, int id, int quantity, Object... args) {
        // Tests the given context itself instead of falling back to the app context as
        // getResources(context) does.
        if (context == null) {
            return null;
        }
        try {
            return context.getResources().getQuantityString(id, quantity, args);
        } catch (Resources.NotFoundException e) {
            Logger.error5(TAG, e);
        }
        return null;
    }

    @Deprecated
    public static Resources getResources() {
        // No null test here; getConfiguration(), getDisplayMetrics(), getDimensionPixelOffset(int)
        // and isDirectionLTR() all read through this and rely on AppContext2 having a context.
        return AppContext2.getContext().getResources();
    }

    /**
     * 获取对应id 的 String
     *
     * @param id id
     * @return 对应id 的 String
     */
    @Deprecated
    public static String getString(int id) {
        try {
            Context context = AppContext2.getContext();
            if (context == null) {
                return null;
            }
            // A missing app context or id gives null, so callers must check before using the text.
            return context.getString(id);
        } catch (Resources.NotFoundException e) {
            Logger.error5(TAG, e);
        }
        return null;
    }

    /**
     * 函数功能:读取array类型资源值,arrays.xml中读取数组,动画名称及插值器等
     *
     * @param id 资源id
     * @return String数组
     */
    @Deprecated
    public static String[] getStringArray(int id) {
        try {
            Context context = AppContext2.getContext();
            if (context == null) {
                return new String[0];
            }
            return context.getResources().getStringArray(id);
        } catch (Resources.NotFoundException e) {
            Logger.error5(TAG, e);
        }
        return new String[0];
    }

    /**
     * 判断是否为从左到右显示布局系统使用语言
     *
     * @return true:从左到右语言,false:从右到左语言
     */
    @Deprecated
    public static boolean isDirectionLTR() {
        // Any layout direction other than LTR returns false.
        int directionType = getResources().getConfiguration().getLayoutDirection();
        return directionType == View.LAYOUT_DIRECTION_LTR;
    }

    /**
     * Example: 100 px at density 3 gives 33.33 + 0.5 = 33.83, which truncates to 33 dp.
     */
    @Deprecated
    public static int px2Dp(float px) {
        Context context = AppContext2.getContext();
        if (context == null) {
            return 0;
        }
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (px / scale + HALF);
    }

    /**
     * scaledDensity includes the user's font scale, so the result follows the font-size setting.
     * Example: 14 sp at scaledDensity 3.3 gives 46.2 + 0.5, so 46 px.
     */
    @Deprecated
    public static int sp2Px(float sp) {
        Context context = AppContext2.getContext();
        if (context == null) {
            return 0;
        }
        float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * scale + HALF);
    }

    public static Configuration getConfiguration(Context mContext) {
        try {
            // The catch matches the other lookups; the result is null only if that exception is
            // raised here.
            return getResources(mContext).getConfiguration();
        } catch (Resources.NotFoundException e) {
            Logger.error5(TAG, e);
        }
        return null;
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        try {
            return getResources(context).getDisplayMetrics();
        } catch (Resources.NotFoundException e) {
            Logger.error5(TAG, e);
        }
        return null;
    }

    @NonNull
    public static Resources getResources(Context context) {
        // Prefers the given context's resources and falls back to AppContext2's context when the
        // context is null or returns null resources. This lets the Context overloads that call it
        // accept a null context as long as the app context exists.
        if (context != null) {
            Resources resources = context.getResources();
            if (resources != null) {
                return resources;
            }
        }
        return AppContext2.getContext().getResources();
    }

    /**
     * 判断是否为从左到右显示布局系统使用语言
     *
     * @param context 上下文
     * @return true:从左到右语言,false:从右到左语言
     */
    public static boolean isDirectionLTR(Context context) {
        int directionType = getResources(context).getConfiguration().getLayoutDirection();
        return directionType == View.LAYOUT_DIRECTION_LTR;
    }

    /**
     * Uses the same rounding as dp2Px(float), but takes the density from the given context, or
     * from the app context when that is null.
     */
    public static int dp2Px(Context context, float dp) {
        try {
            float scale = getResources(context).getDisplayMetrics().density;
            return (int) (dp * scale + HALF);
        } catch (Resources.NotFoundException e) {
            Logger.error5(TAG, e);
        }
        return 0;
    }

    @Deprecated
    public static float getDimension(int id) {
        try {
            Context context = AppContext2.getContext();
            if (context == null) {
                return 0;
            }
            return context.getResources().getDimension(id);
        } catch (Resources.NotFoundException e) {
            Logger.error5(TAG, e);
        }
        return 0;
    }

    public static int getDimensionPixelOffset(Context context, int id) {
        try {
            return getResources(context).getDimensionPixelOffset(id);
        } catch (Resources.NotFoundException e) {
            Logger.error5(TAG, e);
        }
        return 0;
    }

    public static int px2Dp(Context context, float px) {
        try {
            float scale = getResources(context).getDisplayMetrics().density;
            return (int) (px / scale + HALF);
        } catch (Resources.NotFoundException e) {
            Logger.error5(TAG, e);
        }
        return 0;
    }

    public static int sp2Px(Context context, float sp) {
        try {
            float scale = getResources(context).getDisplayMetrics().scaledDensity;
            return (int) (sp * scale + HALF);
        } catch (Resources.NotFoundException e) {
            Logger.error5(TAG, e);
        }
        return 0;
    }

    /**
     * 函数功能:读取boolean类型资源值一般配合res/values/bools.xml使用
     *
     * @param id boolean资源id
     * @return boolean值 true或false
     */
    public static boolean getBoolean(Context exContext, int id) {
        try {
            return getResources(exContext).getBoolean(id);
        } catch (Resources.NotFoundException e) {
            Logger.error5(TAG, e);
        }
        return false;
    }

    /**
     * 获取对应id 的 color
     *
     * @param exContext 上下文
     * @param id        id
     * @return 对应id 的 color
     */
    public static int getColor(Context exContext, int id) {
        try {
            // A missing id gives 0, the same fully transparent value as getColor(int).
            return getResources(exContext).getColor(id);
        } catch (Resources.NotFoundException e) {
            Logger.error5(TAG, e);
        }
        return 0;
    }

    /**
     * 获取对应id 的 ColorStateList
     *
     * @param exContext 上下文
     * @param id        id
     * @return 对应id 的 ColorStateList
     */
    public static ColorStateList getColorStateList(Context exContext, int id) {
        try {
            return getResources(exContext).getColorStateList(id);
        } catch (Resources.NotFoundException e) {
            Logger.error5(TAG, e);
        }
        return null;
    }

    /**
     * 获取对应id 的 px部分
     *
     * @param exContext 上下文
     * @param id        id
     * @return 对应id 的 px部分
     */
    public static int getDimensionPixelSize(Context exContext, int id) {
        try {
            return getResources(exContext).getDimensionPixelSize(id);
        } catch (Resources.NotFoundException e) {
            Logger.error5(TAG, e);
        }
        return 0;
    }

    /**
     * 获取对应id 的 Drawable
     *
     * @param exContext 上下文
     * @param id        id
     * @return 对应id 的 Drawable
     */
    public static Drawable getDrawable(Context exContext, int id) {
        try {
            return getResources(exContext).getDrawable(id);
        } catch (Resources.NotFoundException e) {
            Logger.error5(TAG, e);
        }
        return null;
    }

    /**
     * 函数功能:读取资源名称得到资源id,如R.style.PopupNotifyDialog
     *
     * @param exContext 上下文
     * @param name      资源名称
     * @param defType   资源类型
     * @param defPackge 包名
     * @return 资源id
     */
    public static int getIdentifier(Context exContext, String name, String defType, String defPackge) {
        try {
            return getResources(exContext).getIdentifier(name, defType, defPackge);
        } catch (Resources.NotFoundException e) {
            Logger.error5(TAG, e);
        }
        return 0;
    }

    /**
     * 函数功能:读取inter类型资源值,一般配合res/values/integers.xml使用
     *
     * @param exContext 上下文
     * @param id        integer资源id
     * @return int
     */
    public static int getInt(Context exContext, int id) {
        try {
            return getResources(exContext).getInteger(id);
        } catch (Resources.NotFoundException e) {
            Logger.error5(TAG, e);
        }
        return 0;
    }

    /**
     * 获取对应id 的 int数组
     *
     * @param exContext 上下文
     * @param id        id
     * @return 对应id 的 int数组
     */
    public static int[] getIntegerArray(Context exContext, int id) {
        try {
            return getResources(exContext).getIntArray(id);
        } catch (Resources.NotFoundException e) {
            Logger.error5(TAG, e);
        }
        return new int[0];
    }

    /**
     * 获取对应id 的 String
     *
     * @param id      资源id
     * @param context 上下文
     * @return 对应id 的 String
     */
    public static String getString(Context context, int id) {
        // A null context gives null with no fallback to the app context.
        if (context != null) {
            try {
                return context.getString(id);
            } catch (Resources.NotFoundException e) {
                Logger.error5(TAG, e);
            }
        }
        return null;
    }

    /**
     * 获取对应id 的 String
     *
     * @param context 上下文
     * @param id      id
     * @param format  参数
     * @return 对应id 的 String
     */
    public static String getString(Context context, int id, Object... format) {
        if (context != null) {
            try {
                // format fills the string's placeholders through Context.getString(int,
                // Object...); a null context gives null.
                return context.getString(id, format);
            } catch (Resources.NotFoundException e) {
                Logger.error5(TAG, e);
            }
        }
        return null;
    }

    /**
     * 获取对应id 的 String
     *
     * @param id      id
     * @param format  参数
     * @return 对应id 的 String
     */
    @Deprecated
    public static String getString(int id, Object... format) {
        try {
            Context context = AppContext2.getContext();
            if (context == null) {
                return null;
            }
            return context.getString(id, format);
        } catch (Resources.NotFoundException e) {
            Logger.error5(TAG, e);
        }
        return null;
    }

    /**
     * 获取对应id 的 String数组
     *
     * @param id id
     * @return 对应id 的 String数组
     */
    public static String[] getStringArray(Context context, int id) {
        try {
            // Gives an empty array for a missing id, matching getIntegerArray.
            return getResources(context).getStringArray(id);
        } catch (Resources.NotFoundException e) {
            Logger.error5(TAG, e);
        }
        return new String[0];
    }

    /**
     * 函数功能:读取float类型资源值,如@dimen/col_3_0(float)
     *
     * @param id float资源id
     * @return float值
     */
    @Deprecated
    public static float getFloat(int id) {
        try {
            // Reads the same TypedValue as getFloat(Context, int), but returns 0 without reading
            // when there is no app context.
            Context context = AppContext2.getContext();
            if (context == null) {
                return 0;
            }
            TypedValue outValue = new TypedValue();
            context.getResources().getValue(id, outValue, true);
            return outValue.getFloat();
        } catch (Resources.NotFoundException e) {
            Logger.error5(TAG, e);
        }
        return 0;
    }
}
