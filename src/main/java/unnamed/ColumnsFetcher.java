/*
 * Requests operating columns through GetOPColumnsRequest and hands a cleaned list to a
 * ColumnsListener. fetchColumnsData builds one fetcher per call, which sends an uncached request
 * of op type 8 for up to MAX_COLUMNS_SIZE columns, with callback as the response handler.
 * onComplete removes null and type-2 contents and drops columns left with fewer than
 * MIN_CONTENT_SIZE contents. It then trims each column to MAX_CONTENT_SIZE contents and the list
 * to MAX_COLUMNS_SIZE columns. An empty result still reports success with an empty list; only
 * onError reports failure, and a null listener is checked before every call.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.bean.Column;
import com.huawei.reader.http.bean.Content;
import com.huawei.reader.http.event.GetOPColumnsEvent;
import com.huawei.reader.http.response.GetOPColumnsResp;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import com.huawei.reader.utils.base.CollectionUtils;

/**
 * 获取运营栏目数据model
 */
public class ColumnsFetcher {
    private static final int MAX_COLUMNS_SIZE = 10;

    private static final int MIN_CONTENT_SIZE = 3;

    private static final int MAX_CONTENT_SIZE = 10;

    private static final String TAG = "Content_GetVipOPColumnsModel";

    public ColumnsListener listener;

    public ColumnsFetcher(ColumnsListener listener) {
        this.listener = listener;
    }

    /**
     * Kept in a field and passed to the request in requestColumns; it reads the listener field
     * each time it reports.
     */
    public InnerEventListener callback = new InnerEventListener<GetOPColumnsEvent, GetOPColumnsResp>() {
        @Override
        public void onComplete(GetOPColumnsEvent getOPColumnsEvent, GetOPColumnsResp getOPColumnsResp) {
            List<Column> columns = CollectionUtils.getNonNullList(getOPColumnsResp.getColumns());
            if (CollectionUtils.isEmpty(columns)) {
                AppLog2.warn3(TAG, "onComplete data is error return");
                if (null != listener) {
                    // An empty response is reported as success with an empty list, not as a
                    // failure.
                    listener.onSuccess(new ArrayList<>(0));
                }
                return;
            }

            // Removal goes through the iterators so columns and contents can be pruned while they
            // are walked.
            for (Iterator<Column> column = columns.listIterator(); column.hasNext(); ) {
                Column item = column.next();
                List<Content> contents = item.getContent();
                if (!CollectionUtils.isEmpty(contents)) {

                    for (Iterator<Content> content = contents.iterator(); content.hasNext(); ) {
                        Content every = content.next();
                        // Null entries and entries of type 2 fall through to the removal below;
                        // all others are kept.
                        if ((null != every) && (2 != every.getType())) {
                            continue;
                        }
                        AppLog2.warn3(TAG, "onComplete content is error or advert, remove");
                        content.remove();
                    }

                    // Example: a column left with 12 contents keeps its first 10, while one left
                    // with 2 is removed.
                    if (!CollectionUtils.isEmpty(contents) && contents.size() >= MIN_CONTENT_SIZE) {
                        if (contents.size() > MAX_CONTENT_SIZE) {
                            AppLog2.info3(TAG,
                                "on Complete, content size:" + contents.size() + ", > " + MAX_CONTENT_SIZE);
                            // subList keeps the first MAX_CONTENT_SIZE entries as a view over the
                            // same list.
                            List<Content> subContents = contents.subList(0, MAX_CONTENT_SIZE);
                            item.setContent(subContents);
                        }
                        continue;
                    }
                    AppLog2.info3(TAG,
                        "on Complete, contentList size:" + contents.size() + ", < " + MIN_CONTENT_SIZE);
                }
                // Reached for columns with an empty content list or too few contents after
                // filtering.
                column.remove();
            }

            if (CollectionUtils.isEmpty(columns)) {
                AppLog2.warn3(TAG, "onComplete not colums return");
                if (null != listener) {
                    listener.onSuccess(new ArrayList<>(0));
                }
                return;
            }

            List<Column> dataList = columns;
            if (dataList.size() > MAX_COLUMNS_SIZE) {
                AppLog2.info3(TAG,
                    "on Complete, columns size:" + dataList.size() + ", > " + MAX_COLUMNS_SIZE);
                // Keeps the first MAX_COLUMNS_SIZE columns, again as a subList view.
                dataList = dataList.subList(0, MAX_COLUMNS_SIZE);
            }

            if (null != listener) {
                listener.onSuccess(dataList);
            }
        }

        @Override
        public void onError(GetOPColumnsEvent getOPColumnsEvent, String errorCode, String errorMsg) {
            AppLog2.error5(TAG, "GetOPColumns CallBack onError, ErrorCode: " + errorCode + ", ErrorMsg: "
                + errorMsg);
            if (null != listener) {
                listener.onFailure();
            }
        }
    };

    private void requestColumns() {
        GetOPColumnsEvent getOPColumnsEvent = new GetOPColumnsEvent();
        getOPColumnsEvent.setNeedCache(false);
        getOPColumnsEvent.setOpType(8);
        // The requested count equals MAX_COLUMNS_SIZE, so the column trim in onComplete only acts
        // when the response holds more.
        getOPColumnsEvent.setCount(MAX_COLUMNS_SIZE);
        GetOPColumnsRequest getOPColumnsRequest = new GetOPColumnsRequest(callback);

        getOPColumnsRequest.getOPColumnsAsync(getOPColumnsEvent);
    }

    /**
     * 获取数据列表
     *
     * @param listener 接口数据获取监听器
     */
    public static void fetchColumnsData(ColumnsListener listener) {
        // Each call builds a new fetcher, so separate calls do not share a listener.
        ColumnsFetcher columnsFetcher = new ColumnsFetcher(listener);
        columnsFetcher.requestColumns();
    }

    public interface ColumnsListener {
        void onSuccess(@NonNull List<Column> dataList);

        void onFailure();
    }
}
