/*
 * Describes a key to create: its alias, key algorithm, key length and store type. checkParam only
 * enforces that the alias consists of letters, digits and hyphens, throwing UcsException code 3014
 * otherwise. The 32-character limit and non-blank rule are declared as annotations and are not
 * checked in this method.
 */
package com.huawei.wisesecurity.ucs.kms.request;

import com.huawei.wisesecurity.kfs.validation.constrains.NotBlank;
import com.huawei.wisesecurity.kfs.validation.constrains.NotNull;
import com.huawei.wisesecurity.kfs.validation.constrains.Size;
import com.huawei.wisesecurity.ucs.common.exception.UcsException;
import com.huawei.wisesecurity.ucs.common.utils.StringUtil;

import lombok.Getter;
import lombok.Setter;

/**
 * generate key request
 *
 */
public class GenerateKeyRequest extends BaseRequest {
    @Getter
    @Setter
    @NotNull
    @Size(max = 32)
    @NotBlank
    public String alias;

    @Getter
    @Setter
    @NotNull
    public KeyAlgorithm keyAlgorithm;

    /**
     * Plain int, so it is 0 when not set; nothing here checks it against keyAlgorithm.
     */
    @Getter
    @Setter
    public int keyLen;

    @Getter
    @Setter
    @NotNull
    public StoreType storeType;

    @Override
    public void checkParam() throws UcsException {
        if (!StringUtil.isLetterDigitHyphens(alias)) {
            throw new UcsException(3014L,
                    "The alias contains special characters other than digits or letters or '-'.");
        }
    }
}
