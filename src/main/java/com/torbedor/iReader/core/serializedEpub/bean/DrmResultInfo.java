/*
 * Outcome of a DRM step for one book and chapter, holding a result code, a message and a message
 * type.
 */
package com.torbedor.iReader.core.serializedEpub.bean;

public class DrmResultInfo {
    public int code;
    public String msg;
    public int bookId;
    public int chapterId;
    public int msgType;

    public DrmResultInfo(int code, String msg, int bookId, int chapterId, int msgType) {
        this.code = code;
        this.msg = msg;
        this.bookId = bookId;
        this.chapterId = chapterId;
        this.msgType = msgType;
    }

    /**
     * This form leaves msgType at 0.
     */
    public DrmResultInfo(int code, String msg, int bookId, int chapterId) {
        this.code = code;
        this.msg = msg;
        this.bookId = bookId;
        this.chapterId = chapterId;
    }

    /**
     * msgType is left out of the printed text.
     */
    @Override
    public String toString() {
        return "DrmResultInfo{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", bookId=" + bookId +
                ", chapterId=" + chapterId +
                '}';
    }
}
