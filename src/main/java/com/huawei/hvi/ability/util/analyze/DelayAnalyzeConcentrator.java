/*
 * Records delays per analyzer and delay key in the inherited concentrator, pairing each delay
 * total with a hit count kept under the same key prefixed with "count::". Every accumulateDelay
 * adds the delay to one total and 1 to the count, and getAvgDelay divides the two totals using
 * integer division.
 */
package com.huawei.hvi.ability.util.analyze;

import android.util.Pair;

/**
 * 延时分析集中器
 *
 *
 */
public final class DelayAnalyzeConcentrator extends AnalyzeConcentrator {
    public static final String DELAY_COUNT_NAME_PREFIX = "count::";

    public static final int DELAY_COUNT_VALUE = 1;

    /**
     * 延时累加
     *
     * @param analyzerKey 分析器key
     * @param key         延时key
     * @param value       延时值
     */
    public void accumulateDelay(String analyzerKey, String key, long value) {
        // Each call adds exactly one to the count, so after delays of 100 and 250 under key "load"
        // the totals are 350 and 2.
        accumulate(analyzerKey, key, value, DELAY_COUNT_NAME_PREFIX + key, DELAY_COUNT_VALUE);
    }

    /**
     * 获取平均延时，如果因错误原因导致获取不到则返回为-1
     *
     * @param analyzerKey 分析器key
     * @param key         延时key
     * @return 平均延时
     */
    public long getAvgDelay(String analyzerKey, String key) {
        Pair<Long, Long> delayAndCountPair = get(analyzerKey, key, DELAY_COUNT_NAME_PREFIX + key);
        if (delayAndCountPair == null || delayAndCountPair.first == null || delayAndCountPair.second == null) {
            // -1 covers an unknown analyzer, and a delay key that was never accumulated or has
            // since been reset.
            return -1;
        } else {
            // Integer division truncates: totals of 350 and 2 give 175, and so do 351 and 2.
            return delayAndCountPair.first / delayAndCountPair.second;
        }
    }
}
