package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.reader.common.analysis.operation.base.SearchQuery;
import com.huawei.reader.common.analysis.operation.v014.V014Event;

public class SearchReporter2 {
    /**
     * 上报搜索操作
     *
     * @param actionType 搜索操作的类型 {@link SearchActionType}
     */
    public static void report(@NonNull SearchActionType actionType, @NonNull String searchKey) {
        // Every overload funnels into the six-argument one, with missing values passed as null.
        report(actionType, searchKey, null, null, null, null);
    }

    /**
     * @param actionType  搜索操作的类型 {@link SearchActionType}
     * @param searchKey   搜索内容
     * @param searchQuery 搜索结果（包括书籍和连载）
     */
    public static void report(SearchActionType actionType, String searchKey, SearchQuery searchQuery) {
        report(actionType, searchKey, null, null, null, searchQuery);
    }

    /**
     * 上报搜索操作
     *
     * @param actionType       搜索操作的类型 {@link SearchActionType}
     * @param searchKey        搜索内容
     * @param associationKey   关联关键字
     * @param accountContentId 被点击后展示内容页的id
     * @param keyType          搜索类型
     */
    public static void report(@NonNull SearchActionType actionType, @NonNull String searchKey, @Nullable String associationKey, @Nullable String accountContentId,
                              @Nullable String keyType) {
        report(actionType, searchKey, associationKey, accountContentId, keyType, null);
    }

    /**
     * 上报搜索操作
     *
     * @param actionType       搜索操作的类型 {@link SearchActionType}
     * @param searchKey        搜索内容
     * @param associationKey   关联关键字
     * @param accountContentId 被点击后展示内容页的id
     * @param keyType          搜索类型
     * @param searchQuery      搜索结果（包括书籍和连载）
     */
    public static void report(@NonNull SearchActionType actionType, @NonNull String searchKey, @Nullable String associationKey, @Nullable String accountContentId,
                              @Nullable String keyType, @Nullable SearchQuery searchQuery) {
        // actionType must be non-null because getOperateType is called on it. The other strings
        // are copied as given, null included.
        V014Event event = new V014Event();
        event.setSchOperType(actionType.getOperateType());
        event.setSchKey(searchKey);
        event.setAssociationKey(associationKey);
        event.setAccContentId(accountContentId);
        event.setKeyType(keyType);
        // The search query is serialised to JSON only when present; otherwise the field is left
        // unset on the event.
        if (searchQuery != null){
            event.setSearchQuery(JsonUtil2.toJson(searchQuery));
        }
        AnalysisReporter.onReportV014Search(event);
    }
}
