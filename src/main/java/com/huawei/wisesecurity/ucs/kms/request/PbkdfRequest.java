/*
 * Holds password-based key derivation inputs: the secret data, salt, iteration count, output key
 * length and digest type. checkParam requires non-empty data, a salt of at least SALT_LENGTH bytes
 * and at least one iteration, throwing UcsException code 3014 otherwise. keyLength is not checked
 * here.
 */
package com.huawei.wisesecurity.ucs.kms.request;

import com.huawei.wisesecurity.kfs.validation.constrains.NotNull;
import com.huawei.wisesecurity.ucs.common.exception.UcsException;

import lombok.Getter;
import lombok.Setter;

/**
 * PbkdfRequest
 *
 */
public class PbkdfRequest extends BaseRequest {
    /**
     * min salt length
     */
    public static final int SALT_LENGTH = 16;

    @Getter
    @Setter
    @NotNull
    public byte[] data;

    @Getter
    @Setter
    @NotNull
    public byte[] salt;

    @Getter
    @Setter
    public int iterationCount;

    /**
     * Plain int that defaults to 0 and is not validated by checkParam.
     */
    @Getter
    @Setter
    public int keyLength;

    @Getter
    @Setter
    @NotNull
    public PbkdfMdType pbkdfMdType;

    @Override
    public void checkParam() throws UcsException {
        if (data.length <= 0) {
            throw new UcsException(3014L, "data are empty.");
        }
        // A 16-byte salt passes and a 15-byte one fails.
        if (salt.length < SALT_LENGTH) {
            throw new UcsException(3014L, "salt length less than 16.");
        }
        // An iterationCount of 1 passes; 0 or any negative value fails.
        if (iterationCount < 1) {
            throw new UcsException(3014L, "iterationCount less than 1.");
        }
    }
}
