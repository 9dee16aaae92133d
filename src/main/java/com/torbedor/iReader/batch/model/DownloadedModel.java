/*
 * Abstract contract for the list of finished downloads: loading it, deleting one or many items,
 * and saving and restoring state through a Bundle. IDownloadListener is the callback for load and
 * delete results.
 */
package com.torbedor.iReader.batch.model;

import android.os.Bundle;

import java.util.List;

public abstract class DownloadedModel<T> {
    public interface IDownloadListener<Generic extends DownloadData> {
        void onLoadBookList(List<Generic> bookInfoList, String errorMsg);
        void onLoadBookListFailed(Exception exception);

        void deleteSuccessful(String chepters);

        void deleteFailed();

        void deleteAllSuccessful();
    }

    public abstract void loadBookList();

    public abstract void deleteBook(T data);

    public abstract void deleteBookList(List<T> bookList);

    public abstract void onSaveInstanceState(Bundle outState);

    public abstract List<T> restoreData(Bundle data);
}
