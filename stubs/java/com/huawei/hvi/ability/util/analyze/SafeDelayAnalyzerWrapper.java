// Stand-in for the HVI ability SDK class SafeDelayAnalyzerWrapper: records points on a
// DelayAnalyzer that may be absent.
package com.huawei.hvi.ability.util.analyze;

public final class SafeDelayAnalyzerWrapper {
    private final DelayAnalyzer analyzer;

    private SafeDelayAnalyzerWrapper(DelayAnalyzer analyzer) {
        this.analyzer = analyzer;
    }

    public static SafeDelayAnalyzerWrapper from(DelayAnalyzer analyzer) {
        return new SafeDelayAnalyzerWrapper(analyzer);
    }

    public void recordPoint(String pointKey) {
        if (analyzer != null) {
            analyzer.recordPoint(pointKey);
        }
    }
}
