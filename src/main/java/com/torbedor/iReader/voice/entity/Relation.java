package com.torbedor.iReader.voice.entity;

/**
 * Books related to a book (relation table and URL_RELATION): the matching paper book, fine
 * (full) book, audio book and listen link; kept for a day.
 */
public class Relation {
    /** How long a loaded relation stays valid. */
    public static final long EXPIRE_MILLIS = 24L * 60 * 60 * 1000;
    /** relationBookType of books related chapter by chapter. */
    public static final int RELATION_BY_CHAPTER = 1;

    public long id = -1;
    public int bookId;
    public int relationType;
    public int relationBookId;
    public int relationFineBookId;
    public int relationBookType;
    public String relationListener;
    public long time;

    public boolean isExpired() {
        return System.currentTimeMillis() - time > EXPIRE_MILLIS;
    }

    public boolean isValid() {
        return relationBookId != 0 || relationFineBookId != 0
                || (relationListener != null && relationListener.length() > 0);
    }

    public boolean isRelationByChapter() {
        return relationBookType == RELATION_BY_CHAPTER;
    }
}
