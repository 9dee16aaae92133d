/*
 * Collects boolean results from several keyed tasks and reports one combined value, by AND or OR,
 * once every awaited key has reported. All keys must be added before any task reports, because the
 * callback fires as soon as the pending list empties.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import com.huawei.reader.utils.base.CollectionUtils;

public class MultipleTaskResultHelper {
    public final ResultMode mode;
    /**
     * Null until the first valid report; clearTaskKeys and release never reset it.
     */
    public Boolean result = null;
    public final ResultCallback12<Boolean> callback;
    public final List<String> waitTaskKeys = new ArrayList<>();

    public enum ResultMode {
        AND,
        OR
    }

    public MultipleTaskResultHelper(ResultCallback12<Boolean> callback,
        ResultMode mode) {
        this.callback = callback;
        this.mode = mode;
    }

    /**
     * Keys are recorded only when a callback exists; a key added twice needs two reports.
     */
    public void addWaitTaskKey(String taskKey) {
        if (callback != null) {
            waitTaskKeys.add(taskKey);
        }
    }

    /**
     * Unknown, already reported or released keys are ignored. Example in AND mode with keys a and
     * b: a reports true, so result is true; b reports false, so result becomes false and the empty
     * list triggers callback(false).
     */
    public synchronized void callOnResult(String taskKey, boolean itemResult) {
        if (callback == null || CollectionUtils.isEmpty(waitTaskKeys)
            || !waitTaskKeys.remove(taskKey)) {
            AppLog.w("Content_MultipleTaskResultHelper", "callOnResult . not valid conditions");
            return;
        }

        Boolean previousResult = this.result;
        if (previousResult == null) {
            this.result = itemResult;
        }
        else if (this.mode == ResultMode.AND) {
            this.result = previousResult & itemResult;
        }
        else if (this.mode == ResultMode.OR) {
            this.result = previousResult | itemResult;
        }

        if (CollectionUtils.isEmpty(waitTaskKeys)) {
            callback.callback(this.result);
        }
    }

    public synchronized void clearTaskKeys() {
        waitTaskKeys.clear();
    }

    public synchronized void release() {
        clearTaskKeys();
    }
}
