package unnamed;

import android.net.Uri;

/**
 * The bookstore plugin's factory: PluginRouter looks up a factory named "pluginwebdiff_bookstore"
 * for plugin://pluginwebdiff_bookstore/BookStoreFragment and asks it for the page.
 */
public class PluginMatcherFour extends PluginHolderFactory {
    public static final String PLUGIN_NAME = "pluginwebdiff_bookstore";
    public static final String PAGE_NAME = "BookStoreFragment";

    @Override
    public String getName() {
        return PLUGIN_NAME;
    }

    /** 1 for the bookstore page's plugin URL, else 0; the code names no web URL of this plugin. */
    @Override
    public int match(String url, Uri intent) {
        if (intent != null && PluginRouter.SCHEME_PLUGIN.equals(intent.getScheme())
                && PLUGIN_NAME.equals(intent.getAuthority()) && ("/" + PAGE_NAME).equals(intent.getPath())) {
            return 1;
        }
        return 0;
    }

    @Override
    public String[] getPlugin(String url, Uri intent, int match) {
        if (match <= 0) {
            return null;
        }
        return new String[]{PLUGIN_NAME, getVersion(), PAGE_NAME, ""};
    }
}
