/*
 * Callback that reports a plugin's data or error text by plugin name, plus an availability check.
 */
package unnamed;

public interface PluginCallback {
    void onResult(String pluginName,String data);

    boolean isAvailable();

    void onError(String pluginName,String error);
}
