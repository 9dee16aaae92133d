/*
 * Picks up to two recommended books that are not already on the bookshelf, turns each into a
 * RecommendBookBean, and passes the collected beans as a JSON string to the auto-download parser,
 * saving the day of the insert. insertBook drives a run: checkIsAddBookShelf gates it, reset
 * clears the shared state, listen books become beans at once, and other books are fetched over
 * HTTP and added in the response callback. submitParsedBooks sends once two beans exist, or sends
 * any beans once fallbackToDetails has set isPocketDetails because fewer than two were picked. One
 * shared instance comes from getInstance.
 */
package unnamed;

import com.alibaba.fastjson.JSON;
import com.torbedor.component.health.DBUtils;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.bookshelf.recommend.RecommendBook;
import com.torbedor.iReader.bookshelf.recommend.RecommendBookBean;
import com.torbedor.iReader.core.serializedEpub.bean.BookCatalog;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class BookShelfRecommender {
    public static final String TAG = "InsertRecommendBook";
    /**
     * Preferences key for the last insert day, stored as a yyyyMMdd integer; the default 0 means
     * no insert yet, and checkIsAddBookShelf then skips the day-gap check.
     */
    public static final String INSERT_DATE_KEY = "SP_KEY_BOOK_SHELF_RECOMMEND_INSERT_DATE";
    /**
     * Upper bound on picks per run, and the bean count at which submitParsedBooks sends without
     * the fallback flag.
     */
    public static final int MAX_INSERT_COUNT = 2;
    /**
     * Counts picks of the current run; reset() clears it, so the fallback and the pick limit
     * see only picks from this run.
     */
    public int insertBookCount = 0;
    //选中插入书架的书,插入后从推荐列表中剔除
    public List<RecommendBook> recommendBooks = new ArrayList<>();
    /**
     * Beans ready to submit, filled right away for listen books and from the HTTP callback for
     * fetched ones, so it can keep growing after insertBook returns.
     */
    public List<RecommendBookBean> recommendBookBeans = new ArrayList<>();
    /**
     * Set by fallbackToDetails; it lets submitParsedBooks send fewer than MAX_INSERT_COUNT beans.
     */
    public boolean isPocketDetails = false;
    public volatile static BookShelfRecommender instance;

    public static class InstanceHolder {
        public static final BookShelfRecommender INSTANCE = new BookShelfRecommender();

        public static BookShelfRecommender get() {
            return INSTANCE;
        }
    }

    /**
     * Returns the holder's single instance, which is created when InstanceHolder is first loaded;
     * the instance field only mirrors it.
     */
    public static BookShelfRecommender getInstance() {
        instance = InstanceHolder.get();
        return instance;
    }

    public BookShelfRecommender() {
    }

    /**
     * Clears the picks, the beans and the fallback flag, so each run starts from zero.
     */
    private void reset() {
        isPocketDetails = false;
        insertBookCount = 0;
        if (recommendBooks != null) recommendBooks.clear();
        if (recommendBookBeans != null) recommendBookBeans.clear();
    }

    /**
     * Listen books need no fetch: the bean is built from the recommend data with no catalog and
     * item type 26, and a send is tried straight away.
     */
    private void addListenBook(RecommendBook bookBean) {
        RecommendBookBean book = new RecommendBookBean(bookBean.getBid(), bookBean.getBook_name(), bookBean.getBook_name(),
                bookBean.getUrl(), "", null, 26);
        recommendBookBeans.add(book);
        submitParsedBooks();
    }

    /**
     * Requests download info for one book id. The listener builds a bean from the response and
     * tries a send. If the request errors or the response can't be parsed, it reports a failed add
     * to shelf for the requested id.
     */
    private void fetchBook(final int bookId) {
        CachedHttpRequest request = new CachedHttpRequest();
        final String url = URL.appendURLParamNoSign(URL.URL_BOOKSHELF_DOWNLOAD_BOOK + String.valueOf(bookId));
        request.setOnHttpEventListener(new HttpEventListener() {
            @Override
            public void onHttpEvent(BaseHttpRequest task, int event, Object data) {
                switch (event) {
                    // A null body is dropped with no failure report.
                    case 5: // 请求完成
                        if (data == null) {
                            break;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject((String) data);
                            // Expected shape: command.Data holds a bookCatalog JSON string and a
                            // DownloadInfo object with FileName and DownloadUrl. Any missing key
                            // throws into the catch below.
                            JSONObject dataObject = jsonObject.getJSONObject("command").getJSONObject("Data");
                            BookCatalog bookCatalog = JSON.parseObject(dataObject.getString("bookCatalog"), BookCatalog.class);

                            JSONObject downloadInfoJsonObject = dataObject.getJSONObject("DownloadInfo");
                            String bookName = downloadInfoJsonObject.getString("FileName");
                            String displayName = downloadInfoJsonObject.getString("DisplayBookName");
                            String downloadUrl = downloadInfoJsonObject.getString("DownloadUrl");

                            int itemType = bookCatalog.bookType;
                            int bookId = bookCatalog.bookId;
                            // The bean's id and type come from the parsed catalog. Type 2 is
                            // stored without a catalog. The local bookId ends at the try block, so
                            // the catch still reports the requested id.
                            BookCatalog bookCat = bookCatalog.bookType == 2 ? null : bookCatalog;

                            RecommendBookBean book = new RecommendBookBean(bookId, bookName, bookName,
                                    downloadUrl, "", bookCat, itemType);
                            recommendBookBeans.add(book);
                            submitParsedBooks();
                        } catch (Exception e) {
                            LOG.E(TAG, "error = " + e);
                            BookDownloadHandler.sendAddToShelfMsg(bookId, false);
                        }
                        break;
                    // Event 0 reports a failed add; other events are ignored.
                    case 0: // 请求出错
                        BookDownloadHandler.sendAddToShelfMsg(bookId, false);
                        break;
                }
            }
        });
        request.getUrlString(URL.appendURLParam(url));
    }

    /**
     * Runs after the pick loop. With fewer than two picks it turns on the fallback and tries a
     * send, so beans that already exist are sent now, and beans from pending fetches are sent when
     * their responses arrive.
     */
    private void fallbackToDetails() {
        if (insertBookCount < MAX_INSERT_COUNT) {
            LOG.D(TAG, "执行兜底revealDetails : insertBookCount = " + insertBookCount);
            isPocketDetails = true;
            submitParsedBooks();
        }
    }

    /**
     * Sends when exactly two beans exist; otherwise it sends only in fallback mode and only with
     * at least one bean. Example: with two fetched books, the first callback sees size 1 and
     * returns, and the second sees size 2 and sends. In fallback mode each new bean sends the
     * whole list again.
     */
    private void submitParsedBooks() {
        if (recommendBookBeans == null || recommendBookBeans.size() != MAX_INSERT_COUNT) {
            if (!isPocketDetails) return;
            if (recommendBookBeans == null || recommendBookBeans.size() <= 0) {
                return;
            }
        }
        LOG.D(TAG, "解析书籍  bookCount = " + recommendBookBeans.size() + "  兜底 : isPocketDetails = " + isPocketDetails);
        // The date is saved before sending, so the next gate check measures the gap from today.
        saveInsertBookDate();
        AutoDownloadHelper.onParserAutoDownloadBook(JSON.toJSONString(recommendBookBeans));
    }

    /**
     * Allows an insert only when the recommend switch is on, healthy mode and basic service mode
     * are off, and at least interval days have passed since the stored day: 1 day when
     * isShortInterval is set, otherwise 3.
     */
    public boolean checkIsAddBookShelf(boolean isShortInterval) {
        boolean ret = false;
        int oldDate = SPHelperTemp.getInstance().getInt(INSERT_DATE_KEY, 0);
        boolean cloudSwitch = SPHelperTemp.getInstance().getBoolean("sp_personal_recommand_status", true);
        boolean isHealthMode = DBUtils.isHealthyMode();
        boolean isHwBasicMode = PluginRely.isBasicServiceOn();
        LOG.D(TAG, "checkIsAddBookShelf oldDate = " + oldDate + " 设置推书开关 = " + cloudSwitch + " 青少年模式 = " + isHealthMode + " 基础模式 = " + isHwBasicMode);
        // With no stored day there is no gap to check, so only the switch and mode flags decide.
        if (oldDate == 0) return cloudSwitch && !isHealthMode && !isHwBasicMode;
        try {
            String nowDate = Util.getCurDateFormat("yyyyMMddHH").substring(0, 8);
            //如果当前时间大于上次插入时间过了三天, 并且设置推书开关为开, 则可以插入书籍
            //如果设置为短间隔则1/次
            int interval = isShortInterval ? 1 : 3;
            // Both yyyyMMdd values are parsed as dates, so the difference is in whole days.
            SimpleDateFormat dayFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);
            dayFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            // Both days are parsed at UTC midnight, so the difference is a whole number of days
            // with no daylight shift. Example: today three calendar days after the stored day
            // gives days = 3, which meets the 3-day interval.
            long days = TimeUnit.MILLISECONDS.toDays(dayFormat.parse(nowDate).getTime()
                    - dayFormat.parse(String.valueOf(oldDate)).getTime());
            ret = days >= interval;
        } catch (Exception e) {
            LOG.E(TAG, "checkIsAddBookShelf = " + e.getMessage());
            int nowDate = SPHelperTemp.getInstance().getInt(INSERT_DATE_KEY, 0);
        }
        LOG.D(TAG, "checkIsAddBookShelf ret = " + ret + " 设置推书开关 = " + cloudSwitch + " 青少年模式 = " + isHealthMode + " 基础模式 = " + isHwBasicMode);
        return ret && cloudSwitch && !isHealthMode && !isHwBasicMode;
    }

    /**
     * Acts only when start is true and the gate passes. It walks data in order, skipping nulls and
     * books already on the shelf, until two are picked. Picked books are then removed from data,
     * and the fallback runs.
     */
    public void insertBook(List<RecommendBook> data, boolean start) {
        LOG.D(TAG, "insertBook: start = " + start);
        if (start) {
            if (!checkIsAddBookShelf(false)) return;
            reset();
            for (int i = 0; i < data.size(); i++) {
                if (insertBookCount >= MAX_INSERT_COUNT) break;
                RecommendBook book = data.get(i);
                if (book == null) continue;
                boolean existInBookshelf = PluginRely.isExistInBookshelf(book.getBid());
                // The original id is checked only when it is positive; a book is skipped if either
                // id is on the shelf.
                boolean isInBookShelf = book.getOriBookId() > 0 && PluginRely.isExistInBookshelf(book.getOriBookId());
                LOG.D(TAG, "bookid = " + book.getBid() + "   bookname = " + book.getBook_name() + ";  是否在书架 : existInBookshelf = " + existInBookshelf + "  isInBookShelf = " + isInBookShelf);
                if (existInBookshelf || isInBookShelf) continue;
                insertBookCount++;
                recommendBooks.add(book);
                if ("listen".equals(book.getType())) addListenBook(book);
                else fetchBook(book.getBid());
            }
            // Removes the picked books from the caller's list, so data must be a mutable list.
            data.removeAll(recommendBooks);
            // 插入的书籍不足2本时，走兜底逻辑
            fallbackToDetails();
        }
    }

    /**
     * Asks the server to set the switch to the inverse of the stored preference: stored true sends
     * 0, stored false sends 1. The reply is only logged, and the stored preference is not changed
     * here.
     */
    public void recommendBookSwitch() {
        int curSwitch = SPHelperTemp.getInstance().getBoolean("sp_personal_recommand_status", true) ? 1 : 0;
        CachedHttpRequest request = new CachedHttpRequest();
        final int status = curSwitch == 0 ? 1 : 0;
        LOG.D(TAG, "recommendBookSwitch: =" + (curSwitch != 0) + "  status = " + status);
        final String url = URL.appendURLParamNoSign(URL.URL_BOOKSHELF_PUSH_BOOK_SWITCH + status);
        request.setOnHttpEventListener(new HttpEventListener() {
            @Override
            public void onHttpEvent(BaseHttpRequest task, int event, Object data) {
                switch (event) {
                    case 5: {  //json
                        try {
                            JSONObject json = new JSONObject((String) data);
                            int code = json.getInt("code");
                            // On code 0 the status in body is read only for logging.
                            if (code == 0) {
                                JSONObject body = json.getJSONObject("body");
                                int status = body.getInt("status");
                                LOG.V(TAG, "current status: " + status);
                            }
                            LOG.D(TAG, "recommendBookSwitch_EVENT_ON_FINISH_STRING: " + data);
                        } catch (JSONException e) {
                            LOG.E(TAG, "recommendBookSwitch_EVENT_ON_FINISH_STRING: e = " + e.getMessage());
                        }
                        break;
                    }
                    case 0: {
                        LOG.D(TAG, "recommendBookSwitch_EVENT_ON_ERROR: " + data.toString());
                        break;
                    }
                }
            }
        });
        request.getUrlString(URL.appendURLParam(url));
    }

    /**
     * Stores today as a yyyyMMdd integer, taken from the first 8 characters of a yyyyMMddHH
     * string. A failure is logged and nothing is stored.
     */
    public void saveInsertBookDate() {
        try {
            String dateStr = Util.getCurDateFormat("yyyyMMddHH");
            dateStr = dateStr.substring(0, 8);
            LOG.D(TAG, "saveInsertBookDate, str = " + dateStr);
            SPHelperTemp.getInstance().setInt(INSERT_DATE_KEY, Integer.parseInt(dateStr));
        } catch (Exception e) {
            LOG.D(TAG, "saveInsertBookDate, e = " + e.getMessage());
        }
    }
}
