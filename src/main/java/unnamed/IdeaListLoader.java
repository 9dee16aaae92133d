/*
 * Loads and counts public reader ideas for a book paragraph, combining local highlights with
 * server data. loadList posts a paged request. In onSuccessOnThread it finds local public notes
 * the server lacks, clears the paragraph's stored ideas on page 1 and stores the filtered server
 * list. onSuccess then merges pages into ideaList, updates server counts when the last page
 * arrives and reports to the listener. processIdeas and getNum depend on the holder set through
 * setParagraphGroup.
 */
package unnamed;

import android.text.TextUtils;

import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.JNI.runtime.BookHighLight;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

public class IdeaListLoader extends BookIdeaLoader<BookHighLight> {

    // 服务器partList
    public ArrayList<TopicReply> ideaList;
    /**
     * The in-flight request. cancelLoadList cancels and clears it, and the success and fail
     * callbacks clear it when they finish.
     */
    public ServerIdeaListParser request;
    /**
     * Null until setParagraphGroup is called. While it is null, processIdeas returns null and
     * getNum uses only the highlight's own count.
     */
    public BookHighLightManager3 holderProvider;

    public IdeaListLoader(BookItem book, TreeSet<String> iLoaderCache) {
        super(book, iLoaderCache);
        // Marks this loader as public; the same flag selects which stored rows are deleted on page
        // 1.
        isPrivate = false;
    }

    //---------------------------------------- Overrides ----------------------------------------//

    @Override
    public int getCachedNum(int chapterId, Double paragraphId, BookHighLight t) {
        // 高亮有笔记且为私密笔记时返回1，否则返回0
        return t != null && !TextUtils.isEmpty(t.remark) && t.isPrivate() ? 1 : 0;
    }

    @Override
    public ArrayList<TopicReply> getLocalIdeas(int chapterId, Double paragraphId, BookHighLight t) {
        // When the highlight has an idea, its paragraph id replaces the argument, and only the
        // minimum highlight of the holder queries the database, so the paragraph's stored list is
        // loaded once. Without a highlight or idea, the given paragraph id is queried directly.
        if (t != null && t.mIdea != null) {
            paragraphId = t.mIdea.paragraphId;
            // 不为最小的高亮时不从数据库中加载
            if (!this.isMinHighLightInHolder(chapterId, paragraphId, t)) {
                return null;
            }
        }

        return ServerIdeaDao.getInstance().queryParagraphList(this.book.mBookID, chapterId, paragraphId);
    }

    @Override
    public int getNumFromMap(ConcurrentHashMap<Integer, ConcurrentHashMap<Double, Integer>> data, int chapterId,
                                 Double paragraphId, BookHighLight t) {
        if (data == null) {
            return 0;
        } else {
            ConcurrentHashMap<Double, Integer> chapterData = data.get(chapterId);
            // A missing chapter or paragraph counts as 0.
            Integer countInt = chapterData != null ? chapterData.get(paragraphId.doubleValue()) : null;
            return countInt != null ? countInt : 0;
        }
    }

    @Override
    public void exit() {
        super.exit();
        // Any in-flight list request is also cancelled when leaving.
        this.cancelLoadList();
    }

    @Override
    public String getBaseUrl() {
        return URL.URL_IDEA_LIST_PARAGRAPH_V720;
    }

    @Override
    public String getUrlPath() {
        return URL.URL_IDEA_NUM_PARAGRAPH;
    }

    @Override
    public boolean isValidIdea(int chapterId, Double paragraphId, String unique) {
        // An idea is valid only while its highlight still exists in the holder; holderProvider
        // must already be set.
        return this.holderProvider.get(chapterId, paragraphId, unique) != null;
    }

    public void setParagraphGroup(BookHighLightManager3 holderProvider) {
        this.holderProvider = holderProvider;
    }


    /**
     * 获取段落id key
     */
    @Override
    public String buildContentValue(int chapterId, Double paragraphId, BookHighLight t, int page, int size) {
        // new BigDecimal prints the exact value of the double without exponent notation. For
        // example, 12.0 becomes "12" and 1.0E7 becomes "10000000", but 0.1 prints its full binary
        // expansion.
        return String.valueOf(new BigDecimal(paragraphId.doubleValue()));
    }

    @Override
    public ArrayList<Remark> getRemarkList(int chapterId, Double paragraphId, BookHighLight t) {
        ArrayList<Remark> list = null;
        if (t != null) {
            // Recomputes the highlight's unique from the file and its start and end positions, in
            // place, before returning it as the only remark.
            t.unique = CloudBookHelper.getHighLight_Uni(CloudBookHelper.getFileUnique(this.book), t.positionS, t.positionE);
            list = new ArrayList<Remark>();
            list.add(t);
        }
        return list;
    }

    @Override
    public int getIdeaCount(int chapterId, Double paragraphId, BookHighLight t) {
        // Counts 1 for any highlight with a non-empty remark, whatever its privacy, unlike
        // getCachedNum, which counts only private ones.
        return t != null && !TextUtils.isEmpty(t.remark) ? 1 : 0;
    }


    // 检验服务器 某段落下的网络笔记
    @Override
    public ArrayList<TopicReply> processIdeas(int chapterId, Double paragraphId, BookHighLight t, ArrayList<TopicReply> servers) {
        // Returns null when no user name is set or the paragraph has no holder. Otherwise it
        // returns a possibly empty list, one entry per local public noted highlight that has no
        // server entry from the same user, each entry carrying only the unique. Missing uniques
        // are repaired in place first.
        String userName = Account.getInstance().getUserName();
        // 用户未登陆或当前段落无段落组时,作为跳出条件

        if (holderProvider == null || TextUtils.isEmpty(userName)) {
            return null;
        }
        BookHighLightManager2 group = this.holderProvider.getHolder(chapterId, paragraphId);
        if (group == null) {
            return null;
        }
        Iterator<BookHighLight> it = group.getMap().values().iterator();
        ArrayList<TopicReply> needUpLoadList = new ArrayList<TopicReply>();
        while (it.hasNext()) {
            BookHighLight list = it.next();
            // 若highL没有unique 则修复
            if (TextUtils.isEmpty(list.unique)) {
                list.unique = CloudBookHelper.getHighLight_Uni(CloudBookHelper.getFileUnique(this.book), list.positionS, list.positionE);
            }
            // 私密或无笔记的高亮不上传
            if (list.isPrivate() || TextUtils.isEmpty(list.remark)) {
                continue;
            }
            boolean isLocalSaved = false;
            if (servers != null) {
                for (int i = 0; i < servers.size(); i++) {
                    TopicReply server = servers.get(i);
                    // A match needs both the same user and the same unique.
                    if (server.userId.equals(userName) && server.unique.equals(list.unique)) {
                        isLocalSaved = true;
                        break;
                    }
                }
            }

            // 服务器未保存时需要上传
            if (!isLocalSaved) {
                TopicReply item = new TopicReply();
                item.unique = list.unique;
                needUpLoadList.add(item);
            }
        }
        return needUpLoadList;
    }


    private boolean isMinHighLightInHolder(int chapterId, Double paragraphId, BookHighLight minHighLight) {
        BookHighLightManager2 holder = null;
        if (holderProvider != null)
            holder = holderProvider.getHolder(chapterId, paragraphId);
        return holder != null && holder.isMinHighLight(minHighLight);
    }

    /**
     * With the switch off, or a book with id 0, only the highlight's own note counts, and a null
     * highlight gets the raw total. Otherwise the minimum highlight returns the total minus the
     * holder's public size plus its own note, floored at its own count; for example, total 5,
     * public 2, own 1 gives 4. Any other highlight returns its own count.
     */
    @Override
    public int getNum(int chapterId, Double paragraphId, BookHighLight h) {
        boolean isOpen = SPHelper.getInstance().isIdeaSwitchOn();
        // 开关未开启或非服务器书
        if (!isOpen || this.book.mBookID == 0) {
            return this.getIdeaCount(chapterId, paragraphId, h);
        } else {
            // 逐条添加笔记时
            if (h == null) {
                return this.getTotalNum(chapterId, paragraphId, h);
            }
            // 段落下全部笔记
            int totoal = this.getTotalNum(chapterId, paragraphId, h);
            // 高亮有笔记
            int isRemark = this.getIdeaCount(chapterId, paragraphId, h);
            // 有笔记，且为最小高亮，返回服务器计算的结果 -本地公有高亮+本地有笔记的高亮
            BookHighLightManager2 holder = null;
            if (this.holderProvider != null) {
                holder = this.holderProvider.getHolder(chapterId, paragraphId);
            }
            if (this.isMinHighLightInHolder(chapterId, paragraphId, h)) {
                // holder is non-null here, because isMinHighLightInHolder returns false when no
                // holder exists.
                int num = totoal - holder.getPublicSize() + isRemark;
                num = Math.max(isRemark, num);
                return num;
            }
            // 有些高亮没有笔记，则返回
            return isRemark;
        }
    }


    // ----------------------- 服务器接口 --------------
    public void cancelLoadList() {
        // Clearing the reference makes the next load start with no request pending.
        if (this.request != null) {
            this.request.cancel();
            this.request = null;
        }
    }

    /**
     * A missing book or id 0 finishes at once with success, no data and isEnd true. Otherwise any
     * earlier request is cancelled first, since both requests' callbacks would write to ideaList
     * and request.
     */
    @Override
    public void loadList(final int chapterId, final Double paragraphId, final BookHighLight t, final int page, final int size, String uuids, final NoteManager.IdeasLoadCallback listener) {
        if (this.book == null || this.book.mBookID == 0) {
            if (listener != null) {
                listener.onIdeasLoaded(true, null, page, 0, true);
            }
            return;
        }
        this.cancelLoadList();
        this.request = new ServerIdeaListParser(this.book.mBookID, chapterId, paragraphId);
        this.request.setOnHttpJsonEventListener(new ResultCallback3<IdeaListData>() {
            // Runs before onSuccess. On page 1 it deletes this paragraph's stored ideas before
            // inserting, so page 1 replaces the stored rows and later pages add to them.
            @Override
            public ApiResult<IdeaListData> onSuccessOnThread(ApiResult<IdeaListData> result) {
                // 先过滤出服务器上没有的本地笔记
                ArrayList<TopicReply> needUpLoadList = processIdeas(chapterId, paragraphId, t, result.data.getIdeaBeanList());
                // The missing list is attached when the server sent no list, or when a user and
                // holder were available; in any other case the server data is left unchanged.
                if (result.data.getIdeaBeanList() == null || needUpLoadList != null) {
                    result.data.setServerIdeaData(needUpLoadList);
                }

                // Opens the database before the delete and insert below.
                IdeaDbAdapter.getInstance().openOrCreateDatabase(false);
                if (page == 1) {
                    ServerIdeaDao.getInstance().delete(IdeaListLoader.this.book.mBookID, IdeaListLoader.this.isPrivate, chapterId, paragraphId);
                }
                ServerIdeaDao.getInstance().insert(filterHidden(chapterId, paragraphId, result.data.getIdeaBeanList()));
                return result;
            }

            @Override
            public void onSuccess(ApiResult<IdeaListData> result) {
                // 在线获取
                if (page == 1) {
                    // Page 1 replaces the accumulated list with the server's list; later pages
                    // append, creating the list first if needed.
                    ideaList = result.data.getIdeaBeanList();
                } else {
                    if (ideaList == null) {
                        ideaList = new ArrayList<>();
                    }
                    ideaList.addAll(result.data.getIdeaBeanList());
                }
                HashMap<Double, ArrayList<TopicReply>> map = new HashMap<>();
                map.put(paragraphId, ideaList);
                //更新服务器计数
                if (page * size >= result.data.getTotal()) {
                    numBean.changeNumByServer(chapterId, map, result.data.getTotal());
                }

                boolean isEnd = page * size >= result.data.getTotal();
                if (listener != null) {
                    // The listener receives getIdeas over this page's server list only, while
                    // ideaList keeps every page.
                    listener.onIdeasLoaded(true, getIdeas(chapterId, paragraphId, t,
                            result.data.getIdeaBeanList()), page, result.data.getTotal(), isEnd);
                }
                request = null;
            }

            @Override
            public void onFail(int statusCode, String errMessage) {
                if (listener != null) {
                    listener.onIdeasLoaded(false, null, page, 0, false);
                }
                request = null;
            }

            @Override
            public void onHttpEvent(BaseHttpRequest request, int what, Object msg) {

            }
        });
        // The parameters are sent as UTF-8 bytes. Only the user name is URL-encoded, and uuids is
        // added on page 1 only.
        String key = this.buildContentValue(chapterId, paragraphId, t, page, size);
        StringBuffer buffer = new StringBuffer();
        buffer.append("bookId=" + this.book.mBookID);
        buffer.append("&usr=" + Util.urlEncode(Account.getInstance().getUserName()));
        buffer.append("&chapterId=" + chapterId);
        buffer.append("&size=" + size);
        buffer.append("&value=" + key);
        buffer.append("&page=" + page);
        if (page == 1) {
            buffer.append("&uuids=" + uuids);
        }

        try {
            this.request.getUrlString(URL.appendURLParam(this.getBaseUrl()), buffer.toString().getBytes("UTF-8"));
        } catch (UnsupportedEncodingException exception) {
            // UTF-8 is a charset every Java platform must support, so this branch is not expected
            // to run.
            LOG.e(exception);
        }

    }

    @Override
    public String getPageParam() {
        return null;
    }


}
