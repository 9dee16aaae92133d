package com.torbedor.iReader.JNI.highlight;

/**
 * What creating a highlight did: whether it merged with others (and their ids, now deleted), its
 * positions and the paragraph mark it joined.
 */
public class MarkResult {
    public boolean merged;
    public long[] delItems = new long[0];
    public String markPosS;
    public String markPosE;
    public long paragraphMarkID;
    public int paragraphMarkType = -1;

    public boolean isMerged() {
        return merged;
    }

    public long[] getDelItems() {
        return delItems;
    }

    public String getMarkPosS() {
        return markPosS;
    }

    public String getMarkPosE() {
        return markPosE;
    }

    public long getParagraphMarkID() {
        return paragraphMarkID;
    }

    public int getParagraphMarkType() {
        return paragraphMarkType;
    }
}
