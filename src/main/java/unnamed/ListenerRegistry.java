package unnamed;

import com.torbedor.iReader.tools.function.FunctionHasParamNoResult;
import com.torbedor.iReader.tools.function.FunctionNoParamNoResult;

import java.util.ArrayList;
import java.util.List;

/**
 * The audio module's broadcast of named events (Const: has_pay_success, login_out_account,
 * change_traffic_tip): unlike FunctionManager, which keeps one function a name, every registered
 * listener of a name is told, with or without a value.
 */
public final class ListenerRegistry {
    private static final ListenerRegistry INSTANCE = new ListenerRegistry();

    private final List<FunctionHasParamNoResult> withValue = new ArrayList<>();
    private final List<FunctionNoParamNoResult> withoutValue = new ArrayList<>();

    private ListenerRegistry() {
    }

    public static ListenerRegistry getInstance() {
        return INSTANCE;
    }

    public static ListenerRegistry getDefault() {
        return INSTANCE;
    }

    public synchronized void register(FunctionHasParamNoResult listener) {
        if (listener != null && !withValue.contains(listener)) {
            withValue.add(listener);
        }
    }

    public synchronized void register(FunctionNoParamNoResult listener) {
        if (listener != null && !withoutValue.contains(listener)) {
            withoutValue.add(listener);
        }
    }

    public synchronized void unregister(FunctionHasParamNoResult listener) {
        withValue.remove(listener);
    }

    public synchronized void unregister(FunctionNoParamNoResult listener) {
        withoutValue.remove(listener);
    }

    /** Tells every listener of name; the ones that take a value get null. */
    public void post(String name) {
        post(name, null);
    }

    /** Tells every listener of name, giving value to those that take one. */
    @SuppressWarnings("unchecked")
    public <P> void post(String name, P value) {
        List<FunctionHasParamNoResult> valueListeners;
        List<FunctionNoParamNoResult> plainListeners;
        synchronized (this) {
            valueListeners = new ArrayList<>(withValue);
            plainListeners = new ArrayList<>(withoutValue);
        }
        for (FunctionHasParamNoResult listener : valueListeners) {
            if (name.equals(listener.functionName)) {
                listener.function(value);
            }
        }
        for (FunctionNoParamNoResult listener : plainListeners) {
            if (name.equals(listener.functionName)) {
                listener.function();
            }
        }
    }
}
