/*
 * Holds app-wide boolean flags as plain static fields, all false at start, read and written
 * directly by callers.
 */
package com.torbedor.iReader.plugin;

import com.torbedor.iReader.reject.VersionCode;

@VersionCode(750)
public class GlobalFieldRely {
    @VersionCode(750)
    public static boolean isShowingGlobalDialog = false;

    @VersionCode(770)
    public static boolean isShowingFreeModeAnimation = false;

    @VersionCode(771)
    public static boolean isShowShelfSync = false;
}
