/*
 * Supplies the account uid and token info as async Tasks, and registers listeners for token
 * changes.
 */
package unnamed;

import com.huawei.hmf.tasks.Task;

public interface AccountTokenProvider {

    String getUid();

    Task<TokenInfo> getTokens();

    Task<TokenInfo> getTokens(boolean refresh);

    void addTokenListener(ChangeListener changeListener);

    void removeTokenListener(ChangeListener changeListener);
}
