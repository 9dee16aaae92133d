/*
 * Runs onAllConditionsMatched once, after every registered condition name has been reported
 * matched, unless the task was cancelled before that. Callers register names first, then report
 * each one through matchCondition, which moves it from the pending list to the matched list. All
 * list access and the firing check take place under one lock object.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public abstract class ConditionTask<C> {

    public static final String TAG = "ConditionTask";

    public final C context;

    public volatile boolean matched = false;
    public volatile boolean cancelled = false;

    public final List<String> pendingConditions = new ArrayList<>();
    public final List<String> matchedConditions = new ArrayList<>();
    public final Object lock = new Object();

    public ConditionTask(C context) {
        this.context = context;
    }

    /**
     * Cancelling after the callback has fired has no effect on a run that has already happened.
     */
    public void cancel() {
        synchronized (lock) {
            cancelled = true;
        }
    }

    public void registerCondition(String... conditions) {
        synchronized (lock) {
            for (String condition : conditions) {
                LogUtils.i(TAG, "add task condition:" + condition);
                pendingConditions.add(condition);
            }
        }
    }

    /**
     * 条件是否匹配
     */
    public boolean hasMatchCondition(String condition) {
        synchronized (lock) {
            boolean result = matchedConditions.contains(condition);
            LogUtils.i(TAG, "hasMatchCondition " + condition + " is " + result);
            return result;
        }
    }

    public void matchCondition(String condition) {
        synchronized (lock) {
            this.pendingConditions.remove(condition);
            this.matchedConditions.add(condition);
            // Fires at most once. If no condition was registered, the first matchCondition call
            // fires it, because the pending list is already empty. A name registered twice must be
            // matched twice, since remove drops only one copy.
            if (this.pendingConditions.isEmpty() && !matched && !cancelled) {
                LogUtils.i(TAG, "all condition matched");
                // The callback runs while the lock is held, and matched is set only after it
                // returns.
                onAllConditionsMatched(context);
                this.matched = true;
            }
        }
    }

    public C getHubContext() {
        return context;
    }

    public abstract void onAllConditionsMatched(C context);

}
