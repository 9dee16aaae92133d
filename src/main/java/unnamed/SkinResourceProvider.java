/*
 * Supplies the Resources used for drawing: a cached SkinResources while a non-default reader skin
 * is configured, otherwise the application's own Resources. getResources rebuilds the cache when
 * the configured skin name changes and updates its configuration when the application's
 * configuration differs, so callers can simply call it each time.
 */
package unnamed;

import android.content.res.Resources;
import android.text.TextUtils;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.theme.ITheme;
import com.torbedor.iReader.tools.LOG;

public class SkinResourceProvider {
    /**
     * Cached skin resources, set to null whenever no skin applies; each assignment here stores a
     * SkinResources, which the cast below relies on.
     */
    public Resources skinResources;

    public Resources getResources() {
        // A skin applies only after APP reports initialization and the configured name is neither
        // empty nor ITheme.DEFAULT_SKIN_NAME.
        if (APP.isInited()
                && !TextUtils.isEmpty(ConfigMgr.getInstance().getGeneralConfig().mReaderSkin)
                && !ConfigMgr.getInstance().getGeneralConfig().mReaderSkin.equals(ITheme.DEFAULT_SKIN_NAME)) {
            if (skinResources == null) {
                // On any failure the caller gets the application's Resources; skinResources keeps
                // its previous value, so the next call tries again.
                try {
                    skinResources = new SkinResources(IreaderApplication.getInstance().getResources().getAssets(),
                            IreaderApplication.getInstance().getResources().getDisplayMetrics(), IreaderApplication
                            .getInstance().getResources().getConfiguration(), ConfigMgr.getInstance()
                            .getGeneralConfig().mReaderSkin);
                } catch (Exception e) {
                    LOG.e(e);
                    return IreaderApplication.getInstance().getResources();
                }
            } else {
                if (!ConfigMgr.getInstance().getGeneralConfig().mReaderSkin.equals(((SkinResources) skinResources).getSkinName())) {
                    try {
                        skinResources = new SkinResources(IreaderApplication.getInstance().getResources().getAssets(),
                                IreaderApplication.getInstance().getResources().getDisplayMetrics(), IreaderApplication
                                .getInstance().getResources().getConfiguration(), ConfigMgr.getInstance()
                                .getGeneralConfig().mReaderSkin);
                    } catch (Exception e) {
                        LOG.e(e);
                        return IreaderApplication.getInstance().getResources();
                    }
                } else {
                    // keep the skin resources in step with the application's configuration
                    if (IreaderApplication.getInstance().getResources().getConfiguration() != null && IreaderApplication.getInstance().getResources().getConfiguration().equals(skinResources.getConfiguration()) == false) {
                        try {
                            skinResources.updateConfiguration(IreaderApplication.getInstance().getResources().getConfiguration(), IreaderApplication
                                    .getInstance().getResources().getDisplayMetrics());
                        } catch (Exception e) {
                            LOG.e(e);
                            return IreaderApplication.getInstance().getResources();
                        }
                    }
                }
            }
            return skinResources;
        } else {
            // Dropping the cache means that turning a skin back on later builds a fresh instance.
            skinResources = null;
            return IreaderApplication.getInstance().getResources();
        }
    }
}
