/*
 * Recognises crashes caused by an OutOfMemoryError and returns extra diagnostic text for them.
 * canHandle and doHandle both search the cause chain with findOutOfMemoryError. doHandle returns
 * the names of live threads when the error message contains pthread_create, and otherwise
 * ActivityMonitor's description of destroyed activities.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Set;
import com.huawei.hvi.ability.component.log.exception.IExceptionMonitor;

public class OomExceptionMonitor implements IExceptionMonitor {

    public static final String MONITOR_NAME = "OOMExceptionMonitor";

    @Override
    public String getName() {
        return "OOMExceptionMonitor";
    }

    @Override
    public boolean canHandle(@NonNull Throwable throwable) {
        return findOutOfMemoryError(throwable) != null;
    }

    public static final String PTHREAD_CREATE_MESSAGE = "pthread_create";

    @Override
    public String doHandle(@NonNull Throwable throwable) {

        OutOfMemoryError oom = findOutOfMemoryError(throwable);
        if (oom != null) {
            final String message = oom.getMessage();
            if (message != null) {
                //虚拟机环境OOM可能多种原因由其中pthread_create 比较特殊，此处处理一下
                if (message.contains(PTHREAD_CREATE_MESSAGE)) {

                    return collectThreadNames();

                }
            }
        }
        // 其他OOM补充上已销毁Activity的信息
        return describeDestroyedActivity();
    }

    private String describeDestroyedActivity() {
        return ActivityMonitor.getDestroyedActivity();
    }

    @Nullable
    private OutOfMemoryError findOutOfMemoryError(Throwable throwable) {
        // Checks at most MAX_CAUSE_DEPTH throwables, counting the given one. For example, an
        // OutOfMemoryError as the cause of a cause is the third link and is found, but one at the
        // eleventh link is not. The limit also ends the loop on a cyclic cause chain.
        Throwable run = throwable;
        int depth = MAX_CAUSE_DEPTH;
        OutOfMemoryError resultError = null;
        while (run != null && depth > 0) {
            if (run instanceof OutOfMemoryError) {
                resultError = (OutOfMemoryError) run;
                break;
            }
            run = run.getCause();
            depth--;
        }
        if (resultError != null) {
            return resultError;
        }
        return null;

    }

    public static final int MAX_CAUSE_DEPTH = 10;

    /**
     * Joins the names of all live threads with commas, as in "main,Thread-3". The order follows
     * the map's key set and is not defined.
     */
    private String collectThreadNames() {
        Set<Thread> threads =  Thread.getAllStackTraces().keySet();
        StringBuilder builder = new StringBuilder();
        boolean isFirst = true;

        for(Thread thread: threads) {
            if (null != thread) {
                if (!isFirst) {
                    builder.append(",");
                }
                builder.append(thread.getName());
                isFirst = false;
            }
        }

        return builder.toString();
    }
}
