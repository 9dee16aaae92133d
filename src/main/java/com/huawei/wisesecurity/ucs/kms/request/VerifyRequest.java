/*
 * Holds the inputs of signature verification: the signed data, the signature, the sign algorithm
 * and a key given by alias or by public key bytes with its key algorithm. checkParam requires
 * non-empty data and signature and, when alias is non-empty, only letters, digits and hyphens,
 * throwing UcsException code 3014 otherwise. publicKey and keyAlgorithm are not checked here.
 */
package com.huawei.wisesecurity.ucs.kms.request;

import android.text.TextUtils;

import com.huawei.wisesecurity.kfs.validation.constrains.NotNull;
import com.huawei.wisesecurity.ucs.common.exception.UcsException;
import com.huawei.wisesecurity.ucs.common.utils.StringUtil;

import lombok.Getter;
import lombok.Setter;

/**
 * VerifyRequest
 *
 */
public class VerifyRequest extends BaseRequest {
    @Getter
    @Setter
    @NotNull
    public byte[] data;

    @Getter
    @Setter
    @NotNull
    public byte[] sign;

    @Getter
    @Setter
    public String alias;

    @Getter
    @Setter
    public byte[] publicKey;

    @Getter
    @Setter
    public KeyAlgorithm keyAlgorithm;

    @Getter
    @Setter
    @NotNull
    public SignAlgorithm signAlgorithm;

    @Override
    public void checkParam() throws UcsException {
        if (data.length <= 0) {
            throw new UcsException(3014L, "data are empty.");
        }
        if (sign.length <= 0) {
            throw new UcsException(3014L, "sign are empty.");
        }
        // A null or empty alias skips the character check, so a request that supplies only
        // publicKey passes this step.
        if (!TextUtils.isEmpty(alias) && !StringUtil.isLetterDigitHyphens(alias)) {
            throw new UcsException(3014L,
                    "The alias contains special characters other than digits or letters or '-'.");
        }
    }
}
