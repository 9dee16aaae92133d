/*
 * Singleton that listens on the app's LocalBroadcastManager for probation-read requests. For a
 * push_probation_read_action broadcast with a non-empty bookId extra, it opens probation reading
 * of that book through ProbationReadManager. register subscribes the one receiver to four actions,
 * but onReceive acts on push_probation_read_action alone. unRegister nulls the receiver field
 * after removing it.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.tools.LOG;

import java.lang.ref.WeakReference;

public class ProbationReceiverManager {
    /**
     * The instance is built when this holder class is first loaded, which happens on the first
     * getInstance call.
     */
    public static class SingletonHolder {
        public static final ProbationReceiverManager INSTANCE = new ProbationReceiverManager();
    }

    public static final ProbationReceiverManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void register() {
        try {
            LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(APP.getAppContext());
            IntentFilter intentFilter = new IntentFilter("action_refresh_child_account");

            // The receiver is also subscribed to these three actions, which onReceive ignores.
            intentFilter.addAction("send_probation_action");
            intentFilter.addAction("push_probation_read_action");
            intentFilter.addAction("action_jump_light_read");
            localBroadcastManager.registerReceiver(probationReceiver, intentFilter);
        } catch (Exception e) {
            LOG.e(e);
        }
    }

    public void unRegister() {
        try {
            LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(APP.getAppContext());
            // The null check makes a second unRegister call do nothing.
            if (probationReceiver != null) {
                localBroadcastManager.unregisterReceiver(probationReceiver);
                probationReceiver = null;
            }
        } catch (Exception e) {
            LOG.e(e);
        }
    }

    /**
     * Weak reference to the ProbationReadManager singleton, fetched again when it is unset or has
     * been cleared.
     */
    public WeakReference<ProbationReadManager> presenterRef;
    public BroadcastReceiver probationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent != null) {
                    String action = intent.getAction();
                    if ("push_probation_read_action".equals(action)) {
                        String id = intent.getStringExtra("bookId");

                        if (!TextUtils.isEmpty(id)) {
                            if (presenterRef == null || presenterRef.get() == null) {
                                presenterRef = new WeakReference<ProbationReadManager>(ProbationReadManager.getInstance());
                            }
                            presenterRef.get().goProbationRead(id);
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception while handling a broadcast is logged and dropped.
                LOG.e(e);
            }
        }
    };
}
