/*
 * Keeps a book's chapter list in memory, backed by a per-book XML file, and extends it from the
 * server. getChapters or init first parse the local file with ChapterListXmlHandler, then
 * requestChapterList downloads the chapters after those already held into the shared CL_PATH file;
 * when the request listener receives event 7, syncServerChapters parses that download, rewrites or
 * replaces the local file and adds the new chapters in memory. mStartChapIndex,
 * mLocalChapListVersion and mServerChapListVersion are shared by these steps and decide both
 * whether the local file is parsed again and which chapter the next request starts from. Progress
 * and results reach the UI only as APP message codes.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Xml;

import com.huawei.hwireader.R;
import com.torbedor.iReader.JNI.parser.ChapterItem;
import com.torbedor.iReader.JNI.parser.SerialEpubChapterItem;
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
import java.io.InputStream;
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

/**
 * 章节列表：解析本地缓存的章节列表，并与服务器同步。
 */
public class ChapterListManager implements Serializable {

    public static final long serialVersionUID = -384668919236586013L;

    // XML 标签名
    public static final String CHAPTER_LIST_VERSION = "vs";
    public static final String CHAPTER_LIST_PVS = "pvs";
    public static final String CHAPTER_COUNT = "totalRecord";
    public static final String CHAPTER_TAG = "cp";
    public static final String CHAPTER_NAME = "cn";
    public static final String CHAPTER_ID = "id";
    public static final String CHAPTER_DELETED = "cs";
    public static final String CHAPTER_WORD_COUNT = "wc";
    public static final String CHAPTER_EDIT_VERSION = "cv";
    public static final String BOOK_STATUS = "bs";
    public static final String CHAPTER_LEVEL = "lev";
    public static final String CHAPTER_FILES = "cdu";
    public static final String CONTENT_VERSION = "ccv";
    public static final String CHAPTER_WORDS = "cwc";
    public static final String CHAPTER_SIZES = "csz";

    // 解析状态
    public static final int STATE_CHAPTER_ROOT = 16;
    /**
     * Each chapter-child state already contains the chapter-root bit 16 (17 = 16|1 up to 23 =
     * 16|7), so OR-ing it into a state of 16 inside a cp gives exactly this value, which
     * endElement matches with ==; the _ALT names are equal aliases.
     */
    public static final int STATE_NAME = 17;
    public static final int STATE_INDEX = 18;
    public static final int STATE_DELETED = 19;
    public static final int STATE_EDIT_VERSION = 20;
    public static final int STATE_LEVEL = 21;
    public static final int STATE_CHAP_FILES = 22;
    public static final int STATE_CHAP_WORDS = 23;
    public static final int STATE_NAME_ALT = 17;
    public static final int STATE_INDEX_ALT = 18;
    public static final int STATE_DELETED_ALT = 19;
    public static final int STATE_EDIT_VERSION_ALT = 20;
    public static final int STATE_LEVEL_ALT = 21;
    public static final int STATE_CHAP_FILES_ALT = 22;
    public static final int STATE_CHAP_WORDS_ALT = 23;
    /**
     * Top-level states are built on bit 256 and matched by equality, so they only match when no
     * other bit is set; e.g. vs opens from 0 to give 256, and once vs closes the state is back to
     * 0, so totalRecord then gives 288.
     */
    public static final int STATUS_VERSION_OBJ = 256;
    public static final int STATUS_CHAPTER_COUNT_OBJ = 288;
    public static final int STATE_BOOK_STATUS = 304;
    public static final int STATE_CONTENT_VERSION = 320;
    public static final int STATUS_PVS_OBJ = 336;

    /**
     * One download file shared by every instance; requestChapterList deletes it when it cancels a
     * running request, and syncServerChapters deletes it after merging or copying it.
     */
    public static final String CL_PATH = PATH.getCacheDir() + "cl.cache2";

    /**
     * Null until a local file or a download has been parsed; syncServerChapters may append
     * downloaded chapters to it in place or replace it.
     */
    public ArrayList<ChapterItem> mAbsChapters;
    public int mLocalChapListVersion;
    public int mChapListPvs;
    /**
     * -1 means no local file has been parsed yet; syncServerChapters compares content versions
     * only when this is not -1.
     */
    public int mLocalContentVersion = -1;
    public String mBookStatus = "";
    /**
     * loadLocalChapters parses the local file again only when this exceeds mLocalChapListVersion
     * or when no chapters are held.
     */
    public int mServerChapListVersion;
    public CachedHttpRequest mHttpChannel;
    public boolean mFromUI;
    /**
     * Set when the user cancels the progress dialog opened by getChapters, cleared by
     * requestChapterList; the listener and syncServerChapters check it to stop parsing or hold
     * back UI messages.
     */
    public boolean isStop;
    public BookItem mBook;
    public String mEditBookUrl;
    public int mStartChapIndex;//用于请求服务器时计算sid


    public ChapterListManager(BookItem item) {
        mBook = item;
        mStartChapIndex = 0;
        mServerChapListVersion = 0;
        mChapListPvs = 0;
    }

    /**
     * SAX handler that collects cp elements into SerialEpubChapterItem objects and the list-wide
     * vs, pvs, ccv and bs values into fields; it tracks its position with mParseState bits set in
     * startElement and cleared in endElement, and applies text based on the exact state value at
     * each end tag.
     */
    public static class ChapterListXmlHandler extends DefaultHandler2 {
        public StringBuilder mTextBuffer;//处理标签中间的内容
        public ArrayList<ChapterItem> mChapters;
        public int mParseState;//用位标记解析状态
        public int mChapListVersion;
        public String mBookStatus;
        public int mPvs = 0;
        /**
         * Stays -1 when the document has no ccv element; loadLocalChapters turns that into 0.
         */
        public int mContentVersion = -1;
        public SerialEpubChapterItem mCurrentChapter;

        @Override
        public void characters(char[] ch, int start, int length)
                throws SAXException {
            super.characters(ch, start, length);
            // SAX may deliver one element's text in several chunks, so text is gathered here until
            // the end tag.
            mTextBuffer.append(ch, start, length);
        }

        @Override
        public void endElement(String uri, String localName, String qName)
                throws SAXException {
            super.endElement(uri, localName, qName);
            if (TextUtils.isEmpty(localName)) {
                localName = qName;
            }


            // Text is applied against the state before this tag's bit is cleared below; e.g.
            // inside cp the id tag leaves the state at 18, so text 5 becomes index 4. Tags with no
            // matching state, such as wc and csz, match no branch and their text is simply
            // dropped.
            if (mTextBuffer.length() > 0) {
                String text = mTextBuffer.toString();
                if (mParseState == STATUS_VERSION_OBJ)
                    mChapListVersion = Integer.parseInt(text);
                else if (mParseState == STATUS_PVS_OBJ)
                    mPvs = Integer.parseInt(text);
                else if (mParseState == STATE_CONTENT_VERSION)
                    mContentVersion = Integer.parseInt(text);
                else if (mParseState == STATUS_CHAPTER_COUNT_OBJ) {
                    // 总数不处理
                } else if (mParseState == STATE_BOOK_STATUS)
                    mBookStatus = text;
                else if (mParseState == STATE_NAME)
                    mCurrentChapter.mName = text;
                else if (mParseState == STATE_INDEX)
                    mCurrentChapter.setIndex(Integer.parseInt(text) - 1);// 后台index从1开始，需要-1
                else if (mParseState == STATE_DELETED_ALT) {
                    // Only the value 1 marks the chapter deleted; any other number leaves it
                    // undeleted.
                    int isDeleted = TextUtils.isEmpty(text) ? 0 : Integer.parseInt(text);
                    mCurrentChapter.setDeleted(isDeleted == 1);
                } else if (mParseState == STATE_EDIT_VERSION_ALT) {
                    // The cv text is the chapter's edit version.
                    mCurrentChapter.setEditVersion(Integer.parseInt(text));
                } else if (mParseState == STATE_LEVEL) {
                    // Level, file and word texts are stored as given; only the level is parsed as
                    // a number.
                    mCurrentChapter.mLevel = Integer.parseInt(text);
                } else if (mParseState == STATE_CHAP_FILES) {
                    mCurrentChapter.mChapFiles = text;
                } else if (mParseState == STATE_CHAP_WORDS) {
                    mCurrentChapter.mChapWords = text;
                } else if (mParseState == STATE_CHAP_FILES)
                    mCurrentChapter.mChapFiles = text;
                mTextBuffer.setLength(0);
            }
            // Clearing a child's bits also clears bit 16, e.g. 18 & ~18 = 0, so later siblings
            // still produce their plain values; at the cp end tag the finished chapter is added to
            // the list.
            if (localName.compareTo(CHAPTER_TAG) == 0) {
                mParseState &= ~STATE_CHAPTER_ROOT;
                mChapters.add(mCurrentChapter);
            } else if (localName.compareTo(CHAPTER_DELETED) == 0) {
                mParseState &= ~STATE_DELETED;
            } else if (localName.compareTo(CHAPTER_EDIT_VERSION) == 0) {
                mParseState &= ~STATE_EDIT_VERSION;
            } else if (localName.compareTo(CHAPTER_NAME) == 0) {
                mParseState &= ~STATE_NAME;
            } else if (localName.compareTo(CHAPTER_ID) == 0) {
                mParseState &= ~STATE_INDEX;
            } else if (localName.compareTo(CHAPTER_COUNT) == 0) {
                mParseState &= ~STATUS_CHAPTER_COUNT_OBJ;
            } else if (localName.compareTo(CHAPTER_LIST_VERSION) == 0) {
                mParseState &= ~STATUS_VERSION_OBJ;
            } else if (localName.compareTo(CONTENT_VERSION) == 0) {
                mParseState &= ~STATE_CONTENT_VERSION;
            } else if (localName.compareTo(BOOK_STATUS) == 0) {
                mParseState &= ~STATE_BOOK_STATUS;
            } else if (localName.compareTo(CHAPTER_LEVEL) == 0) {
                mParseState &= ~STATE_LEVEL;
            } else if (localName.compareTo(CHAPTER_FILES) == 0) {
                mParseState &= ~STATE_CHAP_FILES;
            } else if (localName.compareTo(CHAPTER_WORDS) == 0) {
                mParseState &= ~STATE_CHAP_WORDS;
            } else if (localName.compareTo(CHAPTER_LIST_PVS) == 0) {
                mParseState &= ~STATUS_PVS_OBJ;
            }
        }

        @Override
        public void startDocument() throws SAXException {
            // The list and buffer are created here, so each parse starts from an empty list.
            mChapters = new ArrayList<ChapterItem>();
            mTextBuffer = new StringBuilder();
        }

        @Override
        public void startElement(String uri, String localName,
                                 String qName, Attributes attributes) throws SAXException {
            super.startElement(uri, localName, qName, attributes);
            if (TextUtils.isEmpty(localName)) {
                localName = qName;
            }

            // Clearing here drops whitespace and text between elements, so only a leaf element's
            // own text reaches endElement.
            mTextBuffer.setLength(0);
            if (localName.compareTo(CHAPTER_TAG) == 0) {
                // Resetting to 0 at each cp keeps bits left over from the previous chapter or from
                // top-level tags out of this chapter's states.
                mParseState = 0;
                mCurrentChapter = new SerialEpubChapterItem("", 0);
                mParseState |= STATE_CHAPTER_ROOT;
            } else if (localName.compareTo(CHAPTER_DELETED) == 0) {
                mParseState |= STATE_DELETED;
            } else if (localName.compareTo(CHAPTER_EDIT_VERSION) == 0) {
                mParseState |= STATE_EDIT_VERSION;
            } else if (localName.compareTo(CHAPTER_NAME) == 0) {
                mParseState |= STATE_NAME;
            } else if (localName.compareTo(CHAPTER_ID) == 0) {
                mParseState |= STATE_INDEX;
            } else if (localName.compareTo(CHAPTER_COUNT) == 0) {
                mParseState |= STATUS_CHAPTER_COUNT_OBJ;
            } else if (localName.compareTo(CHAPTER_LIST_VERSION) == 0) {
                mParseState |= STATUS_VERSION_OBJ;
            } else if (localName.compareTo(CONTENT_VERSION) == 0) {
                mParseState |= STATE_CONTENT_VERSION;
            } else if (localName.compareTo(BOOK_STATUS) == 0) {
                mParseState |= STATE_BOOK_STATUS;
            } else if (localName.compareTo(CHAPTER_LEVEL) == 0) {
                mParseState |= STATE_LEVEL;
            } else if (localName.compareTo(CHAPTER_FILES) == 0) {
                mParseState |= STATE_CHAP_FILES;
            } else if (localName.compareTo(CHAPTER_WORDS) == 0) {
                mParseState |= STATE_CHAP_WORDS;
            } else if (localName.compareTo(CHAPTER_LIST_PVS) == 0) {
                mParseState |= STATUS_PVS_OBJ;
            }
        }

    }

    /**
     * Returns the held list when it is non-empty and not older than the last downloaded version;
     * otherwise parses the per-book file, if it exists, replacing the list, versions, pvs, book
     * status and mStartChapIndex. A parse failure deletes that file and resets mStartChapIndex to
     * 0 so the next request starts at the first chapter, while the list already in memory is
     * returned unchanged.
     */
    private ArrayList<ChapterItem> loadLocalChapters() {
        //本地版本不低于服务器版本且已有章节时，不重新解析.
        if (mLocalChapListVersion >= mServerChapListVersion && mAbsChapters != null && !mAbsChapters.isEmpty())
            return mAbsChapters;

        String path = PATH.getChapListPathName_New(mBook.mBookID);

        try {
            if (FILE.isExist(path)) {
                LOG.I("LOG", "-------Start XML Parser-------");
                //1实例化SAXParserFactory.
                SAXParserFactory factory = SAXParserFactory.newInstance();
                Util.setSAXParserFactoryFeature(factory);

                //2创建SAXParser
                SAXParser parser = factory.newSAXParser();

                //3创建XMLReader
                XMLReader reader = parser.getXMLReader();

                // 4、创建事件处理器
                ChapterListXmlHandler handler = new ChapterListXmlHandler();
                // 5、设置事件处理器的内容处理器
                reader.setContentHandler(handler);
                // 6、开始解析XML
                InputStream inputStream = new FileInputStream(path);
                // The stream is closed even when parse throws; the exception then reaches the
                // catch below, which deletes the file.
                try {
                    reader.parse(new InputSource(inputStream));
                } finally {
                    inputStream.close();
                }
                // Results are taken from the handler only after a complete parse, so a failure
                // keeps the previous list and versions.
                mAbsChapters = handler.mChapters;
                mLocalChapListVersion = handler.mChapListVersion;
                mChapListPvs = handler.mPvs;
                //没有contentversion时,认为版本是0
                mLocalContentVersion = handler.mContentVersion == -1 ? 0 : handler.mContentVersion;

                mBookStatus = handler.mBookStatus;

                // The next request asks for the chapters after this count: with 120 chapters
                // parsed, requestChapterList sends sid=121.
                mStartChapIndex = mAbsChapters.size();
                LOG.e("local - bookId : " + mBook.mBookID + " , name : " + mBook.mName + " , chapterSize : " + mAbsChapters.size());

                LOG.I("LOG", "-------ZYEPUB End XML Parser-------");
            }
        } catch (Exception e) {
            FILE.delete(path);
            mStartChapIndex = 0;
            LOG.e(e);
        }
        return mAbsChapters;
    }


    /**
     * Starts downloading the chapters after those held into CL_PATH; an earlier request from this
     * instance is cancelled first and its partial file deleted, so the new request replaces the
     * old one. Nothing is requested for book ID 0.
     */
    private void requestChapterList() {
        if (mHttpChannel != null) {
            mHttpChannel.cancel();
            mHttpChannel = null;
            FILE.delete(CL_PATH);

        }

        // A new request clears a cancel left over from an earlier progress dialog.
        isStop = false;
        if (0 == mBook.mBookID)
            return;
        // sid is 1-based while mStartChapIndex is a count, so 0 chapters held gives sid=1; vs
        // carries mLocalChapListVersion.
        String initUrl = URL.URL_CHAP_LIST_NEW + "&bid=" + mBook.mBookID + "&sid=" + (mStartChapIndex + 1) + "&vs=" + mLocalChapListVersion;
        if (mBook.mNewChapCount > 0) {
            // The timestamp parameter is added only when the book reports new chapters.
            long timeStamp = DATE.getFixedTimeStamp();
            initUrl += "&timestamp=" + timeStamp;
        }
        LOG.e("online : initUrl : " + initUrl);
        mHttpChannel = new CachedHttpRequest();
        mHttpChannel.setOnHttpEventListener(new HttpEventListener() {

            @Override
            public void onHttpEvent(BaseHttpRequest channel, int event, Object obj) {
                // Event 0 sends 920002, plus 114 for a UI request that was not cancelled; event 7
                // parses the download; other events are ignored.
                switch (event) {
                    case 0:
                        APP.sendEmptyMessage(920002);
                        if (mFromUI && !isStop) {
                            APP.sendEmptyMessage(114);
                        }
                        break;
                    case 7:
                        syncServerChapters();
                        break;
                    default:
                        break;
                }

            }

        });

        initUrl = URL.appendURLParam(initUrl);
        LOG.e("online : url : " + initUrl);

        mHttpChannel.getUrlFile(initUrl, CL_PATH);
    }

    /**
     * 解析服务器下发的章节列表，保存到本地并与内存中的章节合并.
     */
    private void syncServerChapters() {
        try {
            //1实例化SAXParserFactory.
            SAXParserFactory factory = SAXParserFactory.newInstance();
            Util.setSAXParserFactoryFeature(factory);
            //2创建SAXParser
            SAXParser parser = factory.newSAXParser();

            XMLReader reader = parser.getXMLReader();
            Util.setXMLReaderFeature(reader);

            String path = PATH.getChapListPathName_New(mBook.mBookID);
            File curChapList = new File(CL_PATH);

            boolean isContentDeleted = false;
            boolean isUpdate = false;

            if (curChapList.exists()) {
                // 5、设置事件处理器的内容处理器
                ChapterListXmlHandler handler = new ChapterListXmlHandler();
                reader.setContentHandler(handler);
                // 6、开始解析XML
                if (isStop) {
                    APP.sendEmptyMessage(920002);
                    return;
                }
                if (!curChapList.exists()) {
                    APP.sendEmptyMessage(920002);
                    return;
                }
                InputStream inputStream = new FileInputStream(CL_PATH);

                try {
                    reader.parse(new InputSource(inputStream));
                } finally {
                    inputStream.close();
                }

                // Recorded before any merge, so a later loadLocalChapters call parses the local
                // file again if this exceeds the local version.
                mServerChapListVersion = handler.mChapListVersion;
                LOG.e("online - bookId : " + mBook.mBookID + " , name : " + mBook.mName + " , chapterSize : " + (handler.mChapters == null ? 0 : handler.mChapters.size()));
                // A content version counts as newer only when both sides are known. The dialog
                // flag is stored per book ID, so 920017 is sent once per book while the flag stays
                // set, but isContentDeleted is set on every newer version.
                if (mLocalContentVersion != -1 && handler.mContentVersion != -1 &&
                        handler.mContentVersion > mLocalContentVersion) {//如果同步到新的内容版本，提示删除纯文本
                    if (!TmpBookPreferences.getInstance().getBoolean("chapter_content_delete_dialog" + mBook.mBookID, false)) {
                        TmpBookPreferences.getInstance().setBoolean("chapter_content_delete_dialog" + mBook.mBookID, true);

                        APP.sendEmptyMessage(920017);
                    }
                    isContentDeleted = true;
                }

                // A download counts as an update if it has chapters, or if only the content
                // version changed. When the list version differs, the local file is deleted so the
                // branch below copies the download as it is; with equal versions saveChapterList
                // appends the new chapters to those in mAbsChapters, which is not yet merged at
                // this point, e.g. 120 held plus 30 downloaded gives a file of 150.
                if (handler.mChapters != null && (!handler.mChapters.isEmpty() || isContentDeleted))
                {
                    isUpdate = true;
                    if (mServerChapListVersion != mLocalChapListVersion) {
                        FILE.delete(path);
                    }
                    mChapListPvs = handler.mPvs;
                    //本地文件已存在，合并后重新写入
                    if (FILE.isExist(path)) {
                        saveChapterList(handler.mChapters,
                                handler.mChapListVersion, handler.mPvs, handler.mContentVersion, handler.mBookStatus);
                    }
                    //本地文件不存在，直接拷贝下载的文件
                    else {
                        FILE.createEmptyFile(path);
                        File curCacheFile = new File(path);
                        curCacheFile.createNewFile();
                        FILE.copy(CL_PATH, path);
                    }
                    // The download is removed only after it has been merged or copied.
                    FILE.delete(CL_PATH);
                } else {
                    isUpdate = false;
                }

                // For a UI request with no chapters either held or downloaded, only 114 is sent
                // and the merge and final messages below are skipped.
                if (mFromUI) {
                    if ((mAbsChapters == null || mAbsChapters.size() == 0) && (handler.mChapters == null || handler.mChapters.isEmpty())) {
                        APP.sendEmptyMessage(114);
                        return;
                    } else if (!isStop) {
                        APP.sendEmptyMessage(113);
                    }

                }

                //合并mAbsChapters和handler.mChapters.
                if (mAbsChapters != null && mAbsChapters.size() > 0 && handler.mChapters != null && handler.mChapters.size() > 0) {
                    SerialEpubChapterItem previousHead = (SerialEpubChapterItem) mAbsChapters.get(0);
                    SerialEpubChapterItem cloudHead = (SerialEpubChapterItem) handler.mChapters.get(0);
                    if (cloudHead.getChapIndex() != previousHead.getChapIndex()) {
                        mAbsChapters.addAll(mAbsChapters.size(), handler.mChapters);
                    }

                    mServerChapListVersion = handler.mChapListVersion;
                    mChapListPvs = handler.mPvs;
                    mBookStatus = handler.mBookStatus;

                } else if (handler.mChapters.size() > 0) {
                    mAbsChapters = handler.mChapters;
                    mServerChapListVersion = handler.mChapListVersion;
                    mChapListPvs = handler.mPvs;
                    mBookStatus = handler.mBookStatus;
                }

                // The next request starts after the last chapter now held.
                mStartChapIndex = mAbsChapters == null ? 0 : mAbsChapters.size();
                if (mAbsChapters == null || mAbsChapters.isEmpty()) {
                    APP.sendEmptyMessage(920002);
                } else {
                    // 1141 is sent only when the download brought chapters or a newer content
                    // version; a non-empty list with nothing new sends no message here.
                    if (isUpdate) {
                        APP.sendEmptyMessage(1141);
                    }
                }
            } else {
                APP.sendEmptyMessage(920002);
                if (mFromUI && !isStop)
                    APP.sendEmptyMessage(114);
            }

        } catch (Exception e) {
            LOG.e(e);
            APP.sendEmptyMessage(920002);
            if (mFromUI && !isStop)
                APP.sendEmptyMessage(114);
        }
    }


    /**
     * Writes the held chapters followed by addList to a .tmp file and renames it to the per-book
     * path only after the writer has closed without error; an exception skips the rename and
     * reaches syncServerChapters. Ids are numbered from 1 across both lists, e.g. 120 held and 30
     * added give ids 1 to 150 and totalRecord 150, and the handler subtracts 1 again when reading.
     */
    private void saveChapterList(ArrayList<ChapterItem> addList, int listVersion, int pvs, int contentVersion, String bs) throws Exception {
        String fileName = PATH.getChapListPathName_New(mBook.mBookID) + ".tmp";
        FILE.createDirWithFile(fileName);
        File file = new File(fileName);
        file.createNewFile();
        FileOutputStream outStream = new FileOutputStream(file);
        try {

        long time = System.currentTimeMillis();
        XmlSerializer serializer = Xml.newSerializer();
        serializer.setOutput(outStream, "UTF-8");
        // A null list counts as empty in both counts.
        int addCount = (addList == null ? 0 : addList.size());
        int existedCont = mAbsChapters == null ? 0 : mAbsChapters.size();

        serializer.startDocument("UTF-8", Boolean.valueOf(false));
        serializer.startTag(null, "cb");

        //vs version
        serializer.startTag(null, CHAPTER_LIST_VERSION);
        serializer.text(String.valueOf(listVersion));
        serializer.endTag(null, CHAPTER_LIST_VERSION);

        serializer.startTag(null, CHAPTER_LIST_PVS);
        serializer.text(String.valueOf(pvs));
        serializer.endTag(null, CHAPTER_LIST_PVS);

        //内容版本
        serializer.startTag(null, CONTENT_VERSION);
        serializer.text(String.valueOf(contentVersion));
        serializer.endTag(null, CONTENT_VERSION);

        //书的状态
        serializer.startTag(null, BOOK_STATUS);
        serializer.text(bs);
        serializer.endTag(null, BOOK_STATUS);


        serializer.startTag(null, "page");
        serializer.startTag(null, CHAPTER_COUNT);       //totalRecord count
        serializer.text(String.valueOf(addCount + existedCont));
        serializer.endTag(null, CHAPTER_COUNT);
        serializer.endTag(null, "page");

        serializer.startTag(null, "cls");

        //layer 0 存储旧的章节.
        for (int i = 0; i < existedCont; i++) {
            SerialEpubChapterItem item = (SerialEpubChapterItem) mAbsChapters.get(i);
            serializer.startTag(null, CHAPTER_TAG);
            serializer.startTag(null, CHAPTER_ID);
            serializer.text(String.valueOf(i + 1));
            serializer.endTag(null, CHAPTER_ID);

            serializer.startTag(null, CHAPTER_NAME);
            serializer.text(item.mName);
            serializer.endTag(null, CHAPTER_NAME);

            // 记录章节编辑版本
            serializer.startTag(null, CHAPTER_EDIT_VERSION);
            serializer.text(String.valueOf(item.getEditVersion()));
            serializer.endTag(null, CHAPTER_EDIT_VERSION);

            //isDeleted
            serializer.startTag(null, CHAPTER_DELETED);
            serializer.text(String.valueOf(item.isDeleted() ? 1 : 0));
            serializer.endTag(null, CHAPTER_DELETED);

            serializer.startTag(null, CHAPTER_WORD_COUNT);
            serializer.text(String.valueOf(item.mWordCount));
            serializer.endTag(null, CHAPTER_WORD_COUNT);


            serializer.startTag(null, CHAPTER_LEVEL);
            serializer.text(String.valueOf(item.mLevel));
            serializer.endTag(null, CHAPTER_LEVEL);


            serializer.startTag(null, CHAPTER_FILES);
            serializer.text(item.mChapFiles);
            serializer.endTag(null, CHAPTER_FILES);

            serializer.startTag(null, CHAPTER_WORDS);
            // Missing word and size strings are written as empty text.
            String words = item.mChapWords;
            serializer.text(words == null ? "" : words);
            serializer.endTag(null, CHAPTER_WORDS);

            serializer.startTag(null, CHAPTER_SIZES);
            String sizes = item.mChapSizes;
            serializer.text(sizes == null ? "" : sizes);
            serializer.endTag(null, CHAPTER_SIZES);

            serializer.endTag(null, CHAPTER_TAG);
        }


        //layer 1 追加新的章节.
        for (int i = 0; i < addCount; i++) {
            SerialEpubChapterItem item = (SerialEpubChapterItem) addList.get(i);
            serializer.startTag(null, CHAPTER_TAG);
            serializer.startTag(null, CHAPTER_ID);
            serializer.text(String.valueOf(existedCont + i + 1));
            serializer.endTag(null, CHAPTER_ID);

            serializer.startTag(null, CHAPTER_NAME);
            serializer.text(item.mName);
            serializer.endTag(null, CHAPTER_NAME);

            // 存储章节编辑版本
            serializer.startTag(null, CHAPTER_EDIT_VERSION);
            serializer.text(String.valueOf(item.getEditVersion()));
            serializer.endTag(null, CHAPTER_EDIT_VERSION);

            serializer.startTag(null, CHAPTER_DELETED);
            serializer.text(String.valueOf(item.isDeleted() ? 1 : 0));
            serializer.endTag(null, CHAPTER_DELETED);

            serializer.startTag(null, CHAPTER_WORD_COUNT);
            serializer.text(String.valueOf(item.mWordCount));
            serializer.endTag(null, CHAPTER_WORD_COUNT);

            serializer.startTag(null, CHAPTER_LEVEL);
            serializer.text(String.valueOf(item.mLevel));
            serializer.endTag(null, CHAPTER_LEVEL);

            serializer.startTag(null, CHAPTER_FILES);
            serializer.text(item.mChapFiles);
            serializer.endTag(null, CHAPTER_FILES);

            serializer.startTag(null, CHAPTER_WORDS);
            String words = item.mChapWords;
            serializer.text(words == null ? "" : words);
            serializer.endTag(null, CHAPTER_WORDS);

            serializer.startTag(null, CHAPTER_SIZES);
            String sizes = item.mChapSizes;
            serializer.text(sizes == null ? "" : sizes);
            serializer.endTag(null, CHAPTER_SIZES);
            serializer.endTag(null, CHAPTER_TAG);
        }

        serializer.endTag(null, "cls");
        serializer.endTag(null, "cb");
        serializer.endDocument();

        LOG.I("LOG", "ZYEPUB Chap 2 XML parser Time :" + (System.currentTimeMillis() - time));

        outStream.flush();
        } finally {
            outStream.close();
        }
        FILE.rename(fileName, PATH.getChapListPathName_New(mBook.mBookID));
    }

    /**
     * Loads the local list, then starts a server request when nothing is held or when the book's
     * new-chapter count exceeds the held count; if enough chapters are held and there are more
     * than chapMax of them, 1141 is sent instead. When the net type is -1 it shows a toast, sends
     * 920002 and returns what is held. The list returned is the in-memory list at that moment;
     * request results arrive later through the listener.
     */
    public ArrayList<ChapterItem> getChapters(boolean fromUI, int chapMax) {
        mFromUI = fromUI;
        if (mBook.mBookID == 0) {
            return mAbsChapters;
        }

        loadLocalChapters();

        boolean forceSync = false;
        //书籍的新章节数超过本地章节数时, 需要去请求同步.
        if (mAbsChapters != null && !mAbsChapters.isEmpty()) {
            if (mBook.mNewChapCount > mAbsChapters.size()) {
                forceSync = true;
            }
            //本地章节数超过chapMax的话,更新界面.
            else if (mAbsChapters.size() > chapMax) {
                APP.sendEmptyMessage(1141);
            }
        }

        if (mAbsChapters == null || mAbsChapters.isEmpty() || forceSync) {
            // 请求
            if (Device.getNetType() == -1) {
                APP.showToast(R.string.tip_net_error);
                APP.sendEmptyMessage(920002);
                return mAbsChapters;
            }
            if (mFromUI) {
                // Cancelling the dialog only sets isStop; the request keeps running and
                // syncServerChapters checks the flag.
                APP.showProgressDialog(APP.getString(R.string.refresh_tip), new APP.MessageCallback() {
                    @Override
                    public void onCancel(Object msg) {
                        isStop = true;
                    }
                }, null);
            }
            requestChapterList();
        }
        return mAbsChapters;
    }

    /**
     * True only for a book status of Y in either case; a null or empty status counts as not
     * completed.
     */
    public boolean getIsCompleted() {
        return !TextUtils.isEmpty(mBookStatus) && mBookStatus.equalsIgnoreCase("Y");
    }

    /**
     * One less than the held chapter count, e.g. 150 gives 149; with 0 or 1 chapters held there is
     * no limit and Integer.MAX_VALUE is returned.
     */
    public int getMaxChapNum() {
        return mStartChapIndex <= 1 ? Integer.MAX_VALUE : mStartChapIndex - 1;
    }


    /**
     * Works like getChapters but without UI messages or a progress dialog, and it always starts a
     * server request after loading, whatever the local list holds.
     */
    public ArrayList<ChapterItem> init() {
        mFromUI = false;
        if (mBook.mBookID == 0) {
            return mAbsChapters;
        }

        loadLocalChapters();
        requestChapterList();

        return mAbsChapters;
    }

}
