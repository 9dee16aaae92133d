/*
 * Reads a dimension resource, resolving references, and returns its number without the unit rather
 * than converting to pixels, e.g. 12dp gives 12.0.
 */
package com.huawei.reader.utils.ui;

import android.util.TypedValue;

import com.huawei.hvi.ability.util.AppContext;

public final class HRResUtils {
    /**
     * 获取dimens中定义的float值。
     *
     * @param resId 资源id
     * @return float值
     */
    public static float getXmlDef(int resId) {
        TypedValue value = new TypedValue();
        AppContext.getContext().getResources().getValue(resId, value, true);
        return TypedValue.complexToFloat(value.data);
    }
}
