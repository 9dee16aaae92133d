/*
 * Contract the drama plugin implements, reached through DramaInjection: it starts the SDK with the
 * Application, reports whether the feature is on, loads the channel and takes an ad position
 * manager provider; TAG labels the related log lines.
 */
package com.torbedor.iReader.drama;

import android.app.Application;

import com.torbedor.iReader.module.idriver.ad.IAdPosManagerProvider;
import com.torbedor.iReader.reject.VersionCode;

public interface DramaInteraction {
    String TAG = "短剧drama";
    String KEY_CH_DRAMA = "ch_drama";
    String KEY_CH_SHORT_DRAMA = "ch_short_drama";


    /**
     * @param context Context
     * 初始化SDK
     */
    @VersionCode(813)
    void initSDK(Application context);

    /**
     * 是否启用短剧功能
     * @return boolean
     */
    @VersionCode(813)
    boolean isEnabled();

    /**
     * 加载短剧Channel
     */
    @VersionCode(813)
    void loadChannel();
    /**
     * 设置广告相关
     */
    @VersionCode(813)
    void setAdPosManagerProvider(IAdPosManagerProvider provider);
}
