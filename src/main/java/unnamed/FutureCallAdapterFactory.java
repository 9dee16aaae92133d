package unnamed;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.CompletableFuture;

import javax.annotation.Nullable;

import org.codehaus.mojo.animal_sniffer.IgnoreJRERequirement;

import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Adapts a {@code CompletableFuture<T>} return type: the future completes with the body of a
 * successful response (or fails with an HttpException), or with the whole Response for
 * {@code CompletableFuture<Response<T>>}. Cancelling the future cancels the call.
 */
@IgnoreJRERequirement
public final class FutureCallAdapterFactory extends CallAdapter.Factory {
    public static final FutureCallAdapterFactory INSTANCE = new FutureCallAdapterFactory();

    @Override
    @Nullable
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        if (getRawType(returnType) != CompletableFuture.class) {
            return null;
        }
        if (!(returnType instanceof ParameterizedType)) {
            throw new IllegalStateException("CompletableFuture return type must be parameterized");
        }
        Type innerType = getParameterUpperBound(0, (ParameterizedType) returnType);
        if (getRawType(innerType) != Response.class) {
            return new FutureAdapter<>(innerType, false);
        }
        if (!(innerType instanceof ParameterizedType)) {
            throw new IllegalStateException("Response must be parameterized");
        }
        return new FutureAdapter<>(getParameterUpperBound(0, (ParameterizedType) innerType), true);
    }

    @IgnoreJRERequirement
    public static final class FutureAdapter<R> implements CallAdapter<R, CompletableFuture<Object>> {
        public final Type responseType;

        public final boolean wholeResponse;

        public FutureAdapter(Type responseType, boolean wholeResponse) {
            this.responseType = responseType;
            this.wholeResponse = wholeResponse;
        }

        @Override
        public Type responseType() {
            return responseType;
        }

        @Override
        public CompletableFuture<Object> adapt(final HttpCall<R> call) {
            final CompletableFuture<Object> future = new CompletableFuture<Object>() {
                @Override
                public boolean cancel(boolean mayInterruptIfRunning) {
                    if (mayInterruptIfRunning) {
                        call.cancel();
                    }
                    return super.cancel(mayInterruptIfRunning);
                }
            };
            call.enqueue(new ApiCallback<R>() {
                @Override
                public void onResponse(HttpCall<R> httpCall, Response<R> response) {
                    if (wholeResponse) {
                        future.complete(response);
                    } else if (response.isSuccessful()) {
                        future.complete(response.body());
                    } else {
                        future.completeExceptionally(new HttpException(response));
                    }
                }

                @Override
                public void onFailure(HttpCall<R> httpCall, Throwable t) {
                    future.completeExceptionally(t);
                }
            });
            return future;
        }
    }
}
