/*
 * Supplies one shared HwAppInfo, built with a default package, locale, beId and country, or
 * replaced by a copy saved earlier as JSON in PreferenceStore. Reads and writes both run empty
 * fields through the same defaults, and writes save the result back as JSON, so the stored copy
 * holds the defaults too.
 */
package fm.qingting.customize.huaweireader.common.utils.appinfo;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.google.gson.Gson;

import unnamed.AppBranding;
import unnamed.VersionInfo2;
import unnamed.PreferenceStore;

@Keep
public class HwAppInfoUtil {
    public static HwAppInfoUtil mInfo;

    public HwAppInfoUtil() {
        // appId comes from AppBranding and appVer is the version code turned into a string.
        mHwAppInfo = new HwAppInfo(AppBranding.getInstance().getAppId(), String.valueOf(VersionInfo2.getInstance().getVersionCode()));
        mHwAppInfo.setPackageName("fm.qingting.customize.huaweireader");
        mHwAppInfo.setI18n("zh_CN");
        mHwAppInfo.setBeId("90000002");
        mHwAppInfo.setCountry("CN");
        // A stored copy replaces the defaulted object whole rather than merging: with stored JSON
        // holding only appId, the new object has appVer null and the four defaults missing until
        // getHwAppInfo fills them. HW_INFO is already set here, since instance field initializers
        // run before the constructor body.
        HwAppInfo stored = new Gson().fromJson(PreferenceStore.getString(HW_INFO), HwAppInfo.class);
        if (stored != null)
            mHwAppInfo = stored;

    }

    /**
     * synchronized so two threads racing on first use still create a single instance.
     */
    public static synchronized HwAppInfoUtil init() {
        if (mInfo == null) {
            mInfo = new HwAppInfoUtil();
        }
        return mInfo;
    }

    public HwAppInfo mHwAppInfo;

    public final String HW_INFO = "hw_info";

    /**
     * Changes the given object in place and fills only these four empty fields; appId, appVer and
     * the rest are left as they are.
     */
    private void initHWAooinfo(HwAppInfo hwAppInfo) {
        if (hwAppInfo == null)
            return;

        if (TextUtils.isEmpty(hwAppInfo.getPackageName())) {
            hwAppInfo.setPackageName("fm.qingting.customize.huaweireader");
        }
        if (TextUtils.isEmpty(hwAppInfo.getI18n())) {
            hwAppInfo.setI18n("zh_CN");
        }
        if (TextUtils.isEmpty(hwAppInfo.getBeId())) {
            hwAppInfo.setBeId("90000002");
        }
        if (TextUtils.isEmpty(hwAppInfo.getCountry())) {
            hwAppInfo.setCountry("CN");
        }

    }

    private void setActiveId(String activeId) {
        mHwAppInfo.setActiveId(activeId);
    }

    public HwAppInfo getHwAppInfo() {
        // The constructor loads any stored JSON; here it is read again only if the field was
        // cleared. With nothing stored, Gson returns null and so does this method.
        if (mHwAppInfo == null)
            mHwAppInfo = (new Gson()).fromJson(PreferenceStore.getString(HW_INFO), HwAppInfo.class);

        // Defaults are applied on every read, so a stored copy missing fields comes back complete,
        // and the shared object itself is changed.
        initHWAooinfo(mHwAppInfo);

        return mHwAppInfo;
    }

    public void setHwAppInfo(HwAppInfo hwAppInfo) {
        if (hwAppInfo == null)
            return;

        this.mHwAppInfo = hwAppInfo;
        initHWAooinfo(mHwAppInfo);

        // Saved after defaults are applied, so the next constructor run loads the completed
        // object.
        PreferenceStore.putString(HW_INFO, new Gson().toJson(mHwAppInfo));
    }


}
