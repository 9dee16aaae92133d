/*
 * A Glide model loader that streams CacheKeyGlideUrl models through a NetworkKitStreamFetcher
 * built on the given HttpClient. The nested Factory creates these loaders with the client held by
 * its SslGlideLoaderFactory base.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.huawei.hms.framework.network.integration.NetworkKitStreamFetcher;
import com.huawei.hms.network.httpclient.HttpClient;

import java.io.InputStream;

/**
 * NetworkKitModelLoader.
 *
 */
public class NetworkKitModelLoader implements ModelLoader<CacheKeyGlideUrl, InputStream> {
    public final HttpClient httpClient;

    /**
     * NetworkKitModelLoader constructor.
     */
    public NetworkKitModelLoader(HttpClient httpClient) {
        super();
        this.httpClient = httpClient;
    }

    @Override
    public LoadData<InputStream> buildLoadData(CacheKeyGlideUrl model, int width, int height, Options options) {
        // The model also serves as the source cache key of the load data; the width, height and
        // options are not used.
        return new LoadData<InputStream>(model, new NetworkKitStreamFetcher(httpClient, model));
    }

    @Override
    public boolean handles(CacheKeyGlideUrl model) {
        // Accepts every model of this type, so any CacheKeyGlideUrl is fetched through this
        // loader.
        return true;
    }

    /**
     * Factory.
     */
    public static class Factory extends SslGlideLoaderFactory<CacheKeyGlideUrl> {
        public Factory() {
            super();
        }

        /**
         * Factory.
         * @param client client
         */
        public Factory(HttpClient client) {
            super(client);
        }

        @NonNull
        @Override
        public ModelLoader<CacheKeyGlideUrl, InputStream> build(@NonNull MultiModelLoaderFactory multiFactory) {
            // Each build makes a new loader sharing the factory's client; with the no-argument
            // constructor that is whatever client the base factory holds.
            return new NetworkKitModelLoader(client);
        }
    }
}
