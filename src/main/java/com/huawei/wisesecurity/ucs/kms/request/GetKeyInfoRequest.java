/*
 * Names by alias the key whose information is requested. checkParam adds no checks, so the alias
 * is limited only by its NotNull, NotBlank and 32-character Size annotations, and its characters
 * are not restricted to letters, digits and hyphens.
 */
package com.huawei.wisesecurity.ucs.kms.request;

import com.huawei.wisesecurity.kfs.validation.constrains.NotBlank;
import com.huawei.wisesecurity.kfs.validation.constrains.NotNull;
import com.huawei.wisesecurity.kfs.validation.constrains.Size;
import com.huawei.wisesecurity.ucs.common.exception.UcsException;

import lombok.Getter;
import lombok.Setter;

/**
 * GetKeyInfoRequest
 *
 */
public class GetKeyInfoRequest extends BaseRequest {
    @Getter
    @Setter
    @NotNull
    @Size(max = 32)
    @NotBlank
    public String alias;

    @Override
    public void checkParam() throws UcsException {
    }
}
