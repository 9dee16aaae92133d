/*
 * Hands the binder received in onServiceConnected to other code through a one-slot blocking queue,
 * so a waiting thread can take it once the service connects; the connected flag is just set and
 * read through setConnect and isConnect.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;

public final class IdentifierServiceConnection implements ServiceConnection {

    public boolean connected = false;

    /**
     * With capacity one, a second put blocks until the first binder is taken; an interrupt while
     * waiting is logged and that binder dropped.
     */
    public final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        try {
            this.binderQueue.put(binder);
        } catch (InterruptedException unused) {
            AppLog2.e("ReaderUtils_IdentifierServiceConnection", "onServiceConnected exception");
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }

    public void setConnect(boolean connect) {
        this.connected = connect;
    }

    public boolean isConnect() {
        return this.connected;
    }
}
