/*
 * Callbacks for brightness settings: a system-brightness switch, seek and change levels, and
 * eye-care and night switches.
 */
package com.torbedor.iReader.ui.window;

public interface ListenerBright {

    void onSwitchSys(boolean ischecked);

    void onSeekBright(float level);

    void onChangeBright(float brightness);
    /** 护眼模式 */
    void onSwitchEyes(boolean isChecked);
    /** 夜间模式 */
    void onSwitchNight(boolean isChecked);
}
