/*
 * Fetches operation columns for one content item and delivers them to a ColumnsListener.
 * fetchColumnsData tries three sources in order: columns preset through setColumns, then the
 * content cache under a key built from the request event and locale, then a network request. The
 * callback delivers the result and caches it. Network results are cleaned before delivery: null
 * columns, null contents and type-2 contents are removed, and emptied columns are dropped. Both
 * the contents of each column and the column list are then capped at ten entries. The setters must
 * be called before fetchColumnsData, because the event and its cache key are built from these
 * fields.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.content.impl.cataloglist.impl.util.Requestor;
import com.huawei.reader.http.base.BaseHttpCallBackListener;
import com.huawei.reader.http.bean.Column;
import com.huawei.reader.http.bean.Content;
import com.huawei.reader.http.event.GetOPColumnsEvent;
import com.huawei.reader.http.response.GetOPColumnsResp;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.utils.base.CollectionUtils;

/**
 * OPColumnsManager
 *
 */
public class OpColumnsManager implements ResultCallback11<Cancelable> {
    private static final String TAG = "Content_OPColumnsManager";

    /**
     * Required: fetchColumnsData does nothing and returns null while this is null.
     */
    public ColumnsListener listener;
    public List<Column> columns;
    public String contentId;
    public Integer contentType;
    public Integer opType;
    /**
     * Page start and size sent in the request; they also become part of the cache key, so changing
     * either misses earlier cache entries.
     */
    public int offset;
    // 默认获取10条
    public int count = 10;

    public OpColumnsManager(ColumnsListener listener) {
        this.listener = listener;
    }

    /**
     * Only logs; the Cancelable given here is not stored.
     */
    @Override
    public void callback(Cancelable res) {
        Logger.d(TAG, "callback ");
    }

    /**
     * An inner class, so it reaches the outer manager's listener and cache. On success the
     * listener is always called, with an empty list when nothing survives filtering.
     */
    public class ColumnsCallback implements BaseHttpCallBackListener<GetOPColumnsEvent, GetOPColumnsResp> {
        @Override
        public void onComplete(GetOPColumnsEvent event, GetOPColumnsResp resp) {
            List<Column> columnsList = resp.getColumns();
            // An empty response is delivered as an empty list and is not cached, so the next fetch
            // asks the network again.
            if (CollectionUtils.isEmpty(columnsList)) {
                Logger.w(TAG, "onComplete data is error return");
                listener.fetchColumnsSuccess(new ArrayList<Column>(0));

                return;
            }
            // Cap used for both the contents per column and the number of columns; it is separate
            // from the request's count field.
            int videoColSize = 10;

            //移除空内容和广告,并删除没有内容的栏目
            Column tempColumn;
            // The list iterator removes in place, so columnsList itself, as returned by the
            // response, is changed.
            ListIterator<Column> it = columnsList.listIterator();
            while (it.hasNext()) {
                tempColumn = it.next();
                if (tempColumn == null) {
                    it.remove();
                    continue;
                }

                List<Content> contents = tempColumn.getContent();
                if (!CollectionUtils.isEmpty(contents)) {
                    Iterator<Content> itContent = contents.iterator();
                    while (itContent.hasNext()) {
                        Content content = itContent.next();
                        // 类型2为广告
                        if (content == null || 2 == content.getType()) {
                            Logger.w(TAG, "onComplete content is error or advert, remove");

                            itContent.remove();
                        }
                    }
                    if (!CollectionUtils.isEmpty(contents)) {
                        if (contents.size() > videoColSize) {
                            // subList is a view over the first ten filtered contents; for example
                            // 14 contents keep indices 0 to 9.
                            tempColumn.setContent(contents.subList(0, videoColSize));
                        }
                    } else {
                        // 移除没有contents 的column
                        it.remove();
                    }
                } else {
                    // 移除没有contents 的column
                    it.remove();
                }
            }

            if (CollectionUtils.isEmpty(columnsList)) {
                Logger.w(TAG, "onComplete not colums return");
                listener.fetchColumnsSuccess(new ArrayList<Column>(0));

                return;
            }

            // Example: 13 columns left after filtering are cut to the first 10, and only those 10
            // are delivered and cached.
            int computeCount = videoColSize;
            if (columnsList.size() > computeCount) {
                columnsList = columnsList.subList(0, computeCount);
            }

            listener.fetchColumnsSuccess(columnsList);
            // The listener gets the list before it is cached, under the key of the event that was
            // sent.
            cacheColumns(OpColumnsManager.this, event, columnsList);
        }

        @Override
        public void onError(GetOPColumnsEvent event, String errorCode, String errorMsg) {
            // Errors are only logged; the listener is not called.
            Logger.e(TAG, "GetOPColumnsCallBackListener onError, ErrorCode: " + errorCode + ", ErrorMsg: " + errorMsg);
        }
    }

    /**
     * 执行请求
     *
     * @return Cancelable
     */
    public Cancelable fetchColumnsData() {
        if (listener == null) {
            Logger.w(TAG, "fetchColumnsData listener is null return");
            return null;
        }

        // Preset columns win over both cache and network, and are delivered synchronously with a
        // null return.
        if (CollectionUtils.isNotEmpty(columns)) {
            listener.fetchColumnsSuccess(columns);

            return null;
        }
        GetOPColumnsEvent event = new GetOPColumnsEvent();
        event.setContentId(contentId);
        event.setContentType(contentType);
        // Cache is handled here through ContentCacheManager instead.
        event.setNeedCache(false);
        event.setOpType(opType);
        event.setCount(count);
        event.setOffset(offset);

        // Built from the finished event, so it must come after every setter value has been copied
        // in.
        String cacheKey = buildCacheKey(event);
        List<Column> columnList = ContentCacheManager.getInstance().getOpColumns(cacheKey);
        if (CollectionUtils.isNotEmpty(columnList)) {
            listener.fetchColumnsSuccess(columnList);

            return null;
        }
        // Only this path returns a non-null Cancelable; every earlier return is null.
        return Requestor.request(event, new com.huawei.reader.http.converter.GetOPColumnsConverter(), new ColumnsCallback(), this);
    }

    public static void cacheColumns(OpColumnsManager manager, GetOPColumnsEvent event, List<Column> gData) {
        manager.addColumnsToCache(event, gData);
    }

    private void addColumnsToCache(GetOPColumnsEvent event, List<Column> listData) {
        String cacheKey = buildCacheKey(event);
        ContentCacheManager.getInstance().addOpColumns(cacheKey, listData);
    }

    public static ColumnsListener getListener(OpColumnsManager manager) {
        return manager.listener;
    }

    private String buildCacheKey(GetOPColumnsEvent event) {
        if (event == null) {
            return null;
        }

        // The key joins the event's JSON form and the current locale, so identical parameters
        // under another locale use a separate entry.
        return JsonUtil.toJson(event) + "/" + LocaleUtils.getI18N();
    }

    /**
     * Set columns
     *
     * @param columns columns
     */
    public void setColumns(List<Column> columns) {
        this.columns = columns;
    }

    /**
     * Set contentType
     *
     * @param contentType contentType
     */
    public void setContentType(Integer contentType) {
        this.contentType = contentType;
    }

    /**
     * Set opType
     *
     * @param opType opType
     */
    public void setOpType(Integer opType) {
        this.opType = opType;
    }

    /**
     * Set count
     *
     * @param count count
     */
    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Set offset
     *
     * @param offset offset
     */
    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    /**
     * Listener
     */
    public interface ColumnsListener {
        void fetchColumnsSuccess(@NonNull List<Column> columnsNew);
    }

    /**
     * 运营列表类型
     */
    public enum ContentType {
        /**
         * CONTENT_TYPE_BOOK
         */
        CONTENT_TYPE_BOOK(1),
        /**
         * CONTENT_TYPE_TOP_CATEGORY
         */
        CONTENT_TYPE_TOP_CATEGORY(2),
        /**
         * CONTENT_TYPE_CATALOG
         */
        CONTENT_TYPE_CATALOG(3);

        /**
         * Numeric code for each list type, read through getValue.
         */
        public int mValue;

        ContentType(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }
    };
}
