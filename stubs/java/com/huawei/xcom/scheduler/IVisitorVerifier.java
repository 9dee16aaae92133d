// Stand-in for the XCOM scheduler interface IVisitorVerifier: whether a remote caller may use a service.
package com.huawei.xcom.scheduler;

import com.huawei.xcom.scheduler.remote.service.VisitorInfo;

public interface IVisitorVerifier {
    boolean isAllowed(VisitorInfo info);
}
