// Stand-in for the ByteDance APM SDK's internal ApmDelegate (the SDK's core, not rebuilt). Only the type is used here.
package com.bytedance.apm.internal;

public class ApmDelegate {
}
