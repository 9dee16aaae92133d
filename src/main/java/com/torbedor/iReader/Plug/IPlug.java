package com.torbedor.iReader.Plug;

/**
 * Entry object of a plugin (its main class, created by reflection): the host hands it the
 * platform (the plugin's context, resources and host services) before using it.
 */
public interface IPlug {
    void setPlatform(IPlatform platform);
}
