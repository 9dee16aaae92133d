/*
 * Keeps a list of bundled books read from a raw XML resource and installs one requested book by
 * copying its file and cover out of the app assets and adding a database record. initResBooks
 * drives the work under the instance lock: it prepares the shelf table, then parseBookXml fills
 * bookEntries, romBookIds and version, and insertBooks copies files, inserts the record and fills
 * insertBookIds and innerBookIds. insertBooks sets loaded at its end, and once loaded is true
 * initResBooks does nothing more. The lookup methods read the id collections, and
 * appendInternalBookParam tags request strings for bundled books. A single shared instance comes
 * from getInstance.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.hwireader.R;
import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public final class InternalBookManager2 {
    public static final String logTag = "ManagerFileInternalForDsp";
    /**
     * Marked volatile so the unlocked first check in getInstance sees a fully built object
     * published by another thread.
     */
    public static volatile InternalBookManager2 instance;
    public static final String netBookPath = "Net_Book_Path";
    /**
     * Entries in document order; refilled by parseBookXml and scanned by insertBooks.
     */
    public List<BookEntry> bookEntries;
    /**
     * Created lazily by insertBooks, so it stays null until that method first runs; holds ids
     * whose database insert did not return -1.
     */
    public List<Integer> insertBookIds;
    /**
     * String ids of processed books with a nonzero id; initResBooks checks it to skip a book
     * already added, and isInnerBookId reads it.
     */
    public HashSet<String> innerBookIds;
    /**
     * Set at the end of insertBooks; after that, every call to initResBooks skips all work
     * whatever id it is given.
     */
    public boolean loaded;
    /**
     * Filled only with ids of Book elements whose second attribute is "1".
     */
    public List<String> romBookIds;
    /**
     * Taken from the first attribute of the resources element.
     */
    public int version;

    /**
     * Returns the value it stores, letting the XML handler set the field in one expression.
     */
    public static int setVersion(InternalBookManager2 manager, int value) {
        manager.version = value;
        return value;
    }

    public static List getRomBookIds(InternalBookManager2 manager) {
        return manager.romBookIds;
    }

    public static List getBookEntries(InternalBookManager2 manager) {
        return manager.bookEntries;
    }

    /**
     * Double-checked locking: the lock is taken only while instance is null, and the second check
     * inside it stops two racing threads from each creating one.
     */
    public static InternalBookManager2 getInstance() {
        InternalBookManager2 manager;
        if (instance != null) {
            return instance;
        }
        synchronized (InternalBookManager2.class) {
            if (instance == null) {
                instance = new InternalBookManager2();
            }
            manager = instance;
        }
        return manager;
    }

    public InternalBookManager2() {
        this.loaded = false;
        this.romBookIds = new ArrayList();
        this.bookEntries = new ArrayList();
        this.innerBookIds = new HashSet();
    }

    // Copies the parsed internal book matching the given id (and its cover) from assets and registers it.
    private void insertBooks(String bookId) {
        int size = this.bookEntries == null ? 0 : this.bookEntries.size();
        if (this.insertBookIds == null) {
            this.insertBookIds = new ArrayList();
        }
        try {
            long insertBookFirst;
            LOG.I(logTag, "解析xml数据:" + this.bookEntries.toString());
            // Opens the database before the by-id query and the inserts below.
            DBAdapter.getInstance().open();
            // Every entry is scanned, but only the entry whose bookId equals the argument gets
            // past the check below and is processed.
            for (int index = 0; index < size; index++) {
                BookEntry bookEntry = this.bookEntries.get(index);
                if (bookEntry != null) {
                    // ROM books go to internal directories and do not need external storage.
                    boolean isInternalRom = bookEntry.internalRom != null && bookEntry.internalRom.equals("1");
                    // Other books are handled only when an sdcard is present with free space;
                    // otherwise the entry is just logged.
                    if (isInternalRom || (StorageUtil.hasSdcard() && StorageUtil.hasFreeSpace())) {
                        String coverDir;
                        if (bookEntry.bookId.equals(bookId)) {
                            String bookDir;
                            // resType 4 books unpack into a per-book directory; a ROM book of this
                            // type is skipped with continue.
                            if (bookEntry.resType == 4) {
                                if (isInternalRom) {
                                    LOG.E(logTag, "已存入存储");
                                    continue;
                                } else {
                                    bookDir = PATH.getSerializedEpubBookDir(Integer.parseInt(bookEntry.bookId));
                                }
                            } else if (isInternalRom) {
                                bookDir = PATH.getBookDirInternal();
                            } else {
                                bookDir = PATH.getBookDir();
                            }
                            LOG.I(logTag, "内置书本地路径：" + bookDir);
                            if (isInternalRom) {
                                coverDir = PATH.getCoverDirInternal();
                            } else {
                                coverDir = PATH.getCoverDir();
                            }
                            File file = new File(bookDir);
                            // If the directory cannot be made the method returns from inside the
                            // try, before loaded is set, so a later initResBooks call tries again.
                            if (!file.exists() && !file.mkdirs()) {
                                LOG.E(logTag, "文件不存在");
                                return;
                            }
                            String bookPath = bookDir + bookEntry.fileName;
                            // A book already in the database is left as is: nothing is copied,
                            // inserted or added to innerBookIds.
                            if (DBAdapter.getInstance().queryBookById(Integer.parseInt(bookId)) != null) {
                                LOG.E(logTag, "数据库已有书籍");
                            } else {
                                LOG.I(logTag, "书籍路径：" + bookPath);
                                BookItem bookItem = new BookItem(bookPath);
                                // The name is the file name cut at its last dot; a name without a
                                // dot makes substring throw, which the catch below handles, ending
                                // the scan.
                                bookItem.mName = Util.getClearBookName(bookEntry.fileName.substring(0, bookEntry.fileName.lastIndexOf(".")));
                                bookItem.mAuthor = "";
                                bookItem.mCharset = "UTF-16LE";
                                bookItem.mType = BookTypeResolver.getInitBookType(bookEntry.fileName);
                                bookItem.mResourceType = bookEntry.resType;
                                bookItem.mShelfHide = bookEntry.display == 1;
                                bookItem.mBookID = TextUtils.isEmpty(bookEntry.bookId) ? 0 : Integer.parseInt(bookEntry.bookId);
                                bookItem.mResourceId = bookEntry.resourceId;
                                bookItem.mResourceName = bookEntry.resourceName;
                                // Prefers the book name, then a positive id, else an empty path;
                                // for example, name "Tales" gives the cover directory plus
                                // "Tales.jpg".
                                bookItem.mCoverPath = !StringUtil.isEmpty(bookItem.mName) ? PATH.getCoverDir() + bookItem.mName + ".jpg" : bookItem.mBookID > 0 ? PATH.getCoverDir() + String.valueOf(bookItem.mBookID) + ".jpg" : "";
                                String coverFile;
                                // Type 26 covers are named after the hash of the id string; id 123
                                // gives "123".hashCode() = 49*961 + 50*31 + 51 = 48690, so
                                // "48690.webp".
                                if (bookItem.mType == 26) {
                                    coverFile = coverDir + String.valueOf(bookItem.mBookID).hashCode() + ".webp";
                                } else {
                                    // Cartoon resources take the cover name from resPath, other
                                    // books from the local book path, each with a .webp suffix.
                                    coverFile = coverDir + (CartoonUtil.isResCartoon(bookEntry.resType) ? FILE.getNameNoPostfix(bookEntry.resPath) + ".webp" : FILE.getNameNoPostfix(bookPath) + ".webp");
                                }
                                bookItem.mBookSrc = 3;
                                // The book file is copied only when missing; cartoon resources and
                                // type 26 books get no book file here, only a cover and a record.
                                if (!new File(bookPath).exists() && !CartoonUtil.isResCartoon(bookEntry.resType) && bookItem.mType != 26) {
                                    InputStream bookStream = APP.getAppContext().getAssets().open(bookEntry.resPath);
                                    // The finally closes the asset stream even when copying or
                                    // unpacking throws.
                                    try {
                                        if (bookEntry.resType == 4) {
                                            extractEpub(bookStream, bookItem);
                                        } else {
                                            FILE.copy(bookStream, bookPath);
                                        }
                                    } finally {
                                        if (bookStream != null) {
                                            bookStream.close();
                                        }
                                    }
                                }
                                // The cover is copied from assets only when no file exists at that
                                // path yet.
                                if (!new File(coverFile).exists()) {
                                    InputStream coverStream = APP.getAppContext().getAssets().open(bookEntry.coverAssetPath);
                                    FILE.copy(coverStream, coverFile);
                                    if (coverStream != null) {
                                        coverStream.close();
                                    }
                                }
                                DBAdapter dbAdapter = DBAdapter.getInstance();
                                // The new book is inserted with an order one below the value
                                // queryFirstOrder returns.
                                int queryFirstOrder = DBAdapter.getInstance().queryFirstOrder();
                                if (CartoonUtil.isResCartoon(bookEntry.resType)) {
                                    // Maps a non-null result to 1 and null to -1 so both branches
                                    // share the -1 failure check below.
                                    insertBookFirst = CartoonUtil.insert(String.valueOf(bookItem.mBookID), 1, 1, bookItem.mName, bookItem.mAuthor, bookItem.mBookSrc) != null ? 1L : -1L;
                                } else {
                                    insertBookFirst = dbAdapter.insertBookFirst(bookItem, queryFirstOrder - 1, 1);
                                    LOG.I(logTag, "插入数据库:" + bookItem.mName + " = result:" + insertBookFirst);
                                }
                                if (insertBookFirst != -1L) {
                                    this.insertBookIds.add(Integer.valueOf(bookItem.mBookID));
                                }
                                // Recorded here even when the insert returned -1, as long as the
                                // id is nonzero.
                                if (bookItem.mBookID != 0) {
                                    this.innerBookIds.add(bookEntry.bookId);
                                }
                            }
                        }
                    } else {
                        LOG.E(logTag, "bookId:" + bookEntry.bookId + " isInternalRom:" + isInternalRom);
                    }
                } else {
                    // A null entry stops the scan; later entries are never reached.
                    break;
                }
            }
        } catch (Throwable th) {
            // Any throwable, such as a bad number in parseInt or a missing asset, ends the whole
            // scan; loaded is still set just after.
            LOG.E(logTag, th.getLocalizedMessage());
        }
        this.loaded = true;
    }

    // Reads the internal book list from the raw XML resource into bookEntries.
    private void parseBookXml() {
        // Cleared first so a second parse does not duplicate entries or ROM ids.
        this.bookEntries.clear();
        this.romBookIds.clear();
        InputStream openRawResource = null;
        try {
            openRawResource = APP.getAppContext().getResources().openRawResource(R.raw.internal_books_dsp);
            SAXParserFactory newInstance = SAXParserFactory.newInstance();
            // Factory features are set before the parser is created, since they apply only to
            // parsers made afterwards.
            Util.setSAXParserFactoryFeature(newInstance);
            SAXParser newSAXParser = newInstance.newSAXParser();
            // Builds one BookEntry per Book element; the child elements that follow write their
            // values into currentBook.
            DefaultHandler handler = new DefaultHandler() {
                public BookEntry currentBook;

                public void endDocument() throws SAXException {
                    super.endDocument();
                }

                public void startDocument() throws SAXException {
                    super.startDocument();
                }

                public void startPrefixMapping(String prefix, String uri) throws SAXException {
                    super.startPrefixMapping(prefix, uri);
                }

                public void endElement(String uri, String localName, String qName) throws SAXException {
                    super.endElement(uri, localName, qName);
                    // Only the closing Book tag adds the entry, so a Book cut off by a parse error
                    // is never added.
                    if (localName.equals("Book")) {
                        InternalBookManager2.getBookEntries(InternalBookManager2.this).add(this.currentBook);
                        if ("1".equals(this.currentBook.internalRom)) {
                            InternalBookManager2.getRomBookIds(InternalBookManager2.this).add(this.currentBook.bookId);
                        }
                    }
                }

                public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
                    super.startElement(uri, localName, qName, attributes);
                    // Each recognised element takes its value from its first attribute, by
                    // position rather than by name.
                    String value = attributes.getValue(0);
                    if (localName.equals("resources")) {
                        InternalBookManager2.setVersion(InternalBookManager2.this, Integer.parseInt(value));
                    } else if (localName.equals("Book")) {
                        this.currentBook = new BookEntry();
                        this.currentBook.fileName = value;
                        // The second attribute, if present, is read by position as the ROM flag.
                        if (attributes.getLength() >= 2) {
                            this.currentBook.internalRom = attributes.getValue(1);
                        }
                        // resType is read by name; when it is absent or empty the entry keeps its
                        // default value.
                        value = attributes.getValue("resType");
                        if (!StringUtil.isEmptyNull(value)) {
                            this.currentBook.resType = Integer.parseInt(value);
                        }
                    } else if (localName.equals("BookDisplay")) {
                        // A child element that comes before any Book leaves currentBook null, so
                        // this throws and parsing ends in the catch below.
                        this.currentBook.display = Integer.parseInt(value);
                    } else if (localName.equals("BookId")) {
                        this.currentBook.bookId = value;
                    } else if (localName.equals("BookResPath")) {
                        this.currentBook.resPath = value;
                    } else if (localName.equals("BookInstenalCoverName")) {
                        this.currentBook.coverAssetPath = value;
                    } else if (localName.equals("ResourceId")) {
                        this.currentBook.resourceId = Integer.parseInt(value);
                    } else if (localName.equals("ResourceName")) {
                        this.currentBook.resourceName = value;
                    }
                }
            };
            newSAXParser.parse(openRawResource, handler);
        } catch (Exception e2) {
            // A parse failure is only logged; entries already added stay in the lists.
            LOG.e(e2);
        } finally {
            if (openRawResource != null) {
                try {
                    openRawResource.close();
                } catch (Exception e3) {
                    LOG.e(e3);
                }
            }
        }
    }

    /**
     * Unpacks a zip stream into the shared root directory, with each entry passed through
     * UnzipChecker checks.
     */
    private void extractEpub(InputStream inputStream, BookItem bookItem) throws IOException {
        File file;
        String serializedEpubRootDir = PATH.getSerializedEpubRootDir();
        File rootDir = new File(serializedEpubRootDir);
        if (!rootDir.exists()) {
            rootDir.mkdirs();
        }
        ZipInputStream zipInputStream = new ZipInputStream(inputStream);
        ZipEntry nextEntry = zipInputStream.getNextEntry();
        // A 1 MiB buffer reused for every entry.
        byte[] buffer = new byte[1048576];
        UnzipChecker unzipChecker = new UnzipChecker();
        // checkUnzipStart runs before the first entry and checkUnzipEnd after the loop, bracketing
        // the per-entry checks.
        unzipChecker.checkUnzipStart();
        while (nextEntry != null) {
            // Entries that fail the size or name check are skipped and not written.
            if (unzipChecker.checkEntrySize(nextEntry) && unzipChecker.checkEntryName(nextEntry)) {
                if (nextEntry.isDirectory()) {
                    File dir = new File(serializedEpubRootDir + File.separator + nextEntry.getName());
                    dir.setReadable(true);
                    dir.setWritable(true);
                    if (!dir.exists()) {
                        dir.mkdir();
                    }
                } else {
                    String path;
                    // The chapter list entry goes to the book's chapter list path
                    if (nextEntry.getName().endsWith("ix")) {
                        path = PATH.getChapListPathName_New(bookItem.mBookID);
                    } else {
                        path = serializedEpubRootDir + File.separator + nextEntry.getName();
                    }
                    file = new File(path);
                    // Files that already exist are left untouched and do not count toward the
                    // entry limit.
                    if (!file.exists()) {
                        file.createNewFile();
                        file.setReadable(true);
                        file.setWritable(true);
                        FileOutputStream fileOutputStream = new FileOutputStream(file);
                        try {
                            while (true) {
                                // A read of zero or less ends this entry; each chunk size is
                                // passed to checkUnzipMaxFileSize, and when it returns false
                                // writing stops but the bytes already written stay.
                                int read = zipInputStream.read(buffer);
                                if (read <= 0) {
                                    break;
                                }
                                fileOutputStream.write(buffer, 0, read);
                                if (!unzipChecker.checkUnzipMaxFileSize(read)) {
                                    break;
                                }
                            }
                        } finally {
                            fileOutputStream.close();
                        }
                        // Counts one entry per written file; when the check returns false the
                        // whole extraction stops.
                        if (!unzipChecker.checkUnzipEntryNum(1)) {
                            break;
                        }
                    }
                }
            }
            nextEntry = zipInputStream.getNextEntry();
        }
        unzipChecker.checkUnzipEnd();
        // Closing the ZipInputStream also closes the asset stream it wraps.
        zipInputStream.close();
        LOG.I(logTag, "解压epub精装连载内置书 完成");
    }

    public List<Integer> getInsertBookIds() {
        // Returns null if insertBooks has not run yet.
        return this.insertBookIds;
    }

    /**
     * Synchronized so parsing and inserting never run twice at once; for example, after a first
     * call with "101", a later call with "202" does nothing because loaded is already true.
     */
    public synchronized void initResBooks(String bookId) {
        LOG.I(logTag, "开始初始化内置书");
        if (!this.loaded) {
            // Runs on every call made while loaded is still false, before the id check.
            ShelfItemTableMigrator.initShelfItemTable(false);
            LOG.I(logTag, "mInnernalBookIds : " + this.innerBookIds);
            // An id already recorded skips parsing and insertion, and loaded stays unchanged.
            if (this.innerBookIds.contains(bookId)) {
                LOG.E(logTag, "已添加至书架");
            } else {
                parseBookXml();
                insertBooks(bookId);
                LOG.I(logTag, "内置书添加完成");
            }
        }
    }

    /**
     * Id 0 always gives false; matching compares the decimal string, so 42 matches "42" but not
     * "042".
     */
    public synchronized boolean isInnerBookId(int bookId) {
        if (bookId == 0) {
            return false;
        }
        int count = (this.innerBookIds == null ? 0 : this.innerBookIds.size());
        if (count == 0) {
            return false;
        }
        for (String innerBookId : this.innerBookIds) {
            if (innerBookId.equals(String.valueOf(bookId))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Scans the ROM ids in order and stops at the first match; id 0 always gives false.
     */
    public synchronized boolean isInternalRomBookId(int bookId) {
        boolean found = false;
        if (bookId != 0) {
            int count = this.romBookIds == null ? 0 : this.romBookIds.size();
            for (int index = 0; index < count; index++) {
                if (this.romBookIds.get(index).equals(String.valueOf(bookId))) {
                    found = true;
                    break;
                }
            }
        }
        return found;
    }

    public synchronized String appendInternalBookParam(String url, int bookId) {
        // Goes through the shared instance; its lock can be taken again from this synchronized
        // method because Java monitors are reentrant.
        boolean isInner = InternalBookManager2.getInstance().isInnerBookId(bookId);
        StringBuffer stringBuffer = new StringBuffer();
        if (isInner) {
            String result;
            stringBuffer.append("src=IS");
            // A "?" after the start means a query string exists, so "&" joins the parameter:
            // "read?id=1" becomes "read?id=1&src=IS" and "read" becomes "read?src=IS"; a "?" at
            // index 0 counts as none.
            if (url.indexOf("?") > 0) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(url);
                stringBuilder.append("&");
                stringBuilder.append(stringBuffer.toString());
                result = stringBuilder.toString();
            } else {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(url);
                stringBuilder.append("?");
                stringBuilder.append(stringBuffer.toString());
                result = stringBuilder.toString();
            }
            url = result;
        }
        // Returns the url unchanged when the id is not a bundled book id.
        return url;
    }
}
