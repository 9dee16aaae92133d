package com.torbedor.iReader.batch.model;

import java.util.List;

/**
 * Results of a downloaded book's detail model: its downloaded chapters (count and size text), a
 * failure, a finished deletion, and a request to redraw.
 */
public interface IDownloadDetailListener<T> {
    void onLoadChapterList(List<T> chapters, int count, String size);

    void onLoadChapterListFailed(Exception e);

    void deleteSuccessful();

    void deleteFailed();

    void refreshView();
}
