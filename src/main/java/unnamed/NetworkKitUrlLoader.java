/*
 * Glide model loader that fetches String image URLs as InputStreams through an HMS network kit
 * HttpClient. Its nested factory builds loaders from the client held by its base factory. Each
 * load wraps the URL in a CacheKeyGlideUrl, which serves both as the cache key and as the
 * fetcher's target.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.huawei.hms.framework.network.integration.NetworkKitStreamFetcher;
import com.huawei.hms.network.httpclient.HttpClient;

import java.io.InputStream;

public class NetworkKitUrlLoader implements ModelLoader<String, InputStream> {

    public final HttpClient httpClient;

    /**
     * 图片加载工厂类，需要继承ModelLoaderFactory
     */
    public static class NetworkKitUrlLoaderFactory extends SslGlideLoaderFactory<String> {

        public NetworkKitUrlLoaderFactory() {
        }

        public NetworkKitUrlLoaderFactory(HttpClient hmsHttpClient) {
            super(hmsHttpClient);
        }

        @NonNull
        @Override
        public ModelLoader<String, InputStream> build(
                @NonNull MultiModelLoaderFactory multiFactory) {
            // Each loader gets the factory's client.
            return new NetworkKitUrlLoader(client);
        }
    }

    public NetworkKitUrlLoader(HttpClient httpClient) {
        this.httpClient = httpClient;
    }


    @Override
    public LoadData<InputStream> buildLoadData(@NonNull String str, int width,
                                               int height, @NonNull Options options) {
        CacheKeyGlideUrl glideUrl = new CacheKeyGlideUrl(str);
        // Width, height and options play no part here, so one URL maps to one cache key at every
        // size.
        return new LoadData<>(glideUrl, new NetworkKitStreamFetcher(httpClient, glideUrl));
    }

    @Override
    public boolean handles(@NonNull String s) {
        // Every string is accepted, so Glide tries this loader for any String model.
        return true;
    }
}
