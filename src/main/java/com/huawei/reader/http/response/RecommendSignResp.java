/*
 * Declares nothing itself; it passes BaseTermsResp through and is extended by RecommendQueryResp.
 */
package com.huawei.reader.http.response;

public class RecommendSignResp extends BaseTermsResp {
}
