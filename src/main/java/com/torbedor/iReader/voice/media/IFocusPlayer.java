/*
 * Playback controls AudioFocusManager calls to pause, stop and resume audio.
 */
package com.torbedor.iReader.voice.media;

public interface IFocusPlayer {

    void pause();

    void stop();

    boolean isPlaying();

    void start();

    boolean isPreparing();
}
