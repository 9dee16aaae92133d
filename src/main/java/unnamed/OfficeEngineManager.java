/*
 * Holds the process-wide office document engine and opens files through it. setOfficeEngine must
 * run before openBook. It falls back to a WPS engine when given null and wraps whichever engine it
 * gets in OfficeEngineWrapper. openBook configures the engine and finds or creates the file's
 * database record. It then restores the saved progress, zoom and scroll offsets, logs a "bk" event
 * and returns the engine's openFile result.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.bookshelf.ui.BookSHUtil;
import com.torbedor.iReader.office.WPSOfficeEngine;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.tools.FILE;

import java.util.HashMap;

/**
 * Office Engine  适配 Office  编辑器管理
 */
public class OfficeEngineManager {

    public static final int ENGINE_WPS = 0;
    /**
     * Stays null until setOfficeEngine runs, and openBook returns false while it is null.
     */
    public static FileReaderController officeEngine;

    /**
     * 获取引擎
     */
    public static FileReaderController getOfficeEngine() {
        return officeEngine;
    }

    public static FileReaderController makeOfficeEngine(int engine, Context context) {
        FileReaderController readerController = null;
        // Only ENGINE_WPS is recognised, and any other value returns null.
        switch (engine) {
            case ENGINE_WPS:
                readerController = new WPSOfficeEngine(context);
                break;
        }

        return readerController;
    }

    /**
     * 设置引擎
     */
    public static void setOfficeEngine(FileReaderController engine, Context context) {
        // 未覆盖 引擎使用 默认引擎
        if (engine == null) {
            engine = makeOfficeEngine(ENGINE_WPS, context);
        }
        officeEngine = new OfficeEngineWrapper(engine);
    }


    /**
     * 使用引擎打开
     */
    public static boolean openBook(String filePath) {
        // Opens with book source 0.
        return openBook(filePath, 0);
    }

    /**
     * 使用引擎打开
     */
    public static boolean openBook(String filePath, int bookSrc) {

        if (officeEngine == null || TextUtils.isEmpty(filePath)) {
            return false;
        }

        // These options are set again on every open, before the saved position is applied.
        officeEngine.setOpenMode(2);
        officeEngine.setSendCloseBroad(true);
        officeEngine.setThirdPackage(APP.getPackageName());
        officeEngine.setAutoJump(true);

        BookItem bookItem = DBAdapter.getInstance().queryBook(filePath);
        // An unknown path gets a new record, with its type taken from the file extension, the
        // given source and the current shelf class, and its mID comes from the insert. A known
        // book is moved to the front only when the shelf is sorted by time.
        if (bookItem == null) {
            bookItem = new BookItem(filePath);
            int fileType = BookTypeResolver.getBookType(FILE.getExt(filePath));
            bookItem.mBookSrc = bookSrc;
            bookItem.mType = fileType;
            bookItem.mClass = ConfigMgr.getInstance().getGeneralConfig().mBookShlefCurrClass;
            bookItem.mID = DBAdapter.getInstance().insertBook(bookItem);
        } else {
            if (BookSHUtil.isTimeSort()) {
                DBAdapter.getInstance().pushBookToFirstOrder(bookItem.mID);
            }
        }

        // Restores the last reading position. A new record supplies BookItem's initial values.
        officeEngine.setReadProgress(bookItem.mReadPercent);
        officeEngine.setReadScale(bookItem.mReadZoom);
        officeEngine.setReadScrollX((int) bookItem.mReadOffsetX);
        officeEngine.setReadScrollY((int) bookItem.mReadOffsetY);

        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("bid", String.valueOf(bookItem.mBookID));
        paramMap.put("src", String.valueOf(bookSrc));
        paramMap.put("bookname", bookItem.mName);
        BEvent.event("bk", paramMap);

        return officeEngine.openFile(filePath);
    }
}
