/*
 * Base for resolvers that turn a URL and its source Uri into a PluginHolder: subclasses supply a
 * match value and a four-entry plugin descriptor, and getHolder copies that descriptor into a new
 * holder with the bundle from getBundle.
 */
package unnamed;

import android.net.Uri;
import android.os.Bundle;

import com.torbedor.iReader.plugin.dync.PluginHolder;

public abstract class PluginHolderFactory {
    
    public abstract String getName();
    
    public abstract int match(String url, Uri intent);
    
    public abstract String[] getPlugin(String url, Uri intent, int match);
    
    /**
     * @param url 待跳转的url
     * @param intent 原始uri
     * @param oldBundle url参数
     */
    public Bundle getBundle(String url, Uri intent, Bundle oldBundle, int match) {
        return oldBundle;
    }
    
    public PluginHolder getHolder(String url, Uri intent, Bundle oldBundle, int match) {
        String[] plugin = getPlugin(url, intent, match);
        // A null descriptor, or one whose length is not exactly four, yields a null holder. Entry
        // 1 must parse as a double or parseDouble throws.
        if (null != plugin && plugin.length == 4) {
            PluginHolder holder = new PluginHolder();
            holder.mPluginId = plugin[0];
            holder.mPluginVersion = Double.parseDouble(plugin[1]);
            holder.mPageName = plugin[2];
            holder.mExtra = plugin[3];
            holder.bundle = getBundle(url, intent, oldBundle, match);
            return holder;
        }
        return null;
    }
    
    public boolean autoDownload() {
        return true;
    }
    
    public String getVersion() {
        // Returns "0" when the router's version code is below 700, and otherwise the text of
        // Integer.MAX_VALUE.
        return String.valueOf(PluginRouter.getVersionCode() < 700 ? 0 : Integer.MAX_VALUE);
    }
    
}
