/*
 * Declares two ways to show an ad in an activity, with source, entrance and listener; one adds a
 * show flag.
 */
package com.torbedor.iReader.business.rewardVideo;

import android.app.Activity;

import com.torbedor.iReader.reject.VersionCode;

public interface IVideoManager
{
    void showAd(Activity activity, String src, String entrance, IVideoListener listener);

    @VersionCode(768)
    void showAd(Activity activity, boolean show, String src, String entrance, IVideoListener listener);

}
