/*
 * A Retrofit converter factory whose converters are backed by Gson. For both request and response
 * bodies it asks the Gson instance for a TypeAdapter matching the declared type. It wraps that
 * adapter in GsonRequestBodyConverter or GsonResponseConverter. The no-argument create uses a
 * default Gson.
 */
package unnamed;

import retrofit2.Retrofit;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public final class GsonConverterFactory extends ResponseConverter.Factory {
    public static GsonConverterFactory create() {
        return create(new Gson());
    }


    /**
     * Rejects null here, so a missing Gson fails at creation instead of at the first getAdapter
     * call.
     */
    public static GsonConverterFactory create(Gson gson) {
        if (gson == null) {
            throw new NullPointerException("gson == null");
        }
        return new GsonConverterFactory(gson);
    }

    public final Gson gson;

    public GsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    @Override
    public ResponseConverter<?, RequestBody> requestBodyConverter(
        Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations,
        Retrofit retrofit
    ) {
        // The annotations and the Retrofit instance are ignored; only the type chooses the
        // adapter.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new GsonRequestBodyConverter<>(gson, adapter);
    }

    @Override
    public ResponseConverter<ResponseBody, ?> responseBodyConverter(
        Type type, Annotation[] annotations,
        Retrofit retrofit
    ) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new GsonResponseConverter<>(gson, adapter);
    }
}
