/*
 * Runs a text search through the native core, collects hits into a SearchResultData and moves the
 * reader from hit to hit. SearchCallback receives the core's start, find and end events and posts
 * them as messages to handler. The handler adds hits in reading order, records when no more hits
 * exist in a direction and notifies an OnSearchListener. gotoNextPage and gotoPrevPage first walk
 * the hits already collected. When none lies off the current page, they start another batch and
 * set pendingSearch, so the batch's completion message calls them again.
 */
package com.torbedor.iReader.read.Search;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.hwireader.R;
import com.torbedor.iReader.JNI.core;
import com.torbedor.iReader.JNI.ui.JNISearchCallback;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.IreaderApplication;

import java.util.Random;

public class Searcher implements ISearcher
{
    /**
     * 搜索监听器
     */
    public interface OnSearchListener
    {
        /**
         * @param continued true 本批次搜索正常结束 false 本批次搜索被中止
         * @param find      true 此次搜索命中结果 false 未命中结果
         */
        void onSearchComplete(boolean continued, boolean find);

        void onSearchChange();

        void onSearchStart();
    }

    /**
     * 底层搜索回调 命中次数达到随机上限后中止该批次搜索
     */
    public class SearchCallback implements JNISearchCallback
    {
        public Random random;
        public int matchLimit = 0;//取随机值,命中次数达到该值后中止搜索
        /**
         * Hits reported in the current batch; reset by onSearchStart and compared with matchLimit
         * in onFind.
         */
        public int matchCount = 0;
        /**
         * True from onSearchStart until onSearchEnd or cancelRuning; hits arriving while it is
         * false are not posted.
         */
        public boolean searching;
        /**
         * Whether the batch has produced any hit; search clears it and onSearchEnd passes it to
         * the handler in arg1.
         */
        public boolean foundMatch;

        /**
         * Drops hit and completion messages still queued on handler, so nothing from a cancelled
         * batch reaches the result data or the listener after a reset; a queued start message is
         * left in place.
         */
        public synchronized void cancelRuning()
        {
            searching = false;
            handler.removeMessages(SEARCH_DID_SEARCH_ONE);
            handler.removeMessages(SEARCH_COMPLETE_CONTINUED);
            handler.removeMessages(SEARCH_COMPLETE_SINGLE);
        }

        public synchronized boolean isSearching()
        {
            return searching;
        }

        /**
         * Wraps the hit's start position, end position and summary in a SearchItem and posts it,
         * so the list is only changed on the handler's thread. Once the batch reaches matchLimit
         * hits, it calls exit to stop the core.
         */
        @Override
        public synchronized void onFind(String pos0, String pos1, String text)
        {
            matchCount++;
            SearchItem found = new SearchItem();
            found.mSearchPositionS = pos0;
            found.mSearchPositionE = pos1;
            found.mSearchSummary = text;

            Message msg = new Message();
            msg.what = SEARCH_DID_SEARCH_ONE;
            msg.obj = found;
            foundMatch = true;//搜索到结果
            if (searching)
            {
                handler.sendMessage(msg);
            }
            else
            {
                // For a cancelled batch the hit is dropped, and any hit messages still waiting in
                // the queue are removed as well.
                handler.removeMessages(SEARCH_DID_SEARCH_ONE);
            }
            if (matchCount >= matchLimit)
            {
                exit();
            }
        }

        /**
         * A batch that ran to its end becomes SEARCH_COMPLETE_CONTINUED, and an aborted one
         * becomes SEARCH_COMPLETE_SINGLE; arg1 carries whether anything was found.
         */
        @Override
        public synchronized void onSearchEnd(boolean abort)
        {
            searching = false;
            Message msg = handler.obtainMessage();
            msg.arg1 = foundMatch ? SEARCH_FOUND_MARK : SEARCH_NONE;//标记该批次搜索是否有命中搜索结果
            if (!abort)
            {
                msg.what = SEARCH_COMPLETE_CONTINUED;
            }
            else
            {
                msg.what = SEARCH_COMPLETE_SINGLE;
            }
            handler.sendMessage(msg);
        }

        /**
         * Each batch starts with a zero count and a fresh hit limit: nextInt(49) returns 0 to 48,
         * so the limit lies between 50 and 98 hits.
         */
        @Override
        public synchronized void onSearchStart()
        {
            matchCount = 0;
            searching = true;
            if (random == null)
            {
                random = new Random();
            }
            matchLimit = Math.abs(random.nextInt(49) + 50);
            handler.sendEmptyMessage(SEARCH_STARTED);
        }

        public synchronized void setFindItem(boolean b)
        {
            foundMatch = b;
        }
    }

    /**
     * 搜索标示
     */
    public static final int SEARCH_NONE = 0;
    public static final int SEARCH_FORWARD = 1;
    public static final int SEARCH_BACK = 2;

    /**
     * Put in arg1 of a completion message when the batch found a hit; the handler treats any other
     * value as no hit.
     */
    public static final int SEARCH_FOUND_MARK = 1111111;

    /**
     * Third argument of core.searchText: search passes SEARCH_STEP_2 forward and SEARCH_STEP_1
     * backward, and searchMore passes SEARCH_NONE forward.
     */
    public static final int SEARCH_STEP_1 = 1;

    public static final int SEARCH_STEP_2 = 2;

    public static final int SEARCH_STEP_3 = 3;

    /**
     * Message codes passed only between SearchCallback and handler.
     */
    private static final int SEARCH_STARTED = 501;
    private static final int SEARCH_COMPLETE_CONTINUED = 502;
    private static final int SEARCH_DID_SEARCH_ONE = 503;
    private static final int SEARCH_COMPLETE_SINGLE = 504;

    /**
     * 搜索文本
     */
    public String searchKeywords;
    /**
     * 当前搜索标示
     */
    public int searchFlag = SEARCH_FORWARD;


    /**
     * Set after a goto method starts a new batch, so that batch's completion message resumes the
     * move; search and searchMore clear it.
     */
    public boolean pendingSearch;

    public SearchResultData searchResultData = new SearchResultData();

    public core core;
    public SearchCallback searchCallback = new SearchCallback();
    public OnSearchListener listener;

    /**
     * Handler(Callback) binds to the looper of the thread that builds the Searcher. Every change
     * that callbacks make to searchResultData therefore runs on that thread, in message order.
     */
    public Handler handler = new Handler(new Handler.Callback()
    {
        @Override
        public boolean handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case SEARCH_STARTED:
                    if (listener != null)
                    {
                        listener.onSearchStart();
                    }
                    break;
                // Aborted batch: resume a pending move over the hits gathered so far and report
                // continued as false.
                case SEARCH_COMPLETE_SINGLE:
                    if (pendingSearch)
                    {
                        navigateAfterSearch(false);
                    }
                    if (listener != null)
                    {
                        listener.onSearchComplete(false, msg.arg1 == SEARCH_FOUND_MARK);
                    }
                    break;
                // Batch ran to its end: mark the end or the start as reached for that direction,
                // so the next goto call shows a toast instead of searching again.
                case SEARCH_COMPLETE_CONTINUED:
                    switch (searchFlag)
                    {
                        case SEARCH_FORWARD:
                            searchResultData.setSearchEnd(true);
                            break;

                        case SEARCH_BACK:
                            searchResultData.setSearchFirst(true);
                            break;
                    }
                    if (pendingSearch)
                    {
                        navigateAfterSearch(true);
                    }
                    if (listener != null)
                    {
                        listener.onSearchComplete(true, msg.arg1 == SEARCH_FOUND_MARK);
                    }
                    break;

                case SEARCH_DID_SEARCH_ONE:
                    switch (searchFlag)
                    {
                        case SEARCH_FORWARD:
                            searchResultData.addItem((SearchItem) msg.obj);
                            break;

                        case SEARCH_BACK:// 方向后退，存入0位逆序存搜索结果
                            searchResultData.addItem(0, (SearchItem) msg.obj);
                            break;
                    }
                    if (listener != null)
                    {
                        listener.onSearchChange();
                    }
                    break;
            }
            return true;
        }
    });

    /**
     * 搜索监听
     */
    public void setListener(OnSearchListener l)
    {
        listener = l;
    }

    public String getSearchKeywords()
    {
        return searchKeywords;
    }

    /**
     * Registers this instance's callback with the core, so searches started through the core
     * report here.
     */
    public Searcher(core c)
    {
        core = c;
        core.setSearchCallback(searchCallback);
    }

    /**
     * pendingSearch is cleared before the retry, so a retry that again finds nothing can start one
     * more batch and set it again.
     */
    private void navigateAfterSearch(boolean s)
    {
        pendingSearch = false;
        switch (searchFlag)
        {
            case SEARCH_FORWARD:
                gotoNextPage();
                break;
            case SEARCH_BACK:
                gotoPrevPage();
                break;
        }
    }

    @Override
    public int getSearchFlag()
    {
        return searchFlag;
    }

    @Override
    public boolean isSearching()
    {
        return searchCallback.isSearching();
    }

    /**
     * 关闭搜索
     */
    @Override
    public void exit()
    {
        // Posted to the UI thread, because onFind calls exit on whatever thread delivers hits.
        IreaderApplication.getInstance().runOnUiThread(
                () ->
                {
                    core.exitSearch();
                });
    }

    /**
     * Scans from the selected index for the first hit whose start position is set and lies off the
     * current page, selects it, jumps there and returns true. Hits on the current page are passed
     * over, and the end position of the last one scanned becomes the start of a further batch.
     * Example: with index 2 of 5 selected and hits 2 to 4 all on this page, a forward batch starts
     * from hit 4's end. Otherwise it returns false.
     */
    @Override
    public boolean gotoNextPage()
    {
        //继续搜索的起始位置
        String startPos = "";
        synchronized (searchResultData.getLock())
        {
            int startPosition = searchResultData.getPosition();
            for (int i = startPosition; i < searchResultData.getSize(); i++)
            {
                SearchItem item = searchResultData.getItem(i);
                if (item != null && !TextUtils.isEmpty(item.mSearchPositionS) && !core.isPositionInCurPage(item.mSearchPositionS))
                {
                    searchResultData.setPosition(i);
                    core.onGotoPosition(item.mSearchPositionS);
                    return true;
                }
                if (item != null)
                {
                    startPos = item.mSearchPositionE;
                }
            }
        }
        if (!searchResultData.isSearchEnd())
        {
            search(searchKeywords, startPos, true);
            // Must come after search, which clears pendingSearch; set earlier, it would be lost.
            pendingSearch = true;
        }
        else
        {
            APP.showToast(R.string.search_already_last);// 提示已经是最后一条搜索结果
        }
        return false;
    }

    /**
     * Mirrors gotoNextPage, walking down to index 0. A further backward batch starts from the
     * start position of the last hit scanned.
     */
    @Override
    public boolean gotoPrevPage()
    {
        String startPos = "";
        synchronized (searchResultData.getLock())
        {
            int startPosition = searchResultData.getPosition();
            for (int i = startPosition; i >= 0; i--)
            {
                SearchItem item = searchResultData.getItem(i);
                if (item != null && !TextUtils.isEmpty(item.mSearchPositionS) && !core.isPositionInCurPage(item.mSearchPositionS))
                {
                    searchResultData.setPosition(i);
                    core.onGotoPosition(item.mSearchPositionS);
                    return true;
                }
                if (item != null)
                {
                    startPos = item.mSearchPositionS;
                }
            }
        }
        if (!searchResultData.isSearchFirst())
        {
            search(searchKeywords, startPos, false);
            pendingSearch = true;
        }
        else
        {
            APP.showToast(R.string.search_already_first);
        }
        return false;
    }

    /**
     * 从当前页位置开始搜索
     */
    @Override
    public void searchFromCurrentPosition(String key, boolean forward)
    {
        String pos = core.getPosition();// 获取当前页面位置
        search(key, pos, forward);
    }

    /**
     * Searches again for the stored searchKeywords. key goes where search passes a start position,
     * and forward uses SEARCH_NONE rather than SEARCH_STEP_2. Unlike search, it leaves the found
     * flag and the data's keywords untouched.
     */
    @Override
    public void searchMore(String key, boolean forward)
    {
        pendingSearch = false;
        searchFlag = forward ? SEARCH_FORWARD : SEARCH_BACK;
        core.searchText(searchKeywords, key, forward ? SEARCH_NONE : SEARCH_STEP_1);
    }

    /**
     * 底层搜索
     */
    public void search(String key, String start, boolean single)
    {
        // single true means a forward batch with SEARCH_STEP_2, false a backward one with
        // SEARCH_STEP_1; the found flag is cleared so the completion message reflects this batch
        // only.
        pendingSearch = false;
        searchFlag = single ? SEARCH_FORWARD : SEARCH_BACK;
        searchKeywords = key;
        searchResultData.setKeyWords(key);
        searchCallback.setFindItem(false);
        core.searchText(key, start, single ? SEARCH_STEP_2 : SEARCH_STEP_1);
    }

    /**
     * 重置
     */
    @Override
    public void reset()
    {
        // Cancelling first drops queued hits that would otherwise be added to the data just
        // cleared.
        searchCallback.cancelRuning();
        searchResultData.reset();
        searchKeywords = "";
    }

    /**
     * 获取搜索数据
     */
    @Override
    public SearchResultData getSearchResultData()
    {
        return searchResultData;
    }

    @Override
    public void setSelectPosition(int position)
    {
        searchResultData.setPosition(position);
    }
}
