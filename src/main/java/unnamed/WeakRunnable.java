/*
 * Lets a task be handed to a scheduler without the wrapper keeping it alive: only the weak
 * reference points to it, and toString shows the task or null.
 */
package unnamed;

import java.lang.ref.WeakReference;

/**
 * 弱引用的Runnable对象
 * <p>
 * 此类中对内部封装的Runnable对象使用了弱引用，内部的Runnable被回收后run不做任何事。
 */
public class WeakRunnable implements Runnable {
    /**
     * 内部封装的Runnable对象
     */
    public WeakReference<Runnable> innerRunnable;

    /**
     * 构造方法，通过参数指定内部封装的Runnable对象
     *
     * @param runnable 内部封装的Runnable对象
     */
    public WeakRunnable(Runnable runnable) {
        innerRunnable = new WeakReference<>(runnable);
    }

    /**
     * 执行内部封装的Runnable对象
     */
    @Override
    public void run() {
        // Reading the reference once into a local keeps the task strongly reachable between the
        // null check and the call.
        Runnable runnable = innerRunnable.get();
        if (runnable != null) {
            runnable.run();
        }
    }

    /**
     * 输出内部封装的Runnable对象
     *
     * @return 内部封装的Runnable对象的字符串表示形式
     */
    @Override
    public String toString() {
        return "WeakRunnable{" +
                "innerRunnable=" + innerRunnable.get() +
                '}';
    }

}
