/*
 * Keeps a book's chapter list in memory, backed by a per-book XML file and refreshed from a server
 * download. getChapters and init first parse the local file. requestChapterList then downloads the
 * chapters after those already held into a shared cache file, and the HTTP listener hands that
 * file to handleServerChapterList. That method merges the download into the local file and, off
 * the UI path, into mAbsChapters. The writer and ChapterListHandler share one format: vs, pvs, bs,
 * page/totalRecord, then cls with one cp per chapter. Results reach the app as APP messages, and
 * isStop lets a cancelled dialog suppress them.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Xml;

import com.huawei.hwireader.R;
import com.torbedor.iReader.JNI.parser.ChapterItem;
import com.torbedor.iReader.JNI.parser.EBK3ChapterItem;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.tools.DATE;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.ext.DefaultHandler2;
import org.xmlpull.v1.XmlSerializer;

public class ChapterListLoader implements Serializable {
    public static final String CHAPTER_COUNT = "totalRecord";
    /**
     * Codes for ChapterListHandler.pendingTagMask: startElement ORs a code in, and endElement
     * reads the mask to pick where the element's text goes, then clears those bits. Several names
     * share a value, such as FLAG_DELETED and FLAG_DELETED_PARSED, which are both 19.
     */
    public static final int FLAG_BOOK_STATUS_TAG = 304;
    public static final int FLAG_DELETED = 19;
    public static final int FLAG_DELETED_PARSED = 19;
    public static final int FLAG_EDIT_VERSION = 20;
    public static final int FLAG_EDIT_VERSION_PARSED = 18;
    public static final int FLAG_EDIT_VERSION_RESET = 20;
    public static final int FLAG_ID = 16;
    public static final int FLAG_INDEX = 18;
    public static final int FLAG_NAME = 17;
    public static final int FLAG_NAME_ALT = 17;
    /**
     * Download target for every request, shared by all instances; it is deleted before a new
     * request and after a non-empty response has been stored.
     */
    public static final String CL_PATH = PATH.getCacheDir() + "cl.cache2";
    public static final String CHAPTER_LIST_PVS = "pvs";
    public static final String TAG_ID = "id";
    public static final String TAG_CHAPTER_NAME = "cn";
    public static final String TAG_EDIT_VERSION = "cv";
    public static final String TAG_CHAPTER = "cp";
    public static final String TAG_WORD_COUNT = "wc";
    public static final String TAG_DELETED = "cs";
    /**
     * Mask codes for the top-level elements totalRecord, vs and bs, with STATUS_PVS_OBJ below for
     * pvs.
     */
    public static final int STATUS_CHAPTER_COUNT_OBJ = 288;
    public static final int STATUS_VERSION_OBJ = 256;
    public static final String TAG_BOOK_STATUS = "bs";
    public static final int STATUS_PVS_OBJ = 336;
    public static final long serialVersionUID = -384668919236586003L;
    public static final String CHAPTER_LIST_VERSION = "vs";
    /**
     * Chapters held in memory; null until a local file is parsed or a non-UI server response is
     * adopted.
     */
    public ArrayList<ChapterItem> mAbsChapters;
    public String mBookStatus = "";
    public BookItem mBook;
    public String mEditBookUrl;
    public CachedHttpRequest mHttpChannel;
    public boolean mFromUI;
    /**
     * vs value read from the local file; it is compared with mServerChapListVersion to decide
     * whether to reparse and whether to replace the local file.
     */
    public int mLocalChapListVersion;
    public int mChapListPvs;
    /**
     * vs value from the latest server response; zero until one is parsed.
     */
    public int mServerChapListVersion;
    /**
     * Number of chapters held; each request sends this plus one as sid, so 40 held chapters give
     * sid=41.
     */
    public int mStartChapIndex;
    /**
     * Set when the progress dialog is cancelled and cleared at the start of each request; while
     * set, handleServerChapterList stops before parsing and UI messages are skipped.
     */
    public boolean isStop;

    public ChapterListLoader(BookItem book) {
        this.mBook = book;
        this.mStartChapIndex = 0;
        this.mServerChapListVersion = 0;
        this.mChapListPvs = 0;
    }

    /**
     * Writes the held chapters followed by the new items to a .tmp file and renames it over the
     * book's chapter file only after the stream is closed, so an exception while writing leaves
     * the previous file in place. Every item must be an EBK3ChapterItem, since each one is cast.
     */
    private void writeChapterListFile(ArrayList<ChapterItem> items, int version, int pvs, String bookStatus) throws Exception {
        String tmpPath = PATH.getChapListPathName_New(mBook.mBookID) + ".tmp";
        FILE.createDirWithFile(tmpPath);
        File file = new File(tmpPath);
        file.createNewFile();
        FileOutputStream stream = new FileOutputStream(file);
        try {
        long startTime = System.currentTimeMillis();
        XmlSerializer serializer = Xml.newSerializer();
        serializer.setOutput(stream, "UTF-8");
        // i counts the new items and j the held chapters; a null list counts as empty.
        int i = items == null ? 0 : items.size();
        int j = mAbsChapters == null ? 0 : mAbsChapters.size();
        serializer.startDocument("UTF-8", Boolean.valueOf(false));
        serializer.startTag(null, "cb");
        serializer.startTag(null, "vs");
        serializer.text(String.valueOf(version));
        serializer.endTag(null, "vs");
        serializer.startTag(null, "pvs");
        serializer.text(String.valueOf(pvs));
        serializer.endTag(null, "pvs");
        serializer.startTag(null, "bs");
        serializer.text(bookStatus);
        serializer.endTag(null, "bs");
        serializer.startTag(null, "page");
        serializer.startTag(null, "totalRecord");
        // Total of both lists: for example, 3 held plus 2 new gives 5.
        serializer.text(String.valueOf(i + j));
        serializer.endTag(null, "totalRecord");
        serializer.endTag(null, "page");
        serializer.startTag(null, "cls");
        int n;
        // The closing cp tag is written in the loop update, after the body. k is incremented
        // before the id is written, so ids run from 1.
        for (int k = 0; k < j; serializer.endTag(null, "cp")) {
            EBK3ChapterItem chapterItem = (EBK3ChapterItem) mAbsChapters.get(k);
            ++k;
            serializer.startTag(null, "cp");
            serializer.startTag(null, "id");
            serializer.text(String.valueOf(k));
            serializer.endTag(null, "id");
            serializer.startTag(null, "cn");
            serializer.text(chapterItem.mName);
            serializer.endTag(null, "cn");
            serializer.startTag(null, "cv");
            serializer.text(String.valueOf(chapterItem.getEditVersion()));
            serializer.endTag(null, "cv");
            serializer.startTag(null, "wc");
            serializer.text(String.valueOf(chapterItem.mWordCount));
            serializer.endTag(null, "wc");
            serializer.startTag(null, "cs");
            // Deletion is stored as 1 or 0, and the handler treats only 1 as deleted.
            n = chapterItem.isDeleted() ? 1 : 0;
            serializer.text(String.valueOf(n));
            serializer.endTag(null, "cs");
        }
        for (int m = 0; m < i; serializer.endTag(null, "cp")) {
            EBK3ChapterItem chapterItem = (EBK3ChapterItem) items.get(m);
            ++m;
            serializer.startTag(null, "cp");
            serializer.startTag(null, "id");
            // New items continue the numbering after the held chapters, so with j=3 the first new
            // item gets id 4. The handler turns each id back into a 0-based index by subtracting
            // one.
            serializer.text(String.valueOf(m + j));
            serializer.endTag(null, "id");
            serializer.startTag(null, "cn");
            serializer.text(chapterItem.mName);
            serializer.endTag(null, "cn");
            serializer.startTag(null, "cv");
            serializer.text(String.valueOf(chapterItem.getEditVersion()));
            serializer.endTag(null, "cv");
            serializer.startTag(null, "wc");
            serializer.text(String.valueOf(chapterItem.mWordCount));
            serializer.endTag(null, "wc");
            serializer.startTag(null, "cs");
            n = chapterItem.isDeleted() ? 1 : 0;
            serializer.text(String.valueOf(n));
            serializer.endTag(null, "cs");
        }
        serializer.endTag(null, "cls");
        serializer.endTag(null, "cb");
        serializer.endDocument();
        LOG.I("LOG", "Chap 2 XML parser Time :" + (System.currentTimeMillis() - startTime));
        stream.flush();
        } finally {
            stream.close();
        }
        FILE.rename(tmpPath, PATH.getChapListPathName_New(mBook.mBookID));
    }

    /**
     * Returns the chapters held after parsing the local file. When that yields none and a network
     * is available, it starts a download under a cancellable progress dialog and returns the
     * current list, which may be empty or null; the download's outcome arrives through APP
     * messages. Book id 0 skips all loading.
     */
    public ArrayList<ChapterItem> getChapters(boolean fromUI) {
        this.mFromUI = fromUI;
        if (this.mBook.mBookID == 0) {
            return this.mAbsChapters;
        }
        loadLocalChapters();
        if (mAbsChapters != null && !mAbsChapters.isEmpty()) {
            return this.mAbsChapters;
        }
        // When Device.getNetType returns -1, a network-error toast is shown and no request is
        // made.
        if (Device.getNetType() == -1) {
            APP.showToast(R.string.tip_net_error);
            return this.mAbsChapters;
        }
        APP.showProgressDialog(APP.getString(R.string.refresh_tip), new APP.MessageCallback() {
            @Override
            public void onCancel(Object message) {
                isStop = true;
            }
        }, null);
        requestChapterList();
        return this.mAbsChapters;
    }

    /**
     * Parses the book's local chapter file unless the held list is non-empty and the local version
     * is at least the server's. For example, local 5 and server 7 force a reparse. A missing file
     * changes nothing.
     */
    private ArrayList<ChapterItem> loadLocalChapters() {
        boolean upToDate;
        if (mLocalChapListVersion < mServerChapListVersion || this.mAbsChapters == null || this.mAbsChapters.isEmpty()) {
            upToDate = false;
        } else {
            upToDate = true;
        }
        if (upToDate) {
            return this.mAbsChapters;
        }
        try {
            String localFile = PATH.getChapListPathName_New(this.mBook.mBookID);
            if (FILE.isExist(localFile)) {

                LOG.I("LOG", "-------Start XML Parser-------");
                SAXParserFactory factory = SAXParserFactory.newInstance();
                Util.setSAXParserFactoryFeature(factory);
                SAXParser parser = factory.newSAXParser();
                XMLReader reader = parser.getXMLReader();
                Util.setXMLReaderFeature(reader);
                ChapterListHandler handler = new ChapterListHandler();
                reader.setContentHandler(handler);
                FileInputStream localStream = new FileInputStream(localFile);
                try {
                    reader.parse(new InputSource(localStream));
                } finally {
                    localStream.close();
                }
                // Fields are replaced only after a complete parse; a parse exception is logged and
                // leaves the previous values.
                this.mAbsChapters = handler.chapters;
                this.mLocalChapListVersion = handler.serverVersion;
                this.mChapListPvs = handler.pvs;
                this.mBookStatus = handler.bookStatus;
                this.mStartChapIndex = this.mAbsChapters.size();
                LOG.I("LOG", "-------End XML Parser-------");
                APP.sendMessage(141, Boolean.valueOf(false));
            }
        } catch (Exception e) {
            LOG.e(e);
        }
        return this.mAbsChapters;
    }

    private void requestChapterList() {
        boolean appendTimestamp = true;
        // A running request is cancelled and the shared download file deleted, so a file from the
        // earlier request is not parsed as this one's result.
        if (this.mHttpChannel != null) {
            this.mHttpChannel.cancel();
            this.mHttpChannel = null;
            FILE.delete(CL_PATH);
        }
        this.isStop = false;
        if (this.mBook.mBookID == 0) {
            return;
        }


        // sid is one past the held chapter count, and vs is the local file's version.
        String url = URL.URL_CHAP_LIST_NEW + "&bid=" + this.mBook.mBookID + "&sid=" + (this.mStartChapIndex + 1) + "&vs=" + this.mLocalChapListVersion;
        // The timestamp parameter is added only when mNewChapCount is above zero.
        if (this.mBook.mNewChapCount <= 0) {
            appendTimestamp = false;
        }
        if (appendTimestamp) {
            url = url + "&timestamp=" + DATE.getFixedTimeStamp();
        }
        this.mHttpChannel = new CachedHttpRequest();
        this.mHttpChannel.setOnHttpEventListener(new HttpEventListener() {
            @Override
            public void onHttpEvent(BaseHttpRequest request, int event, Object data) {
                // Event 0 sends message 114 only on the UI path and when not cancelled. Event 7
                // hands the downloaded file to handleServerChapterList. Other events are ignored.
                switch (event) {
                    case 0:
                        if (mFromUI && !isStop) {
                            APP.sendEmptyMessage(114);
                            return;
                        }
                        return;
                    case 7:
                        handleServerChapterList();
                        return;
                    default:
                        return;
                }
            }
        });
        this.mHttpChannel.getUrlFile(URL.appendURLParam(url), CL_PATH);
    }

    /**
     * Parses the downloaded file, stores it into the book's local file and updates in-memory
     * state, then reports the outcome with APP messages 113, 114, 141 and -114.
     */
    private void handleServerChapterList() {
        try {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            Util.setSAXParserFactoryFeature(factory);
            SAXParser parser = factory.newSAXParser();
            XMLReader reader = parser.getXMLReader();
            Util.setXMLReaderFeature(reader);
            String localFile = PATH.getChapListPathName_New(this.mBook.mBookID);
            File serverFile = new File(CL_PATH);
            if (serverFile.exists()) {
                ChapterListHandler chapterListHandler = new ChapterListHandler();
                reader.setContentHandler(chapterListHandler);
                // Cancellation is checked only here, before parsing; the download stays on disk
                // and no message is sent.
                if (this.isStop) {
                    return;
                }
                if (!serverFile.exists()) {
                    return;
                }
                FileInputStream serverStream = new FileInputStream(CL_PATH);
                try {
                    reader.parse(new InputSource(serverStream));
                } finally {
                    serverStream.close();
                }
                // The server version is kept even when the response has no chapters.
                this.mServerChapListVersion = chapterListHandler.serverVersion;
                if (!(chapterListHandler.chapters == null || chapterListHandler.chapters.isEmpty())) {
                    // A version change deletes the local file, so the download then replaces it
                    // whole. With equal versions the file still exists and is rewritten as held
                    // plus new chapters. For example, local 5 and server 6 copy the download,
                    // while 5 and 5 append.
                    if (this.mServerChapListVersion != this.mLocalChapListVersion) {
                        FILE.delete(localFile);
                    }
                    this.mChapListPvs = chapterListHandler.pvs;
                    if (FILE.isExist(localFile)) {
                        writeChapterListFile(chapterListHandler.chapters, chapterListHandler.serverVersion, chapterListHandler.pvs, chapterListHandler.bookStatus);
                    } else {
                        FILE.createEmptyFile(localFile);
                        new File(localFile).createNewFile();
                        FILE.copy(CL_PATH, localFile);
                    }
                    // The download is deleted only after a non-empty response has been stored.
                    FILE.delete(CL_PATH);
                }
                // On the UI path mAbsChapters is not updated here. Message 114 is sent when
                // neither list has chapters; otherwise 113 is sent unless cancelled. The 114 case
                // returns before the book-status message.
                if (this.mFromUI) {
                    if ((this.mAbsChapters == null || this.mAbsChapters.size() == 0) && (chapterListHandler.chapters == null || chapterListHandler.chapters.isEmpty())) {
                        APP.sendEmptyMessage(114);
                        return;
                    } else if (!this.isStop) {
                        APP.sendEmptyMessage(113);
                    }
                } else {
                    // When either list is empty, a non-empty server list replaces the held one.
                    // chapters is non-null here because startDocument creates it.
                    if (this.mAbsChapters == null || this.mAbsChapters.size() <= 0 || chapterListHandler.chapters == null || chapterListHandler.chapters.size() <= 0) {
                        if (chapterListHandler.chapters.size() > 0) {
                            this.mAbsChapters = chapterListHandler.chapters;
                            this.mServerChapListVersion = chapterListHandler.serverVersion;
                            this.mChapListPvs = chapterListHandler.pvs;
                            this.mBookStatus = chapterListHandler.bookStatus;
                        }
                    } else if (((EBK3ChapterItem) chapterListHandler.chapters.get(0)).getChapIndex() != ((EBK3ChapterItem) this.mAbsChapters.get(0)).getChapIndex()) {
                        this.mAbsChapters.addAll(this.mAbsChapters.size(), chapterListHandler.chapters);
                        this.mServerChapListVersion = chapterListHandler.serverVersion;
                        this.mChapListPvs = chapterListHandler.pvs;
                        this.mBookStatus = chapterListHandler.bookStatus;
                    } else {
                        this.mServerChapListVersion = chapterListHandler.serverVersion;
                        this.mChapListPvs = chapterListHandler.pvs;
                        this.mBookStatus = chapterListHandler.bookStatus;
                    }
                    this.mStartChapIndex = this.mAbsChapters == null ? 0 : this.mAbsChapters.size();
                    if (!(this.mAbsChapters == null || this.mAbsChapters.isEmpty())) {
                        APP.sendMessage(141, Boolean.valueOf(true));
                    }
                }
                int i;
                // Status 0 is sent for an empty or "N" status in any case, and 1 otherwise, as
                // message -114.
                if (TextUtils.isEmpty(this.mBookStatus) || this.mBookStatus.equalsIgnoreCase("N")) {
                    i = 0;
                } else {
                    i = 1;
                }
                APP.sendMessage(-114, Integer.valueOf(i));
                return;
            }
            // When there is no downloaded file, the UI path gets 114 unless cancelled.
            if (this.mFromUI && !this.isStop) {
                APP.sendEmptyMessage(114);
            }
        } catch (Exception e) {
            // Parse, file and write errors take the same 114 route on the UI path.
            LOG.e(e);
            if (this.mFromUI && !this.isStop) {
                APP.sendEmptyMessage(114);
            }
        }
    }

    /**
     * Returns one less than the held count, so 40 held gives 39; with one or no chapters held,
     * Integer.MAX_VALUE is returned as no limit.
     */
    public int getMaxChapNum() {
        if (this.mStartChapIndex <= 1) {
            return Integer.MAX_VALUE;
        }
        return this.mStartChapIndex - 1;
    }

    /**
     * Background load: marks the call as non-UI, loads the local file and always requests newer
     * chapters, so the server response is merged into mAbsChapters.
     */
    public ArrayList<ChapterItem> init() {
        this.mFromUI = false;
        if (this.mBook.mBookID == 0) {
            return this.mAbsChapters;
        }
        loadLocalChapters();
        requestChapterList();
        return this.mAbsChapters;
    }

    /**
     * SAX handler for the chapter list format; it fills chapters and the top-level values, and a
     * new instance is created for each parse.
     */
    public class ChapterListHandler extends DefaultHandler2 {
        public EBK3ChapterItem currentChapter;
        public ArrayList<ChapterItem> chapters;
        public StringBuilder textBuffer;
        /**
         * Code of the element whose text is being read. A cp start sets it to 16, and each child's
         * code contains those bits: id gives 16|18 = 18, and closing id clears it back to 0. The
         * next child then sets its own code.
         */
        public int pendingTagMask;
        public int serverVersion;
        public int pvs = 0;
        public String bookStatus;

        @Override
        public void characters(char[] ch, int start, int length) throws SAXException {
            // Text can arrive in several chunks, so it is collected until the element ends.
            super.characters(ch, start, length);
            this.textBuffer.append(ch, start, length);
        }

        @Override
        public void endElement(String uri, String localName, String qName) throws SAXException {
            super.endElement(uri, localName, qName);
            // An empty localName falls back to qName, while startElement prefers localName when it
            // is present.
            if (TextUtils.isEmpty(localName)) {
                localName = qName;
            }
            if (this.textBuffer.length() > 0) {
                String xmlText = this.textBuffer.toString();
                // Text is dispatched on the mask before the closing tag clears it. Elements with
                // no case here, such as wc, page and cls, have their text dropped.
                if (this.pendingTagMask == 256) {
                    this.serverVersion = Integer.parseInt(xmlText);
                } else if (this.pendingTagMask == 336) {
                    this.pvs = Integer.parseInt(xmlText);
                } else if (this.pendingTagMask == 288) {
                    // the total record count is not kept
                } else if (this.pendingTagMask == 304) {
                    this.bookStatus = xmlText;
                } else if (this.pendingTagMask == 17) {
                    this.currentChapter.mName = xmlText;
                } else if (this.pendingTagMask == 18) {
                    // Ids are 1-based in the file, so id 4 becomes index 3.
                    this.currentChapter.setIndex(Integer.parseInt(xmlText) - 1);
                } else if (this.pendingTagMask == 19) {
                    boolean isDeleted;
                    int deleted = 0;
                    // An empty cs, or any value other than 1, counts as not deleted.
                    if (!TextUtils.isEmpty(xmlText)) {
                        deleted = Integer.parseInt(xmlText);
                    }
                    if (deleted == 1) {
                        isDeleted = true;
                    } else {
                        isDeleted = false;
                    }
                    this.currentChapter.setDeleted(isDeleted);
                } else if (this.pendingTagMask == 20) {
                    // The edit version is taken from the element's text.
                    this.currentChapter.setEditVersion(Integer.parseInt(xmlText));
                }
                this.textBuffer.setLength(0);
            }
            // Closing cp adds the chapter built since its start tag.
            if (localName.compareTo(ChapterListLoader.TAG_CHAPTER) == 0) {
                this.pendingTagMask &= -17;
                this.chapters.add(this.currentChapter);
            } else if (localName.compareTo(ChapterListLoader.TAG_DELETED) == 0) {
                this.pendingTagMask &= -20;
            } else if (localName.compareTo(ChapterListLoader.TAG_EDIT_VERSION) == 0) {
                this.pendingTagMask &= -21;
            } else if (localName.compareTo(ChapterListLoader.TAG_CHAPTER_NAME) == 0) {
                this.pendingTagMask &= -18;
            } else if (localName.compareTo(ChapterListLoader.TAG_ID) == 0) {
                this.pendingTagMask &= -19;
            } else if (localName.compareTo(ChapterListLoader.CHAPTER_COUNT) == 0) {
                this.pendingTagMask &= -289;
            } else if (localName.compareTo(ChapterListLoader.CHAPTER_LIST_VERSION) == 0) {
                this.pendingTagMask &= -257;
            } else if (localName.compareTo(ChapterListLoader.TAG_BOOK_STATUS) == 0) {
                this.pendingTagMask &= -305;
            } else if (localName.compareTo(ChapterListLoader.CHAPTER_LIST_PVS) == 0) {
                this.pendingTagMask &= -337;
            }
        }

        @Override
        public void startDocument() throws SAXException {
            // A fresh list and buffer are created for each document, so chapters is non-null once
            // a parse has started.
            this.chapters = new ArrayList();
            this.textBuffer = new StringBuilder();
        }

        @Override
        public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
            super.startElement(uri, localName, qName, attributes);
            if (!TextUtils.isEmpty(localName)) {
                qName = localName;
            }
            // Text is cleared at each start tag so whitespace before a child does not end up in
            // its value.
            this.textBuffer.setLength(0);
            if (qName.compareTo(ChapterListLoader.TAG_CHAPTER) == 0) {
                // Each chapter starts from a new item with an empty name and mask 16.
                this.pendingTagMask = 0;
                this.currentChapter = new EBK3ChapterItem("", 0);
                this.pendingTagMask |= ChapterListLoader.FLAG_ID;
            } else if (qName.compareTo(ChapterListLoader.TAG_DELETED) == 0) {
                this.pendingTagMask |= 19;
            } else if (qName.compareTo(ChapterListLoader.TAG_EDIT_VERSION) == 0) {
                this.pendingTagMask |= 20;
            } else if (qName.compareTo(ChapterListLoader.TAG_CHAPTER_NAME) == 0) {
                this.pendingTagMask |= 17;
            } else if (qName.compareTo(ChapterListLoader.TAG_ID) == 0) {
                this.pendingTagMask |= 18;
            } else if (qName.compareTo(ChapterListLoader.CHAPTER_COUNT) == 0) {
                this.pendingTagMask |= 288;
            } else if (qName.compareTo(ChapterListLoader.CHAPTER_LIST_VERSION) == 0) {
                this.pendingTagMask |= 256;
            } else if (qName.compareTo(ChapterListLoader.TAG_BOOK_STATUS) == 0) {
                this.pendingTagMask |= 304;
            } else if (qName.compareTo(ChapterListLoader.CHAPTER_LIST_PVS) == 0) {
                this.pendingTagMask |= 336;
            }
        }
    }
}
