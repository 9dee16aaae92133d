// Stand-in for the KFS crypto kit's SignText: what a sign or verify handler works on, with its signature algorithm.
package com.huawei.wisesecurity.kfs.crypto.signer;

public class SignText {
    private SignAlg algId;

    public void setAlgId(SignAlg algId) {
        this.algId = algId;
    }
}
