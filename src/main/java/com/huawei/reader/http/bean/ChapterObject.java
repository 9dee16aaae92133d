/*
 * Serializable bean naming one chapter by its own ID, partner-side ID, display name and integer
 * serial, with public fields and plain accessors.
 */
package com.huawei.reader.http.bean;

import java.io.Serializable;

import unnamed.BaseBean;

public class ChapterObject extends BaseBean implements Serializable {
    /**
     * The fixed UID ties stored serialized chapters to this value rather than to a value computed
     * from the class shape.
     */
    public static final long serialVersionUID = -5204821331445828180L;

    public String chapterId;

    public String chapterName;

    /**
     * Defaults to 0 until set; nothing here checks that serials are positive or unique.
     */
    public int chapterSerial;

    public String spChapterId;

    public String getChapterId() {
        return chapterId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public int getChapterSerial() {
        return chapterSerial;
    }

    public String getSpChapterId() {
        return spChapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public void setChapterSerial(int chapterSerial) {
        this.chapterSerial = chapterSerial;
    }

    public void setSpChapterId(String spChapterId) {
        this.spChapterId = spChapterId;
    }
}
