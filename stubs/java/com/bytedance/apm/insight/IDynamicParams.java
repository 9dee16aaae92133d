// Stand-in for the ByteDance APM Insight SDK (com.bytedance.apm) IDynamicParams: ids that go with each APM report.
package com.bytedance.apm.insight;

public interface IDynamicParams {
    String getUserUniqueID();

    String getSsid();

    String getUserId();

    String getDid();

    String getAbSdkVersion();
}
