package unnamed;

import android.content.Context;

import com.huawei.hvi.ability.component.hsf.HsfService;

/**
 * Connection to HSF services that also supplies an Android context; isConnecting lets callers tell
 * a connect in progress from a finished one.
 */
public interface HsfConnector {
    /**
     * get android context.
     * @return context
     */
    Context getContext();

    /**
     * query service.
     *
     * @param targetName target
     * @return hsf service
     */
    HsfService queryService(String targetName);

    /**
     * connect
     */
    void connect();

    /**
     * disconnect.
     */
    void disconnect();

    /**
     * whether connected
     *
     * @return true if connected
     */
    boolean isConnected();

	/**
	 * whether connecting
	 *
	 * @return true if connecting
	 */
	boolean isConnecting();

}
