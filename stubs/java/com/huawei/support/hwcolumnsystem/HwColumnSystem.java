// Stand-in for the Huawei support library class HwColumnSystem: the column grid (the HwUIKit one),
// with the widest and narrowest width of a widget of the set column type (its number of columns).
package com.huawei.support.hwcolumnsystem;

import android.content.Context;

public class HwColumnSystem extends com.huawei.uikit.hwcolumnsystem.widget.HwColumnSystem {
    public HwColumnSystem(Context context) {
        super(context);
    }

    public int getMaxColumnWidth() {
        return getColumnType() <= 0 ? -1 : getColumnWidth(getColumnType());
    }

    public int getMinColumnWidth() {
        return getColumnType() <= 0 ? 0 : getColumnWidth(Math.max(1, getColumnType() / 2));
    }
}
