package com.huawei.hvi.ability.util.analyze;

import android.util.Pair;

import java.util.HashMap;
import java.util.Map;

/**
 *  分析数据器集中器，使用key-value的形式存储分析数据器对应总的时间
 */
public class AnalyzeConcentrator {

    // 添加data锁, 但不直接对data加锁, data数据结构可能发生变化
    public final Object lock = new Object();

    /**
     * Keyed by analyzer key. Every read and write of this map goes through lock, while the
     * counters inside each entry are guarded by that entry's own itemLock.
     */
    public Map<String, SpecialAnalyzerData> data = new HashMap<String, SpecialAnalyzerData>();

    /**
     * 对分析器的数据进行累加
     *
     * @param analyzerKey 分析器Key
     * @param key         参数Key
     * @param value       数据累加值
     */
    public void accumulate(String analyzerKey, String key, long value) {
        // A null second key turns the count half into a no-op, since addOne ignores null keys.
        accumulate(analyzerKey, key, value, null, 0);
    }

    /**
     * 双参数累加(例如同时计算延时和延时次数)
     *
     * @param analyzerKey 分析器Key
     * @param key1        延时key
     * @param value1      延时值
     * @param key2        计数key
     * @param value2      计数值
     */
    public void accumulate(String analyzerKey, String key1, long value1, String key2, long value2) {
        SpecialAnalyzerData targetData;
        // The lock is held only to find or create the entry. The addition runs under the entry's
        // itemLock, so updates to different analyzers do not block each other.
        synchronized (lock) {
            targetData = data.get(analyzerKey);
            if (targetData == null) {
                targetData = new SpecialAnalyzerData();
                data.put(analyzerKey, targetData);
            }
        }
        targetData.accumulate(key1, value1, key2, value2);
    }

    /**
     * 获取分析器数据器的总时间值
     *
     * @param analyzerKey 分析器Key
     * @param key         参数Key
     * @return 总时间值，如果分析器Key或者参数key不存在则返回null
     */
    public Long get(String analyzerKey, String key) {
        Pair<Long, Long> pair = get(analyzerKey, key, null);
        // Null both when the analyzer has no entry and when this key was never accumulated or has
        // been reset.
        return (pair != null) ? pair.first : null;
    }

    /**
     * 双参数同时获取(例如同时获取延时和延时次数)
     *
     * @param analyzerKey 分析器key
     * @param key1        延时key
     * @param key2        计数key
     * @return Pair对象存放双参数的值
     */
    public Pair<Long, Long> get(String analyzerKey, String key1, String key2) {
        SpecialAnalyzerData targetData;
        synchronized (lock) {
            targetData = data.get(analyzerKey);
        }
        // Null when the analyzer has no entry; otherwise a Pair whose halves may each be null.
        return (targetData != null) ? targetData.get(key1, key2) : null;
    }

    /**
     * 根据分析器数据器Key重置所有累计值
     *
     * @param analyzerKey 分析器Key
     */
    public void reset(String analyzerKey) {
        synchronized (lock) {
            // Drops every key of this analyzer at once; the next accumulate creates a fresh entry.
            data.remove(analyzerKey);
        }
    }

    /**
     * 重置分析器对应key的值
     *
     * @param analyzerKey 分析器key
     * @param key         参数key
     */
    public void reset(String analyzerKey, String key) {
        reset(analyzerKey, key, null);
    }

    /**
     * 重置分析器对应key的值
     *
     * @param analyzerKey 分析器key
     * @param key1        延时key
     * @param key2        计数key
     */
    public void reset(String analyzerKey, String key1, String key2) {
        SpecialAnalyzerData targetData;
        synchronized (lock) {
            targetData = data.get(analyzerKey);
        }
        if (targetData != null) {
            targetData.reset(key1, key2);
        }
    }

    /**
     * 分析器数据对象，存放key-value
     *
     */
    public static class SpecialAnalyzerData {
        // 添加itemData锁, 但不直接对itemData加锁, itemData数据结构可能发生变化
        public final Object itemLock = new Object();

        public Map<String, Long> itemData = new HashMap<>();

        /**
         * Private so that only the concentrator creates entries.
         */
        private SpecialAnalyzerData() {
        }

        /**
         * 累加数据用于统计延时和延时次数
         *
         * @param key1
         * @param value1
         * @param key2
         * @param value2
         */
        public void accumulate(String key1, long value1, String key2, long value2) {
            // Both keys change under one hold of itemLock, so get never sees a delay added without
            // its count.
            synchronized (itemLock) {
                addOne(key1, value1);
                addOne(key2, value2);
            }
        }

        /**
         * 根据双参数获取对应的值
         *
         * @param key1 延时key
         * @param key2 计数key
         * @return pair对象存放双参数的值
         */
        public Pair<Long, Long> get(String key1, String key2) {
            // Both values are read under the same lock, so they come from the same state.
            synchronized (itemLock) {
                Long value1 = getOne(key1);
                Long value2 = getOne(key2);
                return new Pair<Long, Long>(value1, value2);
            }
        }

        /**
         * 重置两个参数
         *
         * @param key1
         * @param key2
         */
        public void reset(String key1, String key2) {
            synchronized (itemLock) {
                resetOne(key1);
                resetOne(key2);
            }
        }

        /**
         * A missing key starts at the given value. For example, adding 40 and then 60 leaves 100.
         */
        private void addOne(String key, long value) {
            if (key == null) {
                return;
            }
            Long originalValue = itemData.get(key);
            if (originalValue == null) {
                itemData.put(key, value);
            } else {
                itemData.put(key, value + originalValue);
            }
        }

        private Long getOne(String key) {
            return (key != null) ? itemData.get(key) : null;
        }

        private void resetOne(String key) {
            if (key == null) {
                return;
            }
            // The key is removed rather than set to zero, so a later get returns null for it.
            itemData.remove(key);
        }
    }
}
