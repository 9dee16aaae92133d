/*
 * Merges two asynchronous success/fail outcomes, labelled PPS and ZY, into a single callback that
 * fires at most once until reset(). A high-priority success (1) is delivered immediately. Any
 * other first status is only stored, and the second one decides between low success and failure.
 * dispatchCallback then maps the abstract flag to a concrete PPS/ZY result according to priority.
 * For example, with priority 1, setStatus(4) followed by setStatus(2) yields LOW, which becomes
 * ZY_SUCCEED (3).
 */
package unnamed;

import com.torbedor.iReader.tools.LOG;

/**
 * PPS/ZY共享的状态管理器
 * 设计原则：等待模式 - 看到第二个状态后再做判断
 * 优先级模式：
 *   - 1: PPS优先级高，ZY是低优先级
 *   - 2: ZY优先级高，PPS是低优先级
 */
public class StatusManager {
    public static final String TAG = "StatusManager";
    public static final int PPS_SUCCEED = 1;
    public static final int PPS_FAIL = 2;
    public static final int ZY_SUCCEED = 3;
    public static final int ZY_FAIL = 4;
    public static final int STATUS_HIGH = 1;  // 高优状态：成功
    public static final int STATUS_LOW = 2;    // 低优状态：成功
    public static final int STATUS_FAIL = 4;  // 失败状态
    
    public Callback2 callback;
    public int priority; // 优先级(默认是PPS)
    public boolean finished; // 是否已回调
    public final int Flags;
    /**
     * Status 1 never reaches this field because it is dispatched straight away.
     */
    public int status; // 当前状态（0=未设置，2=低优，4=失败）
    public interface Callback2 {
        void callback(int flag);
    }
    public StatusManager() {
        Flags = 0;
        status = 0;
        priority = 1;
    }

    /**
     * Callback and priority are kept, so a reset manager can be reused for another round.
     */
    public void reset() {
        finished = false;
        status = 0;
    }

    public void setCallback(Callback2 callback) {
        this.callback = callback;
    }
    
    /**
     * 设置优先级
     * @param priority 1 表示PPS优先级高，2 表示ZY优先级高
     */
    public void setPriority(int priority) {
        LOG.E(TAG, "StatusManager.setPriority() - 设置优先级: " + priority + 
                " (1=PPS优先级高, 2=ZY优先级高)");
        this.priority = priority;
    }

    /**
     * 设置状态
     * @param status 收到的状态（HIGH=1, LOW=2, FAIL=4）
     * 
     * 等待模式逻辑：
     * 1. 高优状态（status=1）：立即回调 → callback(HIGH)
     * 2. 第一次调用（当前状态=0）：只记录状态，等待第二个状态
     * 3. 第二次调用：任一状态为低优则回调LOW，否则回调FAIL
     */
    public void setStatus(int status) {
        LOG.E(TAG, "StatusManager.setStatus() - 设置状态: " + status + 
                " (HIGH=1, LOW=2, FAIL=4), 当前状态=" + this.status + ", 优先级=" + priority);
        
        if (status == 1) {
            // 高优状态：立即回调，不需要等待
            LOG.E(TAG, "StatusManager.setStatus() - 高优成功，立即回调");
            dispatchCallback(1);
        } else {
            // 非高优状态：需要等待第二个状态
            if (this.status == 0) {
                // 第一次设置状态，只记录，等待第二个状态
                this.status |= status;
                LOG.E(TAG, "StatusManager.setStatus() - 第一次设置状态，记录状态: " + this.status + 
                        " (等待第二个状态)");
            } else {
                // 已有一个状态，这是第二个状态，开始判断
                LOG.E(TAG, "StatusManager.setStatus() - 第二次设置状态，当前状态=" + this.status + 
                        ", 新状态=" + status);
                
                // The bit test on the stored value and the equality test on the new one mean a
                // single 2 from either call wins. Stored 4 followed by 2 gives LOW, and 4 followed
                // by 4 gives FAIL.
                if ((this.status & STATUS_LOW) != 0
                || (status == STATUS_LOW)) {
                    // 两个状态中有低优成功，使用低优状态
                    LOG.E(TAG, "StatusManager.setStatus() - 使用低优状态: mCurrentStatus=" + this.status + ", status=" + status);
                    dispatchCallback(STATUS_LOW);
                } else {
                    LOG.E(TAG, "StatusManager.setStatus() - 失败状态: mCurrentStatus=" + this.status + ", status=" + status);
                    // 两个状态都不是低优成功，回调失败
                    dispatchCallback(STATUS_FAIL);
                }
            }
        }
    }

    /**
     * 分发回调
     * @param flag 状态标识（HIGH=1, LOW=2, FAIL=4）
     */
    private void dispatchCallback(int flag) {
        // A call skipped because no callback is set does not mark the manager finished, so a later
        // status can still deliver once a callback is set.
        if (finished || callback == null) {
            LOG.E(TAG, "StatusManager.callback() - 跳过回调: mFinished=" + finished + 
                    ", mCallback=" + (callback != null));
            return;
        }
        // Marked before calling out, so a status arriving during the callback cannot trigger a
        // second delivery.
        finished = true;
        int result;
        LOG.E(TAG, "StatusManager.callback() - 开始回调: status=" + flag + 
                ", mPriority=" + priority);
        switch (flag) {
            case STATUS_HIGH:
                // 优先级高是PPS(1)：返回PPS_SUCCEED，否则返回ZY_SUCCEED
                result = (priority == 1) ? PPS_SUCCEED : ZY_SUCCEED;
                LOG.E(TAG, "StatusManager.callback() - HIGH状态: 优先级=" + priority + 
                        ", 返回结果=" + result + " (" + (result == 1 ? "PPS_SUCCEED" : "ZY_SUCCEED") + ")");
                callback.callback(result);
                break;
            case STATUS_LOW:
                // 优先级高是PPS(1)：返回ZY_SUCCEED，否则返回PPS_SUCCEED
                result = (priority == 1) ? ZY_SUCCEED : PPS_SUCCEED;
                LOG.E(TAG, "StatusManager.callback() - LOW状态: 优先级=" + priority + 
                        ", 返回结果=" + result + " (" + (result == 1 ? "PPS_SUCCEED" : "ZY_SUCCEED") + ")");
                callback.callback(result);
                break;
            case STATUS_FAIL:
                // 优先级高是PPS(1)：返回PPS_FAIL(2)，否则返回ZY_FAIL(4)
                result = (priority == 1) ? PPS_FAIL : ZY_FAIL;
                LOG.E(TAG, "StatusManager.callback() - FAIL状态: 优先级=" + priority + 
                        ", 返回结果=" + result + " (" + (result == 2 ? "PPS_FAIL" : "ZY_FAIL") + ")");
                callback.callback(result);
                break;
        }
    }
}
