/*
 * Holds the inputs of a symmetric cipher call, and through DecryptRequest, which adds no members,
 * of decryption too: data, iv, optional aad, tag length, an alias or key bytes, and the key and
 * cipher algorithms. checkParam requires non-empty data and iv and, when alias is given, only
 * letters, digits and hyphens, throwing UcsException code 3014 otherwise. key, aad, tagLen and the
 * algorithms are not checked here.
 */
package com.huawei.wisesecurity.ucs.kms.request;

import android.text.TextUtils;

import com.huawei.wisesecurity.kfs.validation.constrains.NotNull;
import com.huawei.wisesecurity.ucs.common.exception.UcsException;
import com.huawei.wisesecurity.ucs.common.utils.StringUtil;

import lombok.Getter;
import lombok.Setter;

/**
 * encrypt or decrypt request
 *
 */
public class EncryptRequest extends BaseRequest {
    @Getter
    @Setter
    @NotNull
    public byte[] data;

    @Getter
    @Setter
    @NotNull
    public byte[] iv;

    @Getter
    @Setter
    public String alias;

    @Getter
    @Setter
    public byte[] key;

    @Getter
    @Setter
    public byte[] aad;

    /**
     * Primitive int, so it is 0 when never set; checkParam does not range-check it.
     */
    @Getter
    @Setter
    @NotNull
    public int tagLen;

    @Getter
    @Setter
    public KeyAlgorithm keyAlgorithm;

    @Getter
    @Setter
    @NotNull
    public CipherAlgorithm cipherAlgorithm;

    @Override
    public void checkParam() throws UcsException {
        if (data.length <= 0) {
            throw new UcsException(3014L, "data are empty.");
        }
        if (iv.length <= 0) {
            throw new UcsException(3014L, "iv are empty.");
        }
        // A null or empty alias skips the character check.
        if (!TextUtils.isEmpty(alias) && !StringUtil.isLetterDigitHyphens(alias)) {
            throw new UcsException(3014L,
                    "The alias contains special characters other than digits or letters or '-'.");
        }
    }
}
