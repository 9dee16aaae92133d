/*
 * Installs books bundled with the app once per resource version and answers whether a book id
 * belongs to them. initResBooks drives the work: it restores previously installed ids from
 * SPHelperTemp, parses the raw XML list into BookEntry objects, and compares the parsed version
 * with the one stored in SPHelper. On a mismatch it ensures the net-book placeholder row and calls
 * insertResBooks, which copies or unzips assets to storage, inserts shelf rows, and saves the
 * version only if every entry was handled. The lookup methods read innerBookIds and romBookIds, so
 * they give full answers only after initResBooks has run.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.hwireader.R;
import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.account.Account;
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
import java.util.Iterator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public final class InternalBookManager3 {
    /**
     * Path value that marks the placeholder shelf row which initResBooks creates or repairs.
     */
    public static final String NET_BOOK_PATH = "Net_Book_Path";
    public static InternalBookManager3 instance;
    /**
     * Book ids whose DB or cartoon insert in insertResBooks returned something other than -1;
     * created lazily there, so it is null until a refresh runs.
     */
    public List<Integer> insertBookIds;
    /**
     * True when the stored version differs from resVersion; when false, insertResBooks only clears
     * resBooks.
     */
    public boolean needsRefresh = false;
    /**
     * String book ids of installed bundled books, restored from SPHelperTemp and extended by
     * insertResBooks; isInnerBookId matches against them.
     */
    public HashSet<String> innerBookIds;
    public List<BookEntry> resBooks;
    /**
     * Set only at the end of insertResBooks, including after a caught failure; when initResBooks
     * finds equal versions it returns before that, so a later call parses the XML again.
     */
    public boolean resInitialized = false;
    /**
     * Version attribute of the resources element, saved to SPHelper once every entry succeeds.
     */
    public int resVersion;
    /**
     * BookId values of entries whose second Book attribute is "1", filled while parsing.
     */
    public List<String> romBookIds = new ArrayList<String>();

    public InternalBookManager3() {
        this.resBooks = new ArrayList();
        this.innerBookIds = new HashSet();
    }

    /**
     * For each parsed entry, picks internal or external directories by the ROM flag, copies the
     * book and cover from assets unless present, inserts a shelf row or cartoon record when the
     * first-install check passes, and records the ids.
     */
    private void insertResBooks() {
        // Versions match, so nothing is installed and the parsed list is dropped.
        if (!this.needsRefresh) {
            this.resBooks.clear();
            return;
        }
        List<BookEntry> books = this.resBooks;
        int count = books == null ? 0 : books.size();
        if (this.insertBookIds == null) {
            this.insertBookIds = new ArrayList();
        }
        int index = 0;
        int successCount = 0;
        try {
            while (index < count) {
                BookEntry entry = this.resBooks.get(index);
                // A null entry ends the loop with successCount below count, so the version is not
                // saved.
                if (entry == null) {
                    break;
                }
                boolean isRom = entry.romFlag != null && entry.romFlag.equals("1");
                // ROM entries install whatever the external storage state. Others need an SD card
                // with free space. An entry skipped for lack of storage does not add to successCount,
                // so the install repeats on a later start.
                if (isRom || ((StorageUtil.hasSdcard() && StorageUtil.hasFreeSpace()) ? 1 : 0) != 0) {
                    String bookDir;
                    // Type 4 entries unpack into a per-book serialized epub directory keyed by the
                    // numeric bookId; a non-numeric id throws and ends the loop through the catch.
                    if (entry.resType == 4) {
                        if (isRom) {
                            // ROM entries of this resource type are skipped
                            successCount++;
                            index++;
                            continue;
                        } else {
                            bookDir = PATH.getSerializedEpubBookDir(Integer.parseInt(entry.bookId));
                        }
                    } else if (isRom) {
                        bookDir = PATH.getBookDirInternal();
                    } else {
                        bookDir = PATH.getBookDir();
                    }
                    String coverDir;
                    if (isRom) {
                        coverDir = PATH.getCoverDirInternal();
                    } else {
                        coverDir = PATH.getCoverDir();
                    }
                    File bookDirFile = new File(bookDir);
                    // If the directory cannot be created, the method returns before the version is
                    // saved and before resInitialized is set.
                    if (!bookDirFile.exists()) {
                        if (!bookDirFile.mkdirs()) {
                            return;
                        }
                    }
                    String localPath = bookDir + entry.fileName;
                    BookItem item = new BookItem(localPath);
                    // Display name is the file name without its last extension, e.g. "abc.txt"
                    // gives "abc" before Util.getClearBookName; a name with no dot makes substring
                    // throw.
                    item.mName = Util.getClearBookName(entry.fileName.substring(0, entry.fileName.lastIndexOf(".")));
                    item.mAuthor = "";
                    item.mCharset = "UTF-16LE";
                    item.mType = BookTypeResolver.getInitBookType(entry.fileName);
                    item.mResourceType = entry.resType;
                    item.mShelfHide = entry.display == 1;
                    // An empty bookId maps to 0, which later keeps the entry out of innerBookIds.
                    item.mBookID = TextUtils.isEmpty(entry.bookId) ? 0 : Integer.parseInt(entry.bookId);
                    item.mResourceId = entry.resourceId;
                    item.mResourceName = entry.resourceName;
                    // mCoverPath always uses the external cover directory, whatever coverDir was
                    // chosen for the copied cover file.
                    if (!StringUtil.isEmpty(item.mName)) {
                        item.mCoverPath = PATH.getCoverDir() + item.mName + ".jpg";
                    } else if (item.mBookID > 0) {
                        item.mCoverPath = PATH.getCoverDir() + String.valueOf(item.mBookID) + ".jpg";
                    } else {
                        item.mCoverPath = "";
                    }
                    // Cover file name: type 26 uses the hash code of the decimal id, e.g. id 7
                    // gives "7".hashCode() = 55 and "55.webp"; cartoons use the base name of
                    // resPath; others use the base name of the local book file.
                    String coverPath = item.mType == 26 ? coverDir + String.valueOf(item.mBookID).hashCode() + ".webp" : coverDir + (CartoonUtil.isResCartoon(entry.resType) ? FILE.getNameNoPostfix(entry.resPath) + ".webp" : FILE.getNameNoPostfix(localPath) + ".webp");
                    item.mBookSrc = 3;
                    // The book body is copied only when missing, and never for cartoons or type
                    // 26; type 4 is unzipped instead of copied.
                    if (!new File(localPath).exists() && !CartoonUtil.isResCartoon(entry.resType) && item.mType != 26) {
                        InputStream input = APP.getAppContext().getAssets().open(entry.resPath);
                        try {
                            if (entry.resType == 4) {
                                unzipEpubBook(input, item);
                            } else {
                                FILE.copy(input, localPath);
                            }
                        } finally {
                            if (input != null) {
                                input.close();
                            }
                        }
                    }
                    File coverFile = new File(coverPath);
                    // Cover copy is skipped when the file already exists.
                    if (!coverFile.exists()) {
                        InputStream coverInput = APP.getAppContext().getAssets().open(entry.coverName);
                        FILE.copy(coverInput, coverPath);
                        if (coverInput != null) {
                            coverInput.close();
                        }
                    }
                    DBAdapter dBAdapter = DBAdapter.getInstance();
                    // New rows go just ahead of the current first order, so insertBookFirst
                    // receives maxOrder - 1.
                    int maxOrder = DBAdapter.getInstance().queryFirstOrder();
                    long ret = -1;
                    // Inserts happen when no version was ever stored, or when the account has no
                    // first load and no iReader_version string is saved.
                    boolean isYoung = SPHelper.getInstance().getInt("file_internal_books_ver_for_young", 0) == 0;
                    if (!isYoung) {
                        if (!Account.getInstance().hasAccountFirstLoad() && TextUtils.isEmpty(SPHelper.getInstance().getString("iReader_version", ""))) {
                            isYoung = true;
                        }
                    }
                    if (isYoung) {
                        boolean isComic = CartoonUtil.isResCartoon(entry.resType);
                        if (!isComic) {
                            ret = dBAdapter.insertBookFirst(item, maxOrder - 1, 1);
                        } else if (CartoonUtil.insert(String.valueOf(item.mBookID), 1, 1, item.mName, item.mAuthor, item.mBookSrc) != null) {
                            ret = 1;
                        }
                    }
                    // ret stays -1 when the insert was skipped or failed, so only inserted ids
                    // enter insertBookIds.
                    if (ret != -1) {
                        this.insertBookIds.add(Integer.valueOf(item.mBookID));
                    }
                    // The entry counts as handled even when no row was inserted.
                    successCount++;
                    if (item.mBookID != 0) {
                        this.innerBookIds.add(entry.bookId);
                    }
                }
                index++;
            }
            // Joins ids with commas and drops the trailing one, e.g. {"12","34"} becomes "12,34"
            // in HashSet order; initResBooks splits it back.
            if (!(this.innerBookIds == null || this.innerBookIds.size() <= 0)) {
                StringBuilder builder = new StringBuilder();
                for (String bookId : this.innerBookIds) {
                    builder.append(bookId);
                    builder.append(",");
                }
                builder.deleteCharAt(builder.length() - 1);
                SPHelperTemp.getInstance().setString("file_internal_books_for_young", builder.toString());
            }
            // Saving the version only when every entry counted makes skipped entries retry on a
            // later start.
            if (successCount == count) {
                SPHelper.getInstance().setInt("file_internal_books_ver_for_young", this.resVersion);
            }
        } catch (Throwable e) {
            LOG.e(e);
        }
        this.resInitialized = true;
    }

    /**
     * Parses the raw XML resource with SAX into resBooks, romBookIds and resVersion, clearing both
     * lists first so a repeat call does not duplicate entries.
     */
    private void loadResBooksFromXml() {
        this.resBooks.clear();
        this.romBookIds.clear();
        InputStream input = null;
        try {
            input = APP.getAppContext().getResources().openRawResource(R.raw.internal_books_for_young);
            SAXParserFactory factory = SAXParserFactory.newInstance();
            Util.setSAXParserFactoryFeature(factory);
            factory.newSAXParser().parse(input, new DefaultHandler() {
                // Entry being built; child elements write into it, and the closing Book element
                // appends it to resBooks.
                public BookEntry current;

                @Override
                public void endDocument() throws SAXException {
                    super.endDocument();
                }

                @Override
                public void endElement(String uri, String localName, String qName) throws SAXException {
                    super.endElement(uri, localName, qName);
                    if (localName.equals("Book")) {
                        InternalBookManager3.this.resBooks.add(this.current);
                    }
                }

                @Override
                public void startDocument() throws SAXException {
                    super.startDocument();
                }

                @Override
                public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
                    super.startElement(uri, localName, qName, attributes);
                    // Most elements carry their value in their first attribute.
                    String value = attributes.getValue(0);
                    if (localName.equals("resources")) {
                        InternalBookManager3.this.resVersion = Integer.parseInt(value);
                    } else if (localName.equals("Book")) {
                        this.current = new BookEntry();
                        this.current.fileName = value;
                        // The second Book attribute, if present, is taken as the ROM flag by
                        // position, not by name.
                        if (attributes.getLength() >= 2) {
                            this.current.romFlag = attributes.getValue(1);
                        }
                        String resType = attributes.getValue("resType");
                        if (!StringUtil.isEmptyNull(resType)) {
                            this.current.resType = Integer.parseInt(resType);
                        }
                    } else if (localName.equals("BookDisplay")) {
                        // These child elements write into current, so they must come after a Book
                        // start element.
                        this.current.display = Integer.parseInt(value);
                    } else if (localName.equals("BookId")) {
                        this.current.bookId = value;
                        // Relies on romFlag already set from the Book attributes, so BookId must
                        // follow its Book start.
                        if ("1".equals(this.current.romFlag)) {
                            InternalBookManager3.this.romBookIds.add(value);
                        }
                    } else if (localName.equals("BookResPath")) {
                        this.current.resPath = value;
                    } else if (localName.equals("BookInstenalCoverName")) {
                        this.current.coverName = value;
                    } else if (localName.equals("ResourceId")) {
                        this.current.resourceId = Integer.parseInt(value);
                    } else if (localName.equals("ResourceName")) {
                        this.current.resourceName = value;
                    }
                }

                @Override
                public void startPrefixMapping(String prefix, String uri) throws SAXException {
                    super.startPrefixMapping(prefix, uri);
                }
            });
            if (input != null) {
                try {
                    input.close();
                } catch (Exception e) {
                    LOG.e(e);
                }
            }
        } catch (Exception e) {
            LOG.e(e);
            if (input != null) {
                try {
                    input.close();
                } catch (Exception closeError) {
                    LOG.e(closeError);
                }
            }
        } catch (Throwable t) {
            if (input != null) {
                try {
                    input.close();
                } catch (Exception closeError) {
                    LOG.e(closeError);
                }
            }
            throw t;
        }
    }

    /**
     * Extracts a zip stream under the serialized epub root, writing any entry whose name ends in
     * "ix" to the book's chapter list path instead; existing files are never overwritten.
     */
    private void unzipEpubBook(InputStream inputStream, BookItem currentBookItem) throws IOException {
        File dirFile;
        String dir = PATH.getSerializedEpubRootDir();
        File file = new File(dir);
        if (!file.exists()) {
            file.mkdirs();
        }
        ZipInputStream in = new ZipInputStream(inputStream);
        try {
            ZipEntry ze = in.getNextEntry();
            // 1 MiB read buffer shared by every entry.
            byte[] buffer = new byte[1048576];
            UnzipChecker checker = new UnzipChecker();
            checker.checkUnzipStart();
            while (ze != null) {
                // Entries failing the checker's size or name checks are skipped without writing.
                if (!checker.checkEntrySize(ze)) {
                    ze = in.getNextEntry();
                } else if (!checker.checkEntryName(ze)) {
                    ze = in.getNextEntry();
                } else if (ze.isDirectory()) {
                    dirFile = new File(dir + File.separator + ze.getName());
                    dirFile.setReadable(true);
                    dirFile.setWritable(true);
                    if (!dirFile.exists()) {
                        dirFile.mkdir();
                    }
                    ze = in.getNextEntry();
                } else {
                    String unzipFileName = ze.getName().endsWith("ix") ? PATH.getChapListPathName_New(currentBookItem.mBookID) : dir + File.separator + ze.getName();
                    dirFile = new File(unzipFileName);
                    if (dirFile.exists()) {
                        ze = in.getNextEntry();
                    } else {
                        dirFile.createNewFile();
                        dirFile.setReadable(true);
                        dirFile.setWritable(true);
                        FileOutputStream out = new FileOutputStream(dirFile);
                        try {
                            int size;
                            do {
                                size = in.read(buffer);
                                if (size <= 0) {
                                    break;
                                }
                                out.write(buffer, 0, size);
                            } while (checker.checkUnzipMaxFileSize(size));
                        } finally {
                            out.close();
                        }
                        // Each written file counts one toward checkUnzipEntryNum; a false result
                        // stops extraction.
                        if (checker.checkUnzipEntryNum(1)) {
                            ze = in.getNextEntry();
                        } else {
                            break;
                        }
                    }
                }
            }
            checker.checkUnzipEnd();
        } finally {
            in.close();
        }
    }

    /**
     * Double-checked lazy creation under the class lock.
     */
    public static InternalBookManager3 getInstance() {
        if (instance == null) {
            synchronized (InternalBookManager3.class) {
                if (instance == null) {
                    instance = new InternalBookManager3();
                }
            }
        }
        return instance;
    }

    /**
     * Appends src=IS to the path of a bundled book, joining with & when a ? appears after position
     * 0, else with ?; e.g. "a?x=1" becomes "a?x=1&src=IS" and "a" becomes "a?src=IS".
     */
    public synchronized String appendInternalBookParam(String bookPath, int bookId) {
        boolean isInnerLogo = getInstance().isInnerBookId(bookId);
        StringBuffer param = new StringBuffer();
        if (isInnerLogo) {
            param.append("src=IS");
            if (bookPath.indexOf("?") > 0) {
                bookPath = bookPath + "&" + param.toString();
            } else {
                bookPath = bookPath + "?" + param.toString();
            }
        }
        return bookPath;
    }

    /**
     * Returns the live list, null until insertResBooks has run with a refresh.
     */
    public List<Integer> getInsertBookIds() {
        return this.insertBookIds;
    }

    public synchronized void initResBooks() {
        if (this.resInitialized) {
            return;
        }
        ShelfItemTableMigrator.initShelfItemTable(false);
        // Restores ids saved by an earlier install, so isInnerBookId works even when no refresh
        // follows.
        String savedIds = SPHelperTemp.getInstance().getString("file_internal_books_for_young", "");
        if (!TextUtils.isEmpty(savedIds)) {
            if (this.innerBookIds != null) {
                this.innerBookIds.clear();
            } else {
                this.innerBookIds = new HashSet();
            }
            String[] ids = savedIds.split(",");
            for (int i = 0; i < ids.length; i++) {
                this.innerBookIds.add(ids[i]);
            }
        }
        loadResBooksFromXml();
        // A stored value of 0 means none was saved; any mismatch with the parsed version triggers
        // installation.
        this.needsRefresh = SPHelper.getInstance().getInt("file_internal_books_ver_for_young", 0) != this.resVersion;
        if (!this.needsRefresh) {
            return;
        }
        // Placeholder shelf row for net books, fixed at weight -1000 and type 13.
        BookItem netBook = new BookItem();
        netBook.mFile = NET_BOOK_PATH;
        netBook.mType = 13;
        netBook.mShelfOrderWeight = -1000;
        netBook.mShelfHide = false;
        BookItem item = DBAdapter.getInstance().queryBook(netBook.mFile);
        if (item == null) {
            DBAdapter.getInstance().delete("booklist_backup", "path is ?", new String[]{"null"});
            DBAdapter.getInstance().insertBookFirst(netBook, 100000000, 5);
        } else if (TextUtils.isEmpty(item.mFile) || item.mShelfOrderWeight != -1000) {
            item.mShelfOrderWeight = -1000;
            item.mShelfHide = false;
            item.mFile = netBook.mFile;
            DBAdapter.getInstance().updateBook(item);
        }
        insertResBooks();
    }

    /**
     * Compares the decimal string of bookId against each stored id; 0 never matches.
     */
    public synchronized boolean isInnerBookId(int bookId) {
        if (bookId == 0) {
            return false;
        }
        int size = this.innerBookIds == null ? 0 : this.innerBookIds.size();
        if (size == 0) {
            return false;
        }
        Iterator<String> it = this.innerBookIds.iterator();
        while (it.hasNext()) {
            if (it.next().equals(String.valueOf(bookId))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Linear scan of romBookIds by decimal string; 0 never matches.
     */
    public synchronized boolean isInternalRomBookId(int bookId) {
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
