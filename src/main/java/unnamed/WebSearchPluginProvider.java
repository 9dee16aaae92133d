/*
 * Plugin holder factory that names the web search plugin but matches no URL, since match always
 * returns 0 and getPlugin returns null.
 */
package unnamed;

import android.net.Uri;

public class WebSearchPluginProvider extends PluginHolderFactory {
    public WebSearchPluginProvider() {
    }

    public static final String PLUGIN_NAME = "pluginweb_search";

    @Override
    public int match(String urlPath, Uri uri) {
        return 0;
    }

    @Override
    public String[] getPlugin(String urlPath, Uri uri, int nMatch) {
        return null;
    }

    @Override
    public String getName() {
        // Same text as PLUGIN_NAME.
        return "pluginweb_search";
    }
}
