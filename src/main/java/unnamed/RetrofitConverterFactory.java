/*
 * Built-in converters used to turn Retrofit bodies into values. A request type whose raw class is
 * RequestBody or a subclass is passed through as is. For response types, ResponseBody is either
 * buffered in full or handed over as a stream, depending on @Streaming. Void and Kotlin Unit close
 * the body and return nothing, and any other type gets null from the factory. Each converter is a
 * stateless singleton.
 */
package unnamed;
import retrofit2.Retrofit;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import javax.annotation.Nullable;

import kotlin.Unit;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Streaming;

public final class RetrofitConverterFactory extends ResponseConverter.Factory {
    /**
     * Whether Kotlin's Unit class is available on this platform.
     */
    public boolean kotlinAvailable = true;

    @Nullable
    @Override
    public ResponseConverter<?, RequestBody> requestBodyConverter(Type type,
        Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // Comparing raw classes lets parameterized types and any RequestBody subclass match.
        if (RequestBody.class.isAssignableFrom(TypeUtils.getRawType(type))) {
            return RequestBodyConverter.INSTANCE;
        }
        return null;
    }

    @Nullable
    @Override
    public ResponseConverter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
        Retrofit retrofit) {
        // Identity comparison, so only ResponseBody itself matches, not its subclasses.
        if (type == ResponseBody.class) {
            return TypeUtils.containsAnnotation(annotations, Streaming.class) ? StreamingResponseConverter.INSTANCE
                : BufferingResponseConverter.INSTANCE;
        }
        if (type == Void.class) {
            return VoidResponseConverter.INSTANCE;
        }
        if (kotlinAvailable) {
            try {
                // Touching Unit.class throws NoClassDefFoundError when Kotlin is absent at run
                // time, which the catch turns into a flag.
                if (type == Unit.class) {
                    return UnitResponseConverter.INSTANCE;
                }
            } catch (NoClassDefFoundError ignored) {
                kotlinAvailable = false;
            }
        }
        return null;
    }

    public static final class VoidResponseConverter implements ResponseConverter<ResponseBody, Void> {
        public static final VoidResponseConverter INSTANCE = new VoidResponseConverter();

        @Override
        public Void convert(ResponseBody value) {
            // The content is discarded; closing releases the underlying response.
            value.close();
            return null;
        }
    }

    public static final class UnitResponseConverter implements ResponseConverter<ResponseBody, Unit> {
        public static final UnitResponseConverter INSTANCE = new UnitResponseConverter();

        @Override
        public Unit convert(ResponseBody value) {
            // Unit.INSTANCE is returned instead of null so Unit-typed results have a value.
            value.close();
            return Unit.INSTANCE;
        }
    }

    public static final class ToStringConverter implements ResponseConverter<Object, String> {
        public static final ToStringConverter INSTANCE = new ToStringConverter();

        @Override
        public String convert(Object value) {
            // A null value throws NullPointerException.
            return value.toString();
        }
    }

    public static final class BufferingResponseConverter implements ResponseConverter<ResponseBody, ResponseBody> {
        public static final BufferingResponseConverter INSTANCE = new BufferingResponseConverter();

        @Override
        public ResponseBody convert(ResponseBody body) throws IOException {
            // The copy is read fully before returning, and finally closes the original whether
            // buffering succeeds or throws.
            try {
                // Buffer the entire body to avoid future I/O.
                return TypeUtils.buffer(body);
            } finally {
                body.close();
            }
        }
    }

    public static final class RequestBodyConverter implements ResponseConverter<RequestBody, RequestBody> {
        public static final RequestBodyConverter INSTANCE = new RequestBodyConverter();

        @Override
        public RequestBody convert(RequestBody value) {
            return value;
        }
    }

    public static final class StreamingResponseConverter implements ResponseConverter<ResponseBody, ResponseBody> {
        public static final StreamingResponseConverter INSTANCE = new StreamingResponseConverter();

        @Override
        public ResponseBody convert(ResponseBody value) {
            // Returned unread and open, so the caller must close it.
            return value;
        }
    }
}
