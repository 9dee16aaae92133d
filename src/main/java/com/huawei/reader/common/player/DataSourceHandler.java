package com.huawei.reader.common.player;

import android.media.MediaPlayer;

import java.io.IOException;

/**
 * Hands the media player the source it is to play.
 */
public interface DataSourceHandler {
    /**
     * @param mediaPlayer player to feed
     * @param url         address or local path of the audio
     * @param isOnline    true while the audio is still being fetched into a local cache file
     * @throws IOException when the source cannot be opened
     */
    void setDataSource(MediaPlayer mediaPlayer, String url, boolean isOnline) throws IOException;
}
