package com.huawei.wisesecurity.ucs.kms.request;

/**
 * Where a key is stored.
 * AUTO_STORE: the store is chosen automatically.
 * UCS_KMS_STORE: The KMS is used to securely store and use the keys.
 * ANDROID_STORE: The system keystore is used to securely store and use the keys.
 *
 */
public enum StoreType {
    /**
     * AUTO_STORE
     */
    AUTO_STORE(0),

    /**
     * UCS_KMS_STORE
     */
    UCS_KMS_STORE(1),

    /**
     * ANDROID_STORE
     */
    ANDROID_STORE(2);

    /**
     * Numeric store code. It equals the ordinal today, but it is set explicitly, so reordering
     * constants does not change it.
     */
    public int value;

    StoreType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
