/*
 * Turns a JSON response body into a PageNumCache holding, per chapter order, a map from numeric
 * group key to idea count, plus a flat list of TopicReply items. parseBody makes a fresh result,
 * then runs the count pass and then the list pass. Both passes also mark each accepted chapter
 * order in that same result, so it must exist before either pass runs.
 */
package unnamed;

import com.torbedor.iReader.read.Book.BookItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 章节下载获取电子书章节是否有想法的请求回调
 *
 */
public class BookChapterParser extends JsonHttpChannel<PageNumCache> {
    /**
     * 章节是否有想法 返回值
     */
    public PageNumCache result;
    /**
     * 电子书书籍信息
     */
    public BookItem bookItem;
    /**
     * 是否是下载章节
     */
    public boolean isDownloaded;

    /**
     * Both values are copied onto every parsed TopicReply, as ideaType and percentVisible.
     */
    public BookChapterParser(BookItem bookItem, boolean isDownloaded) {
        this.bookItem = bookItem;
        this.isDownloaded = isDownloaded;
    }

    /**
     * getJSONObject throws JSONException when chapter_counts is missing or not an object, which
     * aborts the whole parse.
     */
    private ConcurrentHashMap<Integer, ConcurrentHashMap<Double, Integer>> parseChapterCounts(JSONObject object)
            throws JSONException {
        ConcurrentHashMap<Integer, ConcurrentHashMap<Double, Integer>> maps = new ConcurrentHashMap<>();
        JSONObject chapCounts = object.getJSONObject("chapter_counts");
        Iterator<String> chapOrders = chapCounts.keys();
        while (chapOrders.hasNext()) {
            String chapOrder = chapOrders.next();
            String counts = chapCounts.optString(chapOrder);
            int key;
            try {
                // A non-integer chapter key is skipped and not recorded. An integer key is marked
                // loaded before its value is checked, so it counts as loaded even when it has no
                // groups.
                key = Integer.parseInt(chapOrder);
                result.addLoadedNum(key);
            } catch (Exception e) {
                continue;
            }
            if (counts.startsWith("{") && counts.endsWith("}")) {
                ConcurrentHashMap<Double, Integer> eachMap = new ConcurrentHashMap<>();
                JSONObject count = new JSONObject(counts);
                Iterator<String> groups = count.keys();
                while (groups.hasNext()) {
                    String group = groups.next();
                    try {
                        // Group keys are parsed as doubles, so {"1.5": 4} stores 1.5 -> 4. A bad
                        // key or a non-int count drops only that entry.
                        eachMap.put(Double.parseDouble(group), count.getInt(group));
                    } catch (Exception e) {
                        // 忽略无法解析的分组
                    }
                }
                maps.put(key, eachMap);
            } else {
                // A value that is not a JSON object still gets an empty map, so the chapter
                // appears with no groups.
                ConcurrentHashMap<Double, Integer> eachMap = new ConcurrentHashMap<>(1);
                maps.put(key, eachMap);
            }
        }
        return maps;
    }

    private ArrayList<TopicReply> parseChapterList(JSONObject object) throws JSONException {
        ArrayList<TopicReply> list = new ArrayList<>();
        JSONObject topicDatas = object.optJSONObject("data");
        // Without a data object the list is empty and no chapter is marked as list-loaded.
        if (topicDatas == null) {
            return list;
        }
        Iterator<String> chapOrders = topicDatas.keys();
        while (chapOrders.hasNext()) {
            String chapTag = chapOrders.next();
            String tDatas = topicDatas.optString(chapTag);
            int chapOrder;
            try {
                chapOrder = Integer.parseInt(chapTag);
            } catch (Exception e) {
                continue;
            }
            result.addLoadedList(chapOrder);
            if (tDatas.startsWith("{") && tDatas.endsWith("}")) {
                JSONObject eachChapterList = new JSONObject(tDatas);
                Iterator<String> groups = eachChapterList.keys();
                while (groups.hasNext()) {
                    String groupTag = groups.next();
                    double group;
                    try {
                        group = Double.parseDouble(groupTag);
                    } catch (Exception e) {
                        continue;
                    }
                    JSONArray eachGroupList = eachChapterList.optJSONArray(groupTag);
                    // Each array element becomes one TopicReply, so {"2": {"0.5": [a, b]}} yields
                    // two items with sectionId 2 and groupId 0.5.
                    for (int index = 0; index < eachGroupList.length(); index++) {
                        String topicStr = eachGroupList.optString(index);
                        TopicReply tpReply = TopicReply.json2Bean(topicStr);
                        // The book, chapter, group and percent flag come from this parser and the
                        // keys, not from the topic JSON.
                        tpReply.ideaType = bookItem.mBookID;
                        tpReply.sectionId = chapOrder;
                        tpReply.groupId = group;
                        tpReply.percentVisible = isDownloaded;
                        list.add(tpReply);
                    }
                }
            }
        }
        return list;
    }

    @Override
    public PageNumCache parseBody(String body) throws JSONException {
        JSONObject object = new JSONObject(body);
        // result is replaced on every call, so a reused parser never mixes two responses. A
        // JSONException from either pass propagates out.
        result = new PageNumCache();
        result.addNum(parseChapterCounts(object));
        result.setList(parseChapterList(object));
        return result;
    }
}
