package com.huawei.featurelayer.sharedfeature.stylus.tools;

import android.graphics.Path;
import android.graphics.RectF;

/**
 * interface for selection path
 */
public interface IHwSelectionData {
    /**
     * abstract interface for getting origin rect
     * @return origin rect
     */
    RectF getOriginRect();

    /**
     * abstract interface for getting select path
     * @return select path
     */
    Path getSelectPath();

    /**
     * abstract interface for getting select information
     * @return select information byte array
     */
    byte[] getSelectInfo();

    /**
     * abstract interface for getting width
     * @return width
     */
    int getWidth();
}
