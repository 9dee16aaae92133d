package unnamed;

import android.net.Uri;

/**
 * A factory PluginRouter registers whose plugin and URL rules the code does not name: like
 * WebSearchPluginProvider, it claims no URL (match 0, no plugin), so the router goes on to the next.
 */
public class PluginMatcherFive extends PluginHolderFactory {
    /** No plugin name is known; the empty name matches no plugin URL's authority. */
    @Override
    public String getName() {
        return "";
    }

    @Override
    public int match(String url, Uri intent) {
        return 0;
    }

    @Override
    public String[] getPlugin(String url, Uri intent, int match) {
        return null;
    }
}
