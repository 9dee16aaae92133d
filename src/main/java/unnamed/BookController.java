/*
 * Binds a book's database record to a native layout engine and exposes format-specific abilities
 * through abstract methods that each subclass answers. createBookByPath picks the subclass from
 * the file extension. Each constructor loads or creates the BookItem record, and for some types it
 * reads the file's native property block. Callers then pass in the engine with setCore, after
 * which openBook, the navigation methods and initHighlightTable delegate to it. The static
 * deleteBookByBookItem removes a book's database rows, files, caches and cover without needing an
 * open instance.
 */
package unnamed;

import android.database.Cursor;
import android.text.TextUtils;

import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.JNI.core;
import com.torbedor.iReader.JNI.parser.BookInfo;
import com.torbedor.iReader.JNI.parser.ChapterItem;
import com.torbedor.iReader.JNI.parser.Positon;
import com.torbedor.iReader.JNI.runtime.BookHighLight;
import com.torbedor.iReader.JNI.runtime.Book_Property;
import com.torbedor.iReader.JNI.runtime.LayoutCore;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.module.idriver.ad.IAdPosManager;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.read.Book.BookMark;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.read.ui.Activity_BookBrowser_TXT;
import com.torbedor.iReader.threadpool.ThreadPool;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>书籍抽象类</p>
 * <p>根据书籍类型，各种书籍类须继承此类</p>
 * BookController
 */
public abstract class BookController extends BaseBook {
    /**
     * 打开失败原因
     * 书籍已打开
     */
    public static final int FAIL_REASON_BOOK_OPENED 	= 0;
    /**
     * 打开失败原因
     * 文件不存在或已被删除
     */
    public static final int FAIL_REASON_FILE_NOT_EXIST 		= 1;
    /**
     * 打开失败原因
     * 文件太大, 如txt文件
     */
    public static final int FAIL_REASON_FILE_TOO_LARGE 		= 2;
    /**
     * 打开失败原因
     * 不支持该类型文件或文件已损坏
     */
    public static final int FAIL_REASON_UNSUPPORTED 	= 3;
    /**
     * 打开失败原因
     * 书籍文件不完整
     */
    public static final int FAIL_REASON_INCOMPLETE 	= 4;
    /**
     * 打开失败原因
     * pdb文件格式错误(没有书名)
     */
    public static final int FAIL_REASON_PDB_NO_TITLE 		= 5;
    /**
     * 打开失败原因
     * 序列化epub文件, 序列化失败
     */
    public static final int FAIL_REASON_SERIALIZE_FAILED 	= 9;
    /**
     * 打开失败原因
     * 序列化epub文件, 该文件是已被加密书籍
     */
    public static final int FAIL_REASON_ENCRYPTED 		= 10;
    /**
     * 打开失败原因
     * 其他错误
     */
    public static final int FAIL_REASON_OTHER 	= 6;
    /**
     * 打开失败原因
     * 影视打开失败
     */
    public static final int FAIL_REASON_VIDEO 			= 7;
    /**
     * 打开失败原因
     * 内存不足
     */
    public static final int FAIL_REASON_OUT_OF_MEMORY 			= 8;

    public static final int CODE_20704 			= 20704;
    public static final int CODE_20708 			= 20708;
    public static final int CODE_20706 			= 20706;
    public static final int MODE_0 			= 0;
    public static final int MODE_1			= 1;
    public static final int MODE_2 			= 2;
    public static final int MODE_3 			= 3;
    public static final int DEFAULT_CODE 	= 0;

    public static final int CODE_405 			= 405;
    public static final int CODE_406 			= 406;
    public static final int CODE_407 				= 407;
    public static final int CODE_408 			= 408;

    /**
     * Held weakly so that keeping this controller alive does not keep the activity alive;
     * setActivity replaces it and clearActivity drops it.
     */
    public WeakReference<ActivityBase> activityRef;
    /**
     * The file's database record; it is never null after construction, because the constructor
     * creates and inserts one when the query finds none.
     */
    public BookItem bookItem;
    public Book_Property bookProperty;
    /**
     * The native layout engine; it stays null until setCore is called, and the methods that use it
     * without a null check (navigation, hasPrevChap, hasNextChap, myRun) need it set first.
     */
    public LayoutCore layoutCore;
    public MediaStream mediaStream;
    public WeakReference<NoteManager> ideaManagerRef;
    public List<ChapterItem> chapterList;
    public IAdPosManager posAdManager;

    /**
     * Starts at 1, the same value as FAIL_REASON_FILE_NOT_EXIST, and getOpenFailReason returns it
     * unchanged unless a subclass assigns another reason.
     */
    public int openFailReason = 1;
    /**
     * True only when the constructor found no record for the path and inserted a new one.
     */
    public boolean firstOpen;
    public boolean fineBook;
    public boolean openByOnlineRead;

    /**
     * Copied from bookItem.mReadPosition at the end of the constructor, so it holds the position
     * saved before this session until setOpenBookPosition replaces it.
     */
    public String openBookPosition; /**书籍打开时的位置*/

    /**
     * The flag handed to the engine with the open position (LayoutCore.openPosition); no opener in
     * the code sets one, so the engine gets 0.
     */
    public int openingFlag;

    public String lastGotoPosition; /**上次跳转的书籍位置 */

    public static final int CODE_20707 = 20707;

    /**
     * Looks the path up in the database first; on a miss it fills a new BookItem with defaults,
     * tries to get a numeric book id, and inserts it, storing the returned row id in mID. For
     * types 24 and 5 it then copies resource fields and the fine-book flag from the file's native
     * property.
     */
    public BookController(String filePath) {
        bookItem = DBAdapter.getInstance().queryBook(filePath);
        // Computed once from the path and used by both the first-open branch and the property
        // branch below.
        int bookType = BookTypeUtil.getInitBookType(filePath);
        if (bookItem == null) {
            firstOpen = true;
            bookItem = new BookItem(filePath);
            bookItem.mType = getDefaultBookType();
            bookItem.mBookSrc = 4;
            bookItem.mClass = ConfigMgr.getInstance().getGeneralConfig().mBookShlefCurrClass;
            bookItem.mCoverPath = PATH.getCoverPathName(filePath);
            // A freshly built BookItem normally has id 0 here, so this branch decides where the
            // book id comes from.
            if (bookItem.mBookID == 0) {
                if (APP.getCurrActivity() instanceof Activity_BookBrowser_TXT) {
                    String bookId = ((Activity_BookBrowser_TXT)APP.getCurrActivity()).getBookId();
                    try {
                        // An id string such as "1024" from the TXT browser is parsed directly; an
                        // empty string or "0" falls back to the id in the file's own book info, if
                        // that can be read.
                        if (!TextUtils.isEmpty(bookId) && !"0".equals(bookId)) {
                            bookItem.mBookID = Integer.parseInt(bookId);
                        }else {
                            BookInfo bi = core.getFileBookInfo(filePath);
                            if (bi != null) {
                                bookItem.mBookID = bi.mBookID;
                            }
                        }
                    }catch (Exception e) {
                        LOG.e(e);
                    }
                }
            }
            // The row is inserted before the type 10 and 9 branch below, so a book id taken from
            // the property there is applied to the in-memory item after insertion.
            bookItem.mID = DBAdapter.getInstance().insertBook(bookItem, false);
            // For types 10 and 9 the id read from the file's property replaces whatever was found
            // above, when the property can be read.
            if ((bookType == 10 || bookType == 9)) {
                Book_Property property = getBookProperty(filePath);
                if(property != null){
                    bookItem.mBookID = property.getBookId();
                }
            }
        }
        // Runs for existing and new records alike, so these resource fields are refreshed from the
        // file each time a controller is built.
        if (bookType == 24 || bookType == 5) {
            Book_Property property = LayoutCore.getFileBookProperty(filePath);
            if (property != null) {
                bookItem.mResourceId = property.getBookMagazineId();
                bookItem.mResourceName = property.getBookMagazineName();
                bookItem.mResourceType = property.getZYBookType();
                // isFineBook returns this value, and isSupportVerticalLayout uses it to decide
                // vertical support for types 24 and 5.
                fineBook = (property.isFineBookNotFromEbk);
                if (layoutCore != null) {
                    layoutCore.setFineBook(fineBook);
                }
            }
        }
        openBookPosition = bookItem.mReadPosition;
    }

    /**
     * Returns null for a null path or a file that FILE.isExist reports missing; otherwise it
     * always returns a controller. The extension is matched by exact string equality, and any
     * extension not listed is read as plain text through TxtBook. For example "book.epub" yields a
     * BookContentReader and "book.zyepub" an EpubBookReader.
     */
    public static BookController createBookByPath(String filePath) {
        if(filePath == null){
            return null;
        }
        if (!FILE.isExist(filePath)) {
            return null;
        }
        BookController book = null;
        String ext = FILE.getExt(filePath);
        if ("ebk3".equals(ext)) {
            book = new BookChapterManager(filePath);
        }else if ("txt".equals(ext)) {
            book = new TxtBook(filePath);
        }else if ("epub".equals(ext)) {
            book = new BookContentReader(filePath);
        }else if ("ebk2".equals(ext)) {
            book = new Ebk2Book(filePath);
        }else if ("umd".equals(ext)) {
            book = new UmdBook(filePath);
        }else if ("chm".equals(ext)) {
            book = new ChmBook(filePath);
        }else if ("opub".equals(ext)) {
            book = new BookTypeWithoutRecommend(filePath);
        }else if ("mobi".equals(ext)) {
            book = new MobiBook(filePath);
        }else if("zyepub".equals(ext)) {
            book = new EpubBookReader(filePath);
        }else{
            book = new TxtBook(filePath); //其它格式一律用txt读
        }
        return book;
    }

    public abstract boolean isZYEpub();

    /**
     * 删除书籍
     *
     * @param item
     *            书籍信息实体类
     * @return 删除是否成功
     */
    public static boolean deleteBookByBookItem(final BookItem item) {
        // Removes the shelf record, the file and all derived data; equivalent to passing true for
        // both flags.
        return deleteBookByBookItem(item, true, true);
    }

    /**
     * 删除书籍
     *
     * @param item
     *            书籍信息实体类
     * @param isDeleteBook
     *            是不是删除书架上的书
     *            false：从搜索界面删除，不删除书架上的书，只是删除文件
     * @return 删除是否成功
     */
    public static boolean deleteBookByBookItem(final BookItem item, boolean isDeleteBook) {
        // Keeps deleteFile true, so the book file is removed even when isDeleteBook is false and
        // the shelf row is kept.
        return deleteBookByBookItem(item, isDeleteBook, true);
    }

    /**
     * Acts only on type 24 items whose book id is still 0 and whose file lies under the serialized
     * epub root, taking the id from the name of the directory that directly contains the file.
     */
    public static void fixSerializedEpubBookId(BookItem item) {
        if (item.mType != 24)
            return;
        // The prefix check limits the repair to books stored in the serialized epub tree.
        if (item.mBookID == 0 && !StringUtil.isEmptyNull(item.mFile) && item.mFile.startsWith(PATH.getSerializedEpubRootDir())) {
            // 修复序列化epub的bookId
            try {
                // 开头字符串是bookRootDir+ /
                int index2 = item.mFile.lastIndexOf(File.separator);
                // 书籍目录名的起始位置
                int index1 = item.mFile.lastIndexOf(File.separator, index2 - 1);
                // For a path like root/123/book.epub, index2 points at the separator before
                // book.epub and index1 at the one before 123, so the substring is "123" and parses
                // to 123; a non-numeric name throws, is logged, and leaves the id at 0.
                String sBookId = item.mFile.substring(index1 + 1, index2);
                item.mBookID = Integer.parseInt(sBookId);
            }catch (Exception e) {
                LOG.e(e);
            }
        }
    }



    /**
     * 删除书籍
     *
     * @param item
     *            书籍信息实体类
     * @param isDeleteBook
     *            是不是删除书架上的书
     *            false：从搜索界面删除，不删除书架上的书，只是删除文件
     * @param deleteFile 是否删除书籍文件
     * @return 删除是否成功
     */
    public static boolean deleteBookByBookItem(final BookItem item, boolean isDeleteBook, boolean deleteFile) {
        // A null item deletes nothing and returns false; any other item returns true, because the
        // results of the individual deletions are not checked.
        if (item == null)
            return false;

        // Id and path are read before any deletion so the later steps can still build cache and
        // cover paths from them.
        long id = item.mID;
        String filePath = item.mFile;
        if (isDeleteBook) {
            // deleteFile is passed to the database layer here, and the branch below also uses it
            // for the non-24 file itself.
            DBAdapter.getInstance().deleteBook(id, deleteFile);
        }
        // Bookmarks and highlights are removed by row id even when isDeleteBook is false and the
        // shelf row stays.
        DBAdapter.getInstance().deleteBookMark(id);// 删除书签
        /** 根据books表id删除本书所有标记划线信息 **/
        DBAdapter.getInstance().deleteHighLight(id);// 删除划线

        // 删除图书文件
        if (item.mType == 24) {
            // The book id must be repaired before it is used to cancel background tasks and to
            // build the directory path below; with an id of 0 both would target the wrong book.
            fixSerializedEpubBookId(item);
            SerializedEpubHelper.cancelAllBackgroundTask(item.mBookID);
            File bookDir = new File(PATH.getSerializedEpubBookDir(item.mBookID));
            FILE.deleteDirectorySafe(bookDir);
        }else {
            // With deleteFile false the file stays, but the cache, cover and chapter list below
            // are still removed.
            if (deleteFile) FILE.deleteFileSafe(filePath);
            // The chapter cache is cleared on a pool thread, so it may finish after this method
            // has returned true.
            ThreadPool.submit(new Runnable() {

                @Override
                public void run() {
                    FILE.clearChapCache(item.mBookID);
                }
            });
        }
        // 删除书籍缓存文件
        FILE.deleteFileSafe(PATH.getBookCachePathNamePostfix(filePath));
        // 删除封面
        FILE.deleteFileSafe(PATH.getCoverPathName(filePath));
        // 删除此书对应的章节列表
        FILE.deleteFileSafe(PATH.getChapListPathName_New(item.mBookID));
        // 漫画删除图片目录
        if(CartoonHeadUtil.isDBCartoon(item.mDownTotalSize)){
            // Also runs asynchronously; the cartoon image directory is keyed by the book id as a
            // string.
            ThreadPool.submit(()-> FILE.deleteDirectorySafe(new File(PATH.getCartoonDir(String.valueOf(item.mBookID)))));
        }
        return true;
    }

    /**
     * 解析书籍类型
     *
     * @return 书籍类型
     */
    public abstract int getDefaultBookType();

    /**
     * 获取书籍属性
     */
    public static Book_Property getBookProperty(String file){
        return LayoutCore.getFileBookProperty(file);
    }

    /**
     * 打开书籍
     *
     * @return 排版引擎的打开结果
     */
    public int myRun() {
        // Passes the stored file path with a null second argument and returns the engine's result
        // code; setCore must have been called first.
        return layoutCore.openBook(bookItem.mFile, null);
    }

    /**
     * 是否支持跳转
     */
    public abstract boolean canGoto();

    /**
     * 是否支持文字转语音
     *
     * @return 是否支持文字转语音
     */
    public abstract boolean canTextToSpeach();


    /**
     * 是否需要真分页
     */
    public abstract boolean canScroll();

    /**
     * 获取章节列表
     *
     * @param fromCache 是否从书籍缓存中获取
     */
    public abstract ArrayList<ChapterItem> getChapterList(boolean fromCache);

    /**
     * 获取章节总数
     */
    public abstract int getChapterCount();

    /**
     * 获取书籍书签信息
     *
     * @return 书签列表
     */
    public abstract ArrayList<BookMark> getBookMarkList();

    /**
     * 删除书签
     *
     * @param mark
     *            书签信息 实体类
     * @return 删除成功与否
     */
    public abstract boolean delBookMark(BookMark mark);

    /**
     * 删除多个书签
     *
     * @param marks
     *            书签信息 实体类
     * @return 删除成功与否
     */
    public abstract boolean delBookMarks(ArrayList<BookMark> marks);

    /**
     * 添加书签
     *
     * @param path
     *            书签的路径
     * @param resourceWidth
     *            资源宽度
     * @param resourceHeight
     *            资源高度
     * @return 添加成功与否
     */
    public abstract boolean addBookMark(String path, float resourceWidth, float resourceHeight);

    /**
     * 查询书签是否存在
     *
     * @param savePath
     *            书签保存路径
     * @param resourceWidth
     *            资源宽度
     * @param resourceHeight
     *            资源高度
     * @return 书签是否存在
     */
    public abstract boolean bookMarkIsExsit(String savePath, float resourceWidth, float resourceHeight);

    /**
     * 获取图片产生者类型
     *
     * @return 图片产生者类型
     */
    public abstract int getPictureCreaterType();

    /**
     * 是否可以生成推荐信息
     *
     * @return 是否可以生成推荐信息
     */
    public abstract boolean canBookRecomend();

    /**
     * 是否能转简繁体
     *
     * @return 是否可以转化
     */
    public abstract boolean canFanjianConversion();

    /**
     * 是否支持复制
     *
     * @return 是否支持复制
     */
    public abstract boolean canCopy();

    /**
     * 是否可以加书签
     *
     * @return 是否可以加书签
     */
    public abstract boolean canAddBookMark();

    /**
     * 是否可以显示底部tips
     *
     * @return 是否可以
     */
    public abstract boolean canShowTips();

    /**
     * 取本书的字符集编码,比如GBK , UNICODE
     *
     * @return 编码格式
     */
    public abstract String getCharset();

    /**
     * 设置本书的字符集编码,比如GBK , UNICODE
     *
     * @param charset
     *            编码格式
     */
    public abstract String setCharset(String charset);

    /**
     * 是否是最终垂直分页的书
     *
     */
    public boolean isFinalVerticalLayout() {
        // Layout type 2 from the book property forces vertical layout and 1 forbids it; any other
        // value, including the 0 returned when no property is loaded, defers to whether the format
        // supports vertical layout and whether the reader config enables it.
        int layoutType = getLayoutType();
        if (layoutType == 2) {
            return true;
        } else if (getLayoutType() == 1) {
            return false;
        } else if (isSupportVerticalLayout() && ConfigMgr.getInstance().getReadConfig().mIsVLayout) {
            return true;
        }
        return false;
    }

    /**
     * Returns 0 when bookProperty has not been set, which isFinalVerticalLayout treats as no fixed
     * preference.
     */
    public int getLayoutType() {
        if (bookProperty == null) {
            return 0;
        }
        return bookProperty.getLayoutType();
    }

    /**
     * 是否支持虚拟垂直
     *
     * @return 是否支持虚拟垂直
     */
    public boolean isSupportVerticalLayout() {
        // Types 1, 2, 25, 8, 9 and 10 always qualify, types 24 and 5 qualify only when the book is
        // not a fine book, and every other type is excluded; for example a type 5 book whose
        // constructor read isFineBookNotFromEbk as true returns false.
        int bookType = getDefaultBookType();
        if (bookType == 1 || bookType == 2 || bookType == 25) {
            return true;
        }
        if (bookType == 24 || bookType == 5) {
            if (!isFineBook()) {
                return true;
            }
            return false;
        }
        switch (bookType) {
            case 8:
            case 9:
            case 10:
                return true;
        }
        return false;
    }

    /**
     * 构造多媒体流(包含可滚动，图片真分页)
     *
     * @return null：不支持
     */
    public abstract MediaStream getMediaStream();

    /**
     * 构造一个Position
     *
     * @param position
     *            当前的位置
     */
    public abstract Positon getPosition(String position);

    /**
     * 添加高亮批注
     *
     * @param postion
     *            positon对象为一个range，获得start与end的值
     * @param type
     *            相对应的划线类型
     * @return 笔记的主键id
     */
    public abstract long createBookHighlight(String postion, int type);

    /**
     * 添加想法/笔记
     *
     * @param obj
     *            是一个Positon的类型或者其它数据类型
     * @param fontX
     *            相应的横坐标字体的位置
     * @param fontY
     *            相应纵坐标的位置
     */
    public abstract void save(Object obj, float fontX, float fontY);

    /**
     * 添加书签,想法,批注
     *
     * @param fontX
     *            相应横坐标字体的位置
     * @param fontY
     *            相应纵坐标的位置
     */
    public abstract void save(float fontX, float fontY);

    /**
     * 删除批注
     *
     * @param idea
     *            Remark的笔记 实体类
     */
    public abstract void deleteBookHighlight(Remark idea);

    /**
     * 修改批注颜色
     *
     * @param oldBook
     *            BookHighLight 实体类
     * @param color
     *            颜色索引
     */
    public abstract void editBookHighlightColor(BookHighLight oldBook, int color);

    /**
     * 修改批注内容
     *
     * @param ideaLocal
     *            想法对象
     * @param remark
     *            备注内容
     */
    public abstract void editBookHighlightRemark(Remark ideaLocal, String remark);

    /**
     * 清除书籍高亮批注
     */
    public abstract void clearBookHighlight();

    /**
     * 获取本地批注
     */
    public abstract ArrayList<Remark> getLocalIdeas();

    /**
     * 获取整本高亮批注
     *
     * @return BookHightLight List
     */
    public abstract ArrayList<BookHighLight> getBookHighLight();

    /**
     * 删除划线重合情况下的其它线条
     */
    public abstract void deleteBookHighlightOverlap();

    /**
     * This and getChapterVs return 0 in this base class; subclasses may override them.
     */
    public int getChapterPvs() {
        return 0;
    }

    public int getChapterVs() {
        return 0;
    }


    public final boolean isFirstOpen(){
        return firstOpen;
    }

    /**
     * The base class reports no chapters that need downloading, and the two download hooks below
     * do nothing unless overridden.
     */
    public boolean hasNeedDownloadChaps(int chapIndex) {
        return false;
    }

    public void downLoadChapByCache(BaseFragment baseFragment, int chapIndex) {

    }

    /**
     * 缓存本地免费章节（离线包模式），默认空实现
     *
     * @param baseFragment
     */
    public void downloadChap4FreeOffline(BaseFragment baseFragment, int chapterStartIndex, int chapterEndIndex) {

    }

    /**
     * Returns false in this base class.
     */
    public boolean openPosition() {
        return false;
    }

    public void setCore(LayoutCore core) {
        layoutCore = core;
    }

    /**
     * Always reports true without checking the engine's outcome; hasPrevChap and hasNextChap tell
     * whether a neighbouring chapter exists.
     */
    public boolean onPrevChap() {
        layoutCore.onPrevChap();
        return true;
    }

    public boolean onNextChap() {
        layoutCore.onNextChap();
        return true;
    }

    /**
     * Accepts the closed range 0 to 1; for example 1.5 or -0.1 returns false without touching the
     * engine, while 0.5 is forwarded.
     */
    public boolean onGotoPercent(float percent) {
        if (percent < 0 || percent > 1)
            return false;
        return layoutCore.onGotoPercent(percent);
    }

    public boolean onGotoPosition(String position) {
        // Positions that StringUtil.isEmpty reports as empty are rejected before they reach the
        // engine.
        if (StringUtil.isEmpty(position))
            return false;
        return layoutCore.onGotoPosition(position);
    }

    public boolean onGotoPage(int page) {
        // Page 0 is accepted; only negative pages are rejected.
        if (page < 0)
            return false;
        return layoutCore.onGotoPage(page);
    }

    public boolean hasPrevChap() {
        return layoutCore.hasPrevChap();
    }

    public boolean hasNextChap() {
        return layoutCore.hasNextChap();
    }

    /**
     * Returns true whether or not the engine moved; both arguments are passed through unchanged.
     */
    public boolean onPrevPage(int pageNumNext, int step) {
        layoutCore.onPrevPage(pageNumNext, step);
        return true;
    }

    public boolean onNextPage(int pageNumNext, int step) {
        layoutCore.onNextPage(pageNumNext, step);
        return true;
    }

    /**
     * Returns false before setCore instead of dereferencing a null engine.
     */
    public final boolean isOpened() {
        if (layoutCore == null)
            return false;
        return layoutCore.isBookOpened();
    }

    /**
     * Opens only once: while the engine reports the book open, a call does nothing, and the result
     * code from myRun is discarded here.
     */
    public void openBook() {
        if (layoutCore != null && !layoutCore.isBookOpened()) {
            myRun();
        }
    }

    public void closeBook() {
    }

    /**
     * False until bookProperty is set.
     */
    public boolean isZYEpubTrail(){
        return bookProperty != null && bookProperty.isZYEpubTrail();
    }

    public void setActivity(ActivityBase activity) {
        activityRef = new WeakReference<>(activity);
    }

    /**
     * Clears the referent as well as dropping the reference, and does nothing when no activity was
     * set.
     */
    public void clearActivity() {
        if (activityRef != null) {
            activityRef.clear();
            activityRef = null;
        }
    }

    public void setIdeaManager(WeakReference<NoteManager> ideaManager) {
        ideaManagerRef = ideaManager;
    }

    public void setPosAdManger(IAdPosManager posAdManager) {
        this.posAdManager = posAdManager;
    }

    public final BookItem getBookItem() {
        return bookItem;
    }

    public boolean isFineBook() {
        return fineBook;
    }

    public void setCreateTime(long createTime)
    {
        if (bookItem != null)
        {
            bookItem.mCreatetime = createTime;
        }
    }
    public void setExpirationTime(long expirationTime)
    {
        if (bookItem != null)
        {
            bookItem.mExpirationTime = expirationTime;
        }
    }

    public final int getOpenFailReason() { return openFailReason; }

    /**
     * Treats an id of 0 or below as local, so a book whose id could not be resolved at
     * construction counts as local.
     */
    public boolean isLocalBook() { return bookItem != null && bookItem.mBookID <= 0; }

    public void setOpenByOnlineRead(boolean openByOnlineRead){
        this.openByOnlineRead = openByOnlineRead;
    }

    /**
     * For engine book types 5 and 24 the index is translated through the chapter catalog, and a
     * negative result such as -1 is clamped to 0; other types return the index unchanged, and
     * without an engine the result is 0.
     */
    public int getRealChapIndex(int nTarget)
    {
        if (layoutCore == null)
            return 0;
        if (layoutCore.getBookInfo() != null && (layoutCore.getBookInfo().mBookType == 5 || layoutCore.getBookInfo().mBookType == 24) )
        {
            nTarget = layoutCore.getChapterCatalogIndex(nTarget);
            if (nTarget < 0)
                nTarget = 0;
            return nTarget;
        }
        return nTarget;
    }

    /**
     * Uses the same mapping as getRealChapIndex but without the clamp, so a catalog lookup of -1
     * comes back as -1.
     */
    public int getRealChapIndexNoFix0(int nTarget)
    {
        if (layoutCore == null)
            return 0;
        if (layoutCore.getBookInfo() != null && (layoutCore.getBookInfo().mBookType == 5 || layoutCore.getBookInfo().mBookType == 24) ) {
            return layoutCore.getChapterCatalogIndex(nTarget);
        }
        return nTarget;
    }


    /**
     * Returns 0 when no engine is set.
     */
    public int getCurrChapIndex() {
        if (layoutCore == null) {
            return 0;
        }
        return layoutCore.getChapIndexCur();
    }

    /**
     * Returns an empty string, not null, when no engine is set, unlike getChapterNameByPosition,
     * which returns null.
     */
    public String getCurrReadPostion() {
        if (layoutCore == null) {
            return "";
        }
        return layoutCore.getPosition();
    }

    /**
     * 根据阅读位置获取章节名称
     *
     * @param position 阅读位置
     */
    public String getChapterNameByPosition(String position) {
        if (layoutCore == null) {
            return null;
        }
        return layoutCore.getChapterNameByPosition(position);
    }

    public int getChapterCatalogIndex() {
        if (layoutCore == null) {
            return 0;
        }
        // Maps the engine's current chapter index through the catalog without clamping, unlike
        // getRealChapIndex.
        return layoutCore.getChapterCatalogIndex(layoutCore.getChapIndexCur());
    }

    public String getOpenBookPosition() {
        return openBookPosition;
    }

    public void setOpenBookPosition(String oldPosition) {
        this.openBookPosition = oldPosition;
    }

    public String getLastGotoPosition() {
        return lastGotoPosition;
    }

    public void setLastGotoPosition(String lastGotoPosition) {
        this.lastGotoPosition = lastGotoPosition;
    }

    /** 初始化高亮划线信息 */
    public void initHighlightTable() {
        // Needs the engine; without it nothing is read. Each highlight row for this book's record
        // id is pushed into the engine with its database id, a mode derived from the remark text,
        // and its start and end positions.
        if (layoutCore != null) {
            /** 根据书籍ID查询划线信息 **/
            Cursor csr = DBAdapter.getInstance().queryHighLights(bookItem.mID);
            // A null cursor means there is nothing to load.
            if (csr == null)
                return;
            try {
                // An exception on any row ends the loop and is logged; rows already added stay in
                // the engine, and the finally block closes the cursor in every case.
                while (csr.moveToNext()) {
                    //批注的'划线'ID
                    long id = csr.getLong(csr.getColumnIndex("id"));
                    String start = csr.getString(csr.getColumnIndex("positionstart"));
                    String end = csr.getString(csr.getColumnIndex("positionend"));
                    String remark = csr.getString(csr.getColumnIndex("remark"));
                    /** 批注'划线'类型 **/
                    int mode = BookHighLight.getType(remark);
                    /** 添加到排版引擎 **/
                    layoutCore.addHighlightItem(id, mode, start, end);
                }
            }catch (Exception e) {
                LOG.e(e);
            }finally {
                Util.close(csr);
            }
        }
    }
}
