/*
 * Decides whether only child content may be shown. It combines an app config flag, secure system
 * settings for screen time, child mode and two parent-control switches, a stored terms flag, the
 * logged-in user type, and a content provider query. resolveContentType runs these checks in order
 * and caches 1 (child content) or 0 in contentType until resetContentType clears it.
 * isChildContentInCN applies the result only when the country is China. A single shared instance
 * is reached through getInstance.
 */
package unnamed;

import android.database.Cursor;
import android.net.Uri;
import android.provider.Settings;

public class ParentControlHelper {
    /**
     * Cached decision; -1 means not yet computed, so resolveContentType recomputes it.
     */
    public int contentType = -1;

    private int resolveContentType() {
        if (contentType != -1) {
            return contentType;
        }
        // With child protection off the answer is 0 and is not cached, so the config is read again
        // on every call.
        if (ReaderCustomConfig.getInstance().getChildProtection()) {
            // Order matters: with screen time off the decision comes from the signed-terms path;
            // with it on, child mode must also be on and both the content and read switches open
            // to yield 1, and anything else yields 0.
            if (!isScreenTimeOn()) {
                contentType = getContentTypeFromSignedTerms();
            } else if (!isChildModeOn()) {
                contentType = 0;
            } else if (isParentControlContentSwitchOpen() && isParentControlReadSwitchOpen()) {
                contentType = 1;
                AppLog2.info3("ReaderCommon_Login_ParentControlHelper", "getContentType childModel, parentControl and readSwitch open");
            } else {
                contentType = 0;
            }
        } else {
            AppLog2.info3("ReaderCommon_Login_ParentControlHelper", "getContentType ChildProtection closed return");
            return 0;
        }
        AppLog2.info3("ReaderCommon_Login_ParentControlHelper", "getContentType mContentType = " + contentType);
        return contentType;
    }

    /**
     * Queries the HwID provider for child mode; returns 1 if the account is a child account,
     * otherwise the given default.
     */
    private int getContentTypeByHwidAccount(int type) {
        Cursor cursor = null;
        Uri PROVIDER_CHILD_MODEL_ON_URI = Uri.parse("content://com.huawei.hwid.api.provider/child_mode_on");
        int contentType = type;
        // Any exception while querying leaves the passed-in default as the result.
        try {
            cursor = AppContext2.getContext().getContentResolver().query(PROVIDER_CHILD_MODEL_ON_URI, null, null, null, null);
            // Only the first row is read; a null or empty cursor also keeps the default.
            if (cursor != null && cursor.moveToFirst()) {
                boolean isChildMode = cursor.getInt(cursor.getColumnIndex("isChildMode")) == 1;
                if (isChildMode) {
                    AppLog2.info3("ReaderCommon_Login_ParentControlHelper", "getFirstStartContentType childMode");
                    contentType = 1;
                }
            }
        } catch (RuntimeException e) {
            AppLog2.error5("ReaderCommon_Login_ParentControlHelper", "getContentTypeByHwidAccount RuntimeException");
        } catch (Exception e) {
            AppLog2.error5("ReaderCommon_Login_ParentControlHelper", "getContentTypeByHwidAccount Exception");
        } finally {
            // Closes the cursor on every path, including when the query threw.
            CloseUtils.close(cursor);
        }
        return contentType;
    }

    private int getContentTypeFromSignedTerms() {
        boolean isSignedTerms = SharedPrefs.getBoolean("isSignedTerms");
        int contentType = 0;
        // Once terms are signed, the logged-in user type decides, with 1 giving child content;
        // before that, the account provider is asked, starting from 0.
        if (isSignedTerms) {
            int userType = LoginManager3.getInstance().getUserType();
            if (userType == 1) {
                contentType = 1;
                AppLog2.info3("ReaderCommon_Login_ParentControlHelper", "getContentTypeByHwidAccount userType is children");
            }
        } else {
            contentType = getContentTypeByHwidAccount(contentType);
        }
        return contentType;
    }

    private boolean isChildModeOn() {
        final int CHILD_MODE_ON = 1;
        final String KEY_CHILD_MODE_ON = "childmode_status";
        final int defaultValue = -1;
        // A missing setting reads as -1, which counts as off; the other three settings checks work
        // the same way.
        int childModeStatus = Settings.Secure.getInt(AppContext2.getContext().getContentResolver(), KEY_CHILD_MODE_ON, defaultValue);
        return CHILD_MODE_ON == childModeStatus;
    }

    private boolean isScreenTimeOn() {
        final int SCREEN_TIME_ON = 1;
        final String KEY_SCREEN_TIME_ON = "parentcontrol_screentime_status";
        final int defaultValue = -1;
        int screenTimeOn = Settings.Secure.getInt(AppContext2.getContext().getContentResolver(), KEY_SCREEN_TIME_ON, defaultValue);
        return SCREEN_TIME_ON == screenTimeOn;
    }

    /**
     * The instance is created when this holder class is first initialized, which the JVM does once
     * and thread-safely.
     */
    public static class InstanceHolder {
        public static final ParentControlHelper INSTANCE = new ParentControlHelper();

        public static ParentControlHelper get() {
            return INSTANCE;
        }
    }

    public static ParentControlHelper getInstance() {
        return InstanceHolder.get();
    }

    public boolean isChildContentInCN() {
        // 此处只有国内才限制
        if (CountryManager.getInstance().isChina()) {
            return this.resolveContentType() == 1;
        }
        AppLog2.error5("ReaderCommon_Login_ParentControlHelper", "isChildContentInCN is not china");
        return false;
    }

    public boolean isParentControlContentSwitchOpen() {
        final int PARENT_CONTROL_CONTENT_SWITCH_OPEN = 1;
        final String KEY_PARENT_CONTROL_CONTENT_SWITCH_OPEN = "parentcontrol_contentswitch";
        final int defaultValue = -1;
        int parentControlContentSwitch = Settings.Secure.getInt(AppContext2.getContext().getContentResolver(), KEY_PARENT_CONTROL_CONTENT_SWITCH_OPEN, defaultValue);
        return PARENT_CONTROL_CONTENT_SWITCH_OPEN == parentControlContentSwitch;
    }

    public boolean isParentControlReadSwitchOpen() {
        final int PARENT_CONTROL_READ_SWITCH_OPEN = 1;
        final String KEY_PARENT_CONTROL_READ_SWITCH_OPEN = "parentcontrol_readerswitch";
        int parentControlReadSwitch = Settings.Secure.getInt(AppContext2.getContext().getContentResolver(), KEY_PARENT_CONTROL_READ_SWITCH_OPEN, -1);
        return PARENT_CONTROL_READ_SWITCH_OPEN == parentControlReadSwitch;
    }

    public void resetContentType() {
        this.contentType = -1;
    }
}
