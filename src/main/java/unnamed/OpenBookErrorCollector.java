/*
 * Builds a report about a failed book open from the string map given to the constructor.
 * initParams copies the scene reason, book path, book id and serialized-EPUB mark into fields;
 * check turns the scene reason into a ReportChecker level and a user message, and collectBySelf
 * adds upload messages and files for the same reason, with collectBookFiles shared by reasons 1–3
 * and 6–7. Both check and collectBySelf parse sceneReason again on each call.
 */
package unnamed;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;

import java.io.File;
import java.util.Map;

/**
 * 打开书籍错误信息收集
 */
public class OpenBookErrorCollector extends ReportCollector
{
    /**
     * Kept as the raw string from the map; it must hold a decimal integer by the time check or
     * collectBySelf runs.
     */
    public          String  sceneReason;                    //场景分类判别原因

    public          String  bookPath;                       // 书籍路径
    public          String  bookId;                         // 书籍id

    /**
     * True only when the mark parses to exactly 1.
     */
    public          boolean         serializedEpub;// 是否串行化epub

    public final static int        defaultSceneReason = 2;

    public static final String BOOK_PATH_KEY = "bookPath";
    public static final String CHAP_PATH_KEY = "chapPath";
    public static final String BOOK_ID_KEY = "book_id";
    public static final String CHAPTER_ID_KEY = "chapter_id";
    public static final String RES_TYPE_KEY = "res_type";
    public static final String SERIALIZED_EPUB_MARK_KEY = "serialized_epub_mark";
    public static final String IS_OPEN_BOOK_KEY = "isOpenBook";

    /**
     * 错误类型1：无授权或者授权过期
     */
    public static final int SCENE_REASON_1 = 1;

    /**
     * 错误类型2：无授权或者授权过期
     */
    public static final int SCENE_REASON_2 = 2;

    /**
     * 错误类型3：无授权或者授权过期
     */
    public static final int SCENE_REASON_3 = 3;

    /**
     * 错误类型4：添加chaps章节错误
     */
    public static final int SCENE_REASON_4 = 4;

    /**
     * 错误类型5：添加chaps章节错误
     */
    public static final int SCENE_REASON_5 = 5;

    /**
     * 错误类型6：打开书籍失败
     */
    public static final int SCENE_REASON_6 = 6;

    /**
     * 错误类型7：打开书籍失败
     */
    public static final int SCENE_REASON_7 = 7;

    /**
     * 错误类型8：其他异常
     */
    public static final int SCENE_REASON_8 = 8;

    public OpenBookErrorCollector(BookAction action, Map<String, String> extraMessages)
    {
        super(action, extraMessages);

        initParams(extraMessages);
    }

    private void initParams(Map<String, String> extraMessages)
    {
        // Read under the literal key "scene_reason", which unlike the other keys has no constant.
        this.sceneReason = extraMessages.get("scene_reason");

        this.bookPath = extraMessages.get(BOOK_PATH_KEY);
        this.bookId = extraMessages.get(BOOK_ID_KEY);

        String serialized_epub_mark =  extraMessages.get(SERIALIZED_EPUB_MARK_KEY);
        try
        {
            // The empty check short-circuits before parsing: "1" gives true, "0" or "2" false, and
            // a non-numeric mark such as "abc" throws, is logged and also gives false.
            if(StringUtil.isEmptyNull(serialized_epub_mark) || Integer.parseInt(serialized_epub_mark) != 1)
            {
                serializedEpub = false;
            }
            else
            {
                serializedEpub = true;
            }
        }
        catch (NumberFormatException e)
        {
            serializedEpub = false;
            LOG.e(e);
        }
    }

    /**
     * 收集书籍相关文件
     */
    private void collectBookFiles()
    {
        // The id is added before it is parsed, so the report carries it even when it is not
        // numeric.
        addUploadMessage(BOOK_ID_KEY, this.bookId);

        int bookID = -1;
        int chapterID = 0;
        // If the book id, or for serialized EPUBs the chapter id, is missing or not numeric,
        // parseInt throws and the method returns with no files added; chapterID stays 0 for other
        // books.
        try
        {
            bookID = Integer.parseInt(bookId);
            if(serializedEpub)
            {
                chapterID = Integer.parseInt(extraMessages.get(CHAPTER_ID_KEY));
            }
        }
        catch (NumberFormatException e)
        {
            LOG.e(e);
            return;
        }

        // Serialized EPUBs upload the resource directory when havePubRes reports one, the chapter
        // index, the chapter file and both DRM files, each only if it exists.
        if(serializedEpub)
        {
            String bookResDir = PATH.getSerializedEpubBookResDir(bookID);
            if(SerializedEpubHelper.havePubRes(bookID))
            {
                addUploadFile(new File(bookResDir));
            }

            String bookIndexFile = PATH.getChapListPathName_New(bookID);
            if(FILE.isExist(bookIndexFile))
            {
                addUploadFile(new File(bookIndexFile));
            }

            String chapFilePath = PATH.getSerializedEpubChapPathName(bookID, chapterID);
            if(FILE.isExist(chapFilePath))
            {
                addUploadFile(new File(chapFilePath));
            }

            String drmFile = DrmPathHelper.getSerializedEpubDrmPath(bookID, chapterID);
            if(FILE.isExist(drmFile))
            {
                addUploadFile(new File(drmFile));
            }

            String drmExpandFile = DrmPathHelper.getSerializedEpubDrmExpandPath(bookID, chapterID);
            if(FILE.isExist(drmExpandFile))
            {
                addUploadFile(new File(drmExpandFile));
            }
        }
        else
        {
            // Other books upload only the expanded DRM download path when a non-empty one is
            // returned; valueOf cannot fail here because the same id already parsed above.
            String path = DrmPathHelper.getDRMExpandDownloadPath(Integer.valueOf(bookId));
            if(!StringUtil.isEmptyNull(path))
            {
                addUploadFile(new File(path));
            }
        }

        // The book file itself is added in both branches when it exists.
        if(FILE.isExist(bookPath))
        {
            addUploadFile(new File(bookPath));
        }
    }

    @Override
    public ReportChecker check()
    {
        // A null or non-numeric sceneReason makes this throw NumberFormatException out of check.
        int reason = Integer.valueOf(sceneReason);
        switch (reason)
        {
            case SCENE_REASON_1://错误场景1：无授权或者授权过期
            case SCENE_REASON_2://错误场景2：无授权或者授权过期
            {
                // Reasons 1 and 2 first test the network: without it the outcome is INFO with a
                // no-network message, otherwise WARNING with a no-authorization message; reason 3
                // goes straight to that WARNING.
                if(!SystemUtil.ping())
                {
                    //无网络
                    setShowUserMessage(APP.getString(R.string.open_book_drm_no_net));
                    return ReportChecker.INFO;
                }
                setShowUserMessage(APP.getString(R.string.open_book_no_author));
                return ReportChecker.WARNING;
            }
            case SCENE_REASON_3://错误场景3：无授权或者授权过期
            {
                setShowUserMessage(APP.getString(R.string.open_book_no_author));
                return ReportChecker.WARNING;
            }
            case SCENE_REASON_4://错误场景4：添加chaps章节错误
            case SCENE_REASON_5://错误场景5：添加chaps章节错误
            {
                // For reasons 4–7 a missing SD card turns the outcome into INFO with the
                // no-SD-card message before the specific failure message is considered.
                if (!SystemUtil.hasSdcard()) {
                    setShowUserMessage(APP.getString(R.string.open_book_no_sdcard));
                    return ReportChecker.INFO;
                }

                setShowUserMessage(APP.getString(R.string.append_chap_fail));
                return ReportChecker.WARNING;
            }
            case SCENE_REASON_6://错误场景6：打开书籍失败
            case SCENE_REASON_7://错误场景7：打开书籍失败
            {
                if (!SystemUtil.hasSdcard()) {
                    setShowUserMessage(APP.getString(R.string.open_book_no_sdcard));
                    return ReportChecker.INFO;
                }

                setShowUserMessage(APP.getString(R.string.open_book_fail));
                return ReportChecker.WARNING;
            }
            // Reason 8 is the only ERROR outcome and, unlike reasons 1–7, sets no user message.
            case SCENE_REASON_8://错误类型8：其他异常
            {
                return ReportChecker.ERROR;
            }
            // Any other value, such as 0 or 9, yields INFO with no message set.
            default:
            {
                return ReportChecker.INFO;
            }
        }
    }

    @Override
    public void collectBySelf()
    {
        int reason = Integer.valueOf(sceneReason);
        switch (reason)
        {
            case SCENE_REASON_1://错误场景1：无授权或者授权过期
            case SCENE_REASON_2://错误场景2：无授权或者授权过期
            case SCENE_REASON_3://错误场景3：无授权或者授权过期
            {
                //收集监控日志目录
                String monitorLogPath = PATH.getMonitorLogPath();
                String monitorHttpChannelErrLogPath = PATH.getMonitorHttpChannelErrLogPath();
                // Each monitor log directory is attached only when it exists, before the book
                // files are collected.
                if (FILE.isDirExist(monitorLogPath)) {
                    addUploadFile(new File(monitorLogPath));
                }

                if (FILE.isDirExist(monitorHttpChannelErrLogPath)) {
                    addUploadFile(new File(monitorHttpChannelErrLogPath));
                }
                collectBookFiles();
                break;
            }
            case SCENE_REASON_4://错误场景4：添加chaps章节错误
            case SCENE_REASON_5://错误场景5：添加chaps章节错误
            {
                // Chapter-append failures skip collectBookFiles: only the id, the book file and
                // the chapter file named under chapPath are sent.
                addUploadMessage(BOOK_ID_KEY, this.bookId);
                if(FILE.isExist(bookPath))
                {
                    addUploadFile(new File(bookPath));
                }

                String chapPath = extraMessages.get(CHAP_PATH_KEY);
                if(FILE.isExist(chapPath))
                {
                    addUploadFile(new File(chapPath));
                }
                break;
            }
            case SCENE_REASON_6://错误场景6：打开书籍失败
            case SCENE_REASON_7://错误场景7：打开书籍失败
            {
                collectBookFiles();
                break;
            }
            // Reason 8 collects nothing here, and with no default branch any value outside 1–8
            // collects nothing either.
            case SCENE_REASON_8://错误类型8：其他异常
            {
                break;
            }
        }
    }
}
