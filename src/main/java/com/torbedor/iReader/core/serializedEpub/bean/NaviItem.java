/*
 * Navigation tab entry parsed from JSON, with a name, tab id, icon URLs and expiry time. valid()
 * looks up both icon bitmaps in the Volley cache, and only when both pass BitmapUtil.isRecycle and
 * the name is non-empty passes them to setNormalIcon and setSelectIcon. Each setter calls
 * onBitmapToDrawble, which builds a selected/normal StateListDrawable once both bitmaps are
 * present and then clears them. After that, getNormalIcon and getSelectIcon return null.
 */
package com.torbedor.iReader.core.serializedEpub.bean;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.bookshelf.manager.MainTabConfig;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.theme.loader.ThemeManager;

import unnamed.BitmapUtil;
import unnamed.NavigationTabManager;

public class NaviItem {
    @JSONField(name = "name")
    public String name;
    @JSONField(name = "icon")
    public NaviIcon icon;
    /**
     * Built by onBitmapToDrawble or set directly; until then it stays null.
     */
    public Drawable drawable;
    @JSONField(name = "expire_time")
    public long expire_time;
    public Bitmap mNormalIcon;
    public Bitmap mSelectIcon;

    /**
     * Has no JSON annotation; isNew treats any non-empty url as new.
     */
    public String url;
    @JSONField(name = "tabId")
    public String tabId;

    /**
     * With only one bitmap set this does nothing, so the drawable appears only after the second
     * bitmap arrives.
     */
    private void onBitmapToDrawble() {
        if (mNormalIcon != null && mSelectIcon != null) {
            StateListDrawable stateListDrawable = new StateListDrawable();
            BitmapDrawable drawable = new BitmapDrawable(mNormalIcon);
            BitmapDrawable selectDrawable = new BitmapDrawable(mSelectIcon);

            // The selected state goes first because StateListDrawable takes the first matching
            // entry, and the empty state set matches every state; in the reverse order the normal
            // icon would always show.
            stateListDrawable.addState(new int[]
                    {android.R.attr.state_selected}, selectDrawable);
            stateListDrawable.addState(new int[]
                    {}, drawable);
            this.drawable = stateListDrawable;
            // Clearing both bitmaps means that setting one new bitmap later does not rebuild the
            // drawable until the other is set again.
            mSelectIcon = null;
            mNormalIcon = null;
        }

    }

    public Drawable getDrawable() {
        return drawable;
    }

    public NaviIcon getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public Bitmap getNormalIcon() {
        return mNormalIcon;
    }

    public Bitmap getSelectIcon() {
        return mSelectIcon;
    }

    public String getTabId() {
        return tabId;
    }

    public boolean isNew() {
        return !TextUtils.isEmpty(url);
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    public void setIcon(NaviIcon icon) {
        this.icon = icon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNormalIcon(Bitmap bitmap) {
        mNormalIcon = bitmap;
        onBitmapToDrawble();
    }

    public void setSelectIcon(Bitmap bitmap) {
        mSelectIcon = bitmap;
        onBitmapToDrawble();
    }

    public void setTabId(String tabId) {
        this.tabId = tabId;
    }

    @Override
    public String toString() {
        return "NaviItem{" +
                "name='" + name + '\'' +
                ", icon=" + icon +
                ", expire_time=" + expire_time +
                ", url='" + url + '\'' +
                '}';
    }

    /**
     * Returns false when icon is null, when either cached bitmap fails the check, or when the name
     * is empty. A true result has already replaced drawable.
     */
    public boolean valid() {
        if (icon != null) {
            // Icon URLs map to local cache keys and nothing is downloaded here, so an icon not yet
            // in the Volley cache makes the item invalid.
            String normalLocalPath = PluginRely.getDownloadFullIconPathHashCode(icon.normal);
            Bitmap bitmapNormal = VolleyLoader.getInstance().getCachedBitmap(normalLocalPath);

            String selectLocalPath = PluginRely.getDownloadFullIconPathHashCode(icon.select);
            Bitmap bitmapSelect = VolleyLoader.getInstance().getCachedBitmap(selectLocalPath);
            boolean ret = !BitmapUtil.isRecycle(bitmapNormal) && !BitmapUtil.isRecycle(bitmapSelect) && !TextUtils.isEmpty(name);
            // In the dark theme the listen tab's normal icon is replaced by a bundled night image.
            // The swap comes after ret is computed, so the cached normal icon still had to pass
            // the check.
            if (!TextUtils.isEmpty(tabId)) {
                MainTabConfig.TabType type = NavigationTabManager.getInstance().mTabTypeMap.get(tabId);
                boolean isDark = ThemeManager.getInstance().isDarkTheme();
                if (type == MainTabConfig.TabType.LISTEN && isDark) {
                    bitmapNormal = VolleyLoader.getInstance().get(APP.getAppContext(), R.drawable.main_tab_icon_listen_night);
                }
            }
            if (ret) {
                // Normal first, then select; the drawable is built on the second call.
                setNormalIcon(bitmapNormal);
                setSelectIcon(bitmapSelect);
                return true;
            }
        }
        return false;
    }


    /**
     * Holds the icon URLs. valid uses normal and select, while static_pic and dynamic_pic are only
     * carried and printed.
     */
    public class NaviIcon {
        @JSONField(name = "static_pic")
        public String static_pic;

        @JSONField(name = "dynamic_pic")
        public String dynamic_pic;

        @JSONField(name = "normal")
        public String normal;
        @JSONField(name = "select")
        public String select;

        public void setNormal(String normal) {
            this.normal = normal;
        }

        public void setSelect(String select) {
            this.select = select;
        }

        public String getNormal() {
            return normal;
        }

        public String getSelect() {
            return select;
        }

        @Override
        public String toString() {
            return "NaviIcon{" +
                    "static_pic='" + static_pic + '\'' +
                    ", dynamic_pic='" + dynamic_pic + '\'' +
                    ", normal='" + normal + '\'' +
                    ", select='" + select + '\'' +
                    '}';
        }
    }
}
