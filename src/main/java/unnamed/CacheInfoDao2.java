/*
 * Declares storage operations for CacheInfo records keyed by audio id: insert, delete one or all,
 * query one, all, or several by a list of ids, and release resources.
 */
package unnamed;

import com.huawei.reader.common.player.model.CacheInfo;

import java.util.List;

public interface CacheInfoDao2
{
    /**
     * 插入
     */
    void insert(CacheInfo cacheInfo);

    /**
     * 删除
     */
    void delete(String audioId);

    /**
     * 删除所有
     */
    void deleteAll();

    /**
     * 查询所有
     */
    List<CacheInfo> queryAllCacheInfo();

    /**
     * 通过Id查询
     */
    CacheInfo query(String audioId);

    List<CacheInfo> queryByBookId(List<String> audioIds);

    /**
     * 资源释放
     */
    void release();
}
