/*
 * Abstract set of services that a host gives to a plugin identified by id and version. It covers
 * storage and download stores, adding books to the shelf and checking for them, asset queries,
 * loading book info and chapter lists, and paying chapter fees. Results come back through listener
 * or ActionCancelCallback arguments instead of return values. The constructor creates a
 * main-looper Handler that subclasses can use to post work onto the UI thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.torbedor.iReader.plugin.PluginRely;

import java.util.ArrayList;
import java.util.List;

public abstract class PluginBridge {
    public int pluginId;
    public int pluginVersion;
    public Handler mainHandler;

    public PluginBridge(int pluginId, int pluginVersion) {
        this.pluginId = pluginId;
        this.pluginVersion = pluginVersion;
        // The Handler is bound to the main looper, so anything posted to it runs on the UI thread,
        // whichever thread builds the bridge.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public abstract @NonNull
    PlayerPathProvider getStroageManager();

    /**
     * Pause and resume do nothing by default, so subclasses override them only when they need
     * lifecycle handling.
     */
    public void pause() {

    }

    public void resume() {

    }

    public abstract void insertBookShelf(int bookId, String url, int bookType, String author);

    public abstract boolean queryBookExist(int bookId, int id);

    public abstract void queryAsset(ActionCancelCallback<List<Integer>> callback);

    public abstract void loadBookInfo(int bookId, PluginRely.OnLoadBookInfoListener callback);

    public abstract void loadChapterList(int bookId, PluginRely.OnChapterLoadListener callback);

    public abstract void loadChapterListFromJson(int bookId, int bookType, String json, PluginRely.OnChapterLoadListener callback);

    public abstract void fee(boolean isUseCoupon, int bookId, String chapterName, int position, ActionCancelCallback<FeeResult> callback);

    /**
     * Overload of fee that takes a list of integer ids instead of a single book id, with the same
     * coupon flag, chapter name, position and callback.
     */
    public abstract void fee(boolean isUseCoupon, ArrayList<Integer> array, String chapterName, int position, ActionCancelCallback<FeeResult> callback);

    public abstract @NonNull
    AlbumDownloadStore getFileManager();
}
