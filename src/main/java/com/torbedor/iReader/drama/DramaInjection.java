/*
 * Static entry points to the drama plugin: each method fetches a DramaInteraction through
 * provideDramaGlance and acts on it only when it is not null, so without the plugin the calls do
 * nothing or report the feature as off.
 */
package com.torbedor.iReader.drama;

import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.module.idriver.ad.IAdPosManagerProvider;
import com.torbedor.iReader.plugin.modules.ProxyFactory;
import com.torbedor.iReader.tools.LOG;

public class DramaInjection {

    /**
     * 初始化SDK
     */
    public static void intSDK(){
        LOG.D(DramaInteraction.TAG, "初始化initSDK");
        DramaInteraction drama = provideDramaGlance();
        LOG.D(DramaInteraction.TAG, "是否为空：" + drama);
        if (drama != null) {
            drama.initSDK(IreaderApplication.getInstance());
        }
    }

    public static void setAdPosManagerProvider(IAdPosManagerProvider provider){
        DramaInteraction drama = provideDramaGlance();
        if (drama != null) {
            drama.setAdPosManagerProvider(provider);
            LOG.D(DramaInteraction.TAG, "setAdPosManagerProvider: " + provider);
        }
    }

    /**
     * @return 获取DramaInteraction对象
     */
    public static DramaInteraction provideDramaGlance() {
        // Looked up again on every call rather than kept in a field, by interface type and the
        // plugin name string.
        DramaInteraction drama = ProxyFactory
                .newInstance(DramaInteraction.class, "pluginwebdiff_drama");
        return drama;
    }

    /**
     * 是否启用短剧功能
     * @return boolean
     */
    public static boolean isEnable() {
        DramaInteraction drama = provideDramaGlance();
        // Without the plugin the feature counts as disabled.
        if (drama == null) {
            return false;
        }
        return drama.isEnabled();
    }
}
