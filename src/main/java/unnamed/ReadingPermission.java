/*
 * Holds a book's permission result in four public fields; each getter and setter pair reads or
 * writes one field, e.g. isIsFree and setIsFree use free.
 */
package unnamed;

/**
 * 书籍鉴权结果
 */
public class ReadingPermission {
    public boolean free;

    public boolean timeFree;

    /**
     * A plain int with no range check; setChapterBegin stores any value as given.
     */
    public int chapterBegin;

    public boolean asset;

    public boolean isIsFree() {
        return free;
    }

    public void setIsFree(boolean isFree) {
        this.free = isFree;
    }

    public boolean isIsTimeFree() {
        return timeFree;
    }

    public void setIsTimeFree(boolean isTimeFree) {
        this.timeFree = isTimeFree;
    }

    public boolean isAsset() {
        return asset;
    }

    public void setAsset(boolean isAsset) {
        this.asset = isAsset;
    }

    public int getChapterBegin() {
        return chapterBegin;
    }

    public void setChapterBegin(int chapterBegin) {
        this.chapterBegin = chapterBegin;
    }
}
