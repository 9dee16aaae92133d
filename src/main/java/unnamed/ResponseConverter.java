package unnamed;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import javax.annotation.Nullable;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;

/**
 * Converts objects to and from their HTTP representation (a request body, a response body or a
 * string). Instances are made by a {@link Factory} installed in the client.
 */
public interface ResponseConverter<F, T> {
    @Nullable
    T convert(F value) throws IOException;

    /**
     * Creates converters for the types it handles; each method returns null for a type it does not
     * handle, so the next factory is asked.
     */
    abstract class Factory {
        @Nullable
        public ResponseConverter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
            Retrofit retrofit) {
            return null;
        }

        @Nullable
        public ResponseConverter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
            Annotation[] methodAnnotations, Retrofit retrofit) {
            return null;
        }

        @Nullable
        public ResponseConverter<?, String> stringConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            return null;
        }

        public static Type getParameterUpperBound(int index, ParameterizedType type) {
            return TypeUtils.getParameterUpperBound(index, type);
        }

        public static Class<?> getRawType(Type type) {
            return TypeUtils.getRawType(type);
        }
    }
}
