package unnamed;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.Executor;

import javax.annotation.Nullable;

import okhttp3.Request;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Adapts an {@code HttpCall<T>} return type to a call whose enqueue callbacks run on the given
 * executor (the main thread on Android).
 */
public final class ExecutorCallAdapterFactory extends CallAdapter.Factory {
    public final Executor callbackExecutor;

    public ExecutorCallAdapterFactory(Executor callbackExecutor) {
        this.callbackExecutor = callbackExecutor;
    }

    static Type callResponseType(Type returnType) {
        if (!(returnType instanceof ParameterizedType)) {
            throw new IllegalArgumentException("HttpCall return type must be parameterized as HttpCall<Foo>");
        }
        return getParameterUpperBound(0, (ParameterizedType) returnType);
    }

    @Override
    @Nullable
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        if (getRawType(returnType) != HttpCall.class) {
            return null;
        }
        final Type responseType = callResponseType(returnType);
        return new CallAdapter<Object, HttpCall<?>>() {
            @Override
            public Type responseType() {
                return responseType;
            }

            @Override
            public HttpCall<?> adapt(HttpCall<Object> call) {
                return new ExecutorCallbackCall<>(callbackExecutor, call);
            }
        };
    }

    /**
     * Forwards to the delegate call and hands each callback to the executor; a response that
     * arrives after cancel is reported as a failure.
     */
    public static final class ExecutorCallbackCall<T> implements HttpCall<T> {
        public final Executor callbackExecutor;

        public final HttpCall<T> delegate;

        public ExecutorCallbackCall(Executor callbackExecutor, HttpCall<T> delegate) {
            this.callbackExecutor = callbackExecutor;
            this.delegate = delegate;
        }

        @Override
        public void enqueue(final ApiCallback<T> callback) {
            if (callback == null) {
                throw new NullPointerException("callback == null");
            }
            delegate.enqueue(new ApiCallback<T>() {
                @Override
                public void onResponse(HttpCall<T> call, final Response<T> response) {
                    callbackExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            if (delegate.isCanceled()) {
                                callback.onFailure(ExecutorCallbackCall.this, new IOException("Canceled"));
                            } else {
                                callback.onResponse(ExecutorCallbackCall.this, response);
                            }
                        }
                    });
                }

                @Override
                public void onFailure(HttpCall<T> call, final Throwable t) {
                    callbackExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(ExecutorCallbackCall.this, t);
                        }
                    });
                }
            });
        }

        @Override
        public Response<T> execute() throws IOException {
            return delegate.execute();
        }

        @Override
        public boolean isExecuted() {
            return delegate.isExecuted();
        }

        @Override
        public void cancel() {
            delegate.cancel();
        }

        @Override
        public boolean isCanceled() {
            return delegate.isCanceled();
        }

        @Override
        public HttpCall<T> clone() {
            return new ExecutorCallbackCall<>(callbackExecutor, delegate.clone());
        }

        @Override
        public Request request() {
            return delegate.request();
        }
    }
}
