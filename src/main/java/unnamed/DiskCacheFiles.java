/*
 * Names the files for one cache entry. The key is hashed once by FileNameGenerator, and the
 * finished file and its temporary file sit side by side in the cache root, differing only by the
 * suffixes ".r" and ".t".
 */
package unnamed;

import androidx.annotation.NonNull;

import java.io.File;

/**
 * 文件信息组装类
 *
 */
public class DiskCacheFiles implements FileNameHelper {
  public final File cacheRoot;
  public String cacheKey;

  public DiskCacheFiles(@NonNull File cacheRoot, @NonNull String cacheKey) {
    this.cacheRoot = cacheRoot;
    String cacheKeyHash = FileNameGenerator.generate(cacheKey);
    this.cacheKey = cacheKeyHash;
  }

  @NonNull
  @Override
  public File generateCacheFile() {
    // Builds a new File object on each call; nothing is created on disk.
    return new File(this.cacheRoot, this.getCacheFileName());
  }

  @NonNull
  @Override
  public File generateTempFile() {
    return new File(this.cacheRoot, this.getTempFileName());
  }

  @NonNull
  @Override
  public String getCacheFileName() {
    return this.cacheKey + ".r";
  }

  @NonNull
  @Override
  public File getCacheRoot() {
    return this.cacheRoot;
  }

  @NonNull
  @Override
  public String getTempFileName() {
    return this.cacheKey + ".t";
  }
}
