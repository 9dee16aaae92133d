package com.torbedor.aac.player;

import com.torbedor.iReader.JNI.engine.ZLError;

/**
 * Why the audio (AAC) player failed, with the engine's error for DRM failures.
 */
public class AacError {
    public enum ErrorType {
        NET_CONNECT_FAIL,
        NET_INTERRUPTION,
        PLAYER_INIT_FAIL,
        FILE_NOT_FOUND,
        READ_AT_CANCEL,
        DATA_BAD,
        DRM_INVALID
    }

    public ErrorType mErrorType;
    public ZLError mZLError;

    public AacError(ErrorType type, ZLError zlError) {
        mErrorType = type;
        mZLError = zlError;
    }
}
