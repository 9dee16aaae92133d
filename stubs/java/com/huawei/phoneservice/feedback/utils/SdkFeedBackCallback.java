// Stand-in for the feedback SDK's SdkFeedBackCallback: the answer of IProblemManager's data and read-state queries;
// the first commit names none of its methods.
package com.huawei.phoneservice.feedback.utils;

public interface SdkFeedBackCallback {
}
