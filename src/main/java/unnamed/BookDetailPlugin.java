/*
 * Routes web URLs to plugin pages. match sorts a URL into a book detail page (1), a user space
 * page (2) or no match (0). getPlugin turns that type into a descriptor of plugin name, version,
 * fragment name and an argument string.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import com.torbedor.iReader.tools.LOG;

import org.json.JSONObject;

public class BookDetailPlugin extends PluginHolderFactory {

    public static final String PLUGIN_NAME = "pluginwebdiff_bookdetail";

    private boolean isBookDetailUrl(String url, Uri uri) {
        // Only plain substring checks on the URL are made; the Uri argument is not used.
        return url.contains("book.php") && url.contains("key=17B");
    }

    private boolean isUserSpaceUrl(String url, Uri uri) {
        String userName = uri.getQueryParameter("un");
        // Needs a non-empty "un" query parameter and a PluginRouter.getVersionCode() of at least
        // 630.
        return url.contains("ca=User_Space.Index") && !TextUtils.isEmpty(userName) && PluginRouter.getVersionCode() >= 630;
    }

    @Override
    public String[] getPlugin(String url, Uri uri, int type) {
        switch (type) {
            case 1: {
                String key = uri.getQueryParameter("key");
                // The store id is whatever follows the first "17B" in the key parameter; for
                // example, key "17B123" gives "123".
                String bookStoreId = key.substring(key.indexOf("17B") + 3);//17B之后的bookstoreId为空时不走插件
                // An empty id, or "NULL" in any letter case, falls through to return null, so no
                // plugin is used.
                if (!(TextUtils.isEmpty(bookStoreId) || "NULL".equalsIgnoreCase(bookStoreId))) {
                    return new String[] { PLUGIN_NAME, getVersion(), "BookDetailFragment", "" };
                }
                break;
            }
            case 2: {
                // Builds a JSON object with userName. If put throws, the error is logged and the
                // object is still serialized into the descriptor.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("userName", uri.getQueryParameter("un"));

                } catch (Exception e) {
                    LOG.e(e);
                }
                return new String[] { PLUGIN_NAME, getVersion(), "PersonalFragment", jsonObject.toString() };
            }

        }
        // Unknown types, and type 1 without a store id, yield null.
        return null;
    }

    @Override
    public int match(String url, Uri uri) {
        if (isBookDetailUrl(url, uri)) {
            return 1;
        } else if (isUserSpaceUrl(url, uri)) {
            return 2;
        }
        return 0;
    }

    @Override
    public String getName() {
        return PLUGIN_NAME;
    }
}
