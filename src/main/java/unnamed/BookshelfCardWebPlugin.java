/*
 * This supplies a plugin factory with a fixed plugin name and the argument array that loads the
 * DigestFragment page of that plugin.
 */
package unnamed;

import android.net.Uri;

/**
 * 书架组件化网页
 */
public class BookshelfCardWebPlugin extends PluginHolderFactory {

    public static final String PLUGIN_NAME = "pluginwebdiff_bookshelfcard";

    @Override
    public int match(String key, Uri uri) {
        // The method returns 0 for every key and URI, whatever they hold.
        return 0;
    }

    /**
     * 获取插件名字
     */
    @Override
    public String getName() {
        return PLUGIN_NAME;
    }

    /**
     * 获取插件入参：插件名、版本、页面名、参数
     */
    @Override
    public String[] getPlugin(String key, Uri uri, int match) {
        // The last element, the page parameter, is always an empty string.
        return new String[]{PLUGIN_NAME, getVersion(), "DigestFragment", ""};
    }
}
