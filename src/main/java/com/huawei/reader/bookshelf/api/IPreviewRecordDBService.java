package com.huawei.reader.bookshelf.api;

import androidx.annotation.NonNull;

import com.huawei.reader.bookshelf.api.bean.PreviewRecord;
import com.huawei.reader.bookshelf.api.callback.PreviewRecordDBCallback;

import java.util.List;

import unnamed.BaseService;

/**
 * Reads the history interface
 */
public interface IPreviewRecordDBService extends BaseService {

    /**
     * Insert or update data from this table
     *
     * @param previewRecord reading record
     * @param panel         add or modify the callback
     */
    void insertOrUpdate(@NonNull PreviewRecord previewRecord,
        @NonNull PreviewRecordDBCallback panel);

    /**
     * Query all data by read time
     *
     * @param isAsce whether it is an ascending sort
     * @param panel  query callback
     */
    void queryAllByCreateTime(boolean isAsce, @NonNull PreviewRecordDBCallback panel);

    /**
     * Query data by limiting the number of records
     *
     * @param isAsce whether it is an ascending sort
     * @param num    part of the quantity
     * @param panel  query callback
     */
    void queryPreviewRecordByNum(boolean isAsce, int num, @NonNull PreviewRecordDBCallback panel);

    /**
     * Query data based on bookId
     *
     * @param bookId book id
     * @param panel  query callback
     */
    void queryPreviewRecordByBookId(@NonNull String bookId,
        @NonNull PreviewRecordDBCallback panel);

    /**
     * Delete data based on bookId
     *
     * @param bookId book id
     * @param panel  delete the callback
     */
    void deletePreviewRecordByBookId(@NonNull String bookId,
        @NonNull PreviewRecordDBCallback panel);

    /**
     * Delete all data
     *
     * @param panel Delete the callback
     */
    void deleteAllRecords(@NonNull PreviewRecordDBCallback panel);

    /**
     * Sync multiple previewrecords
     *
     * @param previewRecordList record list
     * @param panel Add/modify records in batches to the callback
     */
    void syncRecord(@NonNull List<PreviewRecord> previewRecordList, @NonNull PreviewRecordDBCallback panel);
}
