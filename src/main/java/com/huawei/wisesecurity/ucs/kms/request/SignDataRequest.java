/*
 * Holds the data to sign, the alias of the stored signing key and the sign algorithm. checkParam
 * requires non-empty data and an alias made only of letters, digits and hyphens, throwing
 * UcsException code 3014 otherwise. Unlike the verify and HMAC requests, the alias check runs
 * unconditionally.
 */
package com.huawei.wisesecurity.ucs.kms.request;

import com.huawei.wisesecurity.kfs.validation.constrains.NotBlank;
import com.huawei.wisesecurity.kfs.validation.constrains.NotNull;
import com.huawei.wisesecurity.ucs.common.exception.UcsException;
import com.huawei.wisesecurity.ucs.common.utils.StringUtil;

import lombok.Getter;
import lombok.Setter;

/**
 * SignDataRequest
 *
 */
public class SignDataRequest extends BaseRequest {
    @Getter
    @Setter
    @NotNull
    public byte[] data;

    @Getter
    @Setter
    @NotNull
    @NotBlank
    public String alias;

    @Getter
    @Setter
    @NotNull
    public SignAlgorithm signAlgorithm;

    @Override
    public void checkParam() throws UcsException {
        // A zero-length array is rejected here even though the NotNull annotation allows it.
        if (data.length <= 0) {
            throw new UcsException(3014L, "data are empty.");
        }
        if (!StringUtil.isLetterDigitHyphens(alias)) {
            throw new UcsException(3014L,
                    "The alias contains special characters other than digits or letters or '-'.");
        }
    }
}
