package unnamed;

import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.batch.model.AssetsAudio;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Binds plugin calls to this plugin's pluginId and pluginVersion. Most methods pass both through
 * unchanged.
 */
public class VoiceProcessor extends PluginBridge {

    public static final String VOICE_TAG = "ProcessorVoice";

    public VoiceProcessor(int pluginId, int pluginVersion) {
        super(pluginId, pluginVersion);
    }

    @Override
    public void loadBookInfo(int bookId, final PluginRely.OnLoadBookInfoListener onLoadBookInfoListener) {

        BookshelfManager.loadBookInfo(pluginId, pluginVersion, bookId, onLoadBookInfoListener);

    }

    @Override
    public PlayerPathProvider getStroageManager() {
        return DownloadPathManager.instance().createPath(pluginId);
    }


    @Override
    public AlbumDownloadStore getFileManager() {

        return DownloadPathManager.instance().createFileManager(pluginId);
    }

    @Override
    public void insertBookShelf(int bookId, String bookName, final int type, String readClass) {

        HashMap<String, String> hashMap = new HashMap<String, String>();
        // The map holds only strings. bookId becomes its decimal text through concatenation.
        hashMap.put("albumId", "" + bookId);
        hashMap.put("albumName", bookName);
        hashMap.put("player", readClass);
        BookshelfManager.insertBook(type,hashMap);

    }


    @Override
    public void queryAsset(final ActionCancelCallback<List<Integer>> callback){
        LOG.D(VOICE_TAG,"queryAsset: reqType = "+pluginId);
        StringBuilder builder ;
        // Plugin 26 uses its own base URL and starts the query with "?". The other base is
        // appended to with "&", so it is expected to carry a query string already.
        if(pluginId == 26) {
            builder = new StringBuilder(URL.URL_VOICE_ASSET_TING);
            builder.append("?reqType=");
            builder.append(pluginId);
            builder.append("&id=");
            builder.append(pluginVersion);
        }else{
            builder = new StringBuilder(URL.URL_VOICE_ASSET);
            builder.append("&reqType=");
            builder.append(pluginId);
            builder.append("&id=");
            builder.append(pluginVersion);
        }

        CachedHttpRequest requestInstance = new CachedHttpRequest();
        // Every outcome is posted to mainHandler, so the callback runs on that handler's thread,
        // never on the request thread.
        requestInstance.setOnHttpEventListener(new HttpEventListener() {

            @Override
            public void onHttpEvent(BaseHttpRequest task, int eventID, Object param) {

                // 事件5携带响应内容，事件0为请求失败
                switch (eventID) {
                    case 5:
                        try {
                            // A null parse result and a parse exception both end in
                            // onActionFailed(null).
                            final AssetsAudio audio = JsonUtils.parseObject((String) param, AssetsAudio.class);
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if(audio != null) {
                                        callback.onActionSuccess(audio.assetList);
                                    }else{
                                        callback.onActionFailed(null);
                                    }
                                }
                            });
                        }catch (Exception e){
                            LOG.e(e);
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onActionFailed(null);
                                }
                            });

                        }
                        break;

                    case 0:
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onActionFailed(null);
                            }
                        });
                        break;
                    // Other event ids never reach the callback.
                    default:
                        break;
                }
            }
        });
        // NET_ONLY skips the cache. The request type is the enum's ordinal, so reordering
        // CachePolicy changes what is sent.
        requestInstance.getUrlString(builder.toString(),CachedHttpRequest.CachePolicy.NET_ONLY.ordinal(),1);
    }

    @Override
    public void loadChapterList(final int chapterItemId, final PluginRely.OnChapterLoadListener onChapterLoadListener) {

        BookshelfManager.loadChapterList(pluginId, pluginVersion, -1, 0, onChapterLoadListener, chapterItemId);
    }

    @Override
    public void loadChapterListFromJson(int bookId, int minChapter, String chapterJson,
                                        final PluginRely.OnChapterLoadListener onLoadChapterListener) {
        // Null or empty JSON fails at once, with no request made. Past this check, chapterJson is
        // not used, and ChapterLoadForwarder stamps the loaded chapters with this plugin's ids.
        if (StringUtil.isEmptyNull(chapterJson)) {
            onLoadChapterListener.onError(null);
            return;
        }
        BookshelfManager.loadChapterList(pluginId, pluginVersion, minChapter, 0, new ChapterLoadForwarder(this, onLoadChapterListener), CachedHttpRequest.CachePolicy.CACHE_THEN_NET.getRequstType());
    }

    @Override
    public void pause() {
        ClubFeeHelper.getInstance().onPause();
    }

    @Override
    public void resume() {
        // -1 and false are passed through unchanged. pluginVersion goes first and pluginId third.
        ClubFeeHelper.getInstance().onResume(pluginVersion, -1, pluginId, false);
    }

    @Override
    public boolean queryBookExist(int bookId, int type) {
        return BookshelfManager.queryBookExist(bookId, type);
    }

    @Override
    public void fee(boolean borrow, ArrayList<Integer> chapter, String feeLink, int fromType,
            ActionCancelCallback<FeeResult> callback) {
        ClubFeeHelper.getInstance().feeAsync(pluginId,pluginVersion, chapter, feeLink, fromType, borrow, 0,callback);
    }

    @Override
    public void fee(boolean borrow, int chapterid, String url, int fromType,
            ActionCancelCallback<FeeResult> callback) {
        // A single chapter is wrapped in a one-element list so that both fee paths share the list
        // overload.
        ArrayList<Integer> chapters = new ArrayList<>(1);
        chapters.add(chapterid);
        fee(borrow, chapters, url, fromType, callback);
    }

}
