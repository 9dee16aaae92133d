/*
 * Measures elapsed time between named checkpoints. Static rules, registered per analyzer name
 * through defineDelayRule, say that when a key is recorded, the gap since a source checkpoint is
 * stored under a target key and, if flagged, added to the shared countMetric. A named instance
 * turns its group's rule keys into zero-time checkpoints at construction, so rules must be defined
 * before the instance is created. recordPoint then stamps the current time on a key and runs that
 * key's rules.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class DelayAnalyzer implements com.huawei.hvi.ability.util.analyze.IAnalyzer {

    public static final String TAG = "DelayAnalyzer";
    public static final int DEFAULT_MAX_DELAY = 30 * 60 * 1000; // 30min

    public static CountMetric countMetric = new CountMetric();
    /**
     * Rule groups are keyed by analyzer name and shared by every instance. Removing a group
     * affects only analyzers constructed afterwards, because each instance copies the group's keys
     * once in initDelays.
     */
    public static Map<String, RuleGroup> ruleSets = new HashMap<>();
    public static final AtomicInteger idCounter = new AtomicInteger(0);

    public int maxReasonableDelay = DEFAULT_MAX_DELAY;
    public boolean enabled = true;
    public final String analyzerName;
    public final int uniqueId;
    public Map<String, Checkpoint> delays = new HashMap<>();

    /**
     * The no-argument instance has id -1, the name NotSet and no rule checkpoints, because
     * initDelays is not called.
     */
    public DelayAnalyzer() {
        uniqueId = -1;
        analyzerName = "NotSet";
    }

    public DelayAnalyzer(String analyzerName) {
        this.analyzerName = analyzerName;
        // Named instances receive ids 0, 1, 2 and so on, in order of construction across the whole
        // process.
        uniqueId = idCounter
                .getAndIncrement();
        initDelays();
    }

    public static void defineDelayRule(String analyzerName, String targetKey, String sourceKey, String key,
                                       boolean needReport) {
        RuleGroup ruleGroup = ruleSets.get(analyzerName);
        if (ruleGroup == null) {
            ruleGroup = new RuleGroup();
            ruleSets.put(analyzerName, ruleGroup);
        }
        ruleGroup.addRule(targetKey, sourceKey, key, needReport);
    }

    public static CountMetric getAnalyzerData() {
        return countMetric;
    }

    public static void resetAnalyzerData(String key) {
        countMetric.removeKey(key);
    }

    public static void resetDelayRule(String analyzerName) {
        ruleSets.remove(analyzerName);
    }

    public void enable(boolean enabled) {
        this.enabled = enabled;
    }

    public long getAvgDelay(String reportField) {
        if (!enabled) {
            return -1;
        }
        return countMetric.average(analyzerName, reportField);
    }

    public long getDelay(String key) {
        if (!enabled) {
            return -1;
        }
        Checkpoint delay = delays.get(key);
        // Returns -1 when the analyzer is disabled, when the key is unknown, or when the stored
        // value lies outside [0, maxReasonableDelay). Only target keys written by rules hold a
        // duration. Recorded keys hold a millisecond wall-clock stamp, which is larger than any
        // int bound, so they also yield -1.
        return delay == null || !isReasonableDelay(delay.time) ? -1 : delay.time;
    }

    public int getUniqueId() {
        return uniqueId;
    }

    public void recordPoint(String endPoint) {
        if (!enabled) {
            return;
        }
        long now = System.currentTimeMillis();
        // A key not seen before gets a checkpoint without rules. Only keys created at
        // construction, which are the rule keys, trigger delay computation.
        Checkpoint checkpoint = delays.get(endPoint);
        if (checkpoint == null) {
            delays.put(endPoint, createDelay(now, null));
        } else {
            checkpoint.update(now);
        }
    }

    public void setMaxReasonableDelayValue(int maxReasonableDelay) {
        this.maxReasonableDelay = maxReasonableDelay;
    }

    private void initDelays() {
        RuleGroup ruleGroup = ruleSets.get(analyzerName);
        if (ruleGroup == null) {
            AppLog2.w(TAG, "no delay definition for " + analyzerName);
            return;
        }

        for (Map.Entry<String, List<DelayRule>> entry : ruleGroup.rulesByKey.entrySet()) {
            // A time of 0 marks a checkpoint that has not been reached yet. A rule whose source is
            // still 0 computes the current timestamp as its delay, and isReasonableDelay rejects
            // that value.
            delays.put(entry.getKey(), createDelay(0, entry.getValue()));
        }

    }

    private Checkpoint createDelay(long time, List<DelayRule> rules) {
        Checkpoint checkpoint = new Checkpoint();
        checkpoint.time = time;
        checkpoint.rules = rules;
        return checkpoint;
    }

    private boolean isReasonableDelay(long delay) {
        // The upper bound is exclusive: with the default of 1,800,000 ms, a 1,799,999 ms gap
        // counts but a 1,800,000 ms gap does not.
        return delay >= 0 && delay < maxReasonableDelay;
    }

    public static class RuleGroup {

        public Map<String, List<DelayRule>> rulesByKey = new HashMap<>();

        public void addRule(String targetKey, String sourceKey, String key,
                     boolean needReport) {
            // Rules are grouped by the key whose recording triggers them. Each call appends a
            // rule, so defining the same rule twice makes it run twice.
            List<DelayRule> rules = rulesByKey.get(key);
            if (rules == null) {
                rules = new ArrayList<>();
                rulesByKey.put(key, rules);
            }
            rules.add(DelayRule.create(sourceKey, targetKey, needReport));
        }
    }

    public static class DelayRule {

        public String targetKey;
        public String sourceKey;
        public boolean report;

        public static DelayRule create(String sourceKey, String targetKey, boolean report) {
            DelayRule delayRule = new DelayRule();
            delayRule.sourceKey = sourceKey;
            delayRule.targetKey = targetKey;
            delayRule.report = report;
            return delayRule;
        }
    }

    public class Checkpoint {

        public long time;
        public List<DelayRule> rules;

        public long elapsedSince(Checkpoint previous) {
            // With a source at 1000 and this checkpoint at 1250, the result is 250. Without a
            // source checkpoint the method returns this checkpoint's own time, which is a
            // wall-clock stamp.
            return previous == null ? time : time - previous.time;
        }

        public void update(long now) {
            time = now;

            if (rules == null) {
                return;
            }

            for (DelayRule rule : rules) {
                // The lookup goes through the enclosing analyzer's delays map, so a source can be
                // any checkpoint of the same instance.
                Checkpoint source = delays.get(rule.sourceKey);
                long delay = elapsedSince(source);
                Map<String, Checkpoint> delays = DelayAnalyzer.this.delays;
                // The target key gets a fresh checkpoint without rules each time, so only the
                // latest gap is kept.
                delays.put(rule.targetKey, createDelay(delay, null));

                if (rule.report && isReasonableDelay(delay)) {
                    // Only gaps inside the reasonable range are added to the shared metric, under
                    // this analyzer's name and the rule's target key.
                    getAnalyzerData().increment2(analyzerName, rule.targetKey, delay);
                }
            }
        }
    }
}
