package com.torbedor.iReader.Plug.Tts;

/**
 * One sentence handed to a TTS player: its text and its place in the book (mPos, opaque to the
 * player; the reader uses read.Tts.TTSPosition), given back in the player's callbacks.
 */
public class TTSContent {
    public Object mPos;
    public String mContent;

    public TTSContent(Object pos, String content) {
        mPos = pos;
        mContent = content;
    }

}
