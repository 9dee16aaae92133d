/*
 * Measures elapsed time between named points for one analyzer instance, using rules kept in a
 * static table keyed by analyzer name. defineDelayRule has to run before the analyzer is
 * constructed, because the constructor copies that analyzer's rules into its own map, keyed by
 * trigger point. recordPoint stamps a point with the current time. When the point is a trigger,
 * setValue stores the difference to each rule's start point under the delay name. For rules marked
 * for averaging it also feeds valid delays into the shared static concentrator. getDelay reads the
 * last stored delay and getAvgDelay reads the running average.
 */
package com.huawei.hvi.ability.util.analyze;

import com.huawei.hvi.ability.component.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Analyze点之间的延时
 *
 *
 */
public class DelayAnalyzer implements IAnalyzer {
    public static final String TAG = "DelayAnalyzer";

    /**
     * Shared by all instances: each named analyzer takes the next value starting at 0, while the
     * no-argument constructor uses -1 instead.
     */
    public static final AtomicInteger UNIQUE_ID_GENERATER = new AtomicInteger(0);

    // 最大合理延时为半小时
    public static final int MAX_REASONABLE_DELAY_VALUE = 30 * 60 * 1000;

    /**
     * Static, so the averages of every analyzer live in one concentrator, partitioned by analyzer
     * name; two analyzers with the same name share their averages.
     */
    public static DelayAnalyzeConcentrator concentrator = new DelayAnalyzeConcentrator();

    /**
     * 延时定义规则
     */
    public static Map<String, DelayRules> delayDefinition = new HashMap<>();

    /**
     * 合理的延时值的最大值, 默认为0.5h, 单位ms
     */
    public int maxReasonableDelayValue = MAX_REASONABLE_DELAY_VALUE;

    public final int UNIQUE_ID;

    public final String name;

    /**
     * 分析器对应的总开关, 默认为打开状态
     */
    public boolean enabled = true;

    /**
     * 存放从关系点到被测点时间戳的对象
     */
    public Map<String, ValueWithRelation> timeStampValueObjects = new HashMap<String, ValueWithRelation>();

    /**
     * 未指定名称的构造方法
     */
    public DelayAnalyzer() {
        // Without a name no rules are copied, so a recorded point never has relations and never
        // triggers a delay computation.
        UNIQUE_ID = -1;
        name = "NotSet";
    }

    /**
     * the constructor
     *
     * @param name analyze name
     */
    public DelayAnalyzer(String name) {
        this.name = name;
        UNIQUE_ID = UNIQUE_ID_GENERATER.getAndIncrement();
        /**
         * 从定义中拷贝相关关系作为属性
         */
        copyRelations();
    }

    /**
     * 定义延时规则
     *
     * @param analyzerKey        分析器key
     * @param delayName          延时名称
     * @param relativeStartPoint 起始时间点
     * @param triggerPoint       触发计算的时间点
     * @param taken              是否计算平均延时
     */
    public static void defineDelayRule(String analyzerKey, String delayName, String relativeStartPoint, String triggerPoint,
                                       boolean taken) {
        // Rules for one analyzer build up across calls; repeated calls with the same trigger point
        // append further relations to that point's list.
        DelayRules rules = delayDefinition.get(analyzerKey);
        if (rules == null) {
            rules = new DelayRules();
            delayDefinition.put(analyzerKey, rules);
        }
        rules.addRelation(delayName, relativeStartPoint, triggerPoint, taken);
    }

    /**
     * 从定义中拷贝当前分析器的延时关系
     */
    private void copyRelations() {
        // Each trigger point gets a placeholder holding 0 and its relation list, so a later
        // recordPoint on it goes through setValue rather than adding a plain entry. The lists are
        // shared, not copied, so rules added later for an existing trigger point also reach
        // analyzers already built.
        DelayRules definedRules = delayDefinition.get(this.name);
        if (definedRules == null) {
            Logger.w(TAG, "no delay definition for " + name);
            return;
        }
        for (Map.Entry<String, List<Relation>> entry : definedRules.rules.entrySet()) {
            timeStampValueObjects.put(entry.getKey(), createValueObject(0, entry.getValue()));
        }
    }

    private ValueWithRelation createValueObject(long value, List<Relation> relations) {
        ValueWithRelation object = new ValueWithRelation();
        object.value = value;
        object.relations = relations;
        return object;
    }

    /**
     * 判断延时值是否合理
     *
     *
     * @param delay
     * @return
     */
    private boolean isDelayValid(long delay) {
        // The upper bound is exclusive: with the default of 1,800,000 ms, a delay of exactly
        // 1,800,000 is rejected, and so is any negative delay.
        return 0 <= delay && delay < maxReasonableDelayValue;
    }

    /**
     * 延时总开关
     *
     * @param enabled 总开关
     */
    public void enable(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * 设置合理的延时值的最大值
     *
     * @param maxReasonableDelayValue 最大值
     */
    public void setMaxReasonableDelayValue(int maxReasonableDelayValue) {
        this.maxReasonableDelayValue = maxReasonableDelayValue;
    }

    public int getUniqueId() {
        return UNIQUE_ID;
    }

    /**
     * Returns -1 while disabled; otherwise it returns the concentrator's integer average for this
     * analyzer's name, which is also -1 when nothing has been accumulated.
     */
    public long getAvgDelay(String key) {
        if (!enabled) {
            return -1;
        }
        return concentrator.getAvgDelay(this.name, key);
    }

    /**
     * Reads whatever the map holds under the key. That is either a delay written by setValue or,
     * for a point key, its millisecond timestamp, which is far beyond any int bound and so yields
     * -1. Missing keys also yield -1.
     */
    public long getDelay(String key) {
        if (!enabled) {
            return -1;
        }
        ValueWithRelation vwr = timeStampValueObjects.get(key);
        return (vwr != null && isDelayValid(vwr.value)) ? vwr.value : -1;
    }

    public void recordPoint(String pointKey) {
        if (!enabled) {
            return;
        }
        // The first record of a non-trigger point adds a plain timestamp entry, while a trigger
        // point, already seeded by copyRelations, goes through setValue and computes its delays.
        long timeIndex = System.currentTimeMillis();
        ValueWithRelation vwr = timeStampValueObjects.get(pointKey);
        if (vwr == null) {
            timeStampValueObjects.put(pointKey, createValueObject(timeIndex, null));
        } else {
            vwr.setValue(timeIndex);
        }
    }

    /**
     * 延时计算规则封装, 每个AnalyzeKey对应其所有的延时规则
     */
    public static class DelayRules {
        /**
         * Keyed by trigger point, not by delay name; each list holds every delay that is computed
         * when that point is recorded.
         */
        public Map<String, List<Relation>> rules = new HashMap<>();

        private DelayRules() {
        }

        // 可以通过on触发该延时点进行计算, 关联到关系对象列表
        public void addRelation(String key, String relativeBase, String triggerPoint, boolean taken) {
            List<Relation> relations = rules.get(triggerPoint);
            if (relations == null) {
                relations = new ArrayList<>();
                rules.put(triggerPoint, relations);
            }
            relations.add(Relation.from(relativeBase, key, taken));
        }
    }

    /**
     * 延时计算关系封装, 用于描述延时计算规则
     */
    public static class Relation {
        /**
         * 延时计算依赖的起始时间点
         */
        public String relativeStartPoint;

        public String delayName;

        public boolean computeAvgDelay;

        public static Relation from(String startPoint, String key, boolean taken) {
            Relation relation = new Relation();
            relation.relativeStartPoint = startPoint;
            relation.delayName = key;
            relation.computeAvgDelay = taken;
            return relation;
        }
    }

    /**
     * 对存储的数值对，对相对点的差值的封装
     */
    public class ValueWithRelation {
        /**
         * 当前的数值
         */
        public long value;

        public List<Relation> relations;

        private ValueWithRelation() {
        }

        public long minus(ValueWithRelation other) {
            // If the start point was never recorded, the result is this point's raw timestamp,
            // which then fails isDelayValid.
            return other == null ? this.value : this.value - other.value;
        }

        /**
         * 设置新的当前值, 并同时刷新关联点和此当前值的延时关系
         *
         * @param newValue 当前值
         */
        public void setValue(long newValue) {
            value = newValue;
            if (this.relations == null) {
                return;
            }
            for (Relation relation : this.relations) {
                ValueWithRelation relativeValue = timeStampValueObjects.get(relation.relativeStartPoint);
                // Example: a start recorded at 1000 and a trigger at 1350 give a delay of 350. It
                // is stored under the delay name even if invalid, and it is added to the average
                // only when averaging is on and 0 <= 350 < bound.
                long delay = minus(relativeValue);
                // A fresh entry replaces any earlier one, so getDelay always sees the latest delay
                // for that name.
                timeStampValueObjects.put(relation.delayName, createValueObject(delay, null));
                if (relation.computeAvgDelay && isDelayValid(delay)) {
                    concentrator.accumulateDelay(DelayAnalyzer.this.name, relation.delayName, delay);
                }
            }
        }
    }
}
