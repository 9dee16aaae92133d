/*
 * Holds cartoon and comic reading state in one static place. Reading modes are bit sets kept in
 * the shared ConfigMgr read config: bits 1, 2, 4 and 8 are mode flags, and 0x10 marks landscape.
 * initReadModes fills in defaults, and isScreenPortrait runs it before reading the landscape bit.
 * changeReadMode and setScreenPortrait each rewrite one group of bits. Toggles go to the read
 * config, guide and sort flags persist through SPHelper, and download, payment and open state live
 * in static fields that the whole process shares.
 */
package com.torbedor.iReader.cartoon;

import android.content.SharedPreferences;

import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.tools.LOG;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.CartoonPageInfo;
import unnamed.FeeRecord;

public class CartoonHelper {
    public static final int DEFAULT_TIMEOUT_MS = 1000;
    public static final int MAX_RETRY_COUNT = 5;
    public static final int MAX_CONCURRENT_DOWNLOADS = 3;
    /**
     * Equals the 0xc mask that initReadModes and changeReadMode apply to the 4 and 8 bits.
     */
    public static final int CARTOON_MODE_MASK = 12;
    /**
     * Equals the 0x10 bit that isScreenPortrait and setScreenPortrait treat as landscape.
     */
    public static final int SCREEN_LANDSCAPE_FLAG = 16;
    public static final int READ_MODE_FLAG_1 = 1;
    public static final int READ_MODE_FLAG_2 = 2;
    public static final int READ_MODE_FLAG_4 = 4;
    public static final int READ_MODE_FLAG_8 = 8;
    public static final int READ_TYPE_CARTOON = 0;
    public static final int READ_TYPE_COMIC = 1;
    public static final int AUTHOR_SET_OFF = 0;
    public static final int AUTHOR_SET_ON = 1;
    /**
     * 11 is 1 | 2 | 8, the bits that isSupportReadMode accepts for type 0; 15 (all four bits) is
     * the set for type 1.
     */
    public static final int CARTOON_SUPPORTED_MODES = 11;
    public static final int COMIC_SUPPORTED_MODES = 15;

    public static boolean fromWeb = false;
    public static boolean wholeBookPayed = false;
    public static boolean fristOpenBook;
    public static FeeRecord headResultForBatch = null;
    /**
     * Shared list of page results; the add and clear methods recreate it if it has been set to
     * null.
     */
    public static List<CartoonPageInfo> lstDownloadResult = new ArrayList<CartoonPageInfo>();
    /**
     * Entries are appended without a duplicate check; iteration works on a snapshot, so additions
     * from another thread don't disturb a running loop.
     */
    public static CopyOnWriteArrayList<String> cartoonDownloadList = new CopyOnWriteArrayList<>();

    /**
     * 初始化阅读模式
     */
    public static void initReadModes() {
        // 未设置时使用默认的阅读模式
        if (ConfigMgr.getInstance().getReadConfig().mComicReadMode == 0) {
            // 22 is 0x10 | 4 | 2, so an unset comic mode starts with the landscape bit and mode
            // bits 4 and 2.
            ConfigMgr.getInstance().getReadConfig().setComicReadMode(22);
        }
        // 初始化漫画阅读模式
        if ((ConfigMgr.getInstance().getReadConfig().mCartoonReadMode & 0xc) == 0) {
            int mode;
            // An unset mode becomes 9 (8 | 1); any other value keeps its bits and gains 8, e.g. 2
            // becomes 10.
            if (ConfigMgr.getInstance().getReadConfig().mCartoonReadMode == 0)
                mode = 9;
            else
                mode = ConfigMgr.getInstance().getReadConfig().mCartoonReadMode | 8;
            SharedPreferences sp = APP.getAppContext().getSharedPreferences("ReadSetting", APP.getPreferenceMode());
            boolean isnewone = sp.getBoolean("ScreenPortrait", true);
            // 沿用已保存的横竖屏设置，默认是竖屏
            if (!isnewone) {
                // A saved landscape setting adds 0x10, e.g. 9 becomes 25.
                mode = 0x10 | mode;
            }
            ConfigMgr.getInstance().getReadConfig().setCartoonReadMode(mode);
        }
    }

    public static final void addLstDownloadResult(CartoonPageInfo info) {
        if (info == null)
            return;
        if (lstDownloadResult == null)
            lstDownloadResult = new ArrayList<CartoonPageInfo>();
        lstDownloadResult.add(info);
    }

    public static void addToCartoonDownloadList(String url) {
        cartoonDownloadList.add(url);
    }

    /**
     * 修改阅读模式
     *
     * @param from     true 清除 1|2 模式位, false 清除 4|8 模式位
     * @param readMode 1 修改 mComicReadMode, 其他修改 mCartoonReadMode
     * @param resId    要设置的模式位
     */
    public static final void changeReadMode(boolean from, int readMode, int resId) {
        // 3 clears bits 1 and 2, and 12 clears bits 4 and 8; resId is then ORed in. For example,
        // comic mode 22 with from = false and resId 8 gives (22 & ~12) | 8 = 18 | 8 = 26.
        int behave = from ? 3 : 12;
        if (readMode == 1) {
            int mode = (ConfigMgr.getInstance().getReadConfig().mComicReadMode & (~behave)) | resId;
            ConfigMgr.getInstance().getReadConfig().setComicReadMode(mode);
        } else {
            int mode = (ConfigMgr.getInstance().getReadConfig().mCartoonReadMode & (~behave)) | resId;
            ConfigMgr.getInstance().getReadConfig().setCartoonReadMode(mode);
        }
    }

    public static final void clearLstDownloadResult() {
        if (lstDownloadResult == null)
            lstDownloadResult = new ArrayList<CartoonPageInfo>();
        lstDownloadResult.clear();
    }

    /**
     * 获得所有DRM章节的文件路径列表
     */
    public static final ArrayList<String> getCartoonDrmList(final int bookID) {
        final ArrayList<String> list = new ArrayList<String>();
        String cartoonDrmDirPath = PATH.getDRMDir();
        File cartoonFileInfo = new File(cartoonDrmDirPath);
        if (cartoonFileInfo.exists() && cartoonFileInfo.isDirectory()) {
            // The filter adds every matching name to list as a side effect and returns false, so
            // listFiles' own array stays empty and the result comes from list. A name whose
            // canonical path throws is left out.
            cartoonFileInfo.listFiles(new FilenameFilter() {

                @Override
                public boolean accept(File dir, String filename) {
                    // Matches any file name that contains this book's cartoon prefix anywhere, not
                    // only at the start.
                    if (filename.indexOf(PATH.getCartoonDirNameStart(String.valueOf(bookID))) >= 0) {
                        try {
                            list.add(dir.getCanonicalPath() + File.separator + filename);
                        } catch (IOException e) {
                        }
                    }
                    return false;
                }
            });
        }
        return list;
    }

    /**
     * 获得所有漫画章节缓存文件路径列表
     */
    public static final ArrayList<String> getCartoonPageCacheList(final int bookID) {
        final ArrayList<String> list = new ArrayList<String>();
        String cartoonDirPath = PATH.getCartoonCacheDir();
        File cartoonFileInfo = new File(cartoonDirPath);
        if (cartoonFileInfo.exists() && cartoonFileInfo.isDirectory()) {
            // Same collection trick as getCartoonDrmList, but over the cache directory, and path
            // errors are logged.
            cartoonFileInfo.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String filename) {
                    if (filename.indexOf(PATH.getCartoonDirNameStart(String.valueOf(bookID))) >= 0) {
                        try {
                            list.add(dir.getCanonicalPath() + File.separator + filename);
                        } catch (IOException e) {
                            LOG.e(e);
                        }

                    }
                    return false;
                }
            });
        }
        return list;
    }

    /**
     * 查看是否是倒序
     */
    public static final boolean getChaptersSort(String bookid) {
        return SPHelper.getInstance().getBoolean("chapter_sort_" + bookid, false);
    }

    public static final FeeRecord getHeadResultForBatch() {
        return headResultForBatch;
    }

    public static final List<CartoonPageInfo> getLstDownloadResult() {
        return lstDownloadResult;
    }

    public static boolean isCartoonAddToDownload(String chapterId) {
        // True only if that exact string was passed to addToCartoonDownloadList.
        return cartoonDownloadList != null && cartoonDownloadList.contains(chapterId);
    }

    /**
     * 是否允许双击缩放
     */
    public static final boolean isDoubleClickZoomable() {
        return ConfigMgr.getInstance().getReadConfig().mCartoonDoubleClickZoomable;
    }

    public static final boolean isFristOpenBook() {
        return fristOpenBook;
    }

    public static final boolean isFromWeb() {
        return fromWeb;
    }

    /**
     * 是否开启流量提示
     */
    public final static boolean isNetworkAlertEnable() {
        return ConfigMgr.getInstance().getReadConfig().mCartoonNetAlertEnable;
    }

    /**
     * 获取屏幕锁定是横屏还是竖屏
     *
     * @param drawStyle 1 读取 mComicReadMode, 其他读取 mCartoonReadMode
     */
    public static final boolean isScreenPortrait(int drawStyle) {
        // Applies the defaults first, so an unset mode is read as its default and not as 0.
        initReadModes();
        if (drawStyle == 1) {
            return (ConfigMgr.getInstance().getReadConfig().mComicReadMode & 0x10) == 0;
        } else {
            return (ConfigMgr.getInstance().getReadConfig().mCartoonReadMode & 0x10) == 0;
        }
    }

    /**
     * 是否开启重力感应
     */
    public static final boolean isSensorEnable() {
        return ConfigMgr.getInstance().getReadConfig().mCartoonSensorEnable;
    }

    public static final boolean isWholeBookPayed() {
        return wholeBookPayed;
    }

    /**
     * 是否支持当前模式
     *
     * @param type
     * @param readMode
     * @return
     */
    public static boolean isSupportReadMode(int type, int readMode) {
        boolean isSupport = true;
        // Type 0 needs one of bits 1, 2 or 8, and type 1 needs any of the four low bits; any other
        // type is always supported. For example, type 0 with readMode 4 gives false.
        if (type == 0) {
            if ((readMode & 0xb) == 0) {
                isSupport = false;
            }
        } else if (type == 1) {
            if ((readMode & 0xf) == 0) {
                isSupport = false;
            }
        }
        return isSupport;
    }

    /**
     * 根据打开方式和作者设置获取阅读模式
     */
    public static final int getReadModeByOpenType(int open, int anthorSet, boolean isAuthor) {
        int readMode;

        // Authors get 1 or 2 depending on anthorSet. Other readers get 8, except 4 when open is
        // nonzero and anthorSet is 0.
        if (isAuthor) {
            if (anthorSet == 0) {
                readMode = 1;
            } else {
                readMode = 2;
            }

        } else {
            if (open == 0) {
                readMode = 8;
            } else if (anthorSet == 0) {
                readMode = 4;
            } else {
                readMode = 8;
            }
        }
        return readMode;
    }

    public static boolean isReadModeByPage(int open, int anthorSet, boolean isAuthor) {

        // True only when open is 0 and either anthorSet is nonzero or the reader is the author.
        if ((anthorSet != 0 || isAuthor) && open == 0)
            return true;

        return false;
    }

    /**
     * 设置双击是否允许缩放
     *
     * @param enable
     */
    public static final void setDoubleClickZoomable(boolean enable) {
        ConfigMgr.getInstance().getReadConfig().enableCartoonDoubleClickZoom(enable);
    }

    public static final void setFristOpenBook(boolean frist) {
        fristOpenBook = frist;
    }

    public static final void setFromWeb(boolean fromWeb) {
        CartoonHelper.fromWeb = fromWeb;
    }

    public static final void setHeadResultForBatch(FeeRecord headResult) {
        CartoonHelper.headResultForBatch = headResult;
    }

    /**
     * 设置是否开启流量提示
     *
     * @param enable
     */
    public final static void setNetworkAlertEnable(boolean enable) {
        ConfigMgr.getInstance().getReadConfig().enableCartoonNetworkAlert(enable);
    }

    /**
     * 设置屏幕是横屏还是竖屏
     *
     * @param drawStyle 1 修改 mComicReadMode, 其他修改 mCartoonReadMode
     */
    public static final void setScreenPortrait(int drawStyle, boolean portrait) {
        // Keeps the four low mode bits, drops anything above them, and sets or clears 0x10; e.g.
        // 25 with portrait true becomes 9.
        int tmp = portrait ? 0 : 0x10;
        if (drawStyle == 1) {
            int mode = (ConfigMgr.getInstance().getReadConfig().mComicReadMode & 0xf) | tmp;
            ConfigMgr.getInstance().getReadConfig().setComicReadMode(mode);
        } else {
            int mode = (ConfigMgr.getInstance().getReadConfig().mCartoonReadMode & 0xf) | tmp;
            ConfigMgr.getInstance().getReadConfig().setCartoonReadMode(mode);
        }

    }

    /**
     * 设置是否开启重力感应
     *
     * @param enable
     */
    public static final void setSensorEnable(boolean enable) {
        ConfigMgr.getInstance().getReadConfig().enableCartoonSensorEnable(enable);
    }

    public static final void setWholeBookPayed(boolean payed) {
        wholeBookPayed = payed;
    }


    public static final boolean needChapterDownload() {
        // True until saveChapterDownload(true) stores the flag.
        return !SPHelper.getInstance().getBoolean("CartoonGuideChapterDownload", false);
    }

    public static final void saveChapterDownload(boolean b) {
        SPHelper.getInstance().setBoolean("CartoonGuideChapterDownload", b);
    }

    /**
     * Portrait and landscape use separate keys; a guide is needed until its flag is saved as true.
     */
    public static final boolean needMenuGuide(boolean portrait) {
        boolean needGuide;
        if (portrait)
            needGuide = SPHelper.getInstance().getBoolean("MenuGuide_p", false);
        else
            needGuide = SPHelper.getInstance().getBoolean("MenuGuide_l", false);
        return !needGuide;
    }

    public static final void saveMenuGuide(boolean portrait, boolean b) {
        if (portrait)
            SPHelper.getInstance().setBoolean("MenuGuide_p", b);
        else
            SPHelper.getInstance().setBoolean("MenuGuide_l", b);
    }

    public static final boolean needMenuFunctionGuide() {
        return !SPHelper.getInstance().getBoolean("MenuGuideFunction", false);
    }

    public static final void saveMenuGuideFunction(boolean b) {
        SPHelper.getInstance().setBoolean("MenuGuideFunction", b);
    }

    /**
     * 保存章节排序
     **/
    public static final void saveChaptersSort(String bookid, boolean desc) {
        // Pairs with getChaptersSort through the same per-book key; true means descending order.
        SPHelper.getInstance().setBoolean("chapter_sort_" + bookid, desc);
    }

}
