package com.huawei.openalliance.ad.inter.data;

import com.huawei.openalliance.ad.annotations.OuterVisible;
import com.huawei.openalliance.ad.inter.listeners.LinkedAdListener;

/**
 * A native ad that also carries a linked-ad listener, a sound switch value and an ex-splash origin
 * flag. It is marked visible outside the SDK.
 */
@OuterVisible
public interface ILinkedSplashAd extends INativeAd {

    /**
     * get linked ad listener.
     *
     * @return linked ad listener.
     */
    public LinkedAdListener getListener();

    /**
     * set linked ad listener.
     *
     * @param caroundListener linked ad listener.
     */
    public void setListener(LinkedAdListener caroundListener);

    /**
     * get sound switch
     *
     * @return sound switch
     */
    public String getSoundSwitch();

    /**
     * Whether it is an advertisement from ex-splash.
     *
     * @return true : yes  , false : no
     */
    public boolean isFromExsplash();
}
