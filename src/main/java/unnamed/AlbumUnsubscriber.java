package unnamed;

import android.content.Context;

import fm.qingting.customize.huaweireader.common.db.AppDatabase;

/**
 * The user's albums kept on the device: favourites (data) and the play history (cache). When the user
 * changes they are cleared, and the flags tell the pages to load them anew.
 */
public final class AlbumUnsubscriber {
    /** Set when the favourites were cleared: the favourites page loads them again. */
    public static boolean needRefreshData;

    /** Set when the play history was cleared: the history page loads it again. */
    public static boolean needRefreshCache;

    private AlbumUnsubscriber() {
    }

    public static void clearData(Context context) {
        AppDatabase.getInstance(context).getFavoritesDao().deleteAll();
    }

    public static void clearCache(Context context) {
        AppDatabase db = AppDatabase.getInstance(context);
        db.getAudioDao().deleteAll();
        db.getAlbumDao().deleteAll();
    }
}
