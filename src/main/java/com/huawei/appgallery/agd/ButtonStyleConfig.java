/*
 * Groups three per-state button looks, each a colour, a drawable and an enabled flag, and picks
 * one for a status code. Subclasses fill colours and drawables through the getters; only the
 * disabled style starts with enabled false, and the private setter leaves that flag changeable
 * only by this class.
 */
package com.huawei.appgallery.agd;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

public class ButtonStyleConfig {
    @NonNull
    private final StateStyle normal = new StateStyle();

    @NonNull
    private final StateStyle activated = new StateStyle();

    @NonNull
    private final StateStyle disabled = new StateStyle();

    /**
     * The context is unused here; subclasses read resources from it.
     */
    public ButtonStyleConfig(Context context) {
        disabled.setEnabled(false);
    }

    @NonNull
    public StateStyle getNormal() {
        return normal;
    }

    // Statuses 1 and 2 use the activated style, 3 and 7 the disabled one
    @NonNull
    public StateStyle getStyle(int status) {
        switch (status) {
            case 1:
            case 2:
                return activated;
            case 3:
            case 7:
                return disabled;
            // Any other status, such as 0 or a negative value, falls back to the normal style.
            default:
                return normal;
        }
    }

    @NonNull
    public StateStyle getActivated() {
        return activated;
    }

    @NonNull
    public StateStyle getDisabled() {
        return disabled;
    }

    public static class StateStyle {
        private boolean enabled = true;
        /**
         * Colour stays 0 and drawable null until a subclass sets them.
         */
        private int color;
        private Drawable drawable;

        public int getColor() {
            return color;
        }

        public void setColor(int color) {
            this.color = color;
        }

        public Drawable getDrawable() {
            return drawable;
        }

        public void setDrawable(Drawable drawable) {
            this.drawable = drawable;
        }

        public boolean isEnabled() {
            return enabled;
        }

        private void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }
    }
}
