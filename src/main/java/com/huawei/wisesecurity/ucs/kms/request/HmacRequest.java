/*
 * Holds the inputs of an HMAC computation: the data, a key given as an alias or as raw bytes, and
 * the sign algorithm. checkParam requires non-empty data and, when alias is non-empty, only
 * letters, digits and hyphens, throwing UcsException code 3014 otherwise. Neither key source is
 * required here.
 */
package com.huawei.wisesecurity.ucs.kms.request;

import android.text.TextUtils;

import com.huawei.wisesecurity.kfs.validation.constrains.NotNull;
import com.huawei.wisesecurity.ucs.common.exception.UcsException;
import com.huawei.wisesecurity.ucs.common.utils.StringUtil;

import lombok.Getter;
import lombok.Setter;

/**
 * HmacRequest
 *
 */
public class HmacRequest extends BaseRequest {
    @Getter
    @Setter
    @NotNull
    public byte[] data;

    @Getter
    @Setter
    public byte[] key;

    @Getter
    @Setter
    public String alias;

    @Getter
    @Setter
    @NotNull
    public SignAlgorithm signAlgorithm;

    @Override
    public void checkParam() throws UcsException {
        if (data.length <= 0) {
            throw new UcsException(3014L, "data are empty.");
        }
        // A null or empty alias skips the character check entirely.
        if (!TextUtils.isEmpty(alias) && !StringUtil.isLetterDigitHyphens(alias)) {
            throw new UcsException(3014L,
                    "The alias contains special characters other than digits or letters or '-'.");
        }
    }
}
