/*
 * Caches per-chapter counts keyed by paragraph index, in two layers: numMap holds server counts
 * and dynamicNumMap holds signed local deltas. changeNumByServer rewrites server counts for the
 * indexes it receives and drops the local deltas at those indexes. loadedChapters records chapters
 * fetched from the server. addAll merges another cache, letting it override chapters it has
 * loaded. All fields are public and may also be changed directly.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

public class PageNumCache {
    // 用TreeSet保证顺序
    public TreeSet<Integer> loadedList = new TreeSet<Integer>();

    // 缓存服务器下发的评论，点赞信息
    public ConcurrentHashMap<Integer, ConcurrentHashMap<Double, Integer>> numMap =
            new ConcurrentHashMap<Integer, ConcurrentHashMap<Double, Integer>>();

    // 缓存本地修改的评论信息，点赞信息
    public ConcurrentHashMap<Integer, ConcurrentHashMap<Double, Integer>> dynamicNumMap =
            new ConcurrentHashMap<Integer, ConcurrentHashMap<Double, Integer>>();

    // 段落评论的内容
    public ArrayList<TopicReply> list = new ArrayList<TopicReply>();

    public String accessType;

    public Object lock = new Object();

    // 已经从服务器获取过评论和点赞的章节
    public ArrayList<Integer> loadedChapters = new ArrayList<Integer>();

    public ConcurrentHashMap<Integer, String> cdnMap = new ConcurrentHashMap<>();

    /**
     * putAll replaces whole inner maps for the chapters present in the argument; per-index counts
     * are not merged.
     */
    public void addNum(ConcurrentHashMap<Integer, ConcurrentHashMap<Double, Integer>> map) {
        if (map != null) {
            numMap.putAll(map);
        }
    }

    public void setAccessType(String accessType) {
        this.accessType = accessType;
    }

    public void setList(ArrayList<TopicReply> list) {
        this.list = list;
    }

    public ConcurrentHashMap<Integer, ConcurrentHashMap<Double, Integer>> getNumMap() {
        return numMap;
    }

    public ConcurrentHashMap<Integer, ConcurrentHashMap<Double, Integer>> getDynamicNumMap() {
        return dynamicNumMap;
    }

    public ArrayList<Integer> getLoadedChapter() {
        return loadedChapters;
    }

    public ArrayList<TopicReply> getList() {
        return list;
    }

    /**
     * Stores a signed delta, not a total. For example, with no entry, increase=false stores -1,
     * and a later increase brings it to 0, which removes the key, so an absent key means no delta.
     */
    public void changeNumByLocal(int chapterOrdinal, double index, boolean increase) {
        ConcurrentHashMap<Double, Integer> map = dynamicNumMap.get(chapterOrdinal);

        if (map == null) {
            map = new ConcurrentHashMap<Double, Integer>();
            dynamicNumMap.put(chapterOrdinal, map);
        }

        Integer count = map.get(index);
        count = (count == null) ? 0 : count;

        count += increase ? 1 : -1;

        if (count != 0) {
            map.put(index, count);
        } else {
            map.remove(index);
        }
    }

    /**
     * Only the indexes present in data are touched, and other server counts for the chapter stay.
     * data must be non-null. For example, {2.0: [a, b]} sets index 2.0 to 2, while a null or empty
     * list removes the index.
     */
    public void changeNumByServer(int chapterOrdinal, HashMap<Double, ArrayList<TopicReply>> data,
                                  int accessType) {
        ConcurrentHashMap<Double, Integer> map = numMap.get(chapterOrdinal);
        ConcurrentHashMap<Double, Integer> dmap = dynamicNumMap.get(chapterOrdinal);

        if (map == null) {
            map = new ConcurrentHashMap<Double, Integer>();
            numMap.put(chapterOrdinal, map);
        }

        for (Double i : data.keySet()) {
            ArrayList<TopicReply> topicList = data.get(i);
            int newValue = (topicList == null) ? 0 : topicList.size();
            if (newValue == 0) {
                map.remove(i);
            } else {
                map.put(i, newValue);
            }

            // Dropping the local delta at that index leaves the fresh server count as the only
            // value there.
            if (dmap != null) {
                dmap.remove(i);
            }
        }
    }

    /**
     * True once any inner map exists for the chapter, even an empty one, whereas
     * isLoadedNumFromServer checks loadedChapters instead.
     */
    public boolean isLoadedNum(int chapOrdinal) {
        return numMap.containsKey(chapOrdinal);
    }

    public boolean isLoadedNumFromServer(int chapOrdinal) {
        return loadedChapters.contains(chapOrdinal);
    }

    /**
     * Chapters the other cache loaded from the server are first removed here, then its numMap is
     * copied in. For those chapters the other's counts win, and they are lost if the other has no
     * entry. dynamicNumMap and list are not merged.
     */
    public void addAll(PageNumCache other) {
        if (other == null) {
            return;
        }
        if (other.loadedChapters != null) {
            loadedChapters.addAll(other.loadedChapters);

            for (int i = 0; i < other.loadedChapters.size(); i++) {
                numMap.remove(other.loadedChapters.get(i));
            }
        }
        if (numMap == null) {
            numMap = other.numMap;
        } else if (other.numMap != null) {
            numMap.putAll(other.numMap);
        }
        if (other.loadedList != null) {
            loadedList.addAll(other.loadedList);
        }

        // The other cache's CDN entries override entries with the same keys.
        if (cdnMap == null) {
            cdnMap = other.getCdn();
        } else if (other.getCdn() != null) {
            cdnMap.putAll(other.getCdn());
        }

    }

    public void addCdn(HashMap<Integer, String> map) {
        if (map != null) {
            cdnMap.putAll(map);
        }
    }

    public ConcurrentHashMap<Integer, String> getCdn() {
        return cdnMap;
    }

    public void removeNum(Integer... list) {
        for (int i = 0; i < list.length; i++) {
            numMap.remove(list[i]);
        }
    }

    public void addLoadedList(int chapterOrdinal) {
        loadedList.add(chapterOrdinal);
    }

    /**
     * Keeps this method from adding duplicates, though addAll can still append them.
     */
    public void addLoadedNum(int chapterOrdinal) {
        if (!loadedChapters.contains(chapterOrdinal))
            loadedChapters.add(chapterOrdinal);
    }
}
