package com.huawei.reader.bookshelf.api;

import com.huawei.reader.bookshelf.api.bean.ReadDataBean;

import unnamed.BaseService;

/**
 * Dispatch card service
 */
public interface IFaCardService extends BaseService {

    /**
     * Dispatch card data
     *
     * @param readData - reads data entities
     */
    void sendDataToFa(ReadDataBean readData);

    /**
     * Control FA Card Sign
     */
    void onSign();
}
