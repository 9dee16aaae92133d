package com.huawei.reader.bookshelf.api;

import unnamed.BaseService;

/**
 * Nearby Devices
 */
public interface INearDeviceService extends BaseService {

    /**
     * Empty nearby devices
     */
    void clearNearDevices();


}
