package com.torbedor.iReader.voice.exception;

import com.torbedor.aac.player.AacError;

/**
 * The audio player failed (network, player set-up); getError() is the player's error.
 */
public class MediaException extends Exception {
    private final AacError mError;

    public MediaException(String message, AacError error) {
        super(message);
        mError = error;
    }

    public AacError getError() {
        return mError;
    }
}
