/*
 * Handles the HTTP result of an album-info request built by BookshelfManager.loadBookInfo. A
 * failure is turned into an error for the listener. A success extracts the commonInfo object,
 * stamps it with the current time and the album type, saves it to the cache path and posts a
 * BookInfoFinishTask that hands the JSON to the listener. All listener calls are posted to the
 * main handler rather than made on the thread that delivers onHttpEvent.
 */
package unnamed;

import android.accounts.NetworkErrorException;

import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;

import org.json.JSONObject;

public final class BookInfoRequestCallback implements HttpEventListener {

    public final int type;
    public final String path;
    public final PluginRely.OnLoadBookInfoListener listener;
    public final int bookId;

    public BookInfoRequestCallback(int type, String path, PluginRely.OnLoadBookInfoListener listener, int bookId) {

        this.type = type;
        this.path = path;
        this.listener = listener;
        this.bookId = bookId;
    }

    @Override
    public void onHttpEvent(BaseHttpRequest request, int msgid, Object obj) {
        // Only msgid 0 (failure) and 5 (success) are handled; any other id returns without calling
        // the listener.
        switch (msgid)
        {
            case 0:

                // 请求失败
                IreaderApplication.getInstance().getHandler().post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (listener != null) {
                            // A network type of -1 is read as no connection and reported as a
                            // NetworkErrorException; other failures get a generic exception.
                            if (PluginRely.getNetType() == -1)//没网
                                listener.onError(new NetworkErrorException("请检查网络连接是否正常"));
                            else
                                listener.onError(new Exception("专辑信息请求错误"));

                        }
                    }
                });

                break;
            case 5:

                // 处理成功
                try
                {
                    String buffer = (String) obj;

                    JSONObject jsonObject = new JSONObject(buffer);
                    // If body, playInfo or commonInfo is missing, the chained optJSONObject calls
                    // throw a NullPointerException, which the catch below reports through onError.
                    JSONObject jsonCommon = jsonObject.optJSONObject("body").optJSONObject("playInfo").optJSONObject("commonInfo");
                    //添加时间戳
                    long current = System.currentTimeMillis();
                    jsonCommon.put("timeStamp", current);
                    String end = jsonCommon.toString();
                    // The stamped text is parsed into a fresh object before mAlbumType is added.
                    // The listener receives this string with the new timeStamp, while writeJson
                    // may put the older file's timeStamp back into the saved copy.
                    JSONObject cacheData = new JSONObject(end);
                    cacheData.put("mAlbumType", type);
                    end = cacheData.toString();
                    // The save runs on its own thread, so the listener can be notified before the
                    // file is on disk.
                    BookshelfManager.saveJsonFile(path, end);

                    IreaderApplication.getInstance().getHandler().post(new BookInfoFinishTask(this, end));

                }
                catch (Exception e)
                {
                    LOG.e(e);
                    IreaderApplication.getInstance().getHandler().post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            if (listener != null)
                                listener.onError(e);
                        }
                    });
                }
                break;
        }
    }
}
