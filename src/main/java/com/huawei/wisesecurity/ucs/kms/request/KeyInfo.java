package com.huawei.wisesecurity.ucs.kms.request;

import lombok.Getter;
import lombok.Setter;

/**
 * key information
 *
 */
public class KeyInfo {
    /**
     * key name
     */
    @Getter
    @Setter
    public String alias;

    /**
     * key store type
     */
    @Getter
    @Setter
    public StoreType storeType;

    /**
     * key algorithm
     */
    @Getter
    @Setter
    public KeyAlgorithm keyAlgorithm;
}
