/*
 * Extends the app-store download button style with setters for the normal, processing and waiting
 * states. Each state takes a background, given either as a drawable resource id or as a ready
 * Drawable, plus a text color. Every setter writes into the state object returned by the matching
 * base-class getter, and the finished instance is handed to
 * AgdDownloadButtonWrapper.setAgdDownloadButtonStyle.
 */
package com.huawei.ad.bean.agd;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.huawei.appgallery.agd.api.AgdDownloadButtonStyle;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.reject.VersionCode;

@VersionCode(805)
public class AgdCustomButtonStyle extends AgdDownloadButtonStyle {

    public AgdCustomButtonStyle(@NonNull Context context) {
        super(context);
    }

    /**
     * Resolves the resource id through PluginRely.getDrawable, not through the Context given to
     * the constructor.
     */
    public void setNormalStyleBackground(@DrawableRes int res) {
        getNormalStyle().setBackground(PluginRely.getDrawable(res));
    }

    /**
     * Expects a packed ARGB color value, not a color resource id.
     */
    public void setNormalStyleTextColor(@ColorInt int color) {
        getNormalStyle().setTextColor(color);
    }

    public void setProcessingStyleBackground(@DrawableRes int res) {
        getProcessingStyle().setBackground(PluginRely.getDrawable(res));
    }

    public void setProcessingStyleTextColor(@ColorInt int color) {
        getProcessingStyle().setTextColor(color);
    }

    public void setWaitingStyleBackground(@DrawableRes int res) {
        getWaitingStyle().setBackground(PluginRely.getDrawable(res));
    }

    public void setWaitingStyleTextColor(@ColorInt int color) {
        getWaitingStyle().setTextColor(color);
    }

    /**
     * The Drawable overloads skip any resource lookup and set the given instance directly.
     */
    public void setNormalStyleBackground(Drawable drawable) {
        getNormalStyle().setBackground(drawable);
    }

    public void setProcessingStyleBackground(Drawable drawable) {
        getProcessingStyle().setBackground(drawable);
    }

    public void setWaitingStyleBackground(Drawable drawable) {
        getWaitingStyle().setBackground(drawable);
    }
}
