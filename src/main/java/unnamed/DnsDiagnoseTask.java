/*
 * Checks DNS for the host name held in taskName. execute starts a CallableTask worker that
 * resolves the name three times and builds a HostInfo with the last address and the average lookup
 * time; the worker's onFinished hook then reports success or failure to the callback. The
 * succeeded flag keeps the outcome for isSucceed. cancel clears that flag, stops the worker and
 * tells the listener.
 */
package unnamed;

import android.text.TextUtils;

import com.torbedor.iReader.networkDiagnose.item.DiagnoseException;

import java.net.InetAddress;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * DNS诊断任务
 */
public class DnsDiagnoseTask extends DiagnoseTask<HostInfo> {

    /**
     * Starts false; the worker's completion hook sets it, cancel clears it, and isSucceed reads
     * it.
     */
    public AtomicBoolean succeeded = new AtomicBoolean();

    public CallableTask<HostInfo> worker;

    public DnsDiagnoseTask(ResultCallback2<HostInfo> callback, String host) {
        super(callback, host);
    }

    @Override
    public void cancel() {
        // Cleared first, so isSucceed reads false after a cancel even if an earlier run succeeded.
        this.succeeded.set(false);
        // The listener hears onCancelled only when a worker exists and was not already cancelled,
        // so a cancel before execute, or a second cancel, does nothing more.
        if (this.worker != null && !this.worker.isCancelled()) {
            this.worker.cancel(true);
            if (this.listener != null) {
                this.listener.onCancelled();
            }

        }
    }

    @Override
    public void execute() {
        // A null or empty host fails at once through the callback, and no worker is started.
        if (TextUtils.isEmpty(this.taskName)) {
            this.callback.onFailed(new DiagnoseException("地址不能为空"));
        } else {
            this.worker = new CallableTask<HostInfo>() {
                public long totalCost;
                public long startTime;
                public long stepStart;
                public long stepEnd;
                public int count = 0;
                public InetAddress address = null;

                // Resolves the host three times and reports the average lookup time.
                @Override
                public HostInfo compute() throws Exception {
                    this.startTime = System.currentTimeMillis();

                    // Each non-null lookup adds its duration and increments count. For example,
                    // lookups of 30, 50 and 40 ms give totalCost 120, count 3 and an average of
                    // 40. getByName throws when the name cannot be resolved, which ends compute at
                    // that attempt.
                    for (int i = 0; i < 3; ++i) {
                        this.stepStart = System.currentTimeMillis();
                        InetAddress a = InetAddress.getByName(DnsDiagnoseTask.this.taskName);
                        this.stepEnd = System.currentTimeMillis();
                        if (a != null) {
                            this.totalCost += this.stepEnd - this.stepStart;
                            ++this.count;
                            this.address = a;
                        }
                    }

                    HostInfo host = new HostInfo();
                    // address holds the result of the last lookup that succeeded.
                    host.setAddress(this.address.getHostAddress());
                    host.setRealHostname(this.address.getCanonicalHostName());
                    host.setTime(this.totalCost / (long) this.count);
                    return host;
                }

                @Override
                public void onFinished(HostInfo host, Exception result) throws Exception {
                    // Replaces the lookup sum with the total wall time since compute began. The
                    // HostInfo already holds the average, so this value reaches only the failure
                    // report.
                    this.totalCost = System.currentTimeMillis() - this.startTime;
                    // The listener is told before the callback, whether the check succeeded or
                    // failed.
                    if (DnsDiagnoseTask.this.listener != null) {
                        DnsDiagnoseTask.this.listener.onPostExecute();
                    }

                    if (result != null) {
                        DnsDiagnoseTask.this.succeeded.set(false);
                        DnsDiagnoseTask.this.callback.onFailed(new DiagnoseException("解析DNS失败", result, this.totalCost));
                    } else {
                        DnsDiagnoseTask.this.succeeded.set(true);
                        DnsDiagnoseTask.this.callback.onSuccess(host);
                    }

                }
            };
            this.worker.execute();
        }
    }

    public boolean isSucceed() {
        return this.succeeded.get();
    }
}
