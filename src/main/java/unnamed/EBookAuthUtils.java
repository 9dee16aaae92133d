/*
 * Decides whether an e-book chapter may be read by combining the cached purchase status of a book
 * or chapter with expiry times checked through TimeUtils5. Cache lookups go through
 * EBookCacheManager, which chooses a book-level or chapter-level query from the online flag and
 * whether a chapter id is given. verifyBook settles statuses 1 and 5 first. With a network it then
 * defers to isChapterAuthorized; without one it judges by the cached expiry time. The remaining
 * helpers map play info or raw status codes to purchase status values and expiry decisions.
 */
package unnamed;

import com.huawei.reader.common.load.cache.db.EBookCacheInfo;
import com.huawei.reader.http.bean.ChapterInfo;
import com.huawei.reader.http.bean.PlayInfo;

import java.util.List;
import com.huawei.reader.utils.base.CollectionUtils;

public class EBookAuthUtils {
    private static final String TAG = "ReaderCommon_EBookAuthUtils";

    /**
     * 判断该章节内容是否能够进行鉴权
     *
     * @param bookId 书籍ID
     * @param chapterId  章节id
     * @param isOnLine 是否在线
     * @return 是否能进行鉴权
     */
    public static boolean isCanAuthAsync(String bookId, String chapterId, boolean isOnLine) {
        //查询该book或chapter的购买状态
        EBookCacheInfo cacheInfo = getCacheInfo(bookId, chapterId, isOnLine);
        // Without a cache record nothing is known about the purchase, so authentication is
        // refused.
        if (cacheInfo == null) {
            AppLog2.e(TAG, "isCanAuthAsync cacheInfo is null");
            return false;
        }
        //章节已购买
        if (cacheInfo.getChapterPurchaseStatus() == 1) {
            AppLog2.i(TAG, "isCanAuthAsync chapter has buy." );
            return true;
        }
        // Computed once and used both to gate the status-3 branch and as the fallback result.
        boolean isNotExpire = TimeUtils5.isNotExpire(cacheInfo.getExpireTime());

        //当前环境为在线的情况下，如果当前章节在本地章节列表中，按章节付费类型判断
        if (isOnLine && isNotExpire && cacheInfo.getChapterPurchaseStatus() == 3) {
            List<ChapterInfo> localChapterInfoList = BookChapterUtils.getLocalChapterInfoList(bookId);
            if (CollectionUtils.isEmpty(localChapterInfoList)) {
                AppLog2.e(TAG, "isCanAuthAsync localChapterInfoList is empty");
                return true;
            }
            // Null entries are skipped, and the first entry whose id matches decides: pay type 1
            // gives false and any other pay type gives true. If no entry matches, the loop ends
            // and the expiry result is returned.
            for (ChapterInfo chapter : localChapterInfoList) {
                if (chapter == null) {
                    continue;
                }
                if (StringUtils4.isEqual(chapter.getChapterId(), chapterId)) {
                    return chapter.getChapterPayType() != 1;
                }
            }
        }
        return isNotExpire;
    }

    /**
     * 查询书籍或章节的缓存信息
     *
     * @param bookId    书籍ID
     * @param chapterId 章节ID
     * @param isOnLine  是否在线
     * @return 缓存信息
     */
    public static EBookCacheInfo getCacheInfo(String bookId, String chapterId, boolean isOnLine) {
        EBookCacheInfo cacheInfo;
        // Offline with a blank chapter id falls back to the book-level record, with false as the
        // second argument; every other combination queries by book, chapter and online flag.
        if (!isOnLine && !StringUtils4.isNotBlank(chapterId)) {
            cacheInfo = EBookCacheManager.getInstance().queryBookCacheInfo(bookId, false);
        } else {
            cacheInfo = EBookCacheManager.getInstance().queryEBookCacheInfo(bookId, chapterId, isOnLine);
        }
        return cacheInfo;
    }

    /**
     * 根据播放信息获取书籍购买状态
     *
     * @param playInfo 播放信息
     * @return 书籍购买状态
     */
    public static int getBookPurchaseStatus(PlayInfo playInfo) {
        AppLog2.i(TAG, "getBookPurchaseStatus");
        //参数检查
        if (playInfo == null) {
            AppLog2.e(TAG, "getBookPurchaseStatus playInfo is null");
            return 0;
        }

        //不在有效期内的权益，付费状态按未购买处理
        if (!TimeUtils5.isNotExpire(playInfo.getExpireTime())) {
            return 0;
        }

        Integer passType = playInfo.getPassType();
        //根据passType获取购买详情
        if (passType == 20) {
            return 8;
        }
        if (passType == 30 || passType == 40 || passType == 50) {
            return 1;
        }
        if (passType == 0 || passType == 10) {
            return 1;
        }
        return 0;
    }

    /**
     * 根据播放信息和缓存信息判断权益是否过期
     *
     * @param playInfo 播放信息
     * @param cacheInfo 缓存信息
     * @return boolean true 已经过期 false 未过期
     */
    public static boolean isEPubFreeRightExpire(PlayInfo playInfo, EBookCacheInfo cacheInfo) {
        // Both inputs are needed, and if either is null the right is reported as not expired
        // (false).
        if (cacheInfo != null && playInfo != null) {
            return isEPubFreeRightExpire(cacheInfo.getChapterPurchaseStatus(), playInfo.getPassType(),
                    playInfo.getExpireTime(), playInfo.getBypassFlag());
        }
        AppLog2.e(TAG, "isEPubFreeRightExpire cacheInfo or playInfo is null");
        return false;
    }

    /**
     * 判断权益是否过期
     *
     * @param chapterPurchaseStatus 章节购买状态
     * @param passType 权益类型
     * @param expireTime  过期时间
     * @param bypassFlag 自动购买设置
     * @return boolean true 已经过期 false 未过期
     */
    public static boolean isEPubFreeRightExpire(int chapterPurchaseStatus, Integer passType, String expireTime, int bypassFlag) {
        AppLog2.i(TAG, "isEPubFreeRightExpire chapterPurchaseStatus:" + chapterPurchaseStatus + ",passType:" + passType);
        // Status 1 with pass type 10 returns not expired before any time check runs.
        if (chapterPurchaseStatus == 1 && passType != null && passType == 10) {
            return false;
        }
        // Example: status 2, 7 or 8 with an expired time gives true; status 6 with bypassFlag 0
        // gives true whatever the time; status 6 with bypassFlag 1, and status 3, both give false.
        boolean isFreeExpire = isFreeExpireStatus(chapterPurchaseStatus) && isExpire(expireTime);

        //状态为6时, bypassFlag 字段为非1 时判断为过期
        boolean isPassExpire = chapterPurchaseStatus == 6 && bypassFlag != 1;
        AppLog2.i(TAG, "isEPubFreeRightExpire isFreeExpire:" + isFreeExpire + ",isPassExpire:" + isPassExpire);
        return isFreeExpire || isPassExpire;
    }

    /**
     * 权益过期
     * @param expireTime 过期时间
     * @return boolean true 过期，false 未过期
     */
    public static boolean isExpire(String expireTime) {
        // A plain negation of TimeUtils5.isNotExpire, so it treats every input exactly opposite to
        // that method.
        return !TimeUtils5.isNotExpire(expireTime);
    }

    /**
     * 根据章节状态判断是否为带有效期的状态（2、7、8 或 6）
     *
     * @param chapterPurchaseStatus 章节购买状态
     * @return 是否带有效期
     */
    public static boolean isFreeBookWithExpireTime(int chapterPurchaseStatus) {
        return isFreeExpireStatus(chapterPurchaseStatus) || chapterPurchaseStatus == 6;
    }


    /**
     * 验证图书是否正常
     *
     * @param bookId    书籍ID
     * @param chapterId 章节ID
     * @return true 验证成功 false 验证失败
     */
    public static boolean verifyBook(String bookId, String chapterId, boolean isOnLine) {
        // Unlike getCacheInfo, this always uses the chapter-level query, even offline with a blank
        // chapter id.
        EBookCacheInfo cacheInfo = EBookCacheManager.getInstance().queryEBookCacheInfo(bookId, chapterId, isOnLine);
        if (cacheInfo == null) {
            AppLog2.e(TAG, "verifyBook cacheInfo is null");
            return false;
        }

        int chapterPurchaseStatus = cacheInfo.getChapterPurchaseStatus();
        AppLog2.i(TAG, "verifyBook chapterPurchaseStatus:" + chapterPurchaseStatus);

        //如果章节已购买
        if (chapterPurchaseStatus == 1) {
            return true;
        }

        // Status 5 is rejected outright, before any network or expiry check.
        if (chapterPurchaseStatus == 5) {
            return false;
        }

        //判断网络是否连接
        if(NetworkChangeMonitor.isNetworkConn()){
            EBookCacheInfo bookCacheInfo = null;
            // Offline reads fetch a separate book-level record for the purchase check in
            // isChapterAuthorized, while online reads reuse the chapter record as the book record.
            if(!isOnLine){
                //当前章节如果不是在线章节，需要去数据库查询数据
                bookCacheInfo = EBookCacheManager.getInstance().queryBookCacheInfo(bookId, false);
            } else {
                bookCacheInfo = cacheInfo;
            }
            return isChapterAuthorized(cacheInfo, bookCacheInfo);
        } else {
            //网络未连接的情况下，按有效期判断
            if(isExpire(cacheInfo.getExpireTime())){
                AppLog2.i(TAG, "verifyBook rights expired of offline.");
                return !isFreeExpireStatus(chapterPurchaseStatus);
            } else {
                AppLog2.i(TAG, "verifyBook rights check ok, expire time is " + cacheInfo.getExpireTime());
                return true;
            }
        }
    }

    /**
     * 判断章节是否被授权
     * @param cacheInfo 该章节缓存数据
     * @param bookCacheInfo  书籍缓存数据
     * @return boolean true 已经授权 false 未被授权
     */
    public static boolean isChapterAuthorized(EBookCacheInfo cacheInfo, EBookCacheInfo bookCacheInfo) {
        // Callers must pass a non-null cacheInfo, because its status is read without a check.
        int chapterPurchaseStatus = cacheInfo.getChapterPurchaseStatus();
        // Status 3 passes when the book record has status 1, and otherwise by the chapter's own
        // expiry time.
        if (chapterPurchaseStatus == 3) {
            //如果图书已经购买，则判鉴权通过
            if (bookCacheInfo != null && bookCacheInfo.getChapterPurchaseStatus() == 1) {
                AppLog2.i(TAG, "chapter free and book has bought, check ok." );
                return true;
            }
            String expireTime = cacheInfo.getExpireTime();
            boolean isNotExpire = TimeUtils5.isNotExpire(expireTime);
            AppLog2.i(TAG, "isAuthPass expireTime:" + expireTime + ",isNotExpire:" + isNotExpire);
            return isNotExpire;
        }
        //章节作为收费章节
        if (chapterPurchaseStatus == 4) {
            AppLog2.i(TAG, "chapter need buy, check failure.");
            return false;
        }
        //带有效期的状态，按有效期判断
        if (isFreeBookWithExpireTime(chapterPurchaseStatus)) {
            AppLog2.i(TAG, "checkOnline cacheInfo expireTime:" + cacheInfo.getExpireTime());
            return TimeUtils5.isNotExpire(cacheInfo.getExpireTime());
        }
        return false;
    }

    /**
     * 判断购买状态是否为 2、7、8
     *
     * @param chapterPurchaseStatus 购买状态
     */
    public static boolean isFreeExpireStatus(int chapterPurchaseStatus) {
        return chapterPurchaseStatus == 2
                || chapterPurchaseStatus == 7
                || chapterPurchaseStatus == 8;
    }
}
