package com.torbedor.iReader.batch.model;

import java.util.List;

/**
 * The downloaded chapters of one book (comic or audio): loads them, deletes some, and tells an
 * IDownloadDetailListener.
 */
public abstract class DownloadDetailModel<T> {

    /** The listener type as the presenters name it. */
    public interface IDownloadDetailListener<T> extends com.torbedor.iReader.batch.model.IDownloadDetailListener<T> {
    }

    /** Loads the downloaded chapters of the book (id) of the given kind. */
    public abstract void loadChapterListById(String id, int type);

    public abstract void deleteChapter(T chapter);

    public abstract void deleteChapterList(List<T> chapters);

    /** Drops the listener and pending work. */
    public abstract void recycle();
}
