/*
 * Callbacks reporting each outcome of loading a plugin, passing the loaded fragment class on
 * success.
 */
package unnamed;

public interface PluginLoadListener {
    void onSuccess(Class<?> fragmentClass);

    void onPluginIsLoading();

    void onPluginFailed();

    void onPluginNotSupport();

    void onPlugingNotInstalled();

    void onPluginLoadFinish();
}
