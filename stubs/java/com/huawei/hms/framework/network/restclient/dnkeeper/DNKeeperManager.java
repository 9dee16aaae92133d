// Stand-in for the HMS network kit class DNKeeperManager: Huawei's HTTP DNS service is not used; host names are resolved with the system resolver (InetAddress), synchronously or on a background thread.
package com.huawei.hms.framework.network.restclient.dnkeeper;

import android.content.Context;
import com.huawei.hms.framework.network.restclient.hwhttp.dns.DnsResult;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class DNKeeperManager {
    private static final DNKeeperManager INSTANCE = new DNKeeperManager();
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private volatile boolean init;
    private volatile int timeoutMs = 10000;

    private DNKeeperManager() {
    }

    public static DNKeeperManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        init = true;
    }

    public void init(Context context, int timeout) {
        this.timeoutMs = timeout;
        init = true;
    }

    public boolean isInit() {
        return init;
    }

    public int getTimeout() {
        return timeoutMs;
    }

    /** The addresses of the host, or null when it cannot be resolved. */
    public DnsResult queryIpsSync(RequestHost requestHost) {
        if (requestHost == null || requestHost.getDomainName() == null || requestHost.getDomainName().isEmpty()) {
            return null;
        }
        try {
            DnsResult result = new DnsResult();
            for (InetAddress address : InetAddress.getAllByName(requestHost.getDomainName())) {
                result.addIP(address.getHostAddress());
            }
            return result.isEmpty() ? null : result;
        } catch (UnknownHostException | SecurityException e) {
            return null;
        }
    }

    public void queryIpsAsync(final RequestHost requestHost, final DNSCallback callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                DnsResult result = queryIpsSync(requestHost);
                if (callback != null) {
                    callback.onResult(result);
                }
            }
        });
    }
}
