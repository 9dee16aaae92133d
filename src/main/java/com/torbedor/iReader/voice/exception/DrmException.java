package com.torbedor.iReader.voice.exception;

import com.torbedor.aac.player.AacError;

/**
 * The audio file or its DRM token can't be used; getError() is the player's error (with the
 * engine's error code for a new token request).
 */
public class DrmException extends MediaException {

    public DrmException(String message, AacError error) {
        super(message, error);
    }
}
