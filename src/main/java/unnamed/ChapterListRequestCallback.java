/*
 * Handles the HTTP result of a chapter-list request built by BookshelfManager.loadChapterList. A
 * failure becomes an error for the listener. A success is parsed into chapters, each tagged with
 * the book id, type and local resource path. The raw body is then cached at path and a
 * ChapterListFinishTask delivers the body and chapters. All listener calls are posted to the main
 * handler.
 */
package unnamed;

import android.accounts.NetworkErrorException;

import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.voice.entity.ChapterBean;

import java.util.List;

public final class ChapterListRequestCallback implements HttpEventListener
{
    public final int type;
    public final int bookId;
    public final String path;
    public final PluginRely.OnChapterLoadListener listener;

    public ChapterListRequestCallback(int type, int bookId, String path, PluginRely.OnChapterLoadListener listener) {

        this.type = type;
        this.bookId = bookId;
        this.path = path;
        this.listener = listener;
    }

    @Override
    public void onHttpEvent(BaseHttpRequest request, int msgId, Object obj) {

        // Only msgId 0 (failure) and 5 (success) are handled; other ids return without calling the
        // listener.
        switch (msgId)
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
                                listener.onError(new Exception("章节请求错误"));

                        }
                    }
                });

                break;
            case 5:

                // 处理成功
                try
                {
                    String buffer = (String) obj;

                    List chapters = BookshelfManager.parse(type, buffer);
                    // An empty list counts as a failure, with the raw body as the exception
                    // message. Such a response is neither cached nor delivered as a success.
                    if (chapters == null
                        || chapters.size() == 0) {
                        throw new Exception(buffer);
                    }

                    // Each chapter gets the request's book id and type and a resource path built
                    // from the book id and its chapter id.
                    for (Object datum : chapters) {
                        ChapterBean temp = (ChapterBean) datum;
                        if (temp != null) {
                            temp.mBookId = bookId;
                            temp.mType = type;
                            temp.mFilePath = DownloadPathManager.instance().createPath(type).getResourcePath(String.valueOf(bookId), temp.mChapterId);
                        }
                    }

                    // The body is cached only after parsing produced at least one chapter. The
                    // write is asynchronous, so the listener may run before the file exists.
                    BookshelfManager.saveTextFile(path, buffer);
                    IreaderApplication.getInstance().getHandler().post(new ChapterListFinishTask(this, buffer, chapters));

                }
                catch (Exception e)
                {
                    // Any exception from the cast, parsing, tagging or saving is logged and posted
                    // to the listener as onError.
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
