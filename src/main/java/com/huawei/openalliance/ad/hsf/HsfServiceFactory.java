package com.huawei.openalliance.ad.hsf;

/**
 * factory for creating {@link PPSHsfService}
 *
 */
public interface HsfServiceFactory {

    /**
     * get a instance of {@link PPSHsfService}
     *
     * @param name service name
     * @return {@link PPSHsfService}
     */
    PPSHsfService getService(String name);
}
