/*
 * Loads and merges the reading notes attached to a book's chapters, combining the user's local
 * remarks with ideas fetched from the cloud. loadNumAndContent cancels any pending request and
 * requests a window of chapters chosen by buildLoadNumUrl. On success it replaces the stored
 * server ideas for the loaded chapters and adds the returned counts to numBean. getList and
 * getIdeas obtain local remarks and cloud ideas through subclass methods and pass both to
 * mergeIdeas, which folds the user's own cloud entries into matching local ones and orders each
 * group newest first. Subclasses supply URLs, counts and per-position lookups through the abstract
 * methods.
 */
package unnamed;

import android.text.TextUtils;

import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.view.widget.editor.ZyEditorHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

public abstract class BookIdeaLoader<T> {

    //预加载上一章图书笔记页数
    public static int preloadBefore = 1;
    //预加载下一章图书笔记页数
    public static int preloadAfter = 1;
    //预加载窗口
    public static int windowSize = 4;

    public BookItem book;
    public PageNumCache numBean;
    public String fileUnique;
    public BookChapterParser httpTask;
    /**
     * Chapter ids covered by the pending count request; filled by buildLoadNumUrl and cleared when
     * that request succeeds or fails.
     */
    public ArrayList<Integer> loadingChapters;
    /**
     * Uniques of the user's ideas that filterHidden drops; may be null, in which case this set
     * hides nothing.
     */
    public TreeSet<String> hiddenUniques;
    /**
     * Passed to BookChapterParser and to the DAO delete, and switches how mergeIdeas treats the
     * user's own cloud ideas.
     */
    public boolean isPrivate;

    public BookIdeaLoader(BookItem book, TreeSet<String> hiddenUniques) {
        this.book = book;
        numBean = new PageNumCache();
        loadingChapters = new ArrayList<Integer>();
        fileUnique = CloudBookHelper.getFileUnique(book);
        this.hiddenUniques = hiddenUniques;
    }

    /**
     * 合并优化idea列表排序
     */
    public Comparator ideaTimeComparator = new Comparator<CommentItem2>() {
        @Override
        public int compare(CommentItem2 lhs, CommentItem2 rhs) {
            // Descending by idea time, because rhs is compared to lhs: an idea at time 200 sorts
            // before one at 100.
            return Long.compare(rhs.getIdeaTime(), lhs.getIdeaTime());
        }
    };

    /**
     * 获取划线想法总数
     *
     * @param chapterId
     * @param startOffset
     * @return
     */
    public int getTotalNum(int chapterId, final Double startOffset, T param) {
        // Adds the dynamic count to the base count, both looked up by the subclass, and clamps at
        // zero; base 2 with dynamic -3 gives -1, returned as 0.
        int addNum = 0;
        addNum = getNumFromMap(numBean.getDynamicNumMap(), chapterId, startOffset, param);
        int num = getNumFromMap(numBean.getNumMap(), chapterId, startOffset, param) + addNum;
        if (num < 0) {
            num = 0;
        }
        return num;
    }

    public void loadNumAndContent(final int chapterId, final NoteManager.NumLoadCallback callback) {
        if (book == null || book.mBookID == 0) {
            return;
        }

        // Cancelling first keeps at most one count request alive, so httpTask and loadingChapters
        // always describe the newest request.
        cancelLoadNum();
        if (SPHelper.getInstance().isIdeaSwitchOn() && getNetType() != -1 && chapterId > 0) {
            httpTask = new BookChapterParser(book, isPrivate);
            httpTask.setOnHttpJsonEventListener(new ResultCallback3<PageNumCache>() {
                @Override
                public void onFail(int errorCode, String msg) {
                    loadingChapters.clear();
                    httpTask = null;
                }

                @Override
                public void onSuccess(ApiResult<PageNumCache> apiResult) {
                    try {
                        // A failure while merging counts is only logged; loadingChapters is still
                        // cleared and the callback still runs.
                        numBean.addAll(apiResult.data);
                    } catch (Exception e) {
                        LOG.e(e);
                    }
                    loadingChapters.clear();
                    if (callback != null) {
                        callback.onNumLoaded(true, apiResult.data == null ? null : apiResult.data.getLoadedChapter());
                    }
                    httpTask = null;
                }

                @Override
                public ApiResult<PageNumCache> onSuccessOnThread(ApiResult<PageNumCache> apiResult) {
                    //先删除数据
                    IdeaDbAdapter.getInstance().openOrCreateDatabase(false);
                    // Removes this book's stored server ideas for the chapters the response
                    // reports as loaded before inserting the returned list, so re-fetched chapters
                    // do not keep old rows.
                    ServerIdeaDao.getInstance().delete(book.mBookID, isPrivate, apiResult.data == null ? null : apiResult.data.getLoadedChapter());
                    //再插入新数据
                    if (apiResult.data != null) {
                        ServerIdeaDao.getInstance().insert(apiResult.data.getList());
                    }
                    return apiResult;
                }

                @Override
                public void onHttpEvent(BaseHttpRequest request, int event, Object obj) {
                }
            });

            httpTask.getUrlString(buildLoadNumUrl(chapterId));
        }
    }

    /**
     * With the defaults 1, 1, 4 and chapterId 5 with nothing loaded: start = 4, no leading chapter
     * is loaded, 4 is not past 6, end = 8, and nothing in 4..8 is loaded. Chapters 4 to 8 are
     * recorded and the URL carries startChapterId=4&step=4.
     */
    private String buildLoadNumUrl(int chapterId) {
        //预加载从当前章节往前后预取页数信息
        int start = Math.max(1, chapterId - preloadBefore);
        // When the current chapter is already loaded, the window begins just after it.
        if (numBean.isLoadedNumFromServer(chapterId)) {
            start = chapterId + 1;
        }

        //跳过开头已加载的章节
        int end = start + preloadAfter;
        for (int i = start; i <= end && numBean.isLoadedNumFromServer(i); i++) {
            start++;
        }

        // Null when the start is pushed past chapterId + preloadAfter; for example chapterId 5
        // with chapters 5 and 6 loaded gives start 7 > 6.
        if (start > (chapterId + preloadAfter)) {
            return null;
        }

        end = start + windowSize;
        // The scan runs all the way down to start, and each loaded chapter pulls end below it, so
        // the lowest loaded id wins: with start 4, end 8 and only chapter 6 loaded, end becomes 5.
        for (int i = end; i >= start; i--) {
            if (numBean.isLoadedNumFromServer(i)) {
                end = i - 1;
            }
        }

        if (start > end) {
            return null;
        }

        // Recorded before the request is sent; onSuccess and onFail clear the list.
        for (int i = start; i <= end; i++) {
            loadingChapters.add(i);
        }
        //网络请求
        String url = getUrlPath();
        url = URL.appendURLParam(url);
        url += "&bookId=" + book.mBookID;

        url += "&startChapterId=" + start;
        url += "&step=" + Math.max(0, end - start);

        url += "&usr=" + Util.urlEncode(Account.getInstance().getUserName());

        url += "&fetchData=" + (getNetType() == 3 ? 1 : 0);

        return url;
    }

    private int getNetType() {
        return Device.getNetType();
    }

    private ArrayList<CommentItem2> mergeIdeas(ArrayList<Remark> localIdeas, ArrayList<TopicReply> cloudIdeas) {
        // Null only when both inputs are null; with no cloud list the sorted local remarks are
        // returned even if the list is empty.
        if (null == cloudIdeas && localIdeas == null) {
            return null;
        }

        if (localIdeas != null) {
            for (Remark localIdea : localIdeas) {
                // remarkFormat is rebuilt from HTML on every merge, from remark text for local
                // items and from content for cloud items.
                localIdea.remarkFormat = ZyEditorHelper.fromHtml(localIdea.remark);
            }
        }
        if (cloudIdeas != null) {
            for (TopicReply cloudIdea : cloudIdeas) {
                cloudIdea.remarkFormat = ZyEditorHelper.fromHtml(cloudIdea.content);
            }
        }
        //列表合并
        ArrayList<CommentItem2> list = new ArrayList<>();
        if (cloudIdeas == null) {
            Collections.sort(localIdeas, ideaTimeComparator);
            list.addAll(localIdeas);
            return list;
        }
        String usr = Account.getInstance().getUserName();
        //云端的本人数据或无圈子数据并入本地想法
        for (int i = 0; i < cloudIdeas.size(); i++) {
            TopicReply topic = cloudIdeas.get(i);
            String userId = topic.getUserId();
            // A cloud idea counts as the user's own when its user id equals the account name
            // ignoring case, or when it has no cycle id.
            if ((userId != null && !TextUtils.isEmpty(userId) && userId.equalsIgnoreCase(usr)) ||
                    TextUtils.isEmpty(topic.getCycleId())) {

                // When not private, every such cloud idea leaves the cloud list and its social
                // fields are copied onto a local remark with the same unique, if there is one.
                // When private, it leaves the list only when such a local remark is found.
                if (!isPrivate) {
                    cloudIdeas.remove(i);
                    //重排后i的位置
                    i--;
                    if (localIdeas != null) {
                        for (int j = 0; j < localIdeas.size(); j++) {
                            Remark local = localIdeas.get(j);
                            //找到本地对应的idea merge
                            if (local.getUnique().equalsIgnoreCase(topic.getUnique())) {
                                local.topic_id = topic.topic_id;
                                local.circle_id = topic.circle_id;
                                local.likeNum = topic.likeNum;
                                local.isAuthor = topic.isAuthor;
                                local.liked = topic.liked;
                                local.is_vip = topic.is_vip;
                                local.level = topic.level;
                                local.setNickName(topic.getNickName());
                                break;
                            }
                        }
                    }
                } else {
                    if (localIdeas == null) {
                        continue;
                    }
                    for (int j = 0; j < localIdeas.size(); j++) {
                        Remark local = localIdeas.get(j);
                        String nUnique = local.getUnique();
                        //找到本地对应的idea merge
                        if (nUnique.equalsIgnoreCase(topic.getUnique())) {
                            cloudIdeas.remove(i);
                            //重排后i的位置
                            i--;
                            local.topic_id = topic.topic_id;
                            local.circle_id = topic.circle_id;
                            local.likeNum = topic.likeNum;
                            local.isAuthor = topic.isAuthor;
                            local.liked = topic.liked;
                            local.is_vip = topic.is_vip;
                            local.level = topic.level;
                            local.setNickName(topic.getNickName());


                            break;
                        }
                    }

                }
            }
        }
        // Local remarks come first, then the remaining cloud ideas, each group sorted newest
        // first; an empty result becomes null.
        if (localIdeas != null) {
            Collections.sort(localIdeas, ideaTimeComparator);
            list.addAll(localIdeas);
        }
        //append cloudIdeas
        Collections.sort(cloudIdeas, ideaTimeComparator);
        list.addAll(cloudIdeas);
        return list.size() == 0 ? null : list;
    }

    /**
     * Returns an empty string rather than a URL when the subclass yields no value; a non-null
     * getPageParam replaces the page number.
     */
    public String buildContentUrl(int chapterId, final Double startOffset, T param, int page, int size) {
        String url = getBaseUrl();
        url = URL.appendURLParam(url);
        String value = buildContentValue(chapterId, startOffset, param, page, size);
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        url += "&bookId=" + book.mBookID;

        url += "&usr=" + Util.urlEncode(Account.getInstance().getUserName());

        url += "&chapterId=" + chapterId;
        url += "&size=" + size;
        url += "&value=" + value;
        url += "&page=" + (getPageParam() == null ? page : getPageParam());
        return url;
    }

    public abstract String getPageParam();

    public abstract String buildContentValue(int chapterId, Double startOffset, T param, int page, int size);

    public abstract String getBaseUrl();

    public abstract String getUrlPath();

    public abstract int getNumFromMap(ConcurrentHashMap<Integer, ConcurrentHashMap<Double, Integer>> dynamicNumMap, int chapterId, Double startOffset, T param);

    public abstract int getNum(int chapterId, final Double startOffset, T param);

    public abstract int getCachedNum(int chapterId, final Double startOffset, T param);

    public abstract ArrayList<TopicReply> processIdeas(int page, Double mStartOffset, T param, ArrayList<TopicReply> list);

    public abstract ArrayList<TopicReply> getLocalIdeas(int page, Double startOffset, T param);

    public abstract void loadList(int chapterId, Double startOffset, T param, int page, int size, final String key, final NoteManager.IdeasLoadCallback callback);

    public abstract ArrayList<Remark> getRemarkList(int page, final Double startOffset, T param);

    public abstract int getIdeaCount(int page, final Double startOffset, T param);

    public abstract boolean isValidIdea(int chapterIndex, final Double startOffset, String unique);

    /**
     * Filtering runs only when fileUnique is non-empty and only touches the current user's ideas
     * that carry a unique; all others pass through unchanged.
     */
    public ArrayList<TopicReply> filterHidden(int chapterIndex, final Double startOffset, ArrayList<TopicReply> cloudIdeas) {
        if (cloudIdeas == null) {
            return cloudIdeas;
        }
        if (!TextUtils.isEmpty(fileUnique)) {
            String usr = Account.getInstance().getUserName();
            //筛选云端的本人数据
            for (int i = 0; i < cloudIdeas.size(); i++) {
                TopicReply topic = cloudIdeas.get(i);
                String userId = topic.userId;
                String unique = topic.unique;
                if (!TextUtils.isEmpty(unique)) {
                    if (userId != null && userId.equalsIgnoreCase(usr)) {
                        boolean isContain = hiddenUniques != null && hiddenUniques.contains(topic.getUnique());
                        if (isContain || !isValidIdea(chapterIndex, startOffset, unique)) {
                            //已隐藏或不属于当前位置的删除
                            cloudIdeas.remove(topic);
                            // remove shifts later items left, so i steps back to visit the item
                            // that moved into this slot.
                            i--;
                        }
                    }
                }

            }
        }
        return cloudIdeas;
    }

    public ArrayList<CommentItem2> getList(int chapterIndex, final Double startOffset, T param) {
        ArrayList<Remark> nList = getRemarkList(chapterIndex, startOffset, param);

        // Cloud ideas are read only when the idea switch is on; an exception there is logged and
        // the merge proceeds with local remarks alone.
        boolean ideaSwitchOn = SPHelper.getInstance().isIdeaSwitchOn();
        ArrayList<TopicReply> cloudIdeas = null;
        if (ideaSwitchOn) {
            try {
                cloudIdeas = getLocalIdeas(chapterIndex, startOffset, param);
            } catch (Exception e) {
                LOG.e(e);
            }
        }
        return mergeIdeas(nList, cloudIdeas);
    }


    public ArrayList<CommentItem2> getIdeas(int chapterIndex, final Double startOffset, T param, ArrayList<TopicReply> cloudIdeas) {
        ArrayList<Remark> nList = getRemarkList(chapterIndex, startOffset, param);
        // With the idea switch off, the given cloud list is ignored and only local remarks are
        // merged.
        return mergeIdeas(nList, SPHelper.getInstance().isIdeaSwitchOn() ? cloudIdeas : null);
    }

    /**
     * Does nothing when no request is pending, so exit can call it at any time.
     */
    public void cancelLoadNum() {
        if (httpTask != null) {
            httpTask.cancel();
            httpTask = null;
        }
    }

    public void exit() {
        cancelLoadNum();
    }

    public PageNumCache getNumBean() {
        return numBean;
    }
}
