/*
 * Sorts recommended items into five queues by their layout template and hands them out again for
 * paging or to back-fill a slot. add rejects null items and items already present in any queue,
 * then appends or prepends the item to the matching queue. The fetch methods and getData4Paging
 * remove what they return from the queue fronts, while getAllItems only reads. Fixed fallback
 * orders decide which queue is tried when the preferred one is empty.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐数据
 */
public final class RecommendedDataList {

    public final List<ContentRecommendedItemWithTemplate> zineItems = new ArrayList<>();
    public final List<ContentRecommendedItemWithTemplate> fullItems = new ArrayList<>();
    public final List<ContentRecommendedItemWithTemplate> halfItems = new ArrayList<>();
    public final List<ContentRecommendedItemWithTemplate> half2Items = new ArrayList<>();
    public final List<ContentRecommendedItemWithTemplate> listItems = new ArrayList<>();

    public void add(ContentRecommendedItemWithTemplate item) {
        add(item, false);
    }

    /**
     * Fetches always take index 0, so a head insert makes the new item the next one handed out
     * from its queue.
     */
    private void insertItem(List<ContentRecommendedItemWithTemplate> tmps, ContentRecommendedItemWithTemplate newItem, boolean isInsertHead) {
        if (isInsertHead) {
            tmps.add(0, newItem); // 将新数据插到头部。
        } else {
            tmps.add(newItem);  // 新数据插入末尾位置。
        }
    }

    public void add(ContentRecommendedItemWithTemplate item, boolean isInsertHead) {
        if (item == null) {
            AppLog2.w("Hr_Content_RecommendedDataList", "add item is null");
            return;
        }

        // 内容可能重复，不用户再添加
        if (zineItems.contains(item) || fullItems.contains(item) || halfItems.contains(item) || half2Items.contains(item) || listItems.contains(item)) {
            AppLog2.w("Hr_Content_RecommendedDataList", "RecommendedDataList.add contained:" + item.getRecommendedItem().getContentTitle());
            return;
        }

        // 不同模板缓存到不同List中
        switch (item.getLightTemplate()) {
            case ZINE:
                insertItem(zineItems, item, isInsertHead);
                break;
            case FULL:
                insertItem(fullItems, item, isInsertHead);
                break;
            case HALF:
                insertItem(halfItems, item, isInsertHead);
                break;
            case HALF2:
                insertItem(half2Items, item, isInsertHead);
                break;
            case LIST:
                insertItem(listItems, item, isInsertHead);
                break;
            default:
                AppLog2.w("Hr_Content_RecommendedDataList", "add unsupported template:" + item.getLightTemplate());
                break;
        }
    }

    /**
     * Returns null when the requested queue is empty, so callers can move on to the next template.
     */
    private ContentRecommendedItemWithTemplate fetchItemByTemplate(boolean isValidImage, BookModuleType template) {
        switch (template) {
            case ZINE:
                if (!zineItems.isEmpty()) {
                    return zineItems.remove(0);  // 移除
                }
                break;
            case FULL:
                if (!fullItems.isEmpty()) {
                    return fullItems.remove(0);
                }
                break;
            case HALF:
                if (!halfItems.isEmpty()) {
                    return halfItems.remove(0);
                }
                break;
            case HALF2:
                if (!half2Items.isEmpty()) {
                    return half2Items.remove(0);
                }
                break;
            case LIST:
                if (!listItems.isEmpty()) {
                    // 这里让优先取有效封面的。
                    if (isValidImage) {
                        // Example: with listItems [a without a valid image, b with one] and
                        // isValidImage true, b is returned and a stays at the front; if no item
                        // qualifies, the front item is returned.
                        for (int i = 0; i < listItems.size(); i++) {
                            ContentRecommendedItemWithTemplate getOne = listItems.get(i);
                            if (getOne != null && getOne.hasValidImage()) {
                                return listItems.remove(i);
                            }
                        }
                    }
                    return listItems.remove(0);
                }
                break;
            default:
                AppLog2.w("Hr_Content_RecommendedDataList", "fetchItemByTemplate not case:" + template);
                return null;
        }

        return null;
    }

    /**
     * Templates are tried in the given order, and the first non-null item wins.
     */
    private ContentRecommendedItemWithTemplate fetchItemByTemplates(boolean isValidImage, BookModuleType... templates) {
        ContentRecommendedItemWithTemplate item;
        for (BookModuleType templateItem : templates) {
            item = fetchItemByTemplate(isValidImage, templateItem);
            if (item != null) {
                return item;
            }
        }
        return null;
    }

    /**
     * 推荐一个推荐项，尝试找回同模板的推荐项
     */
    public ContentRecommendedItemWithTemplate fetchItem4BackFill(BookModuleType template) {
        if (template == null) {
            AppLog2.w("Hr_Content_RecommendedDataList", "fetchItem4BackFill template is null");
            return null;
        }

        // Each supported slot tries its own template first; only HALF and FULL prefer valid
        // images, and that preference only matters when they fall back to LIST. ZINE is never used
        // for back-fill, and HALF2 or ZINE slots get null.
        switch (template) {
            case LIST:
                return fetchItemByTemplates(false,
                        BookModuleType.LIST,
                        BookModuleType.HALF2,
                        BookModuleType.HALF,
                        BookModuleType.FULL);
            case HALF:
                return fetchItemByTemplates(true,
                        BookModuleType.HALF,
                        BookModuleType.HALF2,
                        BookModuleType.FULL,
                        BookModuleType.LIST);
            case FULL:
                return fetchItemByTemplates(true,
                        BookModuleType.FULL,
                        BookModuleType.HALF,
                        BookModuleType.HALF2,
                        BookModuleType.LIST);
            default:
                AppLog2.w("Hr_Content_RecommendedDataList", "fetchItem4BackFill not cast:" + template);
                return null;
        }
    }

    /**
     * 推荐一个推荐项
     * 默认返回顺序：LIST, HALF2, HALF, FULL, ZINE
     * 最后，如果没有了，再次尝试返回 ZINE 样式的。
     */
    public ContentRecommendedItemWithTemplate fetchItemDefaultPriority() {
        // ZINE is tried last, so zine items are given out only once every other queue is empty.
        return fetchItemByTemplates(false,
                BookModuleType.LIST,
                BookModuleType.HALF2,
                BookModuleType.HALF,
                BookModuleType.FULL,
                BookModuleType.ZINE);
    }

    /**
     * Content is collected in queue order zine, full, half, half2, list, without removing
     * anything.
     */
    public List<ContentBean> getAllItems() {
        List<ContentBean> ret = new ArrayList<>();
        for (ContentRecommendedItemWithTemplate item : zineItems) {
            ret.add(item.getRecommendedItem());
        }
        for (ContentRecommendedItemWithTemplate item : fullItems) {
            ret.add(item.getRecommendedItem());
        }
        for (ContentRecommendedItemWithTemplate item : halfItems) {
            ret.add(item.getRecommendedItem());
        }
        for (ContentRecommendedItemWithTemplate item : half2Items) {
            ret.add(item.getRecommendedItem());
        }
        for (ContentRecommendedItemWithTemplate item : listItems) {
            ret.add(item.getRecommendedItem());
        }

        return ret;
    }

    /**
     * Chooses a lead item whose template sets the page size, then fills the rest from the other
     * queues in order list, half2, half, full, zine. For example, if a template's item count were
     * 3, the lead would be followed by up to 2 more items. The page can come out short when the
     * queues run dry.
     */
    public List<ContentRecommendedItemWithTemplate> getData4Paging(boolean isLastModuleFull) {
        AppLog2.i("Hr_Content_RecommendedDataList",
                "getData4Paging:zine=" + zineItems.size() + ", full=" + fullItems.size() + ", half=" + halfItems.size() + ", half2=" + half2Items.size() + ", list=" + listItems.size() + ", lastIsFull=" + isLastModuleFull);
        List<ContentRecommendedItemWithTemplate> ret = new ArrayList<>();
        int itemCount = 0;

        // getSize includes the zine item itself, so the total must cover the whole zine module.
        if (!zineItems.isEmpty() && getSize() >= BookModuleType.ZINE.getItemCount()) {
            ret.add(zineItems.remove(0));
            itemCount = BookModuleType.ZINE.getItemCount() - 1;
        } else if (!fullItems.isEmpty() && !isLastModuleFull) {
            ret.add(fullItems.remove(0));
        } else if (!halfItems.isEmpty() && getSize() >= BookModuleType.HALF.getItemCount()) {
            ret.add(halfItems.remove(0));
            itemCount = BookModuleType.HALF.getItemCount() - 1;
        } else if (!half2Items.isEmpty() && getSize() >= BookModuleType.HALF2.getItemCount()) {
            ret.add(half2Items.remove(0));
            itemCount = BookModuleType.HALF2.getItemCount() - 1;
        } else if (!listItems.isEmpty() && getSize() >= BookModuleType.LIST.getItemCount()) {
            ret.add(listItems.remove(0));
            itemCount = BookModuleType.LIST.getItemCount() - 1;
        } else if (fullItems.size() >= BookModuleType.HALF.getItemCount()) {
            ret.add(new ContentRecommendedItemWithTemplate(fullItems.remove(0).getRecommendedItem(), BookModuleType.HALF));
            itemCount = BookModuleType.HALF.getItemCount() - 1;
        } else {
            AppLog2.w("Hr_Content_RecommendedDataList", "getData4Paging not case");
            // Null, rather than an empty list, signals that nothing could lead a page.
            return null;
        }

        while (itemCount > 0 && listItems.size() > 0) {
            ret.add(listItems.remove(0));
            itemCount -= 1;
        }
        while (itemCount > 0 && half2Items.size() > 0) {
            ret.add(half2Items.remove(0));
            itemCount -= 1;
        }
        while (itemCount > 0 && halfItems.size() > 0) {
            ret.add(halfItems.remove(0));
            itemCount -= 1;
        }
        while (itemCount > 0 && fullItems.size() > 0) {
            ret.add(fullItems.remove(0));
            itemCount -= 1;
        }
        while (itemCount > 0 && zineItems.size() > 0) {
            ret.add(zineItems.remove(0));
            itemCount -= 1;
        }

        // ret.get(0) is safe here because every branch that reaches this line added a lead item.
        AppLog2.i("Hr_Content_RecommendedDataList", "getData4Paging.result:" + ret.get(0).getLightTemplate());
        return ret;
    }

    public int getSize() {
        return zineItems.size() + fullItems.size() + halfItems.size() + half2Items.size() + listItems.size();
    }
}
