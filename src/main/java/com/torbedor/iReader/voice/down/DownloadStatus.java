package com.torbedor.iReader.voice.down;

/**
 * State of an audio chapter download task.
 */
public enum DownloadStatus {
    DEFAULT,
    WAIT,
    LOADING_FEE,
    RUN,
    STOP,
    ERROR,
    FINISH
}
