/*
 * Starts chapter loads through the shared BookChaptersLoader and ChaptersByIdLoader instances and
 * gives each caller a CancelableHolder that wraps its listener. Each public method builds the
 * holder first and passes it to the loader inside a ChapterInfoCallback or ChaptersByIdCallback.
 * It then returns that same holder to the caller. When a result or error arrives, the callback
 * reads the listener back from the holder and forwards to it. If the holder returns no listener,
 * the callback only logs.
 */
package unnamed;

import com.huawei.reader.content.impl.player.net.GetChaptersByIdEventParams;
import com.huawei.reader.http.event.GetBookChaptersEvent;
import com.huawei.reader.http.response.GetBookChaptersByIdResp;
import com.huawei.reader.http.response.GetBookChaptersResp;

/** 
 * 章节加载的封装
 */
public class ChapterLoader2 {

    /** 
     * 查询书籍全部(最多1000个)章节信息
     *
     * @param bookId 书籍id
     * @param spId 供应商id
     * @param retryCount 重试次数
     * @param innerEventListener 监听
     * @return 可取消对象
     */
    @Deprecated
    public static Cancelable2 getAllChapters(String bookId, String spId, int retryCount,
            InnerEventListener<GetBookChaptersEvent, GetBookChaptersResp> innerEventListener) {
        // The ascending sort and the count of 1000 are fixed here, so callers choose only the
        // book, the supplier and the retry count.
        GetBookChaptersEvent chaptersEvent = new GetBookChaptersEvent();

        chaptersEvent.setBookId(bookId);
        chaptersEvent.setSpId(spId);
        chaptersEvent.setSort("asc");
        chaptersEvent.setCount(1000);

        // The holder is created before the load starts, so the same object goes into the callback
        // and back to the caller.
        CancelableHolder<InnerEventListener<GetBookChaptersEvent, GetBookChaptersResp>> cancelableHolder =
                new CancelableHolder<>(innerEventListener);

        // retryCount is handed to loadAllChapterInfo unchanged.
        BookChaptersLoader.getInstance().loadAllChapterInfo(chaptersEvent, retryCount,
                new ChapterInfoCallback(cancelableHolder));
        return cancelableHolder;
    }

    /** 
     * getChapterList
     * 查询章节列表，从服务端或本地章节加载
     *
     * @param getBookChaptersEvent 章节查询事件
     * @param needFrontLoad        为true时从服务端加载
     * @param needLocalFirst       是否需要优先本地数据
     * @param innerEventListener   事件监听
     * @param step                 分页步长
     * @return 可取消对象
     */
    public static Cancelable2 getChapterList(GetBookChaptersEvent getBookChaptersEvent,
            boolean needFrontLoad, boolean needLocalFirst,
            InnerEventListener<GetBookChaptersEvent, GetBookChaptersResp> innerEventListener, int step) {
        CancelableHolder<InnerEventListener<GetBookChaptersEvent, GetBookChaptersResp>> cancelableHolder =
                new CancelableHolder<>(innerEventListener);

        // needFrontLoad picks the loader method. With true, the call goes to
        // loadChapterFromService with a fixed -1 and the caller's step is ignored. With false, it
        // goes to loadChapterInfo and the caller's step is passed on.
        if (needFrontLoad) {
            AppLog2.i("Content_GetChaptersWithCancelable", "getChapterList to loadChapterFromService");

            // Here the argument order is event, needLocalFirst, callback, then the fixed true and
            // -1, unlike the else branch.
            BookChaptersLoader.getInstance().loadChapterFromService(getBookChaptersEvent, needLocalFirst,
                    new ChapterInfoCallback(cancelableHolder), true, -1);
        } else {
            AppLog2.i("Content_GetChaptersWithCancelable", "getChapterList to loadChapterInfo");

            // In this branch the callback comes second, needLocalFirst third, and the caller's
            // step last.
            BookChaptersLoader.getInstance().loadChapterInfo(getBookChaptersEvent,
                    new ChapterInfoCallback(cancelableHolder), needLocalFirst, true, step);
        }

        return cancelableHolder;
    }

    /** 
     * getChapters
     * 根据章节ID查询书籍章节信息
     *
     * @param chaptersByIdEventParams 章节查询事件
     * @param innerEventListener      事件监听
     * @param needLocalFirst          是否需要优先本地数据
     * @return 可取消对象
     */
    public static Cancelable2 getChapters(
            GetChaptersByIdEventParams chaptersByIdEventParams,
            InnerEventListener<GetChaptersByIdEventParams, GetBookChaptersByIdResp> innerEventListener,
            boolean needLocalFirst) {
        // This overload uses ChaptersByIdLoader and the ById callback, so its event and response
        // types differ from those of the other methods.
        CancelableHolder<InnerEventListener<GetChaptersByIdEventParams, GetBookChaptersByIdResp>> cancelableHolder =
                new CancelableHolder<>(innerEventListener);

        // needLocalFirst is passed last here, after the callback.
        ChaptersByIdLoader.getInstance().loadChapterInfo(chaptersByIdEventParams,
                new ChaptersByIdCallback(cancelableHolder), needLocalFirst);
        return cancelableHolder;
    }

    /**
     * getChapters
     * <p>
     * 查询章节信息
     *
     * @param event              章节查询事件
     * @param innerEventListener 事件监听
     * @return 可取消对象
     */
    public static Cancelable2 getChapters(GetBookChaptersEvent event,
            InnerEventListener<GetBookChaptersEvent, GetBookChaptersResp> innerEventListener) {
        // Unlike getChapterList, this overload takes no flags from the caller and passes a fixed
        // true as the only extra argument to the three-argument loadChapterInfo.
        CancelableHolder<InnerEventListener<GetBookChaptersEvent, GetBookChaptersResp>> cancelableHolder =
                new CancelableHolder<>(innerEventListener);
        BookChaptersLoader.getInstance().loadChapterInfo(event, new ChapterInfoCallback(cancelableHolder), true);
        return cancelableHolder;
    }

    /**
     * getSpecifiedChapters
     * <p>
     * 查询指定范围的章节信息
     *
     * @param bookChaptersEvent  章节查询事件
     * @param innerEventListener 事件监听
     * @return 可取消对象
     */
    public static Cancelable2 getSpecifiedChapters(
            GetBookChaptersEvent bookChaptersEvent,
            InnerEventListener<GetBookChaptersEvent, GetBookChaptersResp> innerEventListener) {
        CancelableHolder<InnerEventListener<GetBookChaptersEvent, GetBookChaptersResp>> cancelableHolder =
                new CancelableHolder<>(innerEventListener);

        // This is the same five-argument loadChapterInfo as the false branch of getChapterList,
        // but with fixed values. It passes true where that branch passes needLocalFirst, false
        // where it passes true, and -1 in place of the caller's step.
        BookChaptersLoader.getInstance().loadChapterInfo(bookChaptersEvent, new ChapterInfoCallback(cancelableHolder),
                true, false, -1);
        return cancelableHolder;
    }

    /** 
     * GetBookChaptersResp 回调封装
     */
    public static final class ChapterInfoCallback implements
            BaseChapterLoader.ChapterLoadListener<GetBookChaptersEvent, GetBookChaptersResp> {
        /** 
         * cancelableHolder
         */
        public CancelableHolder<InnerEventListener<GetBookChaptersEvent, GetBookChaptersResp>> cancelable;

        /** 
         * ChapterInfoCallback
         *
         * @param cancelable cancelable
         */
        public ChapterInfoCallback(
                CancelableHolder<InnerEventListener<GetBookChaptersEvent, GetBookChaptersResp>> cancelable) {
            // The holder may be null. Both callbacks then log a warning and return without
            // notifying anyone.
            this.cancelable = cancelable;
        }

        /**
         * The listener is fetched from the holder on each delivery rather than stored, so the
         * holder's current answer decides whether the response is forwarded.
         */
        @Override
        public void onLoadCallback(GetBookChaptersEvent chaptersEvent, GetBookChaptersResp chaptersResponse) {
            if (cancelable == null) {
                AppLog2.w("Content_GetChaptersWithCancelable",
                        "InnerLoadChapterInfoCallBack, onLoadCallback, cancelable is null");
                return;
            }
            InnerEventListener<GetBookChaptersEvent, GetBookChaptersResp> listener = cancelable.getObject();
            if (listener != null) {
                listener.onComplete(chaptersEvent, chaptersResponse);
            } else {
                AppLog2.w("Content_GetChaptersWithCancelable", "InnerLoadChapterInfoCallBack onLoadCallback out cancel");
            }
        }

        /**
         * Errors go through the same two null checks as results and forward the loader's error
         * code and message unchanged.
         */
        @Override
        public void onLoadError(GetBookChaptersEvent chaptersEvent, String errorCode, String errorMsg) {
            if (cancelable == null) {
                AppLog2.w("Content_GetChaptersWithCancelable",
                        "InnerLoadChapterInfoCallBack, onLoadError, cancelable is null");
                return;
            }
            InnerEventListener<GetBookChaptersEvent, GetBookChaptersResp> listener = cancelable.getObject();
            if (listener != null) {
                listener.onError(chaptersEvent, errorCode, errorMsg);
            } else {
                AppLog2.w("Content_GetChaptersWithCancelable", "InnerLoadChapterInfoCallBack onLoadError out cancel");
            }
        }
    }

    /** 
     * GetBookChaptersByIdResp 回调封装
     */
    public static final class ChaptersByIdCallback implements
            BaseChapterLoader.ChapterLoadListener<GetChaptersByIdEventParams, GetBookChaptersByIdResp> {
        /** 
         * cancelableHolder
         */
        public CancelableHolder<InnerEventListener<GetChaptersByIdEventParams, GetBookChaptersByIdResp>> cancelable;

        /** 
         * ChaptersByIdCallback
         *
         * @param cancelable cancelable
         */
        public ChaptersByIdCallback(
                CancelableHolder<InnerEventListener<GetChaptersByIdEventParams, GetBookChaptersByIdResp>> cancelable) {
            // The by-id callback mirrors ChapterInfoCallback for the by-id event and response
            // types; only the log texts differ.
            this.cancelable = cancelable;
        }

        /**
         * A null holder or a missing listener leaves the by-id response logged but undelivered.
         */
        @Override
        public void onLoadCallback(GetChaptersByIdEventParams chaptersEvent, GetBookChaptersByIdResp chaptersResponse) {
            if (cancelable == null) {
                AppLog2.w("Content_GetChaptersWithCancelable",
                        "InnerLoadChaptersByIdCallBack, onLoadCallback, cancelable is null");
                return;
            }
            InnerEventListener<GetChaptersByIdEventParams, GetBookChaptersByIdResp> listener = cancelable.getObject();
            if (listener != null) {
                listener.onComplete(chaptersEvent, chaptersResponse);
            } else {
                AppLog2.w("Content_GetChaptersWithCancelable",
                        "InnerLoadChaptersByIdCallBack, onLoadCallback out cancel");
            }
        }

        /**
         * A by-id error is passed to onError with the code and message as received, once both null
         * checks pass.
         */
        @Override
        public void onLoadError(GetChaptersByIdEventParams chaptersEvent, String errorCode, String errorMsg) {
            if (cancelable == null) {
                AppLog2.w("Content_GetChaptersWithCancelable",
                        "InnerLoadChaptersByIdCallBack, onLoadError, cancelable is null");
                return;
            }
            InnerEventListener<GetChaptersByIdEventParams, GetBookChaptersByIdResp> listener = cancelable.getObject();
            if (listener != null) {
                listener.onError(chaptersEvent, errorCode, errorMsg);
            } else {
                AppLog2.w("Content_GetChaptersWithCancelable", "InnerLoadChaptersByIdCallBack, onLoadError out cancel");
            }
        }
    }
}
