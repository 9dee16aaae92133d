/*
 * Declares the operations a key store client offers: key lifecycle, encryption, signing, MAC, key
 * agreement, key derivation and random bytes, each method taking a single request object.
 */
package com.huawei.wisesecurity.ucs.kms;

import com.huawei.wisesecurity.ucs.common.exception.UcsException;
import com.huawei.wisesecurity.ucs.kms.request.DecryptRequest;
import com.huawei.wisesecurity.ucs.kms.request.EcdhRequest;
import com.huawei.wisesecurity.ucs.kms.request.EncryptRequest;
import com.huawei.wisesecurity.ucs.kms.request.GenerateKeyRequest;
import com.huawei.wisesecurity.ucs.kms.request.GetKeyInfoRequest;
import com.huawei.wisesecurity.ucs.kms.request.GetPublicKeyRequest;
import com.huawei.wisesecurity.ucs.kms.request.GetRandomRequest;
import com.huawei.wisesecurity.ucs.kms.request.HasKeyRequest;
import com.huawei.wisesecurity.ucs.kms.request.HmacRequest;
import com.huawei.wisesecurity.ucs.kms.request.KeyInfo;
import com.huawei.wisesecurity.ucs.kms.request.PbkdfRequest;
import com.huawei.wisesecurity.ucs.kms.request.RemoveKeyRequest;
import com.huawei.wisesecurity.ucs.kms.request.SignDataRequest;
import com.huawei.wisesecurity.ucs.kms.request.VerifyRequest;

public interface KmsManageClient {
    void generateKey(GenerateKeyRequest request) throws UcsException;

    /**
     * Declares no UcsException, unlike every other method here, so an implementation cannot throw
     * that checked exception from this call.
     */
    boolean hasKey(HasKeyRequest request);

    KeyInfo getKeyInfo(GetKeyInfoRequest request) throws UcsException;

    byte[] encrypt(EncryptRequest request) throws UcsException;

    byte[] decrypt(DecryptRequest request) throws UcsException;

    byte[] getPublicKey(GetPublicKeyRequest request) throws UcsException;

    byte[] sign(SignDataRequest request) throws UcsException;

    /**
     * Reports the verification outcome through its boolean result while still declaring
     * UcsException.
     */
    boolean verify(VerifyRequest request) throws UcsException;

    byte[] hmac(HmacRequest request) throws UcsException;

    byte[] ecdh(EcdhRequest request) throws UcsException;

    byte[] pbkdf(PbkdfRequest request) throws UcsException;

    byte[] getRandom(GetRandomRequest request) throws UcsException;

    /**
     * Returns nothing, so an implementation can report a failed removal only through an exception.
     */
    void removeKey(RemoveKeyRequest request) throws UcsException;
}
