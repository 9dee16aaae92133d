/*
 * Maps a resource id to its VIP-skin variant by appending a name suffix chosen by the static
 * uiMode and looking the new name up in the app package. Modes 1 and 2 have suffixes; any other
 * mode returns the id unchanged.
 */
package com.huawei.reader.hrwidget.view;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;

import com.huawei.hvi.ability.util.AppContext;

import java.util.HashMap;
import java.util.Map;

/**
 * 管理会员换肤的工具类
 */
public class VipSkinHelper {
    /**
     * Modes without an entry here leave resources unchanged; uiMode starts at 0, which has none.
     */
    public static Map<Integer, String> resourceSuffixes = new HashMap<>();

    public static int uiMode;

    static {
        resourceSuffixes.put(1, "_vip_dark");
        resourceSuffixes.put(2, "_vip_white");
    }

    public static int getVipResource(int vipResId, String type) {
        if (resourceSuffixes.containsKey(uiMode) && AppContext.getContext() != null
                && AppContext.getContext().getResources() != null) {
            // A color named bg_card in mode 1 is looked up as bg_card_vip_dark of the same type.
            String entryName = AppContext.getContext().getResources().getResourceEntryName(vipResId);
            entryName += resourceSuffixes.get(uiMode);
            // getIdentifier returns 0 when no resource has the suffixed name, and that 0 is
            // returned instead of the original id.
            return AppContext.getContext().getResources()
                .getIdentifier(entryName, type, AppContext.getContext().getPackageName());
        }
        return vipResId;
    }

    public static Integer getUiMode() {
        return uiMode;
    }


    public static void setUiMode(int uiMode) {
        VipSkinHelper.uiMode = uiMode;
    }

    public static int getVipColorRes(@ColorRes int colorResId) {
        return getVipResource(colorResId, "color");
    }

    public static int getVipDrawableRes(@DrawableRes int drawableResId) {
        return getVipResource(drawableResId, "drawable");
    }

    public static int getVipLayoutRes(@LayoutRes int layoutResId) {
        return getVipResource(layoutResId, "layout");
    }
}
