/*
 * Receives the HTTP events for one purchased-album request and turns each outcome into a task
 * posted to the loader's main handler. The callback and the shared loader state are therefore
 * touched only on the main thread. Which task runs depends on the event number and on the JSON
 * code field.
 */
package unnamed;

import com.torbedor.iReader.cloud3.vo.Album;
import com.torbedor.iReader.plugin.PluginRely;

import java.util.List;

import org.json.JSONObject;

public class AlbumLoadListener implements PluginRely.IPluginHttpListener {
    public final CloudBookLoader loader;
    public final CloudPresenter presenter;
    public final boolean loadMore;
    public final CloudBookLoader.BuyedAlbumCallback callback;

    public AlbumLoadListener(CloudBookLoader loader, CloudPresenter presenter, boolean loadMore, CloudBookLoader.BuyedAlbumCallback callback) {
        this.loader = loader;
        this.presenter = presenter;
        this.loadMore = loadMore;
        this.callback = callback;
    }

    @Override
    public <T> void onHttpEvent(int what, Object obj, Object... msg) {
        // Event 5 carries the response body as a String in obj. Any event other than 5 or 0 is
        // ignored and produces no callback.
        if (what == 5) {
            try {
                JSONObject object = new JSONObject((String) obj);
                int code = object.optInt("code");
                if (code == 0) {
                    final List<Album> beans = JsonParser2.parseArray((String) obj, Album.class);
                    CloudBookLoader.getMainHandler(loader).post(new AlbumLoadSuccessTask(this, beans));

                } else {
                    CloudBookLoader.getMainHandler(loader).post(new AlbumLoadFailedTask(this));
                }
            } catch (Exception e) {
                // A non-String obj, malformed JSON and parser failures all land here and end in
                // the same onFial as a nonzero code.
                CloudBookLoader.getMainHandler(loader).post(new AlbumLoadParseErrorTask(this));
            }


        } else if (what == 0) {
            CloudBookLoader.getMainHandler(loader).post(new AlbumLoadNoNetTask(this));
        }
    }
}
