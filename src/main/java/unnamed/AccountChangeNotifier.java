package unnamed;

import com.torbedor.iReader.account.IAccountChangeCallback;
import com.torbedor.iReader.tools.LOG;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands the account's before/after change events to the registered global callbacks, in the order
 * they were added. A callback is kept once however often it is added.
 */
public final class AccountChangeNotifier {

    private static final AccountChangeNotifier INSTANCE = new AccountChangeNotifier();

    private final CopyOnWriteArrayList<IAccountChangeCallback> callbacks = new CopyOnWriteArrayList<IAccountChangeCallback>();

    private AccountChangeNotifier() {
    }

    public static AccountChangeNotifier getInstance() {
        return INSTANCE;
    }

    public void addGlobalAccountChangeCallback(IAccountChangeCallback callback) {
        if (callback != null) {
            callbacks.addIfAbsent(callback);
        }
    }

    public void removeGlobalAccountChangeCallback(IAccountChangeCallback callback) {
        if (callback != null) {
            callbacks.remove(callback);
        }
    }

    /** One callback that throws does not keep the others from being told. */
    public void onBeforeAccountChange(String oldUserName, String newUserName) {
        for (IAccountChangeCallback callback : callbacks) {
            try {
                callback.onBeforeAccountChange(oldUserName, newUserName);
            } catch (Exception e) {
                LOG.e(e);
            }
        }
    }

    public void onAfterAccountChange(String oldUserName, String newUserName) {
        for (IAccountChangeCallback callback : callbacks) {
            try {
                callback.onAfterAccountChange(oldUserName, newUserName);
            } catch (Exception e) {
                LOG.e(e);
            }
        }
    }
}
