/*
 * Routes group-show URLs to the group plugin, opened at its circle detail fragment, and keeps that
 * plugin from downloading on its own.
 */
package unnamed;

import android.net.Uri;

public class GroupPluginMatcher extends PluginHolderFactory {
    public static final String GROUP_PLUGIN_NAME = "pluginwebdiff_group";

    @Override
    public String getName() {
        return GROUP_PLUGIN_NAME;
    }

    @Override
    public int match(String url, Uri uri) {
        // Matches only when the router version is at least 650 and the URL shows a group; for
        // example ca=Group.Show&id=assn_1 still returns 0.
        if (PluginRouter.getVersionCode() >= 650
                && (url.contains("ca=Group.Show") || url.contains("ca=Sns_Group.Show"))) {
            if (!url.contains("id=assn_") &&
                    !url.contains("Id=assn_") &&
                    !url.contains("from=dtopic")) {
                return 1;
            }
        }
        return 0;
    }

    @Override
    public String[] getPlugin(String urlPath, Uri uri, int match) {
        return new String[]{GROUP_PLUGIN_NAME, this.getVersion(), "CircleDetailFragment", ""};
    }

    @Override
    public boolean autoDownload() {
        return false;
    }
}
