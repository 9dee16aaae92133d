package com.torbedor.iReader.JNI.highlight;

import android.graphics.RectF;

/**
 * One line of a mark (highlight, note, selection) that the engine asks to be drawn.
 */
public class MarkRenderDrawParam {
    public long markId;
    public int markType;
    public int chapterIndex;
    public int paragraphID;
    public int paragraphSrcOffset;
    public int lineState;
    public RectF markRect = new RectF();
    public RectF lineRect = new RectF();
}
