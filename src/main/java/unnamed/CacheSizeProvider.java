/*
 * Interface giving sizes for an array pool, a bitmap pool and a memory cache.
 */
package unnamed;

public interface CacheSizeProvider {
    int getArrayPoolSizeInBytes();

    long getBitmapPoolSize();

    long getMemoryCacheSize();
}
