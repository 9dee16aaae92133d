/*
 * Plugin factory entry named main. For flag 1, it maps to the WebFragment class and a bundle that
 * opens a configured URL without a title bar. Any other flag yields null from both getPlugin and
 * getBundle.
 */
package unnamed;

import android.net.Uri;
import android.os.Bundle;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;

public class WebFragmentPlugin extends PluginHolderFactory {
    @Override
    public String getName() {
        return "main";
    }

    @Override
    public int match(String pathName, Uri uri) {
        String path = uri.getPath();
        // 去掉开头的"/"
        path = (path.length() > 0) ? path.substring(1, path.length()) : path;
        if (path.equals("com.torbedor.iReader.ui.fragment.DiscoverFragment")) {
            return 0;
        }
        return  0;
    }

    @Override
    public String[] getPlugin(String pathName, Uri uri, int flag) {
        switch (flag) {
            case 1:
                // The array holds the plugin name, its version, the fragment class name and an
                // empty fourth entry.
                return new String[]{"main", getVersion(),
                        "com.torbedor.iReader.ui.fragment.WebFragment", ""};
        }
        return null;
    }

    @Override
    public Bundle getBundle(String pathName, Uri uri, Bundle bundle, int flag) {
        if (bundle == null) {
            bundle = new Bundle();
        }

        switch (flag) {
            case 1:
                bundle.putString("url", APP.getString(R.string.https_www_baidu_com));
                bundle.putBoolean("isShowTitle", false);
                return bundle;
        }
        // For other flags, a caller-supplied bundle is discarded, not returned.
        return null;
    }
}
