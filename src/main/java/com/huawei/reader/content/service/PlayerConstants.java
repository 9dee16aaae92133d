package com.huawei.reader.content.service;

/**
 * Constants of the listen player pages.
 */
public final class PlayerConstants {
    /**
     * Deep link that opens the audio player: pver, fromWhere, itemId (book id), then the flag.
     * Same form as the play-audio links of ShortCutTransferActivity and NotificationHelper; PlayAudioJumper
     * reads the flag as autoStart.
     */
    public static final String PLAYER_URI_FORMAT =
        "hwread://com.huawei.hwread.dz/playaudio?portal=hwread&pver=%s&fromWhere=%s&itemId=%s&autoStart=%b";

    private PlayerConstants() {
    }
}
