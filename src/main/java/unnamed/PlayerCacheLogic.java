package unnamed;

import com.huawei.reader.common.player.model.PlayerException;
import com.huawei.reader.common.player.model.PlayerItem;
import com.huawei.reader.http.bean.BookInfo;

/**
 * Cache strategy for an AudioPlayer and PlayerItem. doCacheLogic takes a PlayerListener and may
 * throw PlayerException.
 */
public interface PlayerCacheLogic {

    /**
     * Do cache logic
     */
    int doCacheLogic(AudioPlayer logic, PlayerItem item, BookInfo detailInfo, PlayerListener onCacheListener, boolean isCache) throws PlayerException;

    /**
     * Stop cache
     */
    void stopCache();

    /**
     * Release resource
     */
    void release();

    /**
     * Get player item
     */
    PlayerItem getPlayerItem();

    /**
     * Set player item
     */
    void setPlayerItem(PlayerItem item);

    /**
     * Get pass type
     */
    int getPassType();

    /**
     * Set pass type
     */
    void setPassType(int passType);

    /**
     * Set rightId
     */
    void setRightId(String rightId);

    /**
     * Get rightId
     */
    String getRightId();
}
