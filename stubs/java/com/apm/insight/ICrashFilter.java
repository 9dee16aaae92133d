// Stand-in for the ByteDance APM Insight crash SDK's ICrashFilter: decides which crashes are reported. Only the type
// is used here (the crash SDK itself is not rebuilt).
package com.apm.insight;

public interface ICrashFilter {
}
