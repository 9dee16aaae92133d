/*
 * Maps short sign algorithm names (ES256, HS256) to a numeric index, a JCA algorithm string and a
 * kfs SignAlg constant. getSignAlgValue scans values() for an exact, case-sensitive match on
 * algName. It returns the matching SignAlg and raises UcsException code 3001 for an empty or
 * unknown name.
 */
package com.huawei.wisesecurity.ucs.kms.request;

import android.text.TextUtils;

import com.huawei.wisesecurity.kfs.crypto.signer.SignAlg;
import com.huawei.wisesecurity.ucs.common.exception.UcsException;

import lombok.Getter;

/**
 * SignAlgorithm
 *
 */
public enum SignAlgorithm {
    /**
     * SHA256withECDSA
     */
    SHA256_WITH_ECDSA(1, "ES256", "SHA256withECDSA", SignAlg.ECDSA),

    /**
     * HMAC SHA256
     */
    HMAC_SHA256(4, "HS256", "HmacSHA256", SignAlg.HMAC_SHA256);

    /**
     * The indexes are 1 and 4, distinct from the ordinals 0 and 1.
     */
    @Getter
    public final int algIndex;

    @Getter
    public final String algName;

    @Getter
    public final String algValue;

    public final SignAlg signAlg;

    SignAlgorithm(int algIndex, String algName, String algValue, SignAlg signAlg) {
        this.algIndex = algIndex;
        this.algName = algName;
        this.algValue = algValue;
        this.signAlg = signAlg;
    }

    public String getAlgName() {
        return algName;
    }

    /**
     * "HS256" returns SignAlg.HMAC_SHA256, while "hs256" or "HmacSHA256" throws, since only
     * algName is compared, case-sensitively.
     */
    public static SignAlg getSignAlgValue(String algName) throws UcsException {
        if (TextUtils.isEmpty(algName)) {
            throw new UcsException(3001L, "algorithm is empty.");
        } else {
            for (SignAlgorithm algorithm : values()) {
                if (algorithm.getAlgName().equals(algName)) {
                    return algorithm.signAlg;
                }
            }
        }
        throw new UcsException(3001L, "algorithm not support");
    }
}
