/*
 * Maps a short algorithm name such as "AES" to a JCA transformation string and to the kfs
 * CipherAlg constant. Each is looked up by scanning values() for an exact, case-sensitive match on
 * algName. An empty name or a name with no match raises UcsException with code 3001.
 */
package com.huawei.wisesecurity.ucs.kms.request;

import android.text.TextUtils;

import com.huawei.wisesecurity.kfs.crypto.cipher.CipherAlg;
import com.huawei.wisesecurity.ucs.common.exception.UcsException;

public enum CipherAlgorithm {
    /**
     * AES_GCM
     */
    AES_GCM("AES", "AES/GCM/NoPadding", CipherAlg.AES_GCM);

    public final String algName;

    public final String algValue;

    public final CipherAlg cipherAlg;

    CipherAlgorithm(String algName, String algValue, CipherAlg cipherAlg) {
        this.algName = algName;
        this.algValue = algValue;
        this.cipherAlg = cipherAlg;
    }

    /**
     * Returns the transformation string for the name. With AES_GCM the only constant, "AES" yields
     * "AES/GCM/NoPadding", while "aes" is rejected because equals is case-sensitive.
     */
    public static String getAlgValue(String algName) throws UcsException {
        if (TextUtils.isEmpty(algName)) {
            throw new UcsException(3001L, "algorithm is empty.");
        }
        for (CipherAlgorithm algorithm : values()) {
            if (algorithm.getAlgName().equals(algName)) {
                return algorithm.getAlgValue();
            }
        }
        throw new UcsException(3001L, "algorithm not support.");
    }

    /**
     * Same scan as getAlgValue, but returns the kfs CipherAlg, so "AES" yields CipherAlg.AES_GCM.
     */
    public static CipherAlg getCipherAlgValue(String algName) throws UcsException {
        if (TextUtils.isEmpty(algName)) {
            throw new UcsException(3001L, "algorithm not support");
        } else {
            for (CipherAlgorithm algorithm : values()) {
                if (algorithm.getAlgName().equals(algName)) {
                    return algorithm.cipherAlg;
                }
            }
        }
        throw new UcsException(3001L, "algorithm not support");
    }

    public String getAlgName() {
        return algName;
    }

    public String getAlgValue() {
        return algValue;
    }
}
