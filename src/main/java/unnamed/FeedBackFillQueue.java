/*
 * Queues feed-content requests per template and serves them from CatalogLightPresenter's top
 * content in arrival order. backFill answers at once when content exists or the network is down.
 * Otherwise it leaves the callback queued, asks the presenter to load more and returns a
 * Cancelable. onContentReady, called after content updates, drains the queue.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 瀑布流内容回填队列类
 */
public class FeedBackFillQueue {


    public final List<FeedContentCallback> pendingRequests = new ArrayList<>();
    public final CatalogLightPresenter feedSource;

    public FeedBackFillQueue(@NonNull CatalogLightPresenter source) {
        this.feedSource = source;
    }

    /**
     * 尝试回填内容。
     * 如果有内容直接会调用 {@code callback} 进行回调，这种情况不会返回 {@code Cancelable}。
     * 没有则插入队列，后续请求内容后再进行回调，这种情况会返回 {@code Cancelable}。
     * @param callback 回调。
     * @return 等待中时返回可取消对象，否则为 null。
     */
    @Nullable
    public Cancelable backFill(FeedContentCallback callback) {
        if (callback == null) {
            return null;
        }
        // Added before the lookup and removed at the end, so the callback stays queued only on the
        // waiting branch.
        pendingRequests.add(callback);
        ContentBean content = feedSource.fetchFeedContentTop(callback.getTemplate());
        if (content == null && NetworkChangeMonitor.isNetworkConn()){
            feedSource.getFeedContentList();
            return new Cancelable() {
                @Override
                public void cancel() {
                    pendingRequests.remove(callback);
                }

                @Override
                public boolean isCanceled() {
                    // Also true once onContentReady has served and removed the callback.
                    return !pendingRequests.contains(callback);
                }
            };
        }else {
            // Without network the callback receives whatever fetchFeedContentTop returned, which
            // may be null.
            callback.callback(content);
        }
        pendingRequests.remove(callback);
        return null;
    }

    /**
     * 此方法应该在内容更新过后调用。
     * 消费的原则是，遍历队列，优先满足先进先出的原则
     * 直到消费成功且结束，或者后续发现无内容结束。
     */
    public void onContentReady() {
        Iterator<FeedContentCallback> iterator = pendingRequests.iterator();
        while (iterator.hasNext()){
            FeedContentCallback callback = iterator.next();
            ContentBean content = feedSource.fetchFeedContentTop(callback.getTemplate());
            if (content != null) {
                callback.callback(content);
                iterator.remove();
            }else {
                // Stops at the first callback with no content, so later callbacks wait even if
                // content exists for their templates.
                break;
            }
        }
        if(!pendingRequests.isEmpty() && NetworkChangeMonitor.isNetworkConn()){
            feedSource.getFeedContentList();
        }
    }

    /**
     * 瀑布流内容回调
     */
    public interface FeedContentCallback extends ResultCallback11<ContentBean> {

        /**
         * 获取模板
         * @return 模板。
         */
        BookModuleType getTemplate();
    }

}
