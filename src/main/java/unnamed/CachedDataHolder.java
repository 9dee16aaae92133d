package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 提供缓存的接口
 */
public interface CachedDataHolder {
    /**
     * 判断是否有缓存数据需要展示
     * @return 返回相应缓存数据，如果没有可用的缓存则返回null
     */
    @Nullable
    CachedColumns getCachedData();

    /**
     * 更新缓存的数据
     * @param data 与此相关联的缓存栏目数据
     */
    void setCachedData(@NonNull CachedColumns data);
}
