// Stand-in for the feedback SDK's SdkProblemListener: the app's listener of the feedback pages
// (IProblemManager.setSdkListener); the first commit names none of its methods.
package com.huawei.phoneservice.feedback.utils;

public interface SdkProblemListener {
}
