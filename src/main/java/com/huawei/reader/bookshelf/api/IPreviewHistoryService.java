package com.huawei.reader.bookshelf.api;

import unnamed.BaseService;
import unnamed.EventMessage;

/**
 * An interface to an IPreviewHistoryService
 */
public interface IPreviewHistoryService extends BaseService {

    /**
     * Update a single epub of the preview history
     *
     * @param bookId bookId
     * @param serial serial
     */
    void updatePreHisSingleEPub(String bookId, int serial);

    /**
     * Whether the preview history needs to be refreshed
     *
     * @param eventMessage event message
     * @return refresh book history
     */
    boolean isNeedRefreshPreHis(EventMessage eventMessage);

}
