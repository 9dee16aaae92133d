package unnamed;

import android.util.Log;

import java.util.ArrayDeque;

/**
 * The callback that HookDispatcher hands every hooked method's entry and return to: logs each with its path
 * and the time the method took on its thread.
 */
public class MethodHookHandler implements MethodHookCallback {
    private static final String TAG = "MethodHook";

    private final ThreadLocal<ArrayDeque<Long>> starts = new ThreadLocal<ArrayDeque<Long>>() {
        @Override
        protected ArrayDeque<Long> initialValue() {
            return new ArrayDeque<>();
        }
    };

    @Override
    public void onMethodEnter(Object thisPointer, String clazz, String method, String descriptor, String methodPath,
        Object... arguments) {
        starts.get().push(System.nanoTime());
        Log.d(TAG, "enter " + methodPath + " args=" + (arguments == null ? 0 : arguments.length));
    }

    @Override
    public void onMethodReturn(Object thisPointer, Object result, String clazz, String method, String descriptor,
        String methodPath, Object... arguments) {
        Long start = starts.get().poll();
        long micros = start == null ? -1 : (System.nanoTime() - start) / 1000;
        Log.d(TAG, "return " + methodPath + " after " + micros + " us");
    }
}
