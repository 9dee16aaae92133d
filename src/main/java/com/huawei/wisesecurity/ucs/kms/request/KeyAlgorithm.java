/*
 * Lists the supported key algorithms, each with a numeric index, a JCA-style algorithm name and a
 * digest name that is empty except for HMAC_SHA256. Two static lookups find a constant by index or
 * by name, and both raise UcsException code 3001 when nothing matches.
 */
package com.huawei.wisesecurity.ucs.kms.request;

import android.text.TextUtils;

import com.huawei.wisesecurity.ucs.common.exception.UcsException;

import lombok.Getter;

/**
 * key algorithm
 *
 */
public enum KeyAlgorithm {
    /**
     * EC_NIST_P
     */
    EC_NIST_P(2, "EC", ""),

    /**
     * AES
     */
    AES(5, "AES", ""),

    /**
     * HMAC SHA256
     */
    HMAC_SHA256(6, "HmacSHA256", "SHA-256");

    /**
     * The indexes are 2, 5 and 6, not the ordinals, so getKeyAlgorithm(int) and values()[i] give
     * different results.
     */
    public int index;

    @Getter
    public String algName;

    @Getter
    public String digests;

    KeyAlgorithm(int index, String algName, String digests) {
        this.index = index;
        this.algName = algName;
        this.digests = digests;
    }

    public String getAlgName() {
        return algName;
    }

    public int getIndex() {
        return this.index;
    }

    /**
     * Linear scan: getKeyAlgorithm(5) returns AES, while 0, 1 or 3 throws.
     */
    public static KeyAlgorithm getKeyAlgorithm(int index) throws UcsException {
        for (KeyAlgorithm keyAlgorithm : values()) {
            if (keyAlgorithm.getIndex() == index) {
                return keyAlgorithm;
            }
        }
        throw new UcsException(3001L, "algorithm not support");
    }

    /**
     * Matches ignoring case, so "hmacsha256" returns HMAC_SHA256; an empty or null name throws
     * before the scan.
     */
    public static KeyAlgorithm getKeyAlgorithm(String algName) throws UcsException {
        if (TextUtils.isEmpty(algName)) {
            throw new UcsException(3001L, "algorithm is empty.");
        } else {
            for (KeyAlgorithm keyAlgorithm : values()) {
                if (keyAlgorithm.getAlgName().equalsIgnoreCase(algName)) {
                    return keyAlgorithm;
                }
            }
        }

        throw new UcsException(3001L, "algorithm not support");
    }
}
