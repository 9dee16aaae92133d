/*
 * Keeps guide state as an integer flag stored in shared preferences, plus two in-memory booleans
 * on one shared instance. setGuideFlag refuses any write while openAbilityStart is true. It also
 * rejects values that do not fit the country state: 0–4 in a service country, and 0, -1 or -2
 * outside one. canStartGuide is true only when openAbilityStart is false and the stored flag is 0.
 */
package unnamed;

import com.huawei.hms.framework.common.Logger;

public class GuideFlagManager {
    private static final String TAG = "ReaderCommon_GuideFlagManager";

    public static GuideFlagManager getInstance() {
        return SingletonHolder.get();
    }

    public int getGuideFlag() {
        // Returns 0 when no flag has been stored yet.
        return SpUtils.getInt("GUIDE_FLAG", "visitor_guide_finish_flg", 0);
    }

    public void setGuideFlag(int flag) {
        if (openAbilityStart) {
            Logger.i(TAG, "open ability start, setGuideFlag return");
            return;
        }

        // For example, outside a service country setGuideFlag(2) is rejected and the stored value
        // stays as it was.
        if (!isValidFlagForCountry(flag)) {
            Logger.e(TAG, "guideFlag illegal, setGuideFlag return");
            return;
        }

        SpUtils.put("GUIDE_FLAG", "visitor_guide_finish_flg", flag);
    }

    public boolean canStartGuide() {
        if (openAbilityStart) {
            Logger.i(TAG, "canStartGuide, open ability start");
            return false;
        }
        if (getGuideFlag() != 0) {
            Logger.i(TAG, "canStartGuide, guideFlag not allow start guide");
            return false;
        }
        return true;
    }

    public boolean isInServiceCountry() {
        return CountryManager.getInstance().isInServiceCountry();
    }

    /**
     * These are plain instance fields, not persisted, so they start false in each process.
     */
    public boolean openAbilityStart = false;
    public boolean getOpenAbility304StartBookStore = false;

    private boolean isValidFlagForCountry(int flag) {
        if (isInServiceCountry()) {
            return isValidServiceFlag(flag);
        } else {
            return isValidNonServiceFlag(flag);
        }
    }

    private boolean isValidServiceFlag(int flag) {
        switch (flag) {
            case -1:
            case -2:
                Logger.e(TAG, "service country, set wrong flag");
                return false;
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
                return true;
            default:
                Logger.e(TAG, "service country, set unknown flag");
                return false;
        }
    }

    private boolean isValidNonServiceFlag(int flag) {
        switch (flag) {
            case 0:
            case -2:
            case -1:
                return true;
            case 1:
            case 2:
            case 3:
            case 4:
                Logger.e(TAG, "not in service country, set wrong flag");
                return false;
            default:
                Logger.e(TAG, "not in service country, set unknown flag");
                return false;
        }
    }

    public void setOpenAbilityStart(boolean openAbilityStart) {
        this.openAbilityStart = openAbilityStart;
    }

    public boolean isOpenAbilityStart() {
        return openAbilityStart;
    }

    public void setOpenAbility304StartBookStore(boolean openAbility304StartBookStore) {
        // Outside a service country the call is ignored and the value keeps whatever it held
        // before.
        if (isInServiceCountry()) {
            this.getOpenAbility304StartBookStore = openAbility304StartBookStore;
        }
    }

    public boolean isOpenAbility304StartBookStore() {
        return getOpenAbility304StartBookStore;
    }

    public static class SingletonHolder {
        /**
         * Created when the holder class is initialized, and shared by every getInstance caller.
         */
        public static final GuideFlagManager INSTANCE = new GuideFlagManager();

        public static GuideFlagManager get() {
            return INSTANCE;
        }
    }
}
