/*
 * Default bodies for ConfigChangeCallback methods, taking the callback instance as first argument;
 * both only log the new window size or screen type.
 */
package unnamed;

public final /* synthetic */ class ConfigChangeDefaults {
    public static void onScreenSizeChanged(ConfigChangeManager.ConfigChangeCallback configChangeCallback, int windowWidth, int windowHeight) {
        AppLog2.info3("HRWidget_ConfigChangeManager", "onScreenSizeChanged . windowWidth = " + windowWidth + " windowHeight = " + windowHeight);
    }

    public static void onScreenTypeChanged(ConfigChangeManager.ConfigChangeCallback configChangeCallback, int currentType) {
        AppLog2.info3("HRWidget_ConfigChangeManager", "onScreenTypeChanged . currentType = " + currentType);
    }
}
