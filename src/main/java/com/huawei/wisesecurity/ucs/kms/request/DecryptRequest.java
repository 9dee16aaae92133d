package com.huawei.wisesecurity.ucs.kms.request;

/**
 * decrypt request
 *
 */
public class DecryptRequest extends EncryptRequest {
}
