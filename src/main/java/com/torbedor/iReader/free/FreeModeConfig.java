package com.torbedor.iReader.free;

import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.DeviceInfor;

import unnamed.FreeModeHelper;

/**
 * Applies a free-mode value (FreeModeManager.getMode()) to the app's identity in requests: the
 * platform id gets the mode's suffix (FreeModeHelper.changePlatId), all its aliases
 * (Device.APP_TYPE, P4, ...) follow, and the common query is rebuilt.
 */
public final class FreeModeConfig {

    private FreeModeConfig() {
    }

    public static void applyMode(int mode) {
        FreeModeHelper.changePlatId(mode);
        Device.syncAliases();
        DeviceInfor.resetURL();
    }
}
