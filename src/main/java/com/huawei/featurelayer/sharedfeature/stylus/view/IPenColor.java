/*
 * Callback that receives a default colour and returns an int pen colour.
 */
package com.huawei.featurelayer.sharedfeature.stylus.view;

public interface IPenColor {
    int getPenColor(int defaultColor);
}
