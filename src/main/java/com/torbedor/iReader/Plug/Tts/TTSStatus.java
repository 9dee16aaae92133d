package com.torbedor.iReader.Plug.Tts;

/**
 * State of the read-aloud player.
 */
public enum TTSStatus {
    Uninit,
    Play,
    Pause,
    Stop
}
