/*
 * Runs onAllConditionsMatched at most once, after every registered condition name has been matched
 * and only if cancel was not called first. The context is built once by createContext in the
 * constructor and handed to that callback. All lists and flags are guarded by one lock. Conditions
 * should be registered before they are matched, because any match that leaves the pending list
 * empty fires the callback at once.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import com.huawei.hvi.ability.component.log.Logger;

/**
 * 等待一个或多个条件值全部满足之后再执行任务逻辑
 * @param <ContextType>
 *     上述条件满足之后，需要依赖的上下文对象，可以是集合或者其它轻量级的对象
 */
public abstract class ConditionTask2<ContextType> {
    public static final String TAG = "ConditionTask";
    public final List<String> pendingConditions = new ArrayList<>();
    public final List<String> matchedConditions = new ArrayList<>();
    public final Object lock = new Object();
    public volatile boolean isCompleted = false;
    public volatile boolean isCancelled = false;
    public final ContextType context;
    public ConditionTask2() {
        // createContext runs inside this superclass constructor, before a subclass's own field
        // initializers, so it cannot rely on those fields.
        this.context = this.createContext();
    }

    public abstract ContextType createContext();

    public abstract void onAllConditionsMatched(ContextType context);

    //取消后如果所有预设条件达成也不会调用onAllConditionsMatched回调
    public void cancel() {
        synchronized (this.lock) {
            this.isCancelled = true;
        }
    }

    public ContextType getHubContext() {
        return this.context;
    }

    public boolean hasMatchCondition(String condition) {
        synchronized (this.lock) {
            boolean result = this.matchedConditions.contains(condition);
            Logger.info3(TAG, "hasMatchCondition " + condition + " is " + result);
            return result;
        }
    }

    public void matchCondition(String condition) {
        synchronized (this.lock) {
            // remove drops a single occurrence, so a name registered twice needs two matches; a
            // name never registered is still recorded as matched.
            this.pendingConditions.remove(condition);
            this.matchedConditions.add(condition);
            // The callback runs while the lock is held, so other threads calling these methods
            // wait until it returns; isCompleted then stops any later match from firing it again.
            if(this.pendingConditions.isEmpty() && !this.isCompleted && !this.isCancelled) {
                Logger.info3(TAG, "all condition matched");
                this.onAllConditionsMatched(this.context);
                this.isCompleted = true;
            }

        }
    }

    public void registerCondition(String... conditions) {
        synchronized (this.lock) {

            for (String condition : conditions) {
                Logger.info3(TAG, "add task condition:" + condition);

                this.pendingConditions.add(condition);
            }

        }
    }

}
