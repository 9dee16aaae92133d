package com.huawei.reader.pen.api.bean;

import java.io.Serializable;
import unnamed.CustomFieldHolder;

/**
 * 笔迹在书中的资源坐标: book, chapter, paragraph, character offset and the position relative to it
 */
public class PenSdkAnchor extends CustomFieldHolder implements Serializable {
    private static final long serialVersionUID = 3183606466315620317L;

    public String bookId;
    public String bookName;
    public String chapterId;
    public String chapterName;
    public int paragraphIndex;
    public int characterOffset;
    public float relativeX;
    public float relativeY;

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public int getParagraphIndex() {
        return paragraphIndex;
    }

    public void setParagraphIndex(int paragraphIndex) {
        this.paragraphIndex = paragraphIndex;
    }

    public int getCharacterOffset() {
        return characterOffset;
    }

    public void setCharacterOffset(int characterOffset) {
        this.characterOffset = characterOffset;
    }

    public float getRelativeX() {
        return relativeX;
    }

    public void setRelativeX(float relativeX) {
        this.relativeX = relativeX;
    }

    public float getRelativeY() {
        return relativeY;
    }

    public void setRelativeY(float relativeY) {
        this.relativeY = relativeY;
    }
}
