package unnamed;

import com.huawei.hmf.tasks.Task;

public interface TokenProvider {

    /**
     * The tokens arrive through the returned Task, not synchronously.
     */
    Task<TokenInfo> getTokens(boolean forceRefresh);
}
