/*
 * Lazily builds one shared instance under double-checked locking; params matter only on the first
 * call, and a null result lets the next call retry.
 */
package unnamed;

/**
 *
 * @Description 带参数创建的单例工厂类
 */

public abstract class ArgsSupplier<T> {
    public volatile T instance;

    public final T get(Object... params) {
        if (instance == null) {
            synchronized (this) {
                if (instance == null) {
                    instance = create(params);
                }
            }
        }
        return instance;
    }

    public abstract T create(Object... params);
}
