/*
 * Handles a tap on a book item's loading button: books of type "2" (marked as audio in the code)
 * pause, resume or start playback through PlayerManager, and books of type "1" are opened through
 * IBookDownloadLogicService. onItemClick casts its arguments and passes them to handleClick, which
 * does nothing when the book id is missing or the view is not a LoadableButton, and only runs an
 * update check when the card needs an update. openBook builds a BookOpenRequest from the item's
 * brief info and the SearchQuery cached under searchId, stores and reports that query, then opens
 * the book with an OpenBookCallback that takes the button out of its loading state. The fields
 * fromType, searchId and bookTrialFromType are set by the constructors and setBookTrialFromType,
 * and they decide which reports fire and which source they carry.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.huawei.reader.bookshelf.api.bean.OpenNeededExtraBookInfo;
import com.huawei.reader.common.analysis.operation.base.SearchQuery;
import com.huawei.reader.common.analysis.operation.base.V011AndV016EventBase;
import com.huawei.reader.common.analysis.operation.v023.V023Event;
import com.huawei.reader.content.api.IBookDownloadLogicService;
import com.huawei.reader.hrwidget.view.LoadableButton;
import com.huawei.reader.http.bean.BookBriefInfo;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.ChapterInfo;
import com.huawei.reader.http.bean.PlayerInfo;

public class BookTrialListener extends TaggedClickHandler {
    private static final String TAG = "Content_BookTrialListener";

    /**
     * Entry point given at construction. It is written into the open request both as the analysis
     * source and as the download source, and the value BOOKSHELF_RECOMMEND makes openBook send an
     * extra report.
     */
    public V011AndV016EventBase.EntryPoint fromType;

    /**
     * Key for SearchCacheManager.getSearchQuery in openBook. The one-argument constructor sets it
     * to an empty string, not null.
     */
    public String searchId;

    // 外层页面来源类型搜索类型 默认搜索书城类型
    public SearchResultSource bookTrialFromType = SearchResultSource.SEARCH_RESULT_BOOKSTORE;

    public BookTrialListener(@NonNull V011AndV016EventBase.EntryPoint type) {
        this.fromType = type;
        this.searchId = "";
    }

    public BookTrialListener(@NonNull V011AndV016EventBase.EntryPoint type, String searchId) {
        this.fromType = type;
        this.searchId = searchId;
    }

    /**
     * open book
     *
     * @param view       clicked view
     * @param simpleItem item
     * @param button     button view
     */
    private void openBook(@NonNull View view, @NonNull SimpleItem simpleItem, LoadableButton button) {
        if (V011AndV016EventBase.EntryPoint.BOOKSHELF_RECOMMEND == fromType) {
            // 书架推荐点击事件上报v023
            RecommendColumnUtils.reportV023Event(simpleItem, "62");
        }
        // 第三方书籍心愿入口点击
        if (bookTrialFromType == SearchResultSource.THIRD_BOOK_WISH_RECOMMEND) {
            // Called with the same item plus one more code than the bookshelf report above. A
            // listener whose fromType is BOOKSHELF_RECOMMEND and whose bookTrialFromType is
            // THIRD_BOOK_WISH_RECOMMEND sends both reports.
            RecommendColumnUtils.reportV023Event(simpleItem, "103", "62");
        }

        // Blocks repeated taps. While the button is loading a second click does nothing, so any
        // path that calls onLoading must end in onLoadComplete: either the missing-service return
        // below or the OpenBookCallback.
        if (!button.isLoading()) {
            button.onLoading();
            IBookDownloadLogicService service = ComponentManager.getService(IBookDownloadLogicService.class);
            if (service == null) {
                // Without this reset the button would stay in its loading state and ignore every
                // later tap, because of the isLoading guard.
                button.onLoadComplete();
                return;
            }
            AppLog2.info3(TAG, "openBook fromTypeForAnalysis:" + fromType); // 打印来自传过来的
            BookBriefInfo bookBriefInfo = simpleItem.getBookBriefInfo();
            BookOpenRequest request = new BookOpenRequest();

            String curBookId = bookBriefInfo.getBookId();
            request.setBookId(curBookId);
            request.setCoverUrl(toPictureJson(bookBriefInfo));
            request.setSingleEpub(bookBriefInfo.getSingleEpub());
            Integer ttsFlag = bookBriefInfo.getTtsFlag();
            // Only an explicit 0 maps to the zero constant. Null or any other value maps to one,
            // so a book with no TTS flag (null) is sent as INTEGER_DEFAULT_ONE.
            request.setTtsFlag((ttsFlag != null && ttsFlag == 0) ?
                    BookshelfConstants.INTEGER_DEFAULT_ZERO : BookshelfConstants.INTEGER_DEFAULT_ONE);
            request.setFromTypeForAnalysis(fromType); // 来自构造传过来的entrypoint
            request.setChildrenLock(bookBriefInfo.getChildrenLock()); // 少儿锁
            request.setBookBriefInfo(bookBriefInfo);
            request.setBookFileType(bookBriefInfo.getBookFileType()); // 普通图书文件类型
            request.setDownloadFromType(fromType);
            // search query
            SearchQuery searchQuery = SearchCacheManager.getInstance().getSearchQuery(searchId);
            // A query is returned only when one is cached for searchId. When none is, null is
            // still passed on to JsonUtil.toJson, setSearchQueryForBook and reportSearchResult.
            if (searchQuery != null) {
                // The query is updated with this item's search key and experiment before it is
                // serialized, stored per book and reported, so all three see the same values.
                searchQuery.setSearchKey(simpleItem.getSearchKey());
                searchQuery.setExperiment(simpleItem.getSearchExperiment());
            }
            request.setSearchQuery(JsonUtil.toJson(searchQuery));

            request.setCategoryType(bookBriefInfo.getCategoryType()); // 书籍分类
            request.setSum(bookBriefInfo.getSum());
            request.setFormatQuality(bookBriefInfo.getFormatQuality()); // 格式化质量
            request.setBookName(bookBriefInfo.getBookName());
            // Extra open info is built from the brief info and the item's intro, with an empty
            // string as the third argument, and is sent on as JSON.
            OpenNeededExtraBookInfo extraInfo = OpenNeededExtraBookInfo.buildFromBookBriefInfo(bookBriefInfo,
                    simpleItem.getIntro(), "");
            request.setOpenNeededExtraBookInfoJson(JsonUtil.toJson(extraInfo));

            // Storing and reporting happen before service.openBook, so they run even if the open
            // later fails. Both are skipped unless bookTrialFromType is a search-result source.
            setSearchQueryForBook(curBookId, searchQuery);
            // 搜索结果tab统一上报中台
            reportSearchResult(simpleItem, bookBriefInfo, searchQuery);
            // The callback holds the button and clears its loading state on completion, success,
            // error or the start of ordering.
            service.openBook(view.getContext(), request, new OpenBookCallback(button));
        }
    }

    /**
     * 书城搜索结果，书籍点击上报
     *
     * @param simpleItem     simpleItem
     * @param bookBriefInfo  bookBriefInfo
     * @param searchQuery    searchQuery
     */
    private void reportBookClick(@NonNull SimpleItem simpleItem,
                                 BookBriefInfo bookBriefInfo, SearchQuery searchQuery) {
        // 执行中台上报
        SearchAnalysisEvent event = new SearchAnalysisEvent();
        event.setSearchKey(simpleItem.getSearchKey());
        event.setResultCategory(ContentCategory.BOOK);
        event.setResultId(bookBriefInfo.getBookId());
        event.setResultName(bookBriefInfo.getBookName());
        event.setResultPosition(simpleItem.getPosition());

        // The source depends on bookTrialFromType through getSearchSource: shelf and bookstore
        // results get their own page source, and every other value gets SEARCH_PAGE.
        event.setSource(getSearchSource()); // 来源
        event.setResultPageAudio(false); // 图书
        event.setSearchQuery(searchQuery);
        // Action is "0" for book type "2" and "1" for any other type, including null.
        event.setAction(StringUtils4.isEqual(bookBriefInfo.getBookType(), "2") ? "0" : "1");
        SearchReporter.report(event);
    }

    /**
     * 搜索tab点击上报v023
     *
     * @param bookId  bookId
     * @param bookType bookType
     * @param searchQuery searchQuery
     */
    private void reportV023Click(String bookId, String bookType, SearchQuery searchQuery) {
        V023Event event = new V023Event();
        // From type, to type and src are fixed here. Unlike reportBookClick, src is the bookstore
        // result page whatever bookTrialFromType is.
        event.setFromType("5");
        event.setToType("62");
        event.setToID(bookId);
        event.setSrc(SearchPageSource.SEARCH_RESULT_PAGE_BOOKSTORE.getSource());

        // The model is set only when both checks pass: the phone/pad version check and book type
        // "2".
        if (AppSignatureChecker.isPhonePadVersion() && StringUtils4.isEqual(bookType, "2")) {
            event.setModel("M17");
        }

        if (null != searchQuery) {
            event.setSearchQuery(JsonUtil.toJson(searchQuery));
        }
        AnalysisReporter.onReportV023PageClick(event);
    }

    /**
     * whether in search result page
     *
     * @return true if is search result page
     */
    private boolean isSearchResultPage() {
        // SEARCH_RESULT_PAGE, SEARCH_RESULT_SHELF and SEARCH_RESULT_BOOKSTORE count as search
        // results. Any other value, THIRD_BOOK_WISH_RECOMMEND for example, turns off query storage
        // and search reporting.
        switch (bookTrialFromType) {
            case SEARCH_RESULT_PAGE:
            case SEARCH_RESULT_SHELF:
            case SEARCH_RESULT_BOOKSTORE:
                return true;
            default:
                return false;
        }
    }

    /**
     * get search source by bookTrialSource
     *
     * @return source
     */
    private SearchPageSource getSearchSource() {
        SearchPageSource source;
        // SEARCH_RESULT_PAGE has no case of its own, so it falls to the default and maps to
        // SEARCH_PAGE.
        switch (bookTrialFromType) {
            case SEARCH_RESULT_SHELF:
                source = SearchPageSource.SEARCH_RESULT_PAGE_BOOKSHELF;
                break;
            case SEARCH_RESULT_BOOKSTORE:
                source = SearchPageSource.SEARCH_RESULT_PAGE_BOOKSTORE;
                break;
            default:
                source = SearchPageSource.SEARCH_PAGE; //搜索页其它搜索结果
                break;
        }
        return source;
    }


    /**
     * get picture json data
     *
     * @param bookBriefInfo book info
     * @return picture json string
     */
    private String toPictureJson(BookBriefInfo bookBriefInfo) {
        // Returns an empty string, not null, when there is no book info or no picture.
        String pictureJson = "";
        if (bookBriefInfo != null) {
            AdDisplayConfig picture = bookBriefInfo.getPicture();
            if (picture != null) {
                pictureJson = JsonUtil.toJson(picture);
            }
        }
        return pictureJson;
    }

    private void reportSearchResult(SimpleItem simpleItem,
                                    BookBriefInfo bookBriefInfo, SearchQuery searchQuery) {
        // Both the search click report and the page click report are sent only for search-result
        // sources.
        if (!isSearchResultPage()) {
            return;
        }
        reportBookClick(simpleItem, bookBriefInfo,searchQuery);

        // v023
        reportV023Click(bookBriefInfo.getBookId(), bookBriefInfo.getBookType(), searchQuery);

    }

    /**
     * 获取SearchQuery并且存入缓存
     *
     * @param bookId 图书id
     * @param searchQuery searchQuery
     */
    private void setSearchQueryForBook(String bookId, SearchQuery searchQuery) {
        // The log is written before the source check, so it appears even when nothing is stored.
        AppLog2.info3(TAG, "setSearchQuery bookTrialFromType:" + bookTrialFromType);
        if (!isSearchResultPage()) {
            return;
        }
        SearchUtil.setSearchQuery(bookId, searchQuery);
    }

    @Override
    public void onItemClick(@NonNull View view, @NonNull Object event, @NonNull Object data) {
        // The casts assume the caller passes a ColumnCard and a SimpleItem. Any other type throws
        // ClassCastException.
        handleClick(view, (ColumnCard) event, (SimpleItem) data);
    }

    public void handleClick(@NonNull View view, @NonNull ColumnCard cardItem, @NonNull SimpleItem simpleItem) {
        BookBriefInfo bookBriefInfo = simpleItem.getBookBriefInfo();
        if (bookBriefInfo == null || StringUtils4.isEmpty(bookBriefInfo.getBookId())) {
            return;
        }
        // openBook needs the view as a LoadableButton to show loading state. Other views are
        // ignored for both audio and reading books.
        if (!(view instanceof LoadableButton)) {
            return;
        }
        // When the card reports that an update is needed, the update prompt replaces playback and
        // opening entirely.
        if (cardItem.getCompatInfo() != null && cardItem.getCompatInfo().isNeedUpdate()) {
            // check update
            UpgradeManager.getInstance().checkUpdate(view.getContext(), UpgradeManager.UpgradeType.PROMPT, false, null);
        } else {
            String bookType = bookBriefInfo.getBookType(); // 跳转书籍类型
            if (StringUtils4.isEqual(bookType, "2")) {
                // audio book
                if (StringUtils4.isEqual(PlayerManager.getInstance().getPlayBookId(), bookBriefInfo.getBookId()) && PlayerManager.getInstance().getPlayerItemList() != null) {
                    if (AudioPlayerUtil.isPlaying()) {
                        PlayerManager.getInstance().pause();
                    } else {
                        PlayerManager.getInstance().playCurrent();
                    }
                } else {
                    // The player info carries only the book id, and the source is fixed to OTHER.
                    PlayerInfo playerInfo = new PlayerInfo();
                    playerInfo.setBookId(bookBriefInfo.getBookId());
                    PlayerManager.getInstance().play(playerInfo, PlayerSource.OTHER, null);
                }

            } else if (StringUtils4.isEqual(bookType, "1")) {
                // open book
                openBook(view, simpleItem, (LoadableButton) view);
            }
        }
    }

    /**
     * set book trial from type
     *
     * @param bookTrialFromType where from
     */
    public void setBookTrialFromType(SearchResultSource bookTrialFromType) {
        this.bookTrialFromType = bookTrialFromType;
    }

    /**
     * implement for open book
     */
    public static class OpenBookCallback implements OrderCallback {

        public LoadableButton button;

        public OpenBookCallback(@NonNull LoadableButton button) {
            this.button = button;
        }

        @Override
        public void startToOrder(BookInfo bookInfo, ChapterInfo chapterInfo) {
            button.onLoadComplete();
        }

        @Override
        public void onStartOpen() {
            // do nothing
        }

        @Override
        public void onComplete() {
            button.onLoadComplete();
        }

        @Override
        public void onSuccess(Bundle savedInstanceState) {
            button.onLoadComplete();
        }

        @Override
        public void onError(String msg) {
            button.onLoadComplete();
        }
    }
}
