package com.torbedor.iReader.JNI.ui;

/**
 * A page added after a chapter (HTML bytes), with the id and key it was made from.
 */
public class JNIChapterPatchItem {
    public String id;
    public String key;
    public byte[] htmlData;
    public boolean forbidSelfPage;

    public JNIChapterPatchItem(String id, String key, byte[] htmlData) {
        this.id = id;
        this.key = key;
        this.htmlData = htmlData;
    }
}
