/*
 * Base for share channels: share checks that the ShareInfo and its activity exist, returning false
 * without sharing otherwise, then keeps the activity for subclasses, marks the info as clicked and
 * returns doShare's result.
 */
package unnamed;

import android.app.Activity;

import androidx.annotation.NonNull;

public abstract class BaseShareMode implements ShareChannel {
    public static final String LEFT_BRACKET = "【";
    public static final String RIGHT_BRACKET = "】";
    public Activity activity;
    public String shareIconTitle;

    /**
     * True only when the country manager reports China and the locale language is Chinese.
     */
    public boolean isChineseLocale() {
        return CountryManager.getInstance().isChina() && LocaleUtils.isZh();
    }

    public String getShareIconTitle() {
        return shareIconTitle;
    }

    public boolean share(ShareInfo shareInfo) {
        AppLog2.i("ReaderCommon_BaseShareMode", "share");
        if (shareInfo == null) {
            AppLog2.e("ReaderCommon_BaseShareMode", "share shareMessage is null");
            return false;
        }
        if (shareInfo.getActivity() == null) {
            AppLog2.e("ReaderCommon_BaseShareMode", "share shareMessage.activity is null");
            return false;
        }
        this.activity = shareInfo.getActivity();
        shareInfo.setClicked(true);
        return doShare(shareInfo);
    }

    public abstract boolean doShare(@NonNull ShareInfo shareInfo);
}
