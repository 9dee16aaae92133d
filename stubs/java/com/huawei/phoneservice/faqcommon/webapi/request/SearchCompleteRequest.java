// Stand-in for the customer-service FAQ SDK's request body SearchCompleteRequest, sent as JSON by the faqcommon web APIs; the
// first commit names none of its fields, so it is sent as an empty JSON object.
package com.huawei.phoneservice.faqcommon.webapi.request;

public class SearchCompleteRequest {
}
