/*
 * Turns an HTTP response body into a typed object through the given Gson TypeAdapter.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;

import okhttp3.ResponseBody;

public final class GsonResponseConverter<T> implements ResponseConverter<ResponseBody, T> {
    public final Gson gson;
    public final TypeAdapter<T> adapter;

    public GsonResponseConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        // Reads one JSON value and then requires end of document, so trailing content throws
        // JsonIOException; finally closes the body on success or failure.
        JsonReader jsonReader = this.gson.newJsonReader(value.charStream());
        try {
            T result = this.adapter.read(jsonReader);
            if (jsonReader.peek() == JsonToken.END_DOCUMENT) {
                return result;
            }
            throw new JsonIOException("JSON document was not fully consumed.");
        } finally {
            value.close();
        }
    }
}
