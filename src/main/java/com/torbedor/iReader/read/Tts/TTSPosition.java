package com.torbedor.iReader.read.Tts;

/**
 * Where a TTS sentence lies in the book (the reader core's position strings), plus what the
 * reader tracks while it is spoken: whether it runs past the end of the shown page
 * (acrossPage) and the progress window, 0..1, in which the page must be turned
 * (acrossProgressS..acrossProgressE); hasAcrossPage is set once that turn was done.
 */
public class TTSPosition {
    public String positionStart;
    public String positionEnd;
    public boolean acrossPage;
    public float acrossProgressS;
    public float acrossProgressE;
    public boolean hasAcrossPage;

    public TTSPosition(String positionStart, String positionEnd) {
        this.positionStart = positionStart;
        this.positionEnd = positionEnd;
    }

}
