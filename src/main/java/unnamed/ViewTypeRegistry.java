/*
 * Hands out stable integer view-type ids per class name and dark-mode state from one shared
 * registry, taking new ids from an atomic counter that starts at 1000.
 */
package unnamed;

import com.huawei.reader.hrwidget.utils.ScreenUtils;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

// 使用静态内部类保证线程安全
public class ViewTypeRegistry {
    public final ConcurrentHashMap<String, Integer> viewTypeIds = new ConcurrentHashMap<>();
    public final AtomicInteger nextId = new AtomicInteger(1000);

    /**
     * The compare-and-set loop retries if another thread moved the counter first. When current is
     * Integer.MAX_VALUE, current + 1 overflows to a negative value, so the counter wraps to 1
     * while MAX_VALUE is still returned.
     */
    private int allocateId() {
        while (true) {
            int current = nextId.get();
            int next = current + 1;
            if (next < 0) {
                next = 1; // 防止溢出
            }
            if (nextId.compareAndSet(current, next)) {
                return current;
            }
        }
    }

    public static ViewTypeRegistry getInstance() {
        return ViewTypeRegistry.InstanceHolder.get();
    }

    public static class InstanceHolder {
        public static final ViewTypeRegistry INSTANCE = new ViewTypeRegistry();

        public static ViewTypeRegistry get() {
            return INSTANCE;
        }

    }

    // 生成viewType（线程安全且高效）
    public Integer getViewType(String className) {
        // Appending the dark-mode state gives one class a separate id for each theme.
        String adaptiveClazzName = className + "_" + ScreenUtils.isDarkMode();
        Integer viewType = viewTypeIds.get(adaptiveClazzName);

        if (viewType == null) {
            viewType = allocateId();
            // Two threads may both allocate an id for a new key; putIfAbsent keeps the first one
            // stored, and the other id is skipped, leaving a gap.
            Integer existing = viewTypeIds.putIfAbsent(adaptiveClazzName, viewType);
            if (existing != null) {
                return existing;
            }
        }

        return viewType;
    }
}
