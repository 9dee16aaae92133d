package com.torbedor.iReader.plugin.dync;

import android.os.Bundle;

/**
 * A page of a plugin that a router url points at: plugin id and version, page name, arguments,
 * extra info, and whether the plugin is installed.
 */
public class PluginHolder {
    public String mPluginId;
    public double mPluginVersion;
    public String mPageName;
    public Bundle bundle;
    public String mExtra;
    public boolean mIsInstalled;
}
