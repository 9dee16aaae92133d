package com.huawei.hvi.ability.util;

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

/**
 * 资源工具类 主要用于提供资源访问的统一封装 提供dp和px的转换
 *
 */
public final class ResUtils {
    /**
     * Added before the int cast in the dp, sp and px conversions so that the truncation rounds to
     * the nearest value instead of always rounding down.
     */
    public static final float ROUNDING = 0.5f;

    public static final String TAG = "ResUtils";

    /**
     * 获取String[]数据
     *
     * @param id id值
     * @return String[]数据
     */
    public static String[] getStringArray(int id) {
        try {
            return AppContext.getContext().getResources().getStringArray(id);
        } catch (android.content.res.Resources.NotFoundException ex) {   // 找不到该值时抛出异常
            Logger.e(TAG, ex);
            // An empty array is returned instead of null, so callers can iterate over the result
            // without a check.
            return new String[] {};
        }
    }

    /**
     * 获取int[]数据
     *
     * @param id id值
     * @return int[]数据
     */
    public static int[] getIntegerArray(int id) {
        try {
            return AppContext.getContext().getResources().getIntArray(id);
        } catch (android.content.res.Resources.NotFoundException ex) {   // 找不到该值时抛出异常
            Logger.e(TAG, ex);
            return new int[] {};
        }
    }

    /**
     * 获取int数据
     *
     * @param id id值
     * @return int
     */
    public static int getInt(int id) {
        // Resources : android.content.res.Resources :
        // Class for accessing an application"s resources. This sits on top of the
        // asset manager of the application (accessible through @link #getAssets) and
        // provides a high-level API for getting typed data from the assets.
        try {
            return AppContext.getContext().getResources().getInteger(id);
        } catch (android.content.res.Resources.NotFoundException ex) {   // 找不到该值时抛出异常
            Logger.e(TAG, ex);
            return 0;
        }
    }

    /**
     * 获取boolean数据
     *
     * @param id id值
     * @return boolean 是否可用
     */
    public static boolean getBoolean(int id) {
        try {
            return AppContext.getContext().getResources().getBoolean(id);
        } catch (android.content.res.Resources.NotFoundException ex) {   // 找不到该值时抛出异常
            Logger.e(TAG, ex);
            return false;
        }
    }

    /**
     * 获取String数据
     *
     * @param id id值
     * @return String
     */
    public static String getString(int id) {
        try {
            return AppContext.getContext().getString(id);
        } catch (android.content.res.Resources.NotFoundException ex) {   // 找不到该值时抛出异常
            Logger.e(TAG, ex);
            // Null is returned on a missing id, so callers must check the result before using it.
            return null;
        }
    }

    /**
     * 获取dimension数据
     *
     * @param id id值
     * @return float
     */
    public static float getDimension(int id) {
        try {
            return AppContext.getContext().getResources().getDimension(id);
        } catch (android.content.res.Resources.NotFoundException ex) {   // 找不到该值时抛出异常
            Logger.e(TAG, ex);
            return 0;
        }
    }

    /**
     * 获取Color数据
     *
     * @param id id值
     * @return int
     */
    public static int getColor(int id) {
        try {
            return AppContext.getContext().getResources().getColor(id);
        } catch (android.content.res.Resources.NotFoundException ex) {   // 找不到该值时抛出异常
            Logger.e(TAG, ex);
            // 0 is also a valid colour value (fully transparent), so a missing id cannot be told
            // apart from a real colour.
            return 0;
        }
    }

    /**
     * 获取ColorStateList数据
     *
     * @param id id值
     * @return ColorStateList
     */
    public static ColorStateList getColorStateList(int id) {
        try {
            return AppContext.getContext().getResources().getColorStateList(id);
        } catch (android.content.res.Resources.NotFoundException ex) {   // 找不到该值时抛出异常
            Logger.e(TAG, ex);
            return null;
        }
    }

    /**
     * 提供统一的DisplayMetrics数据获取的接口
     *
     * @return DisplayMetrics
     */
    public static DisplayMetrics getDisplayMetrics() {
        // Unlike the id-based getters, nothing in this method is caught.
        return getResources().getDisplayMetrics();
    }

    /**
     * 获取Resources
     *
     * @return Resources
     */
    public static Resources getResources() {
        return AppContext.getContext().getResources();
    }

    /**
     * 获取dimension对应的像素偏移值
     *
     * @param id id值
     * @return int 长度值
     */
    public static int getDimensionPixelOffset(int id) {
        try {
            // Unlike getDimensionPixelSize, the offset is truncated and can be 0. A dimension of
            // 1.6px gives offset 1 but size 2, and 0.3px gives offset 0 but size 1.
            return getResources().getDimensionPixelOffset(id);
        } catch (android.content.res.Resources.NotFoundException ex) {   // 找不到该值时抛出异常
            Logger.e(TAG, ex);
            return 0;
        }
    }

    /**
     * 获取dimension对应的像素尺寸值，本方法返回的值可以为0
     *
     * @param id id值
     * @return int 长度
     */
    public static int getDimensionPixelSize(int id) {
        // The pixel size is rounded, and a non-zero dimension never yields 0, so 0 here also means
        // the id was not found.
        try {
            return AppContext.getContext().getResources().getDimensionPixelSize(id);
        } catch (android.content.res.Resources.NotFoundException ex) {   // 找不到该值时抛出异常
            Logger.e(TAG, ex);
            return 0;
        }
    }

    /**
     * 获取 float 数据
     *
     * @param id id值
     * @return float 数据
     */
    public static float getFloat(int id) {
        try {
            TypedValue outValue = new TypedValue();
            // The true argument follows resource references to the final value. The data is then
            // read as float bits without checking the type, so the id must name a float resource.
            AppContext.getContext().getResources().getValue(id, outValue, true);
            return outValue.getFloat();
        } catch (android.content.res.Resources.NotFoundException ex) {
            Logger.e(TAG, ex);
        }
        // This is reached only after a NotFoundException. A missing value is therefore
        // indistinguishable from a real 0.
        return 0f;
    }

    /**
     * 根据资源标识返回对应的id
     *
     * @param name 资源标识名
     * @param defType 资源类型
     * @param defPackage 资源所在包名
     * @return id
     */
    public static int getIdentifier(String name, String defType, String defPackage) {
        try {
            // When no resource matches, this returns 0, which is the same as the fallback value.
            return AppContext.getContext().getResources().getIdentifier(name, defType, defPackage);
        } catch (android.content.res.Resources.NotFoundException ex) {
            Logger.e(TAG, ex);
        }
        return 0;
    }

    /**
     * 获取Drawable数据
     *
     * @param resource id值
     * @return Drawable
     */
    public static Drawable getDrawable(int resource) {
        try {
            return AppContext.getContext().getResources().getDrawable(resource);
        } catch (android.content.res.Resources.NotFoundException ex) {   // 找不到该值时抛出异常
            Logger.e(TAG, ex);
            // Null is returned on a missing id, and the caller must handle it.
            return null;
        }
    }

    /**
     * 将dp值转成px值
     *
     * @param dp dp值
     * @return 对应的px值
     */
    public static int dp2Px(float dp) {
        // density : The logical density of the display. 获得屏幕密度
        float density = AppContext.getContext().getResources().getDisplayMetrics().density;
        // 0.5f的意思是向下取整时四舍五入，避免误差出现
        return (int) (density * dp + ROUNDING);
    }

    /**
     * 将sp转成px值
     *
     * @param sp sp值
     * @return 对应的px值
     */
    public static int sp2Px(float sp) {
        // scaledDensity : The logical scale denisty
        float scaledDensity = AppContext.getContext().getResources().getDisplayMetrics()
                .scaledDensity;

        // scaledDensity includes the user's font scale, so the same sp gives more pixels when
        // fonts are enlarged. For example, with scaledDensity 2.75, 15sp gives 41.25 + 0.5 and
        // returns 41.
        return (int) (scaledDensity * sp + ROUNDING);
    }

    /**
     * 将px值转成dp值
     *
     * @param px px值
     * @return 对应的dp值
     */
    public static int px2Dp(float px) {
        float density = AppContext.getContext().getResources().getDisplayMetrics().density;

        // Rounds to the nearest dp by adding 0.5 before the cast, which truncates toward zero.
        // That only rounds correctly when the result is non-negative. For example, with density
        // 3.0, 31px gives 10.83 and returns 10, while 32px gives 11.17 and returns 11.
        return (int) (px / density + ROUNDING);
    }

    /**
     * 获取Resources
     *
     * @param context 上下文
     * @return Resources
     */
    @NonNull
    public static Resources getResources(Context context) {
        // This falls back to the application resources when the context is null or has no
        // Resources, which is what lets the method be marked @NonNull.
        if (context != null) {
            Resources resources = context.getResources();
            if (resources != null) {
                return resources;
            }
        }

        // Resources reached this way follow the application context's configuration, not that of
        // the caller's context.
        return AppContext.getContext().getResources();
    }

    /**
     * 获取boolean数据
     *
     * @param context 当前环境信息
     * @param id id值
     * @return boolean 是否可用
     */
    public static boolean getBoolean(Context context, int id) {
        try {
            return getResources(context).getBoolean(id);
        } catch (android.content.res.Resources.NotFoundException ex) {   // 找不到该值时抛出异常
            Logger.e(TAG, ex);
            return false;
        }
    }

    /**
     * 获取Color数据
     *
     * @param context 当前环境信息
     * @param id id值
     * @return int
     */
    public static int getColor(Context context, int id) {
        try {
            return getResources(context).getColor(id);
        } catch (android.content.res.Resources.NotFoundException ex) {   // 找不到该值时抛出异常
            Logger.e(TAG, ex);
            return 0;
        }
    }

    /**
     * 获取ColorStateList数据
     *
     * @param context 当前环境信息
     * @param id id值
     * @return ColorStateList
     */
    public static ColorStateList getColorStateList(Context context, int id) {
        try {
            return getResources(context).getColorStateList(id);
        } catch (android.content.res.Resources.NotFoundException ex) {   // 找不到该值时抛出异常
            Logger.e(TAG, ex);
            return null;
        }
    }

    /**
     * 获取String数据
     *
     * @param id id值
     * @param formatArgs 需要格式化的参数
     * @return String
     */
    public static String getString(int id, Object... formatArgs) {
        try {
            // Only a missing id is caught. A format exception from formatArgs that do not fit the
            // string still reaches the caller.
            return AppContext.getContext().getString(id, formatArgs);
        } catch (android.content.res.Resources.NotFoundException ex) {   // 找不到该值时抛出异常
            Logger.e(TAG, ex);
            return null;
        }
    }

    /**
     * 获取String[]数据
     *
     * @param context 当前环境信息
     * @param id id值
     * @return String[]数据
     */
    public static String[] getStringArray(Context context, int id) {
        try {
            return getResources(context).getStringArray(id);
        } catch (android.content.res.Resources.NotFoundException ex) {   // 找不到该值时抛出异常
            Logger.e(TAG, ex);
            return new String[] {};
        }
    }

    /**
     * 获取Drawable数据
     *
     * @param context 当前环境信息
     * @param id id值
     * @return Drawable
     */
    public static Drawable getDrawable(Context context, int id) {
        try {
            return getResources(context).getDrawable(id);
        } catch (android.content.res.Resources.NotFoundException ex) {   // 找不到该值时抛出异常
            Logger.e(TAG, ex);
            return null;
        }
    }

    /**
     * 根据资源标识返回对应的id
     *
     * @param context 当前环境信息
     * @param name 资源标识名
     * @param defType 资源类型
     * @param defPackage 资源所在包名
     * @return id
     */
    public static int getIdentifier(Context context, String name, String defType,
            String defPackage) {
        try {
            return getResources(context).getIdentifier(name, defType, defPackage);
        } catch (android.content.res.Resources.NotFoundException ex) {
            Logger.e(TAG, ex);
        }
        return 0;
    }

    /**
     * 获取QuantityString数据
     *
     * @param id id值
     * @param quantity 数量
     * @param formatArgs 需要格式化的参数
     * @return String
     */
    public static String getQuantityString(int id, int quantity, Object... formatArgs) {
        try {
            // The quantity chooses the plural form according to the current locale's rules. It is
            // not inserted into the text unless it is also passed in formatArgs.
            return AppContext.getContext().getResources().getQuantityString(id, quantity, formatArgs);
        } catch (android.content.res.Resources.NotFoundException ex) {
            Logger.e(TAG, ex);
            return null;
        }
    }

    /**
     * 判断是否是从左到右语言。
     *
     * @return true从左到右语言，false从右到左语言
     */
    public static boolean isDirectionLTR() {
        // This returns false for right-to-left layouts, following the layout direction of the
        // application configuration.
        return getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_LTR;
    }

    /**
     * get configuration
     * @return Configuration
     */
    public static Configuration getConfiguration() {
        return getResources().getConfiguration();
    }
}
