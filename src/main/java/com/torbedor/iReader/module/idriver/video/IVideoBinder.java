/*
 * Binder contract for the video module; its one method builds a video view for a given Context.
 */
package com.torbedor.iReader.module.idriver.video;

import android.content.Context;

import com.torbedor.iReader.module.idriver.IBinder;
import com.torbedor.iReader.reject.VersionCode;

@VersionCode(761)
public interface IVideoBinder extends IBinder {

    /**
     * 获取视频控件
     *
     * @param context
     * @return
     */
    IVideoView getVideoView(Context context);
}
