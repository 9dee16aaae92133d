/*
 * Loads, counts and pages reader ideas pinned to percentage positions inside a chapter, combining
 * rows from local DAOs with pages fetched from the server. A range is given as fractions
 * percentStart and percentEnd, while stored position keys are percentages, so bounds are
 * multiplied by PERCENT_SCALE (or 100) and matched with the start excluded and the end included.
 * For server paging, buildContentValue splits the in-range keys into groups of pageSize and names
 * the keys that still have ideas on page loadCount. loadList sends a request for a range, stores
 * the returned ideas in ServerIdeaDao, then merges them into ideaMap and reports them with an end
 * flag. The paging fields loadCount, groupIndex, groupCount and groupBoundaries are shared by
 * buildContentValue and the success callback, and only a loadType 1 call resets them.
 */
package unnamed;

import android.text.TextUtils;

import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.tools.Util;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 想法加载器：
 * 百分比
 */
public class IdeaPercentLoader extends BookIdeaLoader<Double> {
    /**
     * Request in flight; set to null on success, on failure or by cancelLoadList, and each
     * loadList call cancels the previous one first.
     */
    public ServerIdeaParser request;
    public static final int PERCENT_SCALE = 100;
    /**
     * Ideas per percent key gathered across pages: replaced on a loadType 1 load and merged key by
     * key on later pages.
     */
    public HashMap<Double, ArrayList<TopicReply>> ideaMap;
    public int pageSize = 14;
    public int loadCount = 1;//加载服务端笔记的次数,服务端笔记加载将随着页码增加
    public int groupCount = -1;//服务端笔记分组数量
    public int groupIndex = 1;//服务端笔记分组下标
    /**
     * Largest idea count in each key group, indexed by groupIndex - 1; a group is used up once
     * (loadCount - 1) * limit reaches its value.
     */
    public ArrayList<Double> groupBoundaries = new ArrayList<>();
    public NoteCountCache percentGroup;

    public IdeaPercentLoader(BookItem book, TreeSet<String> hiddenIdeaSet) {
        super(book, hiddenIdeaSet);
        isPrivate = true;
    }

    @Override
    public ArrayList<TopicReply> getLocalIdeas(int chapterIndex, Double percentEnd, Double percentStart) {
        // Stored server ideas carry percentage positions, so the fractional bounds are scaled by
        // 100 here.
        return ServerIdeaDao.getInstance().queryPercentList(book.mBookID, chapterIndex, percentStart * 100, percentEnd * 100);
    }

    @Override
    public int getIdeaCount(int chapterIndex, Double percentEnd, Double percentStart) {
        return percentGroup.getNum(chapterIndex, percentEnd, percentStart, false);
    }

    @Override
    public int getNumFromMap(ConcurrentHashMap<Integer, ConcurrentHashMap<Double, Integer>> numMap, int chapterIndex, Double percentEnd, Double percentStart) {
        if (numMap == null) {
            return 0;
        }
        ConcurrentHashMap<Double, Integer> chapterNu = numMap.get(chapterIndex);
        if (chapterNu == null) {
            return 0;
        }
        // A missing map or chapter gives 0; null keys and null counts add nothing.
        int num = 0;
        Set<Double> keys = chapterNu.keySet();
        for (Double key : keys) {
            if (key == null) {
                continue;
            }
            // Example: start 0.1 and end 0.2 sum the keys in (10, 20], so a key of exactly 10
            // belongs to the previous range and 20 is counted here.
            if (key > percentStart * PERCENT_SCALE && key <= percentEnd * PERCENT_SCALE) {
                Integer nu = chapterNu.get(key);
                num += nu != null ? nu : 0;
            }
        }
        return num;
    }

    @Override
    public void exit() {
        super.exit();
        cancelLoadList();
    }

    public void cancelLoadList() {
        if (request != null) {
            request.cancel();
            request = null;
        }
    }

    @Override
    public int getCachedNum(int chapterIndex, Double percentEnd, Double percentStart) {
        return percentGroup.getNum(chapterIndex, percentEnd, percentStart, true);
    }




    /**
     * 计数器将值分组，每组的最大值存入groupBoundaries，返回组数量
     */
    private int countGroups(ConcurrentHashMap<Double, Integer> chapterNums, Double percentEnd, Double percentStart) {
        if (chapterNums == null) {
            return 0;
        }
        groupBoundaries.clear();
        int now = 0;
        double max = 0;
        Set<Double> keys = chapterNums.keySet();
        for (Double key : keys) {
            // Keys are grouped in the map's iteration order, which is the same walk
            // buildContentValue uses to skip earlier groups.
            if (key > percentStart * PERCENT_SCALE && key <= percentEnd * PERCENT_SCALE) {
                now++;
                max = max < chapterNums.get(key) ? chapterNums.get(key) : max;
                if (now % pageSize == 0) {
                    groupBoundaries.add(max);
                    max = 0;
                }
            }
        }
        // Example: 30 in-range keys with pageSize 14 give groups of 14, 14 and 2, so three
        // boundaries; with no key in range nothing is added and 0 is returned.
        if (now % pageSize != 0)
            groupBoundaries.add(max);
        return groupBoundaries.size();
    }

    @Override
    public String buildContentValue(int chapterIndex, Double percentEnd, Double percentStart, int pageIndex, int limit) {
        if (numBean == null || numBean.getNumMap() == null || percentEnd == null) {
            return null;
        }
        ConcurrentHashMap<Double, Integer> chapterNums = numBean.getNumMap().get(chapterIndex);
        if (chapterNums == null) return null;
        // Groups are computed once per paging run; loadList sets groupCount back to -1 on loadType
        // 1.
        if (groupCount == -1) {
            groupCount = countGroups(chapterNums, percentEnd, percentStart);
        }

        // When the pages already loaded cover the current group's largest count, paging moves to
        // the next group from page 1. Example: limit 10, boundary 25 and loadCount 4 give 30 >=
        // 25, so groupIndex advances; the size check keeps get within the list.
        if (groupIndex - 1 < groupBoundaries.size() && (loadCount - 1) * limit >= groupBoundaries.get(groupIndex - 1)) {
            loadCount = 1;
            groupIndex++;
        }
        //此处判断 加载完毕了下个组直接写个空
        if (groupIndex > groupCount) {
            // A groupCount of 0, meaning no key lies in range, ends here on the first call.
            return "";
        }
        Iterator<Double> iterator = chapterNums.keySet().iterator();
        StringBuffer buffer = new StringBuffer();
        int index = 0;
        int groupRow = 1;
        // groupRow counts every key of the current group, written or not, so at most pageSize keys
        // are examined after the skipped groups.
        while (iterator.hasNext() && groupRow <= pageSize) {
            Double k = iterator.next();
            if (k > percentStart * PERCENT_SCALE && k <= percentEnd * PERCENT_SCALE) {
                index++;
                //过滤'组'
                if (index <= pageSize * (groupIndex - 1)) {
                    continue;
                }
                // The key is written in its shortest decimal form, so a key such as 12.5 is
                // written as "12.5".
                BigDecimal bigDecimal = BigDecimal.valueOf(k).stripTrailingZeros();
                // Only keys whose count exceeds what earlier pages fetched are named; with limit
                // 10 and loadCount 2, a key with 12 ideas is sent and one with 8 is not.
                if (chapterNums.get(k) > (loadCount - 1) * limit) {
                    buffer.append(bigDecimal.toPlainString());
                    buffer.append(",");
                }
                groupRow++;
            }
        }
        if (TextUtils.isEmpty(buffer.toString())) {
            return "";
        }
        // Drops the comma left after the last appended key.
        if (buffer.length() > 1) {
            buffer.deleteCharAt(buffer.length() - 1);
        }
        return buffer.toString();
    }

    @Override
    public String getUrlPath() {
        return URL.URL_IDEA_NUM_PERCENT;
    }

    @Override
    public String getBaseUrl() {
        return URL.URL_IDEA_LIST_PERCENT;
    }

    @Override
    public String getPageParam() {
        // The server page number is loadCount, which onSuccess advances after each page and
        // buildContentValue sets back to 1 when it moves to a new group.
        return String.valueOf(loadCount);
    }

    @Override
    public ArrayList<Remark> getRemarkList(int chapterIndex, Double percentEnd, Double percentStart) {
        // This query takes book.mID and the unscaled fractional bounds, whereas the server-idea
        // queries take mBookID and percentages.
        ArrayList<ChapterNote> list = PercentIdeaDao.getInstance().queryList(book.mID, chapterIndex, percentStart, percentEnd);
        if (list != null) {
            ArrayList<Remark> result = new ArrayList<>();
            result.addAll(list);
            return result;
        }
        return null;
    }

    @Override
    public boolean isValidIdea(int chapterIndex, Double percentEnd, String uniqueId) {
        //百分比笔记过滤方式：只要本地有idea，就允许远程此idea的一切变更
        return PercentIdeaDao.getInstance().queryExist(uniqueId);
    }

    @Override
    public ArrayList<TopicReply> processIdeas(int chapterIndex, Double percentEnd, Double percentStart, ArrayList<TopicReply> ideaList) {
        return null;
    }

    @Override
    public int getNum(int chapterIndex, Double percentEnd, Double percentStart) {
        int count;
        //拿不到有效的bookid，返回本地笔记数量
        if (SPHelper.getInstance().isIdeaSwitchOn() && book.mBookID != 0) {
            int total = getTotalNum(chapterIndex, percentEnd, percentStart);
            if (total == 0) {
                count = getIdeaCount(chapterIndex, percentEnd, percentStart);
            } else {
                count = total + getCachedNum(chapterIndex, percentEnd, percentStart);
            }
        } else {
            count = getIdeaCount(chapterIndex, percentEnd, percentStart);
        }
        return count;
    }

    //----------------------------------------百分比专有-------------------------------------------
    @Override
    public void loadList(int chapterIndex, Double percentEnd, Double percentStart, int loadType, int limit, String key, final NoteManager.IdeasLoadCallback callback) {
        // Without a server book id the callback gets a successful, finished load with no list, and
        // no request is sent.
        if (book == null || book.mBookID == 0) {
            if (callback != null) {
                callback.onIdeasLoaded(true, null, loadType, 0, true);
            }
            return;
        }
        // loadType 1 restarts paging at the first group and page and makes the groups be computed
        // again.
        if (loadType == 1) {
            loadCount = 1;
            groupIndex = 1;
            groupCount = -1;
        }
        cancelLoadList();
        String contentValue = buildContentUrl(chapterIndex, percentEnd, percentStart, loadType, limit);
        // An empty value means nothing is left to fetch, so the callback gets an empty list marked
        // as the end, and any counts already gathered in ideaMap are passed to numBean.
        if (TextUtils.isEmpty(contentValue)) {
            if (callback != null)
                callback.onIdeasLoaded(true, new ArrayList<CommentItem2>(), loadType, 0, true);
            if (ideaMap != null && ideaMap.size() > 0)
                numBean.changeNumByServer(chapterIndex, ideaMap, 0);
            return;
        }
        request = new ServerIdeaParser(book.mBookID, chapterIndex);
        request.setOnHttpJsonEventListener(new ResultCallback3<IdeaBeanData>() {
            @Override
            public void onHttpEvent(BaseHttpRequest url, int event, Object data) {

            }

            @Override
            public ApiResult<IdeaBeanData> onSuccessOnThread(ApiResult<IdeaBeanData> apiResult) {
                // Persists the page before onSuccess handles it: null keys are skipped, hidden
                // ideas are filtered per key, and the rest are sorted and inserted.
                final ArrayList<Double> keys = new ArrayList<>();
                final ArrayList<TopicReply> ideaAllList = new ArrayList<>();
                if (apiResult.data != null) {
                    for (Double key : apiResult.data.getIdeaBeanList().keySet()) {
                        if (key == null) {
                            continue;
                        }
                        keys.add(key);
                        ArrayList<TopicReply> ideasListItem = apiResult.data.getIdeaBeanList().get(key);
                        filterHidden(chapterIndex, key, ideasListItem);
                        if (ideasListItem != null && ideasListItem.size() > 0) {
                            ideaAllList.addAll(ideasListItem);
                        }
                    }
                }
                IdeaDbAdapter.getInstance().openOrCreateDatabase(false);
                // On a fresh load the stored server ideas of this range are deleted first, so the
                // insert replaces them rather than adding a second copy.
                if (loadType == 1) {
                    ServerIdeaDao.getInstance().delete(book.mBookID, isPrivate, chapterIndex, percentStart * 100, percentEnd * 100);
                }
                Util.sortServerIdeaBeanList(ideaAllList);
                ServerIdeaDao.getInstance().insert(ideaAllList);
                return apiResult;
            }

            @Override
            public void onSuccess(ApiResult<IdeaBeanData> apiResult) {
                // Marks the page as loaded before isEndCurrent below reads loadCount - 1.
                loadCount++;
                if (loadType == 1) {
                    ideaMap = apiResult.data.getIdeaBeanList();
                } else {
                    HashMap<Double, ArrayList<TopicReply>> tempMap = apiResult.data.getIdeaBeanList();
                    for (Double key : tempMap.keySet()) {
                        ArrayList<TopicReply> curIdeaMap = ideaMap.get(key);
                        ArrayList<TopicReply> dataIdeaMap = tempMap.get(key);
                        if (curIdeaMap == null && dataIdeaMap != null) {
                            ideaMap.put(key, dataIdeaMap);
                        } else if (curIdeaMap != null && dataIdeaMap != null) {
                            curIdeaMap.addAll(dataIdeaMap);
                        }

                    }
                }
                Iterator<ArrayList<TopicReply>> iterator = apiResult.data.getIdeaBeanList().values().iterator();
                ArrayList<TopicReply> ideaAllList = new ArrayList<>();
                while (iterator.hasNext()) {
                    ArrayList<TopicReply> list = iterator.next();
                    if (list != null && list.size() > 0) {
                        ideaAllList.addAll(list);
                    }
                }
                if (callback != null) {
                    Util.sortServerIdeaBeanList(ideaAllList);
                    // The end is reported only when this page covers the current group's largest
                    // count and no group follows. Example: groupIndex 2 of groupCount 2, limit 10,
                    // loadCount now 3 and boundary 18 give 20 >= 18, so isEnd is true.
                    boolean isEndCurrent = (loadCount - 1) * limit >= groupBoundaries.get(groupIndex - 1);
                    boolean isLast = groupIndex + 1 > groupCount;
                    boolean isEnd = isEndCurrent && isLast;
                    callback.onIdeasLoaded(true, getIdeas(chapterIndex, percentEnd, percentStart, ideaAllList), loadType, apiResult.data.getTotal(), isEnd);
                }
                request = null;
            }

            @Override
            public void onFail(int httpCode, String errorMessage) {
                // A failure sends a null list with isEnd false and leaves loadCount unchanged, so
                // the same page is asked for again on the next call.
                if (callback != null) {
                    callback.onIdeasLoaded(false, null, loadType, 0, false);
                }
                request = null;
            }
        });
        // Sends the request with the content value built above.
        request.getUrlString(contentValue);
    }

    public void setPercentGroup(NoteCountCache percentGroup) {
        // getIdeaCount and getCachedNum, and so getNum, read this without a null check, so it has
        // to be set before counts are asked for.
        this.percentGroup = percentGroup;
    }
}
