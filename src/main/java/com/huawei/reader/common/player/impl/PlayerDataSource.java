package com.huawei.reader.common.player.impl;

import android.media.MediaPlayer;
import android.net.Uri;

import java.io.File;
import java.io.IOException;

/**
 * Data source of the online player: a finished local file by its path, anything else by its
 * address.
 */
public class PlayerDataSource extends BaseDataSource {
    public PlayerDataSource(DownloadCallback downloadCallback) {
        super(downloadCallback);
    }

    @Override
    protected void setFinishedSource(MediaPlayer mediaPlayer, String url) throws IOException {
        if (new File(url).exists()) {
            mediaPlayer.setDataSource(url);
        } else {
            mediaPlayer.setDataSource(PlayerConfig.getInstance().getApplicationContext(), Uri.parse(url));
        }
    }
}
