/*
 * Stores update-check settings from a config JSON and uses them to ask a server whether magazines
 * on the shelf have newer chapters. onParser saves the settings in SPHelperTemp, and it must run
 * before checkUpdate, which sends nothing unless the stored flag is "y" and a URL is stored.
 * checkUpdate gets entries from the provider, posts their ids, and parses the reply into MAGIC
 * entries. Each entry is compared with locally loaded update data and written to the book
 * database, and the shelf is notified when a count rises. updateTask, updateList and cancelled are
 * shared across these steps, so cancelCheckUpdate can stop a reply from changing books.
 */
package unnamed;

import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.tools.LOG;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookUpdateChecker {
    /**
     * The four keys name the stored check settings: onParser writes them, and clearPrefs resets
     * all four to 0 or empty text.
     */
    public static final String KEY_MAX_NUM = "BookUpdateCheckMaxNum";
    public static final String KEY_URL = "BookUpdateCheckURL";
    public static final String KEY_FLAG = "BookUpdateCheckFlag";
    public static final String KEY_MAGIC_UPDATE_URL = "BookUpdateCheckMagicUpdateURL";

    /**
     * The request in flight for the current check; cancelRequest cancels it and sets it to null
     * before each new check and on cancel.
     */
    public CachedHttpRequest updateTask;
    /**
     * Set by cancelCheckUpdate and cleared when checkUpdate starts a new check. While it is true,
     * applyMagicUpdate does nothing.
     */
    public boolean cancelled = false;
    /**
     * Filled by buildUpdateIds from updateListSource and read back by findBookIdForMagic to map a
     * magazine id in the reply to a local book id; it is null after cancelCheckUpdate, so later
     * lookups return 0.
     */
    public ArrayList<CounterMap> updateList;
    public UpdateListProvider updateListSource;

    private void cancelRequest() {
        if (updateTask != null) {
            updateTask.cancel();
        }
        updateTask = null;
    }

    private void clearPrefs() {
        SPHelperTemp.getInstance().setInt(KEY_MAX_NUM, 0);
        SPHelperTemp.getInstance().setString(KEY_URL, "");
        SPHelperTemp.getInstance().setString(KEY_FLAG, "");
        SPHelperTemp.getInstance().setString(KEY_MAGIC_UPDATE_URL, "");
    }

    /**
     * Compares the server's chapter number for one magazine with the highest chapter in the
     * locally loaded update data, and stores the result on the matching book. Example: server vId
     * 12 and local max 10 give hasNew and an mNewChapCount of 12, while server vId 10 gives 0. The
     * count written is the server's chapter number itself. A magicId of -1, no matching book id,
     * or no book row leaves the database untouched.
     */
    private void applyMagicUpdate(CounterMap cm) {
        if (cancelled) return;
        int magicId = cm.get("magicId");
        if (magicId != -1) {
            int remoteChapter = getMaxRemoteChapterNum(magicId);
            boolean hasNew = cm.chapterNum > remoteChapter;

            int bookId = findBookIdForMagic(magicId);
            if (bookId != 0) {
                final BookItem bookItem = DBAdapter.getInstance().queryBookID(bookId);
                if (bookItem == null) return;
                bookItem.mNewChapCount = hasNew ? cm.chapterNum : 0;

                // The book is written back in both cases, so a book without newer chapters has its
                // count reset to 0; only a rise triggers the shelf refresh.
                DBAdapter.getInstance().updateBook(bookItem);
                if (hasNew) {
                    // Checked again so that a cancel made during the work above still stops the
                    // shelf refresh.
                    if (cancelled) return;
                    ShelfDataManager.getInstance().onDataChanged();
                }
            }
        }
    }

    /**
     * Only MAGIC entries are acted on and other types are skipped; a null list counts as empty.
     */
    private void processUpdates(ArrayList<CounterMap> cmlist) {
        int size = (cmlist == null) ? 0 : cmlist.size();
        for (int i = 0; i < size; i++) {
            CounterMap cm = cmlist.get(i);
            switch (cm.type) {
                case MAGIC:
                    applyMagicUpdate(cm);
                    break;
            }
        }
    }

    private int getMaxNum() {
        return SPHelperTemp.getInstance().getInt(KEY_MAX_NUM, 0);
    }

    private String getUrl() {
        return SPHelperTemp.getInstance().getString(KEY_URL, "");
    }

    public static final String getCheckUpdateMagicURL() {
        return SPHelperTemp.getInstance().getString(KEY_MAGIC_UPDATE_URL, "");
    }

    /**
     * Returns the highest chapter number among the books in this magazine's locally loaded update
     * data, reading each book's name as the number. It returns 0 when nothing loads, when the
     * result code is empty or not "0", or when there are no books; an empty name counts as 0.
     */
    private int getMaxRemoteChapterNum(int magicId) {
        int maxChapterNum = 0;
        MagazineUpdateLoader.UpdateXmlHandler handler = new MagazineUpdateLoader().sysTryLoadLocal(magicId);
        if (handler == null) return 0;
        if (StringUtil.isEmptyNull(handler.resultCode)) return 0;
        if (!handler.resultCode.equals("0")) return 0;
        int size = (handler.books == null) ? 0 : handler.books.size();
        for (int i = 0; i < size; i++) {
            ParamBundle pb = handler.books.get(i);
            int chapterNum = StringUtil.isEmptyNull(pb.name) ? 0 : Integer.parseInt(pb.name);
            if (maxChapterNum < chapterNum) {
                maxChapterNum = chapterNum;
            }
        }
        return maxChapterNum;
    }

    /**
     * Returns the bookId of the first MAGIC entry in updateList with this magazine id, or 0 when
     * none matches or the list is null.
     */
    private int findBookIdForMagic(int magicId) {
        int size = (updateList == null) ? 0 : updateList.size();
        for (int i = 0; i < size; i++) {
            CounterMap cm = updateList.get(i);
            if (cm.type == CounterMap.PackageType.MAGIC) {
                if (cm.get("magicId") == magicId) {
                    return cm.bookId;
                }
            }
        }
        return 0;
    }

    private boolean isUpdateFlagSet() {
        String flag = SPHelperTemp.getInstance().getString(KEY_FLAG, "");
        // The match ignores case, so a stored "Y" enables checks too.
        return flag.equalsIgnoreCase("y");
    }

    /**
     * Builds one MAGIC entry for each magazine item with a nonzero id, carrying vId as chapterNum,
     * then hands the list to processUpdates. A code other than "0" returns before any processing.
     * A JSONException part way through keeps the entries read so far and still processes them.
     * Example: {"code":"0","body":{"magazine":[{"id":5,"vId":30},{"id":0}]}} yields one entry,
     * with magicId 5 and chapterNum 30.
     */
    private void parseUpdateResponse(String result) {
        ArrayList<CounterMap> cmlist = new ArrayList<CounterMap>();
        if (!StringUtil.isEmptyNull(result)) {
            try {
                JSONObject root = new JSONObject(result);
                String code = root.optString("code", "");
                if (!code.equals("0")) return;
                JSONObject json = root.optJSONObject("body");
                if (json != null) {
                    json.optJSONArray("ebk3");
                    JSONArray magazine = json.optJSONArray("magazine");

                    int size = (magazine == null) ? 0 : magazine.length();
                    for (int i = 0; i < size; i++) {
                        JSONObject obj = magazine.getJSONObject(i);
                        int retBookId = obj.optInt("id", 0);
                        int remoteChapterNum = obj.optInt("vId", 0);
                        if (retBookId != 0) {
                            CounterMap cm = new CounterMap();
                            cm.chapterNum = remoteChapterNum;
                            cm.type = CounterMap.PackageType.MAGIC;
                            cm.add("magicId", retBookId);
                            cmlist.add(cm);
                        }
                    }
                }
            } catch (JSONException e) {
                LOG.e(e);
            }
        }
        processUpdates(cmlist);
    }

    /**
     * Passes the stored maximum (0 when unset) to the provider and encodes the returned ids as
     * JSON: magazine ids go under "magazine" and EBK3 book ids under "ebk3", as in
     * {"ebk3":[7],"magazine":[12]}. It returns empty text when there is no provider or no entries,
     * which makes checkUpdate stop. It also replaces updateList, which the reply handling searches
     * later.
     */
    private String buildUpdateIds() {
        if (updateListSource == null) return "";
        updateList = updateListSource.getUpdateList(getMaxNum());

        int size = (updateList == null) ? 0 : updateList.size();
        if (size == 0) return "";

        JSONObject json = new JSONObject();
        JSONArray localBook = new JSONArray();
        JSONArray magazine = new JSONArray();
        for (int i = 0; i < size; i++) {
            CounterMap cm = updateList.get(i);
            switch (cm.type) {
                case MAGIC:
                    int magicId = cm.get("magicId");
                    if (magicId != -1) {
                        magazine.put(magicId);
                    }
                    break;
                case EBK3:
                    localBook.put(cm.bookId);
                    break;
            }
        }
        try {
            json.put("ebk3", localBook);
            json.put("magazine", magazine);
        } catch (JSONException e) {
            LOG.e(e);
        }
        return json.toString();
    }

    private void saveUpdateConfig(int maxnum, String url, String flag) {
        SPHelperTemp.getInstance().setInt(KEY_MAX_NUM, maxnum);
        SPHelperTemp.getInstance().setString(KEY_URL, url);
        SPHelperTemp.getInstance().setString(KEY_FLAG, flag);
    }

    private void saveMagicUpdateUrl(String url) {
        SPHelperTemp.getInstance().setString(KEY_MAGIC_UPDATE_URL, url);
    }

    // ===== Public methods =====

    public void cancelCheckUpdate() {
        // Besides stopping the request, clearing updateList and setting cancelled keeps a reply
        // that still arrives from changing any book.
        cancelRequest();
        updateList = null;
        cancelled = true;
    }

    /**
     * Starts one check by cancelling any earlier request, then stops early unless the stored flag
     * is "y", the provider yields ids and a URL is stored. The ids are posted as "ids=<json>" in
     * UTF-8, and a reply with state 5 goes to parseUpdateResponse.
     */
    public void checkUpdate(UpdateListProvider listProvider) {
        cancelRequest();
        cancelled = false;
        String url = getUrl();
        if (!isUpdateFlagSet()) return;

        // Set before buildUpdateIds, which reads it.
        updateListSource = listProvider;

        String ids = buildUpdateIds();
        if (StringUtil.isEmptyNull(ids) || StringUtil.isEmptyNull(url)) return;
        String params = "ids=" + ids;

        updateTask = new CachedHttpRequest();
        updateTask.setOnHttpEventListener(new HttpEventListener() {
            @Override
            public void onHttpEvent(BaseHttpRequest task, int StateCode, Object returnValue) {
                // 5: response data received
                if (StateCode == 5) {
                    parseUpdateResponse((String) returnValue);
                }
            }
        });
        try {
            updateTask.getUrlString(url, params.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            LOG.e(e);
        }
    }

    /**
     * Saves the check settings from a config JSON. When flag is not "y" in any case, or the JSON
     * fails to parse, all four settings are cleared, which disables later checks. Example: flag
     * "Y", maxNum 20, a url and magazine.updateUrl are stored as 20, that url, "Y" and that update
     * URL; a missing magazine object stores an empty update URL.
     */
    public void onParser(String data) {
        if (StringUtil.isEmptyNull(data)) return;
        try {
            JSONObject json = new JSONObject(data);
            String flag = json.optString("flag");
            if (!flag.equalsIgnoreCase("y")) {
                clearPrefs();
                return;
            }
            int maxnum = json.optInt("maxNum", 0);
            String url = json.optString("url", "");
            JSONObject magazine = json.optJSONObject("magazine");
            String magazineUpdateUrl = (magazine == null) ? "" : magazine.optString("updateUrl", "");
            saveMagicUpdateUrl(magazineUpdateUrl);
            saveUpdateConfig(maxnum, url, flag);
        } catch (JSONException e) {
            LOG.e(e);
            clearPrefs();
        }
    }
}
