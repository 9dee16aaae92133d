package com.torbedor.iReader.JNI.parser;

/**
 * A reading position: chapter index, block of the chapter's stream and offset in it.
 */
public class Positon {
    public int mChapIndex;
    public int mStreamBlockIndex;
    public int mOffset;

    /**
     * The position as one number: chapter in the high 24 bits, block in the next 16, offset in
     * the low 24; so positions compare in reading order.
     */
    public long getPositionLong() {
        return ((long) mChapIndex << 40) | ((long) (mStreamBlockIndex & 0xffff) << 24) | (mOffset & 0xffffffL);
    }

    public String getPositionString() {
        return mChapIndex + "_" + mStreamBlockIndex + "_" + mOffset;
    }

    public boolean equals(Positon other) {
        return other != null && mChapIndex == other.mChapIndex && mStreamBlockIndex == other.mStreamBlockIndex
                && mOffset == other.mOffset;
    }
}
