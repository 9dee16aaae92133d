package com.huawei.reader.bookshelf.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.reader.bookshelf.api.bean.PreviewBookInfo;

import unnamed.BaseService;
import unnamed.DownloadCallback2;

/**
 * Parsing the preview reader service
 */
public interface IReaderPreviewService extends BaseService {

    /**
     * Release the preview resources
     *
     * @param bookId book id
     */
    void releasePreviewRes(String bookId);

    /**
     * Parsing the preview content
     *
     * @param book book which need to parse
     * @param panel download callback
     */
    void parsePreviewContent(@NonNull PreviewBookInfo book, @Nullable DownloadCallback2 panel);
}
