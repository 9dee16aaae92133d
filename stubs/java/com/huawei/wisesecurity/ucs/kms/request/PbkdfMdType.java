// Stand-in for the UCS key-management SDK's PbkdfMdType: the message digest a PBKDF2 key derivation runs on
// (PbkdfRequest's pbkdfMdType).
package com.huawei.wisesecurity.ucs.kms.request;

public enum PbkdfMdType {
    SHA256
}
