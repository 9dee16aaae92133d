/*
 * Carries the inputs of an ECDH operation: a peer public key, the alias of a stored key, and an
 * optional newAlias with the key algorithm to use for it. checkParam rejects an empty key and an
 * alias with characters outside letters, digits and hyphens. It also rejects a newAlias that
 * breaks the same character rule, exceeds 32 characters or comes without a keyAlgorithm. Each
 * failure raises UcsException code 3014.
 */
package com.huawei.wisesecurity.ucs.kms.request;

import android.text.TextUtils;

import com.huawei.wisesecurity.kfs.validation.constrains.NotBlank;
import com.huawei.wisesecurity.kfs.validation.constrains.NotNull;
import com.huawei.wisesecurity.ucs.common.exception.UcsException;
import com.huawei.wisesecurity.ucs.common.utils.StringUtil;

import lombok.Getter;
import lombok.Setter;

/**
 * EcdhRequest
 *
 */
public class EcdhRequest extends BaseRequest {
    @Getter
    @Setter
    @NotNull
    public byte[] publicKey;

    @Getter
    @Setter
    @NotNull
    @NotBlank
    public String alias;

    @Getter
    @Setter
    public String newAlias;

    @Getter
    @Setter
    public KeyAlgorithm keyAlgorithm;

    @Override
    public void checkParam() throws UcsException {
        if (publicKey.length <= 0) {
            throw new UcsException(3014L, "publicKey are empty.");
        }
        if (!StringUtil.isLetterDigitHyphens(alias)) {
            throw new UcsException(3014L,
                    "The alias contains special characters other than digits or letters.");
        }
        // The newAlias checks run only when it is non-empty, so a null or "" newAlias skips all
        // three.
        if (!TextUtils.isEmpty(newAlias) && !StringUtil.isLetterDigitHyphens(newAlias)) {
            throw new UcsException(3014L,
                    "The newAlias contains special characters other than digits or letters or '-'.");
        }

        // A 32-character newAlias passes; a 33-character one fails.
        if (!TextUtils.isEmpty(newAlias) && newAlias.length() > 32) {
            throw new UcsException(3014L, "The newAlias's length more than 32");
        }
        // Setting newAlias makes keyAlgorithm required; a keyAlgorithm given without newAlias is
        // not checked here.
        if (!TextUtils.isEmpty(newAlias) && null == keyAlgorithm) {
            throw new UcsException(3014L,
                    "Both newAlias and keyAlgorithm must have values.");
        }
    }
}
