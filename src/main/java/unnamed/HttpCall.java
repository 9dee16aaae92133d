package unnamed;

import java.io.IOException;

import okhttp3.Request;
import retrofit2.Response;

/**
 * Http call that can be executed synchronously or asynchronously.
 *
 */
public interface HttpCall<T> extends Cloneable {

    /**
     * Returns a copy of this call.
     *
     */
    HttpCall<T> clone();



    /**
     * Invokes the request immediately, and blocks until the response can be processed or is in error.
     *
     */
    Response<T> execute() throws IOException;

    /**
     * Schedules the request to be executed at some point in the future.
     *
     */
    void enqueue(ApiCallback<T> responseCallback);


    /**
     * Cancels the request, if possible. Requests that are already complete cannot be canceled.
     */
    void cancel();

    /**
     * Returns true if {@link #execute()}  has be called.
     */
    boolean isExecuted();

    /**
     * Returns true if {@link #cancel()} was called.
     */
    boolean isCanceled();

    /**
     * Returns the request of this call.
     *
     * @return {@link Request}
     */
    Request request();

}
