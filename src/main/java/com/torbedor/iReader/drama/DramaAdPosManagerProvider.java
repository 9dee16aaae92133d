/*
 * Supplies ad position managers by checking the shared DramaFreeAdConfig, then getting a BAdProxy
 * from ProxyFactory and delegating to it, with a default Bundle and Handler when the caller passes
 * null.
 */
package com.torbedor.iReader.drama;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.module.idriver.ad.IAdPosManager;
import com.torbedor.iReader.module.idriver.ad.IAdPosManagerProvider;
import com.torbedor.iReader.module.proxy.BAdProxy;
import com.torbedor.iReader.module.proxy.ProxyFactory;
import com.torbedor.iReader.tools.LOG;

import unnamed.DramaFreeAdConfig;

public class DramaAdPosManagerProvider implements IAdPosManagerProvider {
    @Override
    public IAdPosManager getAdPosManager(Activity context, String adPosId, Bundle config, Handler handler) {
        DramaFreeAdConfig config1 = DramaFreeAdConfig.getInstance();
        // When the config forbids ads, null comes back before any proxy lookup.
        if (!config1.isCanShowAd()){
            LOG.D("DramaFreeAdAB", "不展示广告");
            return null;
        }
        BAdProxy basProxy = ProxyFactory.createProxy(BAdProxy.class);
        // Null is also returned when no proxy can be created or no Activity was given.
        if (basProxy != null && context != null) {
            if (config == null) {
                config = new Bundle();
            }

            if (handler == null) {
                handler = APP.getCurrHandler(context);
            }

            return basProxy.getAdPosManager(context, adPosId, config, handler);
        } else {
            return null;
        }
    }
}
