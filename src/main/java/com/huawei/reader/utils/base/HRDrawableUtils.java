/*
 * Loads drawable resources and prepares them for display. Arrow icons are picked by a direction
 * constant, tinted with a colour-state list and marked auto-mirrored so they flip in right-to-left
 * layouts. The overloads that take a resource id resolve it through ResUtils and then reuse the
 * Drawable overload, so tinting and mirroring live in one place. A null drawable passes through
 * untouched and is returned as null.
 */
package com.huawei.reader.utils.base;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.IntDef;
import androidx.core.graphics.drawable.DrawableCompat;

import com.huawei.reader.hrcommon.R;

import unnamed.ResUtils;

/**
 * Drawable相关工具类
 */
public class HRDrawableUtils {

    /**
     * The IntDef lets lint flag callers that pass values other than the four direction constants,
     * but nothing checks this at run time.
     */
    @IntDef({DIRECTION_LEFT, DIRECTION_RIGHT, DIRECTION_UP, DIRECTION_DOWN})
    public @interface ArrowDirection {
    }

    public static final int DIRECTION_LEFT = 1;

    public static final int DIRECTION_RIGHT = 2;

    public static final int DIRECTION_UP = 3;

    public static final int DIRECTION_DOWN = 4;

    /**
     * 获取指定方向的箭头图片，并设置着色，图片跟随RTL/LTR自动镜像
     *
     * @param context 上下文
     * @param direction 箭头方向
     * @param nightColorId 着色颜色值的ID
     * @return Drawable 获取到的图标
     */
    public static Drawable getArrowDrawable(Context context, @ArrowDirection int direction, @ColorRes int nightColorId) {
        int drawableId;
        switch (direction) {
            case DIRECTION_LEFT:
                drawableId = R.drawable.reader_utils_arrow_left;
                break;
            case DIRECTION_RIGHT:
                drawableId = R.drawable.reader_utils_arrow_right;
                break;
            case DIRECTION_UP:
                drawableId = R.drawable.reader_utils_arrow_up;
                break;
            // Any value other than 1, 2 or 3 falls through to the downward arrow: DIRECTION_DOWN
            // (4) as intended, and also unchecked ints such as 0.
            default:
                // 默认使用向下的箭头
                drawableId = R.drawable.reader_utils_arrow_down;
                break;
        }
        return getHintDrawable(context, drawableId, nightColorId);
    }

    /**
     * 获取设置过着色的图片
     *
     * @param context 上下文
     * @param idRes 图标资源id
     * @param nightColorId 着色颜色值的ID
     * @return Drawable 获取到的图标
     */
    public static Drawable getHintDrawable(Context context, @DrawableRes int idRes, @ColorRes int nightColorId) {
        return getHintDrawable(context, ResUtils.getDrawable(context, idRes), nightColorId);
    }

    /**
     * 获取按固有尺寸设置边界的图标
     *
     * @param context 上下文
     * @param idRes 图标资源id
     * @return Drawable 获取到的图标
     */
    public static Drawable getIntrinsicSizeDrawable(Context context, @DrawableRes int idRes) {
        Drawable drawable = ResUtils.getDrawable(context, idRes);
        if (drawable != null) {
            // Setting bounds from the intrinsic size lets callers draw the icon directly, for
            // example through TextView.setCompoundDrawables, which uses whatever bounds the
            // drawable already has.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            drawable.setAutoMirrored(true);
        }
        return drawable;
    }


    /**
     * 获取设置过着色的图片，仅设置tint色并开启自动镜像
     *
     * @param context 上下文
     * @param drawable 图标资源
     * @param nightColorId 着色颜色值的ID
     * @return Drawable 获取到的图标
     */
    public static Drawable getHintDrawable(Context context, Drawable drawable, @ColorRes int nightColorId) {
        if (drawable != null) {
            // Tinting and mirroring modify the passed drawable itself, and that same instance is
            // returned.
            DrawableCompat.setTintList(drawable, ResUtils.getColorStateList(context, nightColorId));
            drawable.setAutoMirrored(true);
        }
        return drawable;
    }
}
