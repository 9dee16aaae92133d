package unnamed;

import fm.qingting.customize.huaweireader.module.advertise.model.AdverParameters;

/**
 * Told what the user did with an operation ad view: closed it, or opened the ad.
 */
public interface AdvertiseCallback {

    void onAdDismiss();

    void onAdClick(AdverParameters params);
}
