/*
 * Prepares bundled content through a process-wide singleton: it parses a raw XML list of built-in
 * books into books and romBookIds, extracts an epub zip stream under the serialized epub root,
 * keeps a placeholder net-book row on the shelf, and copies raw resources and theme assets into
 * app directories. The chap-vote, gift-background and insert-template methods share one scheme: a
 * constant version is compared with an int kept in SPHelperTemp under a fixed key (default 0);
 * when the constant is larger, the new version is saved and every file is overwritten, otherwise
 * only missing files are copied. Themes use a similar guard kept in SPHelper.
 * appendInternalBookParam and isInternalRomBookId hand the call to InternalBookManager3 or
 * InternalBookManager2 when a healthy-mode check or a DSP-launch check passes, and initResBooks
 * hands off in healthy mode.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.hwireader.R;
import com.torbedor.component.health.DBUtils;
import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public final class InternalBookManager {   //  Manages the built-in books and the bundled resource files copied out of the app.
    /**
     * Each *_VERSION pairs with the *_KEY below; raising a version makes the next matching init
     * call overwrite all files of its group once, after which only missing files are copied again.
     */
    public static final int INSERT_TEMPLATE_VERSION = 3;
    public static final int CHAP_VOTE_VERSION = 1;
    public static final int GIFT_BG_VERSION = 1;
    public static final String INSERT_TEMPLATE_KEY = "ManagerFileInternal_insertTemplate";
    public static final String CHAP_VOTE_KEY = "ManagerFileInternal_chapvoteIcon";
    public static final String GIFT_BG_KEY = "ManagerFileInternal_giftBgIcon";
    /**
     * Used as the file path of the placeholder shelf row, and as the key initResBooks queries to
     * find that row.
     */
    public final static String NET_BOOK_PATH = "Net_Book_Path";
    /**
     * volatile makes the instance built inside getInstance's lock visible to threads that read it
     * on the unlocked first check.
     */
    public static volatile InternalBookManager instance;
    /**
     * Set from the first attribute of the resources element when the book list is parsed.
     */
    public int resVersion;
    /**
     * getInsertBookIds returns this reference directly, so callers see and share the same list
     * object.
     */
    public List<Integer> insertBookIds;
    /**
     * Cleared and refilled by loadBooksFromXml, one entry per Book element in document order.
     */
    public List<BookEntry> books = new ArrayList();
    /**
     * Holds the bookId of each parsed Book whose romFlag is exactly "1"; isInternalRomBookId scans
     * it in order.
     */
    public List<String> romBookIds = new ArrayList();
    /**
     * isInnerBookId matches entries against the decimal text of an int id, so "1234" matches 1234
     * but "01234" does not.
     */
    public HashSet<String> innerBookIds = new HashSet();
    public boolean initialized = false;

    /**
     * Rebuilds books and romBookIds from a raw XML resource with a SAX handler: each element's
     * first attribute carries its value, a Book element opens a new entry, its child elements fill
     * that entry's fields, and the closing Book tag commits it. Both lists are cleared first, so a
     * failed parse leaves only the entries committed before the error.
     */
    private void loadBooksFromXml() {
        this.books.clear();
        this.romBookIds.clear();
        InputStream inputStream = null;
        try {
            // Healthy mode reads the internal_books_for_young list instead of the normal one; the
            // two lists are never merged.
            inputStream = APP.getAppContext().getResources()
                    .openRawResource(DBUtils.isHealthyMode() ? R.raw.internal_books_for_young :
                            R.raw.internal_books);
            SAXParserFactory parserFactory = SAXParserFactory.newInstance();
            Util.setSAXParserFactoryFeature(parserFactory);
            parserFactory.newSAXParser().parse(inputStream, new DefaultHandler() {
                public BookEntry current;
                public void endDocument() throws SAXException {
                    super.endDocument();
                }
                public void startDocument() throws SAXException {
                    super.startDocument();
                }
                public void startPrefixMapping(String prefix, String uri) throws SAXException {
                    super.startPrefixMapping(prefix, uri);
                }
                public void startElement(String uri, String localName, String qName,
                                         Attributes attrs) throws SAXException {
                    super.startElement(uri, localName, qName, attrs);
                    // getValue(0) gives null for an element with no attributes; for resources,
                    // BookDisplay or ResourceId that makes parseInt throw, which ends the whole
                    // parse through the catch below.
                    String attrValue = attrs.getValue(0);
                    if (localName.equals("resources")) {
                        resVersion = Integer.parseInt(attrValue);
                    } else if (localName.equals("Book")) {
                        this.current = new BookEntry();
                        this.current.fileName = attrValue;
                        // The second attribute, taken by position, becomes romFlag; a Book with
                        // one attribute keeps romFlag unset and never enters romBookIds.
                        if (attrs.getLength() >= 2) {
                            this.current.romFlag = attrs.getValue(1);
                        }
                        // resType is looked up by name and is optional; when absent or empty the
                        // entry keeps its default resType.
                        String tagValue = attrs.getValue("resType");
                        if (!StringUtil.isEmptyNull(tagValue)) {
                            this.current.resType = Integer.parseInt(tagValue);
                        }
                    } else if (localName.equals("BookDisplay")) {
                        this.current.display = Integer.parseInt(attrValue);
                    } else if (localName.equals("BookId")) {
                        this.current.bookId = attrValue;
                    } else if (localName.equals("BookResPath")) {
                        this.current.resPath = attrValue;
                    } else if (localName.equals("BookInstenalCoverName")) {
                        this.current.coverName = attrValue;
                    } else if (localName.equals("ResourceId")) {
                        this.current.resourceId = Integer.parseInt(attrValue);
                    } else if (localName.equals("ResourceName")) {
                        this.current.resourceName = attrValue;
                    }
                }
                public void endElement(String uri, String localName, String qName) throws SAXException {
                    super.endElement(uri, localName, qName);
                    // Only the closing Book tag commits an entry; for example a Book with romFlag
                    // "1" and BookId "42" is added to books and "42" to romBookIds.
                    if (localName.equals("Book")) {
                        books.add(this.current);
                        if ("1".equals(this.current.romFlag)) {
                            romBookIds.add(this.current.bookId);
                        }
                    }
                }
            });
        } catch (Exception e) {
            LOG.e(e);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e2) {
                    LOG.e(e2);
                }
            }
        }
    }

    /**
     * Extracts an epub zip stream entry by entry under the serialized epub root, letting an
     * UnzipChecker reject entries by size or name and cap the bytes written and the number of
     * files created. Entries whose names end in "ix" are written to the chapter-list path of the
     * given book instead. Files that already exist are left untouched.
     */
    private void unzipEpubToDir(InputStream inputStream, BookItem bookItem) throws IOException {
        String epubRootDir = PATH.getSerializedEpubRootDir();
        File epubRootFile = new File(epubRootDir);
        // mkdirs creates the whole root path, because the directory-entry branch below uses mkdir
        // and needs its parent to exist.
        if (!epubRootFile.exists()) {
            epubRootFile.mkdirs();
        }
        ZipInputStream zipInputStream = new ZipInputStream(inputStream);
        try {
        ZipEntry nextEntry = zipInputStream.getNextEntry();
        // Copies pass through a 1 MiB (1024 × 1024 byte) buffer, so one read hands at most that
        // many bytes to the size checker.
        byte[] buffer = new byte[1048576];
        UnzipChecker unzipChecker = new UnzipChecker();
        // checkUnzipStart runs before any entry is read and checkUnzipEnd after the loop,
        // including when the loop ends early through a break.
        unzipChecker.checkUnzipStart();
        while (nextEntry != null) {
            // An entry that fails either check is skipped; reading the next entry discards its
            // data.
            if (unzipChecker.checkEntrySize(nextEntry) && unzipChecker.checkEntryName(nextEntry)) {
                File entryFile;
                if (nextEntry.isDirectory()) {
                    entryFile = new File(epubRootDir + File.separator + nextEntry.getName());
                    entryFile.setReadable(true);
                    entryFile.setWritable(true);
                    if (!entryFile.exists()) {
                        // mkdir creates one level only, so a nested directory is made only when
                        // its parent already exists, such as after its own directory entry
                        // appeared earlier.
                        entryFile.mkdir();
                    }
                } else {
                    String entryPath;
                    // Any entry name ending in "ix" is redirected to the chapter-list file for
                    // bookItem.mBookID instead of its path inside the archive.
                    if (nextEntry.getName().endsWith("ix")) {
                        entryPath = PATH.getChapListPathName_New(bookItem.mBookID);
                    } else {
                        entryPath = epubRootDir + File.separator + nextEntry.getName();
                    }
                    entryFile = new File(entryPath);
                    // Only a missing file is written; an existing one keeps its contents and the
                    // entry's bytes are skipped by the next getNextEntry call.
                    if (!entryFile.exists()) {
                        entryFile.createNewFile();
                        entryFile.setReadable(true);
                        entryFile.setWritable(true);
                        FileOutputStream fileOutputStream = new FileOutputStream(entryFile);
                        try {
                        while (true) {
                            int read = zipInputStream.read(buffer);
                            // read returns -1 at the end of the current entry, which ends this
                            // copy; one entry's data may span many reads.
                            if (read <= 0) {
                                break;
                            }
                            fileOutputStream.write(buffer, 0, read);
                            // The chunk is written before the check, so when the cap is hit the
                            // file keeps that last chunk and the rest of the entry is skipped.
                            if (!unzipChecker.checkUnzipMaxFileSize(read)) {
                                break;
                            }
                        }
                        } finally {
                            fileOutputStream.close();
                        }
                        // The entry count grows only for files actually created here; when the
                        // checker refuses one more, extraction stops and the remaining entries are
                        // not read.
                        if (!unzipChecker.checkUnzipEntryNum(1)) {
                            break;
                        }
                    }
                }
                nextEntry = zipInputStream.getNextEntry();
            } else {
                nextEntry = zipInputStream.getNextEntry();
            }
        }
        unzipChecker.checkUnzipEnd();
        } finally {
            // Closing the ZipInputStream also closes the caller's inputStream, so the caller must
            // not reuse it.
            zipInputStream.close();
        }
    }

    /**
     * Double-checked locking: the unlocked check avoids taking the class lock once the instance
     * exists, and the locked check stops two threads from both creating one.
     */
    public static InternalBookManager getInstance() {
        if (instance == null) {
            synchronized (InternalBookManager.class) {
                if (instance == null) {
                    instance = new InternalBookManager();
                }
            }
        }
        return instance;
    }

    /**
     * Tags a book URL as internal by appending src=IS when isInnerBookId accepts the id; other ids
     * return bookPath unchanged. Healthy mode and a DSP launch are checked first, in that order,
     * and hand the whole call to the other managers.
     */
    public synchronized String appendInternalBookParam(String bookPath, int bookId) {
        if (DBUtils.isHealthyMode()) {
            return InternalBookManager3.getInstance().appendInternalBookParam(bookPath, bookId);
        }
        if (DspDeeplinkManager.isDspLaunch()) {
            return InternalBookManager2.getInstance().appendInternalBookParam(bookPath, bookId);
        }
        // getInstance() is this same singleton, so the synchronized isInnerBookId re-enters the
        // lock this method already holds.
        boolean isIn = getInstance().isInnerBookId(bookId);
        StringBuffer sb = new StringBuffer();
        if (isIn) {
            sb.append("src=IS");
            // The separator depends on whether a query exists: "a/b?x=1" becomes "a/b?x=1&src=IS",
            // while "a/b" becomes "a/b?src=IS".
            if (bookPath.indexOf("?") > 0) {
                bookPath = bookPath + "&" + sb.toString();
            } else {
                bookPath = bookPath + "?" + sb.toString();
            }
        }
        return bookPath;
    }

    /**
     * Removes six .png files from the cover directory; initChapVoteIcon writes its copies without
     * an extension under the chap-vote directory, so these deletions do not touch them.
     */
    public void deleteChapVoteDumpedIcon() {
        FILE.delete(PATH.getCoverDir() + "chap_vote_after_1x.png");
        FILE.delete(PATH.getCoverDir() + "chap_vote_after_2x.png");
        FILE.delete(PATH.getCoverDir() + "chap_vote_after_3x.png");
        FILE.delete(PATH.getCoverDir() + "chap_vote_before_1x.png");
        FILE.delete(PATH.getCoverDir() + "chap_vote_before_2x.png");
        FILE.delete(PATH.getCoverDir() + "chap_vote_before_3x.png");
    }

    public List<Integer> getInsertBookIds() {
        return this.insertBookIds;
    }

    /**
     * Copies the six chap-vote images (after and before, at 1x, 2x and 3x) from raw resources into
     * the chap-vote directory under the CHAP_VOTE_VERSION scheme; any exception is logged and
     * stops the remaining copies.
     */
    public synchronized void initChapVoteIcon() {
        try {
            // The stored value defaults to 0, so on a fresh install 1 > 0 and every image is
            // copied.
            boolean copy = CHAP_VOTE_VERSION > SPHelperTemp.getInstance().getInt(CHAP_VOTE_KEY, 0);
            if (copy) {
                // The new version is saved before copying; if a copy then fails, later calls see
                // the version as current and only restore files that are missing.
                SPHelperTemp.getInstance().setInt(CHAP_VOTE_KEY, CHAP_VOTE_VERSION);
            }
            String voteAfter1xPath = PATH.getChapVoteDir() + "chap_vote_after_1x";
            // Each file is copied when the version rose or when the file is gone, so a deleted
            // image returns on the next call.
            if (copy || !FILE.isExist(voteAfter1xPath)) {
                FILE.copy(APP.getAppContext().getResources()
                        .openRawResource(R.raw.chap_vote_after_1x), voteAfter1xPath);
            }
            String voteAfter2xPath = PATH.getChapVoteDir() + "chap_vote_after_2x";
            if (copy || !FILE.isExist(voteAfter2xPath)) {
                FILE.copy(APP.getAppContext().getResources()
                        .openRawResource(R.raw.chap_vote_after_2x), voteAfter2xPath);
            }
            String voteAfter3xPath = PATH.getChapVoteDir() + "chap_vote_after_3x";
            if (copy || !FILE.isExist(voteAfter3xPath)) {
                FILE.copy(APP.getAppContext().getResources()
                        .openRawResource(R.raw.chap_vote_after_3x), voteAfter3xPath);
            }
            String voteBefore1xPath = PATH.getChapVoteDir() + "chap_vote_before_1x";
            if (copy || !FILE.isExist(voteBefore1xPath)) {
                FILE.copy(APP.getAppContext().getResources()
                        .openRawResource(R.raw.chap_vote_before_1x), voteBefore1xPath);
            }
            String voteBefore2xPath = PATH.getChapVoteDir() + "chap_vote_before_2x";
            if (copy || !FILE.isExist(voteBefore2xPath)) {
                FILE.copy(APP.getAppContext().getResources()
                        .openRawResource(R.raw.chap_vote_before_2x), voteBefore2xPath);
            }
            String voteBefore3xPath = PATH.getChapVoteDir() + "chap_vote_before_3x";
            if (copy || !FILE.isExist(voteBefore3xPath)) {
                FILE.copy(APP.getAppContext().getResources()
                        .openRawResource(R.raw.chap_vote_before_3x), voteBefore3xPath);
            }
        } catch (Exception e) {
            LOG.e(e);
        }
    }

    /**
     * Copies nine gift background images, three price tiers at three scales, into the chap-gift
     * directory under the GIFT_BG_VERSION scheme, saving the version before copying as the
     * chap-vote method does; an exception stops the remaining copies.
     */
    public synchronized void initGiftBgIcon() {
        try {
            boolean copy = GIFT_BG_VERSION > SPHelperTemp.getInstance().getInt(GIFT_BG_KEY, 0);
            if (copy) {
                SPHelperTemp.getInstance().setInt(GIFT_BG_KEY, GIFT_BG_VERSION);
            }
            String lowPrice1xPath = PATH.getChapGiftDir() + "/gift_bg_low_price_1x";
            if (copy || !FILE.isExist(lowPrice1xPath)) {
                FILE.copy(APP.getAppContext().getResources()
                        .openRawResource(R.raw.gift_bg_low_price_1x), lowPrice1xPath);
            }
            String lowPrice2xPath = PATH.getChapGiftDir() + "/gift_bg_low_price_2x";
            if (copy || !FILE.isExist(lowPrice2xPath)) {
                FILE.copy(APP.getAppContext().getResources()
                        .openRawResource(R.raw.gift_bg_low_price_2x), lowPrice2xPath);
            }
            String lowPrice3xPath = PATH.getChapGiftDir() + "/gift_bg_low_price_3x";
            if (copy || !FILE.isExist(lowPrice3xPath)) {
                FILE.copy(APP.getAppContext().getResources()
                        .openRawResource(R.raw.gift_bg_low_price_3x), lowPrice3xPath);
            }
            String middlePrice1xPath = PATH.getChapGiftDir() + "/gift_bg_middle_price_1x";
            if (copy || !FILE.isExist(middlePrice1xPath)) {
                FILE.copy(APP.getAppContext().getResources()
                        .openRawResource(R.raw.gift_bg_middle_price_1x), middlePrice1xPath);
            }
            String middlePrice2xPath = PATH.getChapGiftDir() + "/gift_bg_middle_price_2x";
            if (copy || !FILE.isExist(middlePrice2xPath)) {
                FILE.copy(APP.getAppContext().getResources()
                        .openRawResource(R.raw.gift_bg_middle_price_2x), middlePrice2xPath);
            }
            String middlePrice3xPath = PATH.getChapGiftDir() + "/gift_bg_middle_price_3x";
            if (copy || !FILE.isExist(middlePrice3xPath)) {
                FILE.copy(APP.getAppContext().getResources()
                        .openRawResource(R.raw.gift_bg_middle_price_3x), middlePrice3xPath);
            }
            String highPrice1xPath = PATH.getChapGiftDir() + "/gift_bg_high_price_1x";
            if (copy || !FILE.isExist(highPrice1xPath)) {
                FILE.copy(APP.getAppContext().getResources()
                        .openRawResource(R.raw.gift_bg_high_price_1x), highPrice1xPath);
            }
            String highPrice2xPath = PATH.getChapGiftDir() + "/gift_bg_high_price_2x";
            if (copy || !FILE.isExist(highPrice2xPath)) {
                FILE.copy(APP.getAppContext().getResources()
                        .openRawResource(R.raw.gift_bg_high_price_2x), highPrice2xPath);
            }
            String highPrice3xPath = PATH.getChapGiftDir() + "/gift_bg_high_price_3x";
            if (copy || !FILE.isExist(highPrice3xPath)) {
                FILE.copy(APP.getAppContext().getResources()
                        .openRawResource(R.raw.gift_bg_high_price_3x), highPrice3xPath);
            }
        } catch (Exception e) {
            LOG.e(e);
        }
    }

    public synchronized void initInsertTemplate() {
        try {
            // For example a stored value of 2 is below 3, so every file is overwritten and 3 is
            // saved; with 3 stored, only files missing from the cache are copied.
            boolean copy = INSERT_TEMPLATE_VERSION > SPHelperTemp.getInstance().getInt
                    (INSERT_TEMPLATE_KEY, 0);
            if (copy) {
                SPHelperTemp.getInstance().setInt(INSERT_TEMPLATE_KEY, INSERT_TEMPLATE_VERSION);
            }
            String copyrightPath = PATH.getCacheDir() + "copyright.xhtml";
            if (copy || !FILE.isExist(copyrightPath)) {
                FILE.copy(APP.getAppContext().getResources().openRawResource(R.raw.copyright), copyrightPath);
            }
            String bookFeedPath = PATH.getCacheDir() + "bookfeed.png";
            if (copy || !FILE.isExist(bookFeedPath)) {
                FILE.copy(APP.getAppContext().getResources().openRawResource(R.raw.bookfeed), bookFeedPath);
            }
            String totalBookDownPath = PATH.getCacheDir() + "totalbookdown.xhtml";
            if (copy || !FILE.isExist(totalBookDownPath)) {
                FILE.copy(APP.getAppContext().getResources().openRawResource(R.raw.totalbookdown),
                        totalBookDownPath);
            }
            String totalBookDownBgPath = PATH.getCacheDir() + "totalbookdown_bg.jpg";
            if (copy || !FILE.isExist(totalBookDownBgPath)) {
                FILE.copy(APP.getAppContext().getResources().openRawResource(R.raw.totalbookdown_bg)
                        , totalBookDownBgPath);
            }
            String totalBookDownButtonPath = PATH.getCacheDir() + "totalbookdown_button.png";
            if (copy || !FILE.isExist(totalBookDownButtonPath)) {
                FILE.copy(APP.getAppContext().getResources()
                        .openRawResource(R.raw.totalbookdown_button), totalBookDownButtonPath);
            }
            String order711Path = PATH.getCacheDir() + "order_711.xhtml";
            if (copy || !FILE.isExist(order711Path)) {
                FILE.copy(APP.getAppContext().getResources().openRawResource(R.raw.order_711), order711Path);
            }
            String ruleIconPath = PATH.getCacheDir() + "rule.icon.png";
            if (copy || !FILE.isExist(ruleIconPath)) {
                FILE.copy(APP.getAppContext().getResources().openRawResource(R.raw.rule_icon), ruleIconPath);
            }
            String orderHPath = PATH.getCacheDir() + "order_h.xhtml";
            if (copy || !FILE.isExist(orderHPath)) {
                FILE.copy(APP.getAppContext().getResources().openRawResource(R.raw.order_h), orderHPath);
            }
            String orderVHPath = PATH.getCacheDir() + "order_v_h.xhtml";
            if (copy || !FILE.isExist(orderVHPath)) {
                FILE.copy(APP.getAppContext().getResources().openRawResource(R.raw.order_v_h),
                        orderVHPath);
            }
            String orderContentPath = PATH.getCacheDir() + "order_content.xhtml";
            if (copy || !FILE.isExist(orderContentPath)) {
                FILE.copy(APP.getAppContext().getResources().openRawResource(R.raw.order_content),
                        orderContentPath);
            }
            String orderBtnBgPath = PATH.getCacheDir() + "order_btn_bg.png";
            if (copy || !FILE.isExist(orderBtnBgPath)) {
                FILE.copy(APP.getAppContext().getResources().openRawResource(R.raw.order_btn_bg),
                        orderBtnBgPath);
            }
            String orderBtnBgVPath = PATH.getCacheDir() + "order_btn_bg_v.png";
            if (copy || !FILE.isExist(orderBtnBgVPath)) {
                FILE.copy(APP.getAppContext().getResources().openRawResource(R.raw.order_btn_bg_v),
                        orderBtnBgVPath);
            }
            String vip04IconPath = PATH.getCacheDir() + "ic_vip04.png";
            if (copy || !FILE.isExist(vip04IconPath)) {
                FILE.copy(APP.getAppContext().getResources().openRawResource(R.raw.ic_vip04),
                        vip04IconPath);
            }
            String vip05IconPath = PATH.getCacheDir() + "ic_vip05.png";
            if (copy || !FILE.isExist(vip05IconPath)) {
                FILE.copy(APP.getAppContext().getResources().openRawResource(R.raw.ic_vip05),
                        vip05IconPath);
            }
            String arrowPath = PATH.getCacheDir() + "arrow.png";
            if (copy || !FILE.isExist(arrowPath)) {
                FILE.copy(APP.getAppContext().getResources().openRawResource(R.raw.arrow), arrowPath);
            }
            String arrowVPath = PATH.getCacheDir() + "arrow_v.png";
            if (copy || !FILE.isExist(arrowVPath)) {
                FILE.copy(APP.getAppContext().getResources().openRawResource(R.raw.arrow_v),
                        arrowVPath);
            }
            String vipArrowRightPath = PATH.getCacheDir() + "read_html_vip_arrow_right.png";
            if (copy || !FILE.isExist(vipArrowRightPath)) {
                FILE.copy(APP.getAppContext().getResources()
                        .openRawResource(R.raw.read_html_vip_arrow_right), vipArrowRightPath);
            }
            String vipDefaultBannerPath = PATH.getCacheDir() + "vip_default_banner.png";
            if (copy || !FILE.isExist(vipDefaultBannerPath)) {
                FILE.copy(APP.getAppContext().getResources()
                        .openRawResource(R.raw.vip_default_banner), vipDefaultBannerPath);
            }
            String discountHwNewPath = PATH.getCacheDir() + "discount_hw_new.png";
            if (copy || !FILE.isExist(discountHwNewPath)) {
                FILE.copy(APP.getAppContext().getResources()
                        .openRawResource(R.raw.discount_hw_new), discountHwNewPath);
            }
            String discountPath = PATH.getCacheDir() + "discount.png";
            if (copy || !FILE.isExist(discountPath)) {
                FILE.copy(APP.getAppContext().getResources().openRawResource(R.raw.discount),
                        discountPath);
            }
            String discountVPath = PATH.getCacheDir() + "discount_v.png";
            if (copy || !FILE.isExist(discountVPath)) {
                FILE.copy(APP.getAppContext().getResources().openRawResource(R.raw.discount_v),
                        discountVPath);
            }
            String autoBuy1Path = PATH.getCacheDir() + "read_fee_auto_buy1.png";
            if (copy || !FILE.isExist(autoBuy1Path)) {
                FILE.copy(APP.getAppContext().getResources()
                        .openRawResource(R.raw.read_fee_auto_buy1), autoBuy1Path);
            }
            String autoBuy2Path = PATH.getCacheDir() + "read_fee_auto_buy2.png";
            if (copy || !FILE.isExist(autoBuy2Path)) {
                FILE.copy(APP.getAppContext().getResources()
                        .openRawResource(R.raw.read_fee_auto_buy2), autoBuy2Path);
            }
        } catch (Exception e) {
            LOG.e(e);
        }
    }

    /**
     * Outside healthy mode, ensures the shelf holds a placeholder row for NET_BOOK_PATH with type
     * 13, order weight -1000 and not hidden, inserting it when absent and repairing it when its
     * path or weight differs.
     */
    public synchronized void initResBooks() {
        if (DBUtils.isHealthyMode()) {
            InternalBookManager3.getInstance().initResBooks();
        } else {
            ShelfItemTableMigrator.initShelfItemTable(false);
            BookItem bookItem = new BookItem();
            bookItem.mFile = NET_BOOK_PATH;
            bookItem.mType = 13;
            bookItem.mShelfOrderWeight = -1000;
            bookItem.mShelfHide = false;
            BookItem queryBook = DBAdapter.getInstance().queryBook(bookItem.mFile);
            // No row has the placeholder path: book-list rows matched by path against the string
            // "null" are deleted, then the placeholder is added through insertBookFirst.
            if (queryBook == null) {
                DBAdapter.getInstance().delete(DBAdapter.TABLENAME_BOOKLIST, "path is ?", new
                        String[]{"null"});
                DBAdapter.getInstance().insertBookFirst(bookItem, 100000000, 5);
            } else if (TextUtils.isEmpty(queryBook.mFile) || queryBook.mShelfOrderWeight != -1000
                    ) {
                // Reached only when the stored path is empty or the weight is not -1000; a row
                // that already matches causes no database write.
                queryBook.mShelfOrderWeight = -1000;
                queryBook.mShelfHide = false;
                queryBook.mFile = bookItem.mFile;
                DBAdapter.getInstance().updateBook(queryBook);
            }
        }
    }

    /**
     * Copies the theme files listed for the device's screen size from assets into the shared-prefs
     * directory, once per theme version 6 kept in SPHelper.
     */
    public void initResTheme() {
        try {
            // A stored 6 means this version already ran, so the method returns without touching
            // files; any other value, including the default 0, runs it.
            if (SPHelper.getInstance().getInt("file_internal_theme_ver", 0) == 6) {
                return;
            }
            int i;
            File file = new File(PATH.getSharePrefsDir());
            if (file.exists()) {
                // Used only for its side effect: deletes old theme files except the user's one
                file.list(new FilenameFilter() {
                    public boolean accept(File dir, String filename) {
                        if (!(filename == null || !filename.startsWith("theme_")
                                || filename.equals("theme_user.xml"))) {
                            FILE.delete(dir + "/" + filename);
                        }
                        // false for every name makes the list call return an empty array; a null
                        // filename is passed over without any deletion.
                        return false;
                    }
                });
            }
            int defaultThemeListId = R.array.theme_list3;
            // Seven-inch and ten-inch screens get their own theme lists; every other size uses
            // theme_list3.
            switch (DeviceInfor.getScreenInch()) {
                case SEVEN:
                    i = R.array.theme_list7;
                    break;
                case TEN:
                    i = R.array.theme_list10;
                    break;
                default:
                    i = defaultThemeListId;
                    break;
            }
            // i first held the array's resource id and is reused below as the loop index.
            String[] stringArray = APP.getResources().getStringArray(i);
            for (i = 0; i < stringArray.length; i++) {
                InputStream themeStream = APP.getAppContext().getAssets().open(stringArray[i]);
                String themePath = PATH.getSharePrefsDir() + stringArray[i];
                if (!FILE.isExist(themePath)) {
                    FILE.copy(themeStream, themePath);
                }
                themeStream.close();
            }
            // The version is saved only after every theme is handled; an exception skips this
            // line, so the next call deletes and copies again.
            SPHelper.getInstance().setInt("file_internal_theme_ver", 6);
        } catch (Exception e) {
            LOG.e(e);
        }
    }

    /**
     * Returns true when the decimal form of bookId is in innerBookIds; an id of 0, a null set and
     * an empty set all give false.
     */
    public synchronized boolean isInnerBookId(int bookId) {
        if (bookId == 0) {
            return false;
        }
        int size = this.innerBookIds == null ? 0 : this.innerBookIds.size();
        if (size == 0) {
            return false;
        }
        for (String id : this.innerBookIds) {
            if (id.equals(String.valueOf(bookId))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true when the decimal form of bookId is among romBookIds, after first handing the
     * call to InternalBookManager3 when DBUtils.isHealthyMode2() holds or to InternalBookManager2
     * on a DSP launch; 0 and an empty or null list give false.
     */
    public synchronized boolean isInternalRomBookId(int bookId) {
        if (DBUtils.isHealthyMode2()) {
            return InternalBookManager3.getInstance().isInternalRomBookId(bookId);
        }
        if (DspDeeplinkManager.isDspLaunch()) {
            return InternalBookManager2.getInstance().isInternalRomBookId(bookId);
        }
        if (bookId == 0) {
            return false;
        }
        int size = this.romBookIds == null ? 0 : this.romBookIds.size();
        for (int i = 0; i < size; i++) {
            if (this.romBookIds.get(i).equals(String.valueOf(bookId))) {
                return true;
            }
        }
        return false;
    }
}
