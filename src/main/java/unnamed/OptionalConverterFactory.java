package unnamed;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Optional;

import javax.annotation.Nullable;

import org.codehaus.mojo.animal_sniffer.IgnoreJRERequirement;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Converts a response body for an {@code Optional<T>} type: the body is converted as T by the
 * client's next converter and wrapped, an absent value giving Optional.empty().
 */
@IgnoreJRERequirement
public final class OptionalConverterFactory extends ResponseConverter.Factory {
    public static final OptionalConverterFactory INSTANCE = new OptionalConverterFactory();

    @Override
    @Nullable
    public ResponseConverter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
        Retrofit retrofit) {
        if (getRawType(type) != Optional.class || !(type instanceof ParameterizedType)) {
            return null;
        }
        Type innerType = getParameterUpperBound(0, (ParameterizedType) type);
        final Converter<ResponseBody, Object> delegate = retrofit.responseBodyConverter(innerType, annotations);
        return new ResponseConverter<ResponseBody, Optional<Object>>() {
            @Override
            public Optional<Object> convert(ResponseBody value) throws IOException {
                return Optional.ofNullable(delegate.convert(value));
            }
        };
    }
}
