package unnamed;

import java.util.ArrayList;

/**
 * Result callback.
 */
public interface ResultCallback15 {
    /**
     * Callback after getting the data.
     *
     * @param result result list
     */
    void onFinish(ArrayList result);

    /**
     * Callback if an error occurs
     *
     * @param requestId code passed with the error
     */
    void onError(int requestId);
}
