package com.torbedor.iReader.voice.entity;

/**
 * The last play task saved by the old audio player (JSON, fastjson field names), read once to
 * restore the "continue listening" state after an upgrade. position and duration are in ms.
 */
public class OldPlayTask {
    public int bookId;
    public int chapterId;
    public String bookName;
    public String chapterName;
    public int position;
    public int duration;

    public OldPlayTask() {
    }
}
