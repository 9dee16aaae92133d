package unnamed;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import javax.annotation.Nullable;

import retrofit2.Retrofit;

/**
 * Adapts an {@code HttpCall<T>} return type to the call itself, with no callback executor: the
 * callbacks run on the thread that delivers them.
 */
public final class DirectCallAdapterFactory extends CallAdapter.Factory {
    public static final DirectCallAdapterFactory INSTANCE = new DirectCallAdapterFactory();

    @Override
    @Nullable
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        if (getRawType(returnType) != HttpCall.class) {
            return null;
        }
        final Type responseType = ExecutorCallAdapterFactory.callResponseType(returnType);
        return new CallAdapter<Object, HttpCall<?>>() {
            @Override
            public Type responseType() {
                return responseType;
            }

            @Override
            public HttpCall<?> adapt(HttpCall<Object> call) {
                return call;
            }
        };
    }
}
