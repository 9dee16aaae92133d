package com.torbedor.iReader.Plug.Tts;

import java.util.List;

/**
 * A TTS player (the TTS plugin's main class, also an IPlug). The reader pushes sentences
 * (pushContent), asks the player to speak them in order and gets events through the
 * ITtsPlayListener given to init.
 */
public interface ITtsPlay {

    /** progress inside the current sentence, 0..1 */
    interface PlayProgressListener {
        void onProgress(TTSContent content, float progress);
    }

    void init(ITtsPlayListener listener);

    void setPlayProgressListener(PlayProgressListener listener);

    /** appends sentences to the queue */
    void pushContent(List<TTSContent> contents);

    void play();

    void pause();

    void resume();

    /** stops and releases the engine; the player cannot be used after it */
    void stop();

    /**
     * Stops speaking and empties the queue; cancelAll also drops what is being synthesized.
     */
    void cancel(boolean cancelAll);

    void nextSentence();

    void preSentence();

    TTSStatus getStatus();

    /** id of the engine's supplier (capability 16), 0 if unknown */
    int getSupplier();

    /** true: online voices, false: local */
    void setTTSMode(boolean online);

    void setSpeed(int speed);

    void setVoice(String voice);

    void setVolume(int volume);
}
