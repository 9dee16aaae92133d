/*
 * Deletes a key's player-info record when the file LRU cache clears it.
 */
package unnamed;

public class PlayerInfoClearListener implements FileLruCache.OnClearListener {

    @Override
    public void onClear(String key) {
        PlayerDbHelper.getPlayerInfoDao().delete(key);
    }

}
