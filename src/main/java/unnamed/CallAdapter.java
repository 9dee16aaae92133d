package unnamed;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import javax.annotation.Nullable;

import retrofit2.Retrofit;

/**
 * Adapts a {@link HttpCall} with response type {@code R} into the type of {@code T}.
 */
public interface CallAdapter<R, T> {
    /**
     * Returns the value type that this adapter uses for the response.
     */
    Type responseType();

    /**
     * Returns an instance of {@code T} which delegates execution to {@code call}.
     */
    T adapt(HttpCall<R> call);

    /**
     * Creates {@link CallAdapter} instances.
     */
    abstract class Factory {
        /**
         * Returns a call adapter for the given return type, or null if it cannot be handled by this factory.
         */
        @Nullable
        public abstract CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit);

        /**
         * Extract the upper bound of the generic parameter at {@code index} from {@code type}.
         */
        public static Type getParameterUpperBound(int index, ParameterizedType type) {
            // Factories use these helpers inside get to inspect the declared return type, e.g.
            // reading the generic argument of a wrapper type.
            return TypeUtils.getParameterUpperBound(index, type);
        }

        /**
         * Extract the raw class type from {@code type}.
         */
        public static Class<?> getRawType(Type type) {
            // This returns the class behind a possibly generic type, so factories can compare it
            // with the wrapper class they handle.
            return TypeUtils.getRawType(type);
        }
    }
}
