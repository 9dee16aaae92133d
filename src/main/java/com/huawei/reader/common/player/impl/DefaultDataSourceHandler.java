/*
 * Points a MediaPlayer at a URL parsed as a Uri, using the application context from PlayerConfig;
 * a null player is ignored and the isPlay flag is not read.
 */
package com.huawei.reader.common.player.impl;

import android.media.MediaPlayer;
import android.net.Uri;

import com.huawei.reader.common.player.DataSourceHandler;

import java.io.IOException;

/**
 * Description: 默认数据源处理类
 *
 */
public class DefaultDataSourceHandler implements DataSourceHandler {
    @Override
    public void setDataSource(MediaPlayer mediaPlayer, String url, boolean isPlay)
            throws IOException {
        if (mediaPlayer == null) {
            return;
        }
        mediaPlayer.setDataSource(PlayerConfig.getInstance().getApplicationContext(),
                Uri.parse(url));
    }
}
