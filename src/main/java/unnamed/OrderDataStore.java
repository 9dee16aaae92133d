/*
 * Holds order-related state in one process-wide instance: order history, the chapter list, package
 * book covers keyed by string, and the current OrderGroup. The getters hand out the live lists and
 * map, so callers change shared state directly. The two canClear flags gate clearData, and any
 * caller that sets either flag false makes clearData do nothing.
 */
package unnamed;

import android.util.Pair;

import com.huawei.reader.http.bean.Order;
import com.huawei.reader.http.bean.OrderGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.huawei.reader.utils.base.CollectionUtils;

public final class OrderDataStore {
    public List<Order> orderHistoryInfoList;

    public List<ChapterInfo2> chapterObjectList;

    public Map<String, List<AdDisplayConfig>> packageBookCovers;

    public OrderGroup orderGroup;

    /**
     * Both flags must be true for clearData to act; they do not guard the individual clear
     * methods.
     */
    public boolean canClearOrderHistoryInfoList;

    public boolean canClearChapterObjectList;

    /**
     * The JVM initializes this holder on first access, so the shared instance is created lazily
     * and only once.
     */
    public static class InstanceHolder {
        public static final OrderDataStore instance = new OrderDataStore();

        public static OrderDataStore getInstance() {
            return instance;
        }
    }

    /**
     * The lists and map start empty and both flags start true, so a fresh store can be cleared.
     */
    public OrderDataStore() {
        this.orderHistoryInfoList = new ArrayList<>();
        this.chapterObjectList = new ArrayList<>();
        this.packageBookCovers = new HashMap<>();
        this.canClearOrderHistoryInfoList = true;
        this.canClearChapterObjectList = true;
    }

    public static OrderDataStore getInstance() {
        return InstanceHolder.getInstance();
    }

    public void addPackageBookCovers(Pair<String, List<AdDisplayConfig>> info) {
        // Null pairs, empty keys and empty lists are ignored; a repeated key replaces the earlier
        // list.
        if (info != null && StringUtils4.isNotEmpty(info.first) && CollectionUtils.isNotEmpty(info.second)) {
            this.packageBookCovers.put(info.first, info.second);
        }
    }

    public void clearChapterObjectList() {
        this.chapterObjectList.clear();
    }

    public void clearData() {
        // All four parts are cleared together or none is. A single false flag skips the whole
        // reset, including the group and covers that the flags are not named for.
        if (this.canClearOrderHistoryInfoList && this.canClearChapterObjectList) {
            clearOrderGroup();
            clearOrderHistoryInfoList();
            clearChapterObjectList();
            clearPackageBookCovers();
        }
    }

    public void clearOrderGroup() {
        this.orderGroup = null;
    }

    public void clearOrderHistoryInfoList() {
        this.orderHistoryInfoList.clear();
    }

    private void clearPackageBookCovers() {
        this.packageBookCovers.clear();
    }

    public String getBookName() {
        // Returns an empty string rather than null when no group is set or its name is empty; the
        // getters for type, category and group id follow the same rule.
        if (this.orderGroup != null) {
            String bookName = this.orderGroup.getBookName();
            if (StringUtils4.isNotEmpty(bookName))
                return bookName;
        }
        return "";
    }

    public String getBookType() {
        if (this.orderGroup != null) {
            String bookType = this.orderGroup.getBookType();
            if (StringUtils4.isNotEmpty(bookType))
                return bookType;
        }
        return "";
    }

    public String getCategoryType() {
        if (this.orderGroup != null) {
            String categoryType = this.orderGroup.getCategoryType();
            if (StringUtils4.isNotEmpty(categoryType))
                return categoryType;
        }
        return "";
    }

    /**
     * Returns the stored list itself, so changes made by the caller affect the store.
     */
    public List<ChapterInfo2> getChapterObjectList() {
        return this.chapterObjectList;
    }

    public int getChapterObjectListSize() {
        return this.chapterObjectList.size();
    }

    public String getGroupObjectId() {
        if (this.orderGroup != null) {
            String groupObjectId = this.orderGroup.getGroupObjectId();
            if (StringUtils4.isNotEmpty(groupObjectId))
                return groupObjectId;
        }
        return "";
    }

    public OrderGroup getOrderGroup() {
        return this.orderGroup;
    }

    public List<Order> getOrderHistoryInfoList() {
        return this.orderHistoryInfoList;
    }

    public int getOrderHistoryInfoListSize() {
        return this.orderHistoryInfoList.size();
    }

    public Map<String, List<AdDisplayConfig>> getPackageBookCovers() {
        return this.packageBookCovers;
    }

    public void setCanClearChapterObjectList(boolean canClearChapterObjectList) {
        this.canClearChapterObjectList = canClearChapterObjectList;
    }

    public void setCanClearOrderHistoryInfoList(boolean canClearOrderHistoryInfoList) {
        this.canClearOrderHistoryInfoList = canClearOrderHistoryInfoList;
    }

    /**
     * Replaces the list reference; passing null would make the size and clear methods throw.
     */
    public void setChapterObjectList(List<ChapterInfo2> chapterObjectList) {
        this.chapterObjectList = chapterObjectList;
    }

    public void setOrderGroup(OrderGroup orderGroup) {
        this.orderGroup = orderGroup;
    }

    public void setOrderHistoryInfoList(List<Order> orderHistoryInfoList) {
        this.orderHistoryInfoList = orderHistoryInfoList;
    }
}
