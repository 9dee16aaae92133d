/*
 * Fetches operation columns for one content item, keeps only the entries that fit their column
 * template, and passes them to a ColumnsCallback. fetchColumnsData builds a GetOPColumnsEvent from
 * the values given to the setters, so the setters must be called before it. It builds a key from
 * the event's JSON plus the current locale and looks it up in ContentCacheManager; a non-empty hit
 * goes straight to the callback. On a miss it sends a request, and ColumnsResponseListener filters
 * the response, caps it at ten columns of at most ten items each, reports the result and caches it
 * under the same key. Empty results are reported but never cached.
 */
package com.huawei.reader.content.service;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.utils.base.CollectionUtils;
import com.huawei.hvi.ability.util.LanguageUtils;
import com.huawei.hvi.ability.util.StringUtils;
import com.huawei.reader.content.model.cache.ContentCacheManager;
import com.huawei.reader.content.impl.cataloglist.impl.util.Requestor;
import com.huawei.reader.content.ui.adapter.RecommendHelper;
import com.huawei.reader.http.base.BaseHttpCallBackListener;
import com.huawei.reader.http.bean.Column;
import com.huawei.reader.http.bean.Content;
import com.huawei.reader.http.converter.GetOPColumnsConverter;
import com.huawei.reader.http.event.GetOPColumnsEvent;
import com.huawei.reader.http.response.GetOPColumnsResp;
import unnamed.ResultCallback11;
import unnamed.Cancelable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 * Loads operation columns for one content, from ContentCacheManager when present and from the network
 * otherwise. callback() only logs.
 */
public class OPColumnsManager implements ResultCallback11<Cancelable> {

    /**
     * This is required. Without it fetchColumnsData logs a warning and returns null without
     * querying the cache or the network.
     */
    public ColumnsCallback columnsListener;
    public Integer contentType;
    public int mOffset;
    public Integer opType;
    /**
     * Page size sent with the request. It defaults to 10 and can be changed with setCount.
     */
    public int mCount = 10;
    public String contentId;

    public OPColumnsManager(ColumnsCallback listener) {
        columnsListener = listener;
    }

    /**
     * Returns null when there is no listener or when the cache answered; otherwise returns the
     * Cancelable from Requestor. Callers must treat null as nothing to cancel.
     */
    public Cancelable fetchColumnsData() {
        if (columnsListener == null) {
            Logger.w("Content_OPColumnsManager", "fetchColumnsData listener is null return");
            return null;
        }

        GetOPColumnsEvent getOPColumnsEvent = new GetOPColumnsEvent();
        getOPColumnsEvent.setContentId(contentId);
        getOPColumnsEvent.setContentType(contentType);
        // Request-level caching is off; results are cached in ContentCacheManager under the key built
        // below.
        getOPColumnsEvent.setNeedCache(false);
        getOPColumnsEvent.setOpType(opType);
        getOPColumnsEvent.setCount(mCount);
        getOPColumnsEvent.setOffset(mOffset);
        // The key is built after every parameter is set on the event, so a different offset, count
        // or content id is cached separately.
        String key = buildCacheKey(getOPColumnsEvent);
        List<Column> columnsCache = ContentCacheManager.getInstance().getOpColumns(key);
        // An empty cached list counts as a miss and triggers a network request.
        if (CollectionUtils.isNotEmpty(columnsCache)) {
            columnsListener.fetchColumnsSuccess(columnsCache);
            return null;
        }

        return Requestor.request(getOPColumnsEvent, new GetOPColumnsConverter(), new ColumnsResponseListener(), this);
    }

    private String buildCacheKey(GetOPColumnsEvent getRecommendEvent) {
        // The key is the event's JSON followed by "/" and the locale string, so the same request
        // in two languages gets two cache entries.
        return getRecommendEvent == null ? null
                : JSON.toJSONString(getRecommendEvent) + "/" + LanguageUtils.getI18N();
    }

    private void saveColumns(GetOPColumnsEvent getOPColumnsEvent, List<Column> columns) {
        String key = buildCacheKey(getOPColumnsEvent);
        ContentCacheManager.getInstance().addOpColumns(key, columns);
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setContentType(Integer contentType) {
        this.contentType = contentType;
    }

    public void setCount(int count) {
        mCount = count;
    }

    public void setOffset(int offset) {
        mOffset = offset;
    }

    public void setOpType(Integer opType) {
        this.opType = opType;
    }

    @Override
    public void callback(Cancelable params) {
        Logger.d("Content_OPColumnsManager", "callback ");
    }

    public interface ColumnsCallback {
        /**
         * 获取运营栏目数据成功回调
         */
        void fetchColumnsSuccess(@NonNull List<Column> list);
    }

    public enum ContentType {
        CONTENT_TYPE_BOOK(1),
        CONTENT_TYPE_TOP_CATEGORY(2),
        CONTENT_TYPE_CATALOG(3);
        public int mValue;

        ContentType(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }
    }

    public enum OpType {
        OP_TYPE_BOOK_DETAIL(1),
        OP_TYPE_SEARCH(2),
        OP_TYPE_AUDIO(3),
        OP_TYPE_CATALOG_DIALOG(4),
        OP_TYPE_CATALOG_WIDGETS(5);
        public int mValue;

        OpType(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }
    }

    // 接收底层数据响应的回调
    public class ColumnsResponseListener implements BaseHttpCallBackListener<GetOPColumnsEvent, GetOPColumnsResp> {
        private ColumnsResponseListener() {
        }

        @Override
        public void onComplete(GetOPColumnsEvent getOPColumnsEvent, GetOPColumnsResp getOPColumnsResp) {
            // The response object is used without a null check.
            List<Column> columns = getOPColumnsResp.getColumns();

            // 数据为空，停止执行 ,不展示栏目
            if (CollectionUtils.isEmpty(columns)) {
                Logger.w("Content_OPColumnsManager", "onComplete data is error return");
                // On an empty response the listener still runs, with an empty list, and nothing is
                // cached.
                columnsListener.fetchColumnsSuccess(new ArrayList<>(0));
                return;
            }

            ListIterator<Column> it = columns.listIterator();
            while (it.hasNext()) {
                Column column = it.next();
                // Null columns and columns with no content are removed before their template is
                // read.
                if (column == null || CollectionUtils.isEmpty(column.getContent())) {
                    it.remove();
                    continue;
                }

                List<Content> contentList = column.getContent();
                // The template is parsed as an int, with 0 when it is missing or not a number. 0
                // matches no accepted template, so every content entry is removed and the column
                // is dropped below.
                int columnType = StringUtils.stringToInt(column.getTemplate(), 0);
                Iterator<Content> contentIt = contentList.iterator();
                while (contentIt.hasNext()) {
                    Content content = contentIt.next();

                    // Templates 3001 and 3002 keep only type-1 content, and 3003 and 3005 keep
                    // only type-2 content. Null content and any other template are removed. For
                    // example, template 3003 with types 1, 2, 2 keeps the two type-2 items.
                    boolean isCheckContent = (columnType == 3001 || columnType == 3002)
                            && content != null && content.getType() == 1;
                    boolean isCheckJoinCategory = (columnType == 3003 || columnType == 3005)
                            && content != null && content.getType() == 2;
                    boolean checkNotAdvertColumnBook = isCheckContent || isCheckJoinCategory;

                    if (!checkNotAdvertColumnBook) {
                        Logger.w("Content_OPColumnsManager", "onComplete content is error or advert, remove");
                        contentIt.remove();
                    }
                }

                // 数据为空，或者款式和数据类型校验不通过,列表剔除该项
                if (CollectionUtils.isEmpty(contentList) || !RecommendHelper.checkOPColumnsTypeSize(columnType, contentList,
                        column)) {
                    it.remove();
                    continue;
                }

                // 列表长度最大为10
                if (contentList.size() > 10) {
                    // subList returns a view of the first ten items, and that view becomes the
                    // column's content.
                    column.setContent(contentList.subList(0, 10));
                }
            }

            // 数据为空，停止执行 ,不展示栏目
            if (CollectionUtils.isEmpty(columns)) {
                Logger.w("Content_OPColumnsManager", "onComplete not colums return");
                columnsListener.fetchColumnsSuccess(new ArrayList<>(0));
                return;
            }

            // 栏目数量最大不超过10
            if (columns.size() > 10) {
                // At most ten columns are kept, again as a subList view of the filtered list.
                columns = columns.subList(0, 10);
            }

            // The listener gets the result before it is cached, and both use the same list object.
            columnsListener.fetchColumnsSuccess(columns);
            saveColumns(getOPColumnsEvent, columns);
        }

        @Override
        public void onError(GetOPColumnsEvent getOPColumnsEvent, String errorCode, String errorMsg) {
            // On error only a log is written. The listener is not called, so callers get no result
            // at all for a failed request.
            Logger.e("Content_OPColumnsManager", "onError, ErrorCode: " + errorCode + ", ErrorMsg: " + errorMsg);
        }
    }
}
