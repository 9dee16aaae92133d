/*
 * Stores the last synced favorites version under "favorite_last_version" in the "user_sp" store
 * through SpUtils. A missing value reads as "0", and isSyncData treats "0" as needing a full sync,
 * so before any saveLastVersion call it returns true.
 */
package unnamed;

/**
 * FavoriteVersionManager
 */
public final class FavoriteVersionManager {
    public static final FavoriteVersionManager INSTANCE = new FavoriteVersionManager();

    public static FavoriteVersionManager getInstance() {
        return INSTANCE;
    }

    public String getLastVersion() {
        String lastVersion = SpUtils.getString("user_sp", "favorite_last_version", null);
        return lastVersion == null ? "0" : lastVersion;
    }

    /**
     * 是否执行全量同步
     *
     * @return boolean
     */
    public boolean isSyncData() {
        return "0".equals(getLastVersion());
    }

    public void saveLastVersion(String version){
        SpUtils.put("user_sp", "favorite_last_version", version);
    }
}
