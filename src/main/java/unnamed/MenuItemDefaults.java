package unnamed;

import android.view.MenuItem;

import androidx.core.internal.view.SupportMenuItem;

/**
 * Static forms of SupportMenuItem default methods. Each forwards to the SupportMenuItem method and
 * returns its result.
 */
public final class MenuItemDefaults {
    public static MenuItem $default$setContentDescription(SupportMenuItem supportMenuItem, CharSequence charSequence) {
        return supportMenuItem.setContentDescription(charSequence);
    }

    public static MenuItem $default$setTooltipText(SupportMenuItem supportMenuItem, CharSequence charSequence) {
        return supportMenuItem.setTooltipText(charSequence);
    }
}
