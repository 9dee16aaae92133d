/*
 * Binds a list of ResourceAttr entries to a weakly held view and reapplies them on theme changes.
 * Each apply method runs only when applyAll is set or themeMode shares a bit with ThemeManager's
 * current mode. apply passes applyAll through to every attribute. applyDyncAttr and
 * applyImmedialte split the list by isDyncAttr and always pass true. A view that has been
 * collected is skipped.
 */
package unnamed;

import android.view.View;

import com.torbedor.iReader.theme.loader.ThemeManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ThemeAttrHolder {

    /**
     * A weak reference keeps the holder from keeping the view alive. Once the view is collected,
     * every apply call does nothing.
     */
    public WeakReference<View> viewRef;

    public List<ResourceAttr> attrList = new ArrayList<>();

    /**
     * Bit mask tested against the current theme mode. For example, 0b01 matches a current mode of
     * 0b11 but not 0b10.
     */
    public int themeMode;

    public void apply(boolean applyAll) {
        if (attrList == null || attrList.size() < 1) {
            return;
        }

        if (applyAll
                || ((themeMode & ThemeManager.getInstance().getThemeMode()) != 0)) {
            for (ResourceAttr attr : attrList) {
                // The view is re-read for each attribute, so one that is collected mid-loop stops
                // the remaining applies.
                if (viewRef != null && viewRef.get() != null) {
                    attr.apply(viewRef.get(), applyAll);
                }
            }
        }
    }

    public void applyDyncAttr(boolean applyAll) {
        if (attrList == null || attrList.size() < 1) {
            return;
        }

        if (applyAll
                || ((themeMode & ThemeManager.getInstance().getThemeMode()) != 0)) {
            for (ResourceAttr attr : attrList) {
                if (attr != null && attr.isDyncAttr()) {
                    if (viewRef != null && viewRef.get() != null) {
                        attr.apply(viewRef.get(), true);
                    }
                }
            }
        }
    }

    public void applyImmedialte(boolean applyAll) {
        if (attrList == null || attrList.size() < 1) {
            return;
        }

        if (applyAll
                || ((themeMode & ThemeManager.getInstance().getThemeMode()) != 0)) {
            for (ResourceAttr attr : attrList) {
                if (attr != null && !attr.isDyncAttr()) {
                    if (viewRef != null && viewRef.get() != null) {
                        attr.apply(viewRef.get(), true);
                    }
                }
            }
        }
    }

    /**
     * Empties the attribute list, after which every apply method returns at once.
     */
    public void clear() {
        if (attrList != null) {
            attrList.clear();
        }
    }

    /**
     * Reports whether any non-null attribute is dynamic, which tells callers whether applyDyncAttr
     * has anything to do.
     */
    public boolean hasDyncAttr() {
        if (attrList != null) {
            for (ResourceAttr attr : attrList) {
                if (attr != null && attr.isDyncAttr()) {
                    return true;
                }
            }
        }
        return false;
    }
}
