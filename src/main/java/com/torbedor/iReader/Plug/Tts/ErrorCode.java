package com.torbedor.iReader.Plug.Tts;

/**
 * Errors a TTS player reports through ITtsPlayListener.onError (shown by name).
 */
public enum ErrorCode {
    unknown,
    initFailed,
    engineMissing,
    voiceMissing,
    synthesizeFailed,
    audioFailed,
    network,
    license
}
