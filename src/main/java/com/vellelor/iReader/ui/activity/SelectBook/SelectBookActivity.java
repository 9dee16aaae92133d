/*
 * Runs the category picker: a category fragment collects a bit mask of the chosen categories, and
 * the listener turns it into a comma list of 1-based positions, swaps in a loading fragment and
 * uses the list to request a book list and channel data. The HTTP listener parses the response
 * into categoryItems, keeping only responses that match the last requested categories. It also
 * reschedules message 180 so the loading screen lasts between MIN_LOADING_MS and MAX_LOADING_MS.
 * Handling message 180 hides the loading animation and runs finishSelection, which records the app
 * version, reads built-in book ids from a raw XML resource and reconciles them with the server
 * list. It then starts downloads, reports events, uploads the chosen category names and finishes
 * the activity.
 */
package com.vellelor.iReader.ui.activity.SelectBook;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.huawei.hwireader.R;
import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.bookLibrary.model.ChannelManager;
import com.torbedor.iReader.core.serializedEpub.bean.BookCatalog;
import com.torbedor.iReader.core.serializedEpub.bean.ChapPackFeeInfo;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import unnamed.BackUpFileUtil;
import unnamed.BaseHttpRequest;
import unnamed.BookItem4;
import unnamed.CachedHttpRequest;
import unnamed.CacheableHttpPostRequest;
import unnamed.CartoonUtil;
import unnamed.ConfigHolder;
import unnamed.DownloadTaskManager6;
import unnamed.HttpEventListener;
import unnamed.InternalBookManager;
import unnamed.ReadOrderDispatcher;
import unnamed.StringUtil;
import unnamed.UrlWhitelistUtil;

public class SelectBookActivity extends ActivityBase {

    /**
     * Lower and upper bounds, in milliseconds, for how long the loading screen shows before
     * message 180 ends the selection.
     */
    public static final int MIN_LOADING_MS = 1190;
    public static final int MAX_LOADING_MS = 3150;

    /**
     * Both fragments are created once in initView and swapped into the same container, first the
     * category picker and then the loading screen.
     */
    public SelectCategoryFragment categoryFragment;
    public SelectLoadingFragment loadingFragment;
    public FragmentManager fragmentManager;
    public FragmentTransaction transaction;

    /**
     * A copy-on-write list, so finishSelection iterates over a snapshot even if a response clears
     * or refills the list at the same time.
     */
    public List<ConfigHolder> categoryItems;
    /**
     * Category list most recently requested; responses whose categories field differs from it are
     * ignored.
     */
    public String categories;
    /**
     * Built-in book ids read from the raw XML resource; each call to loadInternalBooks appends to
     * this list.
     */
    public ArrayList<Integer> bookIds;
    public boolean hasGender;
    /**
     * Time the category request was issued; the listener subtracts it to find how long the
     * response took.
     */
    public long requestStartTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_book);
        // Gives the window a transparent background and removes the decor view's background, so
        // only the fragments draw.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getWindow().getDecorView().setBackgroundDrawable(null);
        init();
    }

    @Override
    public boolean isEnableGuesture() {
        return false;
    }

    @Override
    public boolean isSupportStartShowAd() {
        return false;
    }

    @Override
    public void setCurrAcvitity() {

    }

    @Override
    public void onDestroy() {
        // Stops the loading animation so it does not outlive the activity.
        hideLoading();
        super.onDestroy();
    }

    private void init() {
        bookIds = new ArrayList<Integer>();
        initView();
        setListener();
        BEvent.event("loading_new");
    }

    public void initView() {
        categoryItems = new CopyOnWriteArrayList<ConfigHolder>();
        categoryFragment = new SelectCategoryFragment();
        loadingFragment = new SelectLoadingFragment();
        fragmentManager = this.getSupportFragmentManager();
        // The category picker is shown first; its listener, set in setListener, drives the rest of
        // the flow.
        showCategoryFragment();
    }

    public void setListener() {
        categoryFragment.setEnterNextFragmentListener(new SelectCategoryFragment.SelectOverListener() {
            @Override
            public void onClickSelectOver(int currSelectFlag) {
                // 这个变量记录所有的点中的层级
                StringBuilder stringBuffer = new StringBuilder();
                // Turns the selection bit mask into the 1-based positions of its set bits.
                // Example: flag 21 (binary 10101) yields "1,3,5,", and the trailing comma removed
                // below leaves "1,3,5".
                int seriesFlagArg = 1;
                int selectFlag = currSelectFlag;
                while (selectFlag > 0) {
                    if ((selectFlag & 0x1) == 0x1) {
                        stringBuffer.append(seriesFlagArg).append(",");
                    }
                    selectFlag = selectFlag >> 1;
                    seriesFlagArg++;
                }
                transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.fragment_container, loadingFragment);
                // Commits without a state check, so the swap to the loading screen also happens
                // when the activity state has already been saved.
                transaction.commitAllowingStateLoss();
                // With no bit set nothing is requested, but the delayed message below still ends
                // the selection after MAX_LOADING_MS with an empty category list.
                if (stringBuffer.length() > 0) {
                    stringBuffer.deleteCharAt(stringBuffer.length() - 1);
                    requestCategories(stringBuffer.toString());
                    loadChannelBooks(stringBuffer.toString());
                }
                // Fallback: message 180 finishes the selection after 3150 ms even if no response
                // arrives; the listener may move it earlier.
                getHandler().sendEmptyMessageDelayed(180, MAX_LOADING_MS);
            }
        });

    }

    /**
     * 显示分类选择框
     */
    private void showCategoryFragment() {
        transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fragment_container, categoryFragment);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        // Back is only forwarded when a cover fragment is on top; otherwise the press is swallowed
        // and the activity stays open, because super is not called.
        if (getCoverFragmentManager().getTopFragment() != null) {
            getCoverFragmentManager().onBackPress();
        }
    }

    /**
     * 加载内置书籍列表的bookid
     */
    private void loadInternalBooks() {
        InputStream inInputStream = null;
        try {
            // Reads the built-in book list from a raw XML resource and adds each BookId element's
            // first attribute, parsed as an int, to bookIds.
            inInputStream = APP.getAppContext().getResources().openRawResource(R.raw.internal_books);
            SAXParserFactory spf = SAXParserFactory.newInstance();
            Util.setSAXParserFactoryFeature(spf);
            SAXParser sp = spf.newSAXParser();
            DefaultHandler xmlResult = new DefaultHandler() {

                @Override
                public void endDocument() throws SAXException {
                    super.endDocument();
                }

                @Override
                public void endElement(String uri, String localName, String qName) throws SAXException {
                    super.endElement(uri, localName, qName);
                }

                @Override
                public void startDocument() throws SAXException {
                    super.startDocument();
                }

                @Override
                public void startElement(String uri, String localName, String qName, Attributes attributes)
                        throws SAXException {
                    super.startElement(uri, localName, qName, attributes);
                    // The first attribute of every element is read, but only BookId elements use
                    // it; values that are not numbers are skipped.
                    String strValue = attributes.getValue(0);
                    if (localName.equals("BookId")) {
                        try {
                            int value = Integer.parseInt(strValue);
                            bookIds.add(value);
                        } catch (NumberFormatException e) {
                        }
                    }
                }

                @Override
                public void startPrefixMapping(String prefix, String uri) throws SAXException {
                    super.startPrefixMapping(prefix, uri);
                }
            };
            sp.parse(inInputStream, xmlResult);
        } catch (Exception e) {
            // Any parse or read failure is logged and keeps whatever ids were added before the
            // error.
            LOG.e(e);
        } finally {
            try {
                if (inInputStream != null)
                    inInputStream.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * 解析后台返回的json数据
     *
     * @param json
     */
    private synchronized void parseCategoryBody(String json) {
        try {
            // The list is cleared first, so a response for a different category string leaves it
            // empty rather than holding stale books.
            categoryItems.clear();
            JSONObject jsonObject = new JSONObject(json);
            String newCategories = jsonObject.getString("categories");
            // Only a body whose categories field matches the last requested string fills the list,
            // which drops responses for an earlier selection.
            if (categories != null && categories.equals(newCategories)) {
                parseBooks(jsonObject.getJSONArray("books"), categoryItems);
            }
        } catch (JSONException e) {
            LOG.e(e);
        }
    }

    /**
     * 解析书籍列表
     *
     * @param array
     * @param items
     * @throws JSONException
     */
    private void parseBooks(JSONArray array, List<ConfigHolder> items) throws JSONException {
        // A null array yields no items; missing fields fall back to the opt defaults, which are 0
        // for numbers and empty text for strings.
        int length = array == null ? 0 : array.length();
        for (int i = 0; i < length; ++i) {
            JSONObject jsonObject = (JSONObject) array.getJSONObject(i);
            if (jsonObject == null)
                continue;
            ConfigHolder configHolder = new ConfigHolder();
            BookItem4 bookItem = new BookItem4();
            configHolder.categoryName = jsonObject.optString("category_name");
            bookItem.bookId = jsonObject.optInt("bk_id");
            bookItem.bookType = jsonObject.optInt("bk_type");
            bookItem.downloadUrl = jsonObject.optString("bk_url");
            bookItem.fileName = jsonObject.optString("file_name");
            // is_epub_serial counts as true only when it equals 1.
            bookItem.isEpubSerial = jsonObject.optInt("is_epub_serial") == 1;
            // Resource fields keep their defaults when bk_catalog or its data object is absent.
            JSONObject resourceJson = jsonObject.optJSONObject("bk_catalog");
            if (resourceJson != null) {
                JSONObject dataJson = resourceJson.optJSONObject("data");
                bookItem.resourceType = resourceJson.optInt("type");
                if (dataJson != null) {
                    bookItem.resourceName = dataJson.optString("genreName");
                    bookItem.resourceId = dataJson.optInt("genreId");
                    bookItem.resourceVersion = dataJson.optInt("orderId");
                }
            }
            configHolder.bookItem = bookItem;
            items.add(configHolder);
        }
    }

    /**
     * 处理请求返回结果
     *
     * @param result
     */
    private void parseCategoryResponse(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            // A missing or non-integer code becomes -1, so only an explicit code 0 leads to
            // parsing the body.
            int code = jsonObject.optInt("code", -1);
            if (code == 0) {
                String body = jsonObject.optString("body");
                parseCategoryBody(body);
            }
        } catch (JSONException e) {
            LOG.e(e);
        }
    }


    public HttpEventListener httpListener = new HttpEventListener() {

        @Override
        public void onHttpEvent(BaseHttpRequest ms, int event, Object msgObj) {
            // Only event 5 is handled, and its payload is taken as the response text.
            if (event == 5) {
                String result = (String) msgObj;
                LOG.I("LOG", "result:" + result);
                parseCategoryResponse(result);
                long timeSpent = System.currentTimeMillis() - requestStartTime;
                // Keeps the loading screen up for at least MIN_LOADING_MS. A response after 500 ms
                // reschedules message 180 for 690 ms later, and one between 1190 and 3150 ms ends
                // the loading at once. Slower responses leave the pending MAX_LOADING_MS message
                // in place.
                if (timeSpent > 0 && timeSpent < MIN_LOADING_MS) {
                    getHandler().removeMessages(180);
                    getHandler().sendEmptyMessageDelayed(180, MIN_LOADING_MS - timeSpent);
                } else if (timeSpent >= MIN_LOADING_MS && timeSpent < MAX_LOADING_MS) {
                    getHandler().removeMessages(180);
                    getHandler().sendEmptyMessage(180);
                }
            }
        }

    };

    private boolean hasCategories() {
        return categoryItems != null && categoryItems.size() > 0;
    }

    /**
     * 请求分类数据
     *
     * @param categories
     */
    private void requestCategories(String categories) {
        // Skips the request when the same categories were already requested and either books are
        // loaded or a version is already stored under iReader_version.
        if (categories != null && categories.equals(this.categories)
                && (hasCategories() || !TextUtils.isEmpty(SPHelper.getInstance().getString("iReader_version", "")))) {
            return;
        }
        this.categories = categories;
        // Storing the string and clearing the list before sending means parseCategoryBody accepts
        // only the response for this request.
        categoryItems.clear();
        StringBuilder params = new StringBuilder();
        CachedHttpRequest httpRequest = new CachedHttpRequest();
        params.append("?channel=" + Device.CHANNEL_ID);
        params.append("&version=" + Device.APP_UPDATE_VERSION);
        params.append("&categories=" + categories);
        // The sex parameter is always sent as 1.
        params.append("&sex=" + 1);
        try {
            // The model name is URL-encoded; when it is missing or encoding fails, "abc" is sent
            // instead.
            if (!TextUtils.isEmpty(DeviceInfor.mModelNumber)) {
                params.append("&model=" + URLEncoder.encode(DeviceInfor.mModelNumber, "utf-8"));
            } else {
                params.append("&model=abc");
            }
        } catch (UnsupportedEncodingException e) {
            LOG.e(e);
            params.append("&model=abc");
        }
        LOG.I("LOG", "categories:" + categories);
        httpRequest.setOnHttpEventListener(httpListener);
        String url = URL.appendURLParam(URL.URL_GET_BOOK_CLASSFY_V5400 + params.toString());
        httpRequest.getUrlString(url);
        // The start time is taken after the request is issued and is read by the listener when the
        // response arrives.
        requestStartTime = System.currentTimeMillis();
    }


    private void loadChannelBooks(String categories) {
        String extraParams = "";
        // Only the categories parameter is handed to ChannelManager for fetching channel data.
        String params = "&categories=" + categories;
        String url = extraParams + params;
        ChannelManager.getInstance().fetchChannelData(url);
    }

    private void finishSelection() {
        // Stores the current app version under iReader_version and backs it up; requestCategories
        // treats a stored version as a reason not to re-request the same categories.
        SPHelper.getInstance().setString("iReader_version", Device.APP_UPDATE_VERSION);
        BackUpFileUtil.backUpToFile(2, Device.APP_UPDATE_VERSION);
        loadInternalBooks();
        ArrayList<Integer> insertIds = new ArrayList<Integer>();
        ArrayList<BookItem4> deleteIds = new ArrayList<BookItem4>();
        ArrayList<BookItem4> serverItems = new ArrayList<BookItem4>();
        if (categoryItems.size() > 0) {
            for (ConfigHolder configHolder : categoryItems) {
                serverItems.add(configHolder.bookItem);
            }
        }
        // Reconciles built-in ids with the server list. Example: built-in ids [10, 20] and server
        // ids 20 and 30 give deleteIds [item 20] and insertIds [10], so item 20 is not downloaded
        // again, book 10 may be removed, and item 30 is downloaded.
        if (bookIds.size() > 0) {
            for (int id : bookIds) {
                // When the server list is empty, every built-in id counts as contained, so nothing
                // is added to insertIds.
                boolean isContained = serverItems.size() == 0;
                for (BookItem4 bookItem : serverItems) {
                    if (bookItem.bookId == id) {
                        deleteIds.add(bookItem);
                        isContained = true;
                        break;
                    }
                }
                if (!isContained)
                    insertIds.add(id);
            }
        }
        syncBooks(insertIds, deleteIds, serverItems);
        reportSexuality(hasGender);
        uploadSelectedCategories();
        // finish writes the version and backup again before closing.
        finish();
    }

    private void hideLoading() {
        if (loadingFragment != null) {
            loadingFragment.stopLoadingAnim();
        }
    }

    /**
     * 同步书籍
     *
     * @param insertIds：不在服务端列表中的内置书籍id
     * @param deleteIds：服务端列表中已内置的书籍
     * @param serverItems：全部
     */
    @SuppressWarnings("unchecked")
    private void syncBooks(List<Integer> insertIds, List<BookItem4> deleteIds, List<BookItem4> serverItems) {
        // deleteIds holds the same instances taken from serverItems, so each remove drops a
        // built-in book from the download list.
        if (deleteIds != null && deleteIds.size() > 0) {
            for (int i = 0; i < deleteIds.size(); ++i)
                serverItems.remove(deleteIds.get(i));
        }
        if (insertIds != null && insertIds.size() > 0) {
            // An id from insertIds is deleted from the database only when InternalBookManager's
            // list contains it.
            List<Integer> insertBookIds = InternalBookManager.getInstance().getInsertBookIds();
            for (int i = 0; i < insertIds.size(); i++) {
                int bookId = insertIds.get(i);
                if (insertBookIds != null && insertBookIds.contains(bookId)) {
                    DBAdapter.getInstance().deleteBookByBookId(bookId);
                }
            }
        }
        // Computed once and passed to every download task started below.
        boolean isWifi = Device.getNetType() == 3;
        for (int i = 0; i < serverItems.size(); ++i) {
            BookItem4 bookItem = (BookItem4) serverItems.get(i);
            // Resource type 2 is inserted through CartoonUtil using the file name without its
            // extension, and takes no other branch.
            if (bookItem.resourceType == 2) {
                CartoonUtil.insert(String.valueOf(bookItem.bookId), 1, 1,
                        FILE.getNameNoPostfix(bookItem.fileName), 1, false, null);
                continue;
            }
            // Items without a file name start no download.
            if (!TextUtils.isEmpty(bookItem.fileName)) {
                try {
                    // Book type 1 is dispatched as a chapter-pack download from chapter 1 with end
                    // index -1; every other type goes to the download task manager.
                    if (bookItem.bookType == 1) {
                        ChapPackFeeInfo feeInfo = new ChapPackFeeInfo();
                        feeInfo.bookName = bookItem.fileName;
                        feeInfo.bookId = bookItem.bookId;
                        feeInfo.downloadURL = bookItem.downloadUrl;
                        feeInfo.startIndex = 1;
                        feeInfo.endIndex = -1;
                        BookCatalog bookCatalog = new BookCatalog();
                        bookCatalog.bookId = bookItem.bookId;
                        bookCatalog.bookType = bookItem.bookType;
                        ReadOrderDispatcher.getInstance().dispatchChapPackDownload(bookCatalog,
                                5, feeInfo);
                    } else {
                        String bookDir = PATH.getBookDir();
                        // The decoded file name is joined to the book directory, and the path
                        // check below skips the item if the result would lie outside that
                        // directory.
                        String filePath = bookDir + UrlWhitelistUtil.decode(bookItem.fileName, "utf-8");
                        if (!isInsideDir(bookDir, filePath)) {
                            continue;
                        }
                        HashMap<String, Object> arg = new HashMap<String, Object>();
                        arg.put("getDRMAuth", false);
                        arg.put("bookVersion", 0);
                        arg.put("resourceName", bookItem.resourceName);
                        arg.put("resourceId", bookItem.resourceId);
                        arg.put("resourceType", bookItem.resourceType);
                        arg.put("resourceVersion", bookItem.resourceVersion);
                        arg.put("notShowToast", true);
                        DownloadTaskManager6.getInstance().startTask(bookItem.bookId, filePath, 0,
                                bookItem.downloadUrl, isWifi, arg);
                    }
                } catch (Exception e) {
                    LOG.e(e);
                }
            }
        }
    }

    /**
     * Compares canonical paths, which resolve "." and ".." segments, and requires the base plus a
     * separator as the prefix. With base /books, a target of /books/a.epub passes, while
     * /books2/a.epub and /books/../x do not. An IOException from resolving a path reaches
     * syncBooks' catch, which logs it.
     */
    private static boolean isInsideDir(String baseDir, String path) throws IOException {
        String base = new File(baseDir == null ? "" : baseDir).getCanonicalPath();
        String target = new File(path).getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return target.startsWith(prefix);
    }

    private void reportSexuality(boolean hasGender) {
        HashMap<String, String> arg = new HashMap<String, String>();
        // The event carries the fixed value "0" for sex, whatever hasGender holds.
        String sex = "0";
        arg.put("sex", sex);
        BEvent.event("loading_sexuality", arg);
    }


    /**
     * 有网络且已有用户名时直接上传分类数据，否则将分类数据保存到缓存。
     * user_name：用户名 zyeid：设备号 version_id：版本号 channel_id：渠道号 channel：分类
     *
     * @param channel
     */
    public static void uploadChannelPreference(String channel) {
        // When getNetType returns -1 or no user name is set, the values are saved as JSON in
        // SPHelperTemp under uploadSendBookDataV5400 instead of being posted. Otherwise they are
        // posted with the zyeid added, and a loading_category event is logged.
        if (Device.getNetType() == -1 || StringUtil.isEmpty(Account.getInstance().getUserName())) {
            JSONObject json = new JSONObject();
            try {
                json.put(UploadKeys.KEY_USER_NAME, Account.getInstance().getUserName());
                json.put(UploadKeys.KEY_VERSION_ID, Device.APP_UPDATE_VERSION);
                json.put(UploadKeys.KEY_CHANNEL_ID, Device.CHANNEL_ID);
                json.put(UploadKeys.KEY_CHANNEL, channel);
            } catch (JSONException e) {
                LOG.e(e);
            }
            SPHelperTemp.getInstance().setString("uploadSendBookDataV5400", json.toString());
        } else {
            Map<String, String> param = new HashMap<String, String>();
            param.put(UploadKeys.KEY_USER_NAME, Account.getInstance().getUserName());
            param.put(UploadKeys.KEY_ZYEID, Account.getInstance().getZyeid()
            );
            param.put(UploadKeys.KEY_VERSION_ID, Device.APP_UPDATE_VERSION);
            param.put(UploadKeys.KEY_CHANNEL_ID, Device.CHANNEL_ID);
            param.put(UploadKeys.KEY_CHANNEL, channel);
            CacheableHttpPostRequest httpRequest = new CacheableHttpPostRequest(null);
            String url = URL.URL_UPLOAD_BOOK_CLASSFY_V6700;
            httpRequest.onPost(url, param);
            HashMap<String, String> arg = new HashMap<String, String>();
            arg.put("prefer", channel);
            BEvent.event("loading_category", arg);
        }
    }


    public static void uploadPreferences() {
        StringBuilder channels = new StringBuilder();
        // Contains all five category names, in the same order as the bits checked in
        // uploadSelectedCategories.
        String[] seriesNames = {
                APP.getString(R.string.splash_upload_category_boy_text),
                APP.getString(R.string.splash_upload_category_girl_text),
                APP.getString(R.string.splash_upload_category_publish_text),
                APP.getString(R.string.splash_upload_category_cartoon_text),
                APP.getString(R.string.splash_upload_category_media_text)
        };
        String joinValue = TextUtils.join(",", seriesNames);
        channels.append(joinValue);
        uploadChannelPreference(channels.toString());
    }

    private void uploadSelectedCategories() {
        StringBuilder channels = new StringBuilder();
        try {
            // Bits 0x1 to 0x10 map to the five category strings in the same order as the 1-based
            // positions sent in the request; for example, flag 0x5 uploads the boy and publish
            // names joined by a comma.
            if ((categoryFragment.getCurrSelectFlag() & 0x1) == 0x1) {
                channels.append(APP.getString(R.string.splash_upload_category_boy_text) + ",");
            }
            if ((categoryFragment.getCurrSelectFlag() & 0x2) == 0x2) {
                channels.append(APP.getString(R.string.splash_upload_category_girl_text) + ",");
            }
            if ((categoryFragment.getCurrSelectFlag() & 0x4) == 0x4) {
                channels.append(APP.getString(R.string.splash_upload_category_publish_text) + ",");
            }
            if ((categoryFragment.getCurrSelectFlag() & 0x8) == 0x8) {
                channels.append(APP.getString(R.string.splash_upload_category_cartoon_text) + ",");
            }
            if ((categoryFragment.getCurrSelectFlag() & 0x10) == 0x10) {
                channels.append(APP.getString(R.string.splash_upload_category_media_text) + ",");
            }
        } catch (Exception e) {
            // 防止崩溃
            LOG.e(e);
        }
        // Removes the trailing comma; if nothing was selected, an empty string is uploaded.
        if (channels.length() > 0) {
            channels.deleteCharAt(channels.length() - 1);
        }
        uploadChannelPreference(channels.toString());
    }

    @Override
    public void finish() {
        // Every call to finish records the version and backup, so after finishSelection they are
        // written a second time with the same values.
        SPHelper.getInstance().setString("iReader_version", Device.APP_UPDATE_VERSION);
        BackUpFileUtil.backUpToFile(2, Device.APP_UPDATE_VERSION);
        super.finish();
    }

    @Override
    public boolean handleMessage(Message msg) {
        boolean handled = false;
        switch (msg.what) {
            // Message 180 ends the loading phase and is scheduled by onClickSelectOver and the
            // HTTP listener; it stops the animation and runs finishSelection, which closes the
            // activity.
            case 180:
                handled = true;
                hideLoading();
                finishSelection();
                break;
        }
        // Any other message is passed to the base handler.
        return handled || super.handleMessage(msg);
    }

    /**
     * Parameter names shared by the posted form and the cached JSON in uploadChannelPreference.
     */
    public static class UploadKeys {

        // 分类
        public static final String KEY_CHANNEL = "channel";
        // app版本号
        public static final String KEY_VERSION_ID = "version_id";
        // 用户名
        public static final String KEY_USER_NAME = "user_name";
        // 渠道号
        public static final String KEY_CHANNEL_ID = "channel_id";
        // 设备号
        public static final String KEY_ZYEID = "zyeid";
        // 性别
        public static final String KEY_GENDER = "gender";
    }

}
