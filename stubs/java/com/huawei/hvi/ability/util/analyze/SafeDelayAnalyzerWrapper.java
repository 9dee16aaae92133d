// Stand-in for the HVI ability SDK class SafeDelayAnalyzerWrapper: records points on a
// DelayAnalyzer that may be absent (the SDK's own one or the app's unnamed.DelayAnalyzer, which
// HttpRequest2 carries).
package com.huawei.hvi.ability.util.analyze;

public final class SafeDelayAnalyzerWrapper {
    private final DelayAnalyzer analyzer;
    private final unnamed.DelayAnalyzer appAnalyzer;

    private SafeDelayAnalyzerWrapper(DelayAnalyzer analyzer, unnamed.DelayAnalyzer appAnalyzer) {
        this.analyzer = analyzer;
        this.appAnalyzer = appAnalyzer;
    }

    public static SafeDelayAnalyzerWrapper from(DelayAnalyzer analyzer) {
        return new SafeDelayAnalyzerWrapper(analyzer, null);
    }

    public static SafeDelayAnalyzerWrapper from(unnamed.DelayAnalyzer analyzer) {
        return new SafeDelayAnalyzerWrapper(null, analyzer);
    }

    public void recordPoint(String pointKey) {
        if (analyzer != null) {
            analyzer.recordPoint(pointKey);
        }
        if (appAnalyzer != null) {
            appAnalyzer.recordPoint(pointKey);
        }
    }
}
