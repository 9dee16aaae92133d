// Stand-in for the FAQ SDK's VideoCallBack: told how an attachment download (IProblemManager.downLoadFile) went; the
// first commit names none of its methods.
package com.huawei.phoneservice.faq.base.util;

public interface VideoCallBack {
}
