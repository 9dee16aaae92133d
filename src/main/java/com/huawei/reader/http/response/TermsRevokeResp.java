/*
 * Adds nothing to BaseTermsResp; the class itself is its only distinction.
 */
package com.huawei.reader.http.response;

public class TermsRevokeResp extends BaseTermsResp {
}
