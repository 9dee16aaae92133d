/*
 * Detects whether kid mode has switched since it was last recorded. saveCurrentMode stores the
 * current mode in the utils_sp preferences, and isModeChange compares that stored value with the
 * live one. The single instance is created lazily through INSTANCE_HOLDER.
 */
package unnamed;

public class ModeChangeHelper
{
    public static ModeChangeHelper getInstance()
    {
        AppLog2.i("ReaderCommon_ModeChangeHelper", "ModeChangeHelper getInstance");
        return INSTANCE_HOLDER.INSTANCE_HOLDER;
    }

    public boolean isModeChange()
    {
        // With nothing saved yet, the default is the current mode itself, so the first check
        // reports no change.
        boolean latestMode = SpUtils.getBoolean("utils_sp", "current_mode", PersonalizedHelper.getInstance().isKidMode());
        boolean currentMode = PersonalizedHelper.getInstance().isKidMode();
        AppLog2.i("ReaderCommon_ModeChangeHelper", "isModeChange latestMode:" + latestMode + ",currentMode:" + currentMode);
        return latestMode != currentMode;
    }

    public void saveCurrentMode()
    {
        boolean isKidMode = PersonalizedHelper.getInstance().isKidMode();
        AppLog2.i("ReaderCommon_ModeChangeHelper", "saveCurrentMode currentMode:" + isKidMode);
        SpUtils.put("utils_sp", "current_mode", isKidMode);
    }

    public ModeChangeHelper() {}

    public static class INSTANCE_HOLDER
    {
        public static final ModeChangeHelper INSTANCE_HOLDER = new ModeChangeHelper();
    }
}
