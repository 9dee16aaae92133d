/*
 * Glide model loader that fetches RangedGlideUrl models as InputStreams through a
 * NetworkKitStreamFetcher backed by a HttpClient. The nested factory hands its inherited client to
 * each loader it builds. The loader then passes that same client to the fetcher for every load.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.huawei.hms.framework.network.integration.NetworkKitStreamFetcher;
import com.huawei.hms.network.httpclient.HttpClient;

import java.io.InputStream;

public class HttpClientModelLoader implements ModelLoader<RangedGlideUrl, InputStream> {

    /**
     * Its build method reads the client field of SslGlideLoaderFactory, so every loader built by
     * one factory shares that factory's client.
     */
    public static class HttpClientModelLoaderFactory extends SslGlideLoaderFactory<RangedGlideUrl> {

        public HttpClientModelLoaderFactory() {
            super();
        }

        public HttpClientModelLoaderFactory(HttpClient client) {
            super(client);
        }

        @NonNull
        @Override
        public ModelLoader<RangedGlideUrl, InputStream> build(@NonNull MultiModelLoaderFactory multiFactory) {
            return new HttpClientModelLoader(client);
        }
    }

    @Override
    public LoadData<InputStream> buildLoadData(@NonNull RangedGlideUrl rangedGlideUrl, int width, int height, @NonNull Options options) {
        // The url model is also the LoadData source key, and the width, height and options are not
        // used in the fetch.
        return new LoadData<>(rangedGlideUrl, new NetworkKitStreamFetcher(client, rangedGlideUrl));
    }

    @Override
    public boolean handles(@NonNull RangedGlideUrl rangedGlideUrl) {
        // Accepts every RangedGlideUrl, so no model of this type falls through to another loader.
        return true;
    }

    public final HttpClient client;

    public HttpClientModelLoader(HttpClient client) {
        this.client = client;
    }
}
