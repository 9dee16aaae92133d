package unnamed;

/**
 * Hands out the one store of the audio player's cache records (CacheInfo rows of "hwread.db"), created on first use.
 */
public final class PlayerDbHelper {
    private static volatile CacheInfoDao2 playerInfoDao;

    private PlayerDbHelper() {
    }

    /**
     * @return the store of cache records: insert, query (by file name or audio ids), delete, release
     */
    public static CacheInfoDao2 getPlayerInfoDao() {
        if (playerInfoDao == null) {
            synchronized (PlayerDbHelper.class) {
                if (playerInfoDao == null) {
                    playerInfoDao = new CacheInfoDaoManager();
                }
            }
        }
        return playerInfoDao;
    }
}
