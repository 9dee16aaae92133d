/*
 * Registers under the name "pluginwebdiff_config". match returns 0 and getPlugin returns null for
 * every input.
 */
package unnamed;

import android.net.Uri;

@SuppressWarnings("unused")
public class PluginWebDiffConfigProvider extends PluginHolderFactory {
    public static final String NAME = "pluginwebdiff_config";

    @Override
    public int match(String apiVersion, Uri uri) {
        return 0;
    }

    @Override
    public String[] getPlugin(String url, Uri uri, int apiVersion) {
        return null;
    }

    @Override
    public String getName() {
        return NAME;
    }
}
