/*
 * Decodes a book right's chapter bitmap and answers purchase questions from it and from the
 * right's type, gift flag and overdue state. The bitmap string is split on '|' into decimal longs,
 * each covering 64 chapters, and becomes a BitSet in which bit n means chapter n+1; per-chapter
 * checks, counts and serial-to-flag maps all go through parseChapterBits. Gift and type 1 rights
 * cover the whole book and depend only on overdue state. Type 2 rights also depend on the bitmap,
 * and any other type counts as not purchased.
 */
package unnamed;

import com.huawei.hvi.ability.util.MathUtils;

import android.os.Build;
import android.util.SparseBooleanArray;

import com.huawei.reader.http.bean.ChapterInfo;
import com.huawei.reader.http.bean.UserBookRight;

import java.util.BitSet;
import java.util.List;
import com.huawei.hvi.ability.component.log.Logger;

/**
 *  工具类
 *
 */
public class UserRightHelper {

    private static final String TAG = "Content_UserRightCheckHelper";

    /**
     * Bits per '|' segment, so segment i starts at bit i * 64.
     */
    private static final int PART_LONG_LENGTH = 64;

    /**
     * A regex for String.split, so the pipe must be escaped.
     */
    private static final String SPLIT_CHAPTER_RIGHT_MARK = "\\|";

    /**
     * 构建章节序号到是否已购买的映射
     *
     * @param chapterInfos 章节信息
     * @return chapterSerial与是否已购买的映射
     */
    public static SparseBooleanArray buildChapterRightMap(boolean isValid, String chapterRights, List<ChapterInfo> chapterInfos) {
        // Keyed by chapter serial; a null or empty chapter list gives an empty map.
        SparseBooleanArray blockedState = new SparseBooleanArray();
        if (ListUtils.isEmpty(chapterInfos)) {
            return blockedState;
        }

        BitSet chapterBitSet = parseChapterBits(chapterRights);

        for (ChapterInfo chapterInfo : chapterInfos) {
            if (chapterInfo == null) {
                continue;
            }

            boolean rightPurchased = false;
            // Serials below 1 have no bit, so they are logged and stored as not readable instead
            // of reading a negative index, which BitSet rejects with an exception.
            if (chapterInfo.getChapterSerial() - 1 < 0) {
                Logger.e(TAG, "chapterInfo.getChapterSerial() - 1 < 0");
            } else {
                rightPurchased = chapterBitSet.get(chapterInfo.getChapterSerial() - 1);
            }
            // isValid gates every chapter, so a false flag maps all serials to false even where
            // bits are set.
            boolean canRead = isValid && rightPurchased;
            blockedState.put(chapterInfo.getChapterSerial(), canRead);
        }

        return blockedState;
    }

    /**
     * 权益是否包含某一个chapter serial
     *
     * @param chapterRights 权益的所有章节权益bitmap
     * @param chapterSerial 待检测章节id
     * 将string转换为BitSet对象，BitSet索引从0开始表示，章节起始从1开始。
     * @return true：表示含有，false：表示不含有
     */
    public static Boolean hasChapterRight(String chapterRights, Integer chapterSerial) {
        BitSet bitSet = parseChapterBits(chapterRights);

        if (StringUtils.isEmpty(chapterRights) && chapterSerial != null && chapterSerial >= 1) {
            // 章节权益为空时视为未购买
            return false;
        }
        // 章节号为空或无效时返回false
        if (chapterSerial != null && chapterSerial >= 1) {
            // Serial 1 reads bit 0. With rights "5", bits 0 and 2 are set, so serials 1 and 3
            // return true and serial 2 returns false.
            return bitSet.get(chapterSerial - 1);
        } else {
            return false;
        }
    }

    public static BitSet parseChapterBits(String chapterRights) {
        BitSet bitSet = new BitSet();

        if (StringUtils.isEmpty(chapterRights)) {
            Logger.w(TAG, "convertFromString value is empty");
            return bitSet;
        }

        // 每段以|分隔，每段为一个long，对应64个章节
        String[] strs = chapterRights.split(SPLIT_CHAPTER_RIGHT_MARK);

        // From API 21, BitSet.valueOf packs the longs directly, with word i filling bits 64*i to
        // 64*i+63 from the low bit; older devices set the same bits one at a time. Example: "5|1"
        // gives words 5 and 1, which set bits 0, 2 and 64, that is chapters 1, 3 and 65.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            long[] longArray = new long[strs.length];
            for (int i = 0; i < strs.length; i++) {
                longArray[i] = parseChapterMask(strs[i]);
            }

            return BitSet.valueOf(longArray);
        }

        // index is the segment position, so each segment's bits are offset by index * 64, matching
        // the array path.
        int index = 0;
        for (String part : strs) {
            setBitsFromString(bitSet, part, index);
            index++;
        }

        return bitSet;
    }


    /**
     * 权益是否可用，需权益未过期
     */
    public static boolean checkHasAvailable(UserBookRight userBookRight, Integer chapterSerial) {
        // Unlike checkHasOrdered, an end time that TimeUtils5 reports as expired makes the right
        // unavailable whatever its type.
        if (userBookRight == null || !TimeUtils5.isNotExpire(userBookRight.getEndTime())) {
            return false;
        }
        int bizType = userBookRight.getType();
        boolean isNotOverdue = userBookRight.isNotOverdue();
        if (userBookRight.isGiftRight() || 1 == bizType) {
            return isNotOverdue;
        } else if (2 == bizType) {
            // 可用则要包含已订购的章节，同时不能过期
            return isNotOverdue && hasChapterRight(userBookRight.getChapterRights(), chapterSerial);
        } else {
            return false;
        }
    }

    /**
     * 权益是否已订购，针对全本权益和章节权益
     */
    public static boolean checkHasOrdered(UserBookRight userBookRight, Integer chapterSerial) {
        if (userBookRight == null) {
            return false;
        }

        int bizType = userBookRight.getType();

        boolean isNotOverdue = userBookRight.isNotOverdue();

        if (userBookRight.isGiftRight() || 1 == bizType) {
            return isNotOverdue;
        } else if (2 == bizType) {
            return isNotOverdue && hasChapterRight(userBookRight.getChapterRights(), chapterSerial);
        } else {
            return false;
        }
    }

    public static BitSet setBitsFromString(BitSet bitSet, String partString, int index) {
        long partLong = parseChapterMask(partString);
        return setBitsFromLong(bitSet, partLong, index);
    }

    public static BitSet setBitsFromLong(BitSet bitSet, long partLong, int index) {
        int offset = 0;
        // The unsigned shift makes a negative long finish after 64 steps. Because % 2 gives -1 for
        // odd negatives, the sign bit lands at offset 63, just as with BitSet.valueOf.
        while (partLong != 0) {
            if (partLong % 2 != 0) {
                bitSet.set(index * PART_LONG_LENGTH + offset);
            }
            partLong >>>= 1;
            offset++;
        }
        return bitSet;
    }

    /**
     * Each segment is trimmed, with "0" passed as the fallback, then parsed by MathUtils.parseLong
     * with 0 as the default value.
     */
    public static long parseChapterMask(String chapterMask) {
        String realRights = StringUtils.trimNonBlankStr(chapterMask, "0");
        return MathUtils.parseLong(realRights, 0L);
    }

    /**
     * 判断书籍购买状态，按照权益计算
     */
    public static int getBookPurchaseStatus(UserBookRight userBookRight) {
        if (userBookRight == null) {
            Logger.e(TAG, "isBookPurchased userBookRight is null");
            return 0;
        }

        boolean isNotOverdue = userBookRight.isNotOverdue();
        if (!isNotOverdue) {
            return 0;
        }

        // Gift rights report 8 and type 1 rights report 1. A type 2 right reports 1 once at least
        // one chapter bit is set. Every other case, including any overdue right, reports 0.
        int bizType = userBookRight.getType();

        if (userBookRight.isGiftRight() || 1 == bizType) {
            return userBookRight.isGiftRight() ? 8 : 1;
        } else if (2 == bizType) {
            return getPurchasedChapterCountByChapterRights(userBookRight.getChapterRights()) > 0 ?
                1 : 0;
        } else {
            return 0;
        }
    }

    public static int getPurchasedChapterCountByChapterRights(String chapterRights) {
        BitSet bitSet = parseChapterBits(chapterRights);
        // cardinality counts the set bits, so "5|1" gives 3 purchased chapters.
        return bitSet.cardinality();
    }

    /**
     * 判断权益是否合法
     */
    public static boolean isUserBookRightValid(UserBookRight userBookRight) {
        if (userBookRight == null) {
            return false;
        }
        //判断是否有有效赠送权益
        if (userBookRight.isGiftRightValid()) {
            return true;
        }

        //有章节权益
        if (StringUtils.isNotEmpty(userBookRight.getChapterRights())) {
            return true;
        }
        //判断是否有未过期的全本权益
        return (1 == userBookRight.getType()
            && userBookRight.getIsOverdue() == 0);
    }

    /**
     * Defaults excludeHasExpired to false, which maps every chapter of a gift right to false.
     */
    public static SparseBooleanArray checkHasOrdered(UserBookRight userBookRight, List<ChapterInfo> chapters) {
        return checkHasOrdered(userBookRight, chapters, false);
    }

    public static SparseBooleanArray checkHasOrdered(UserBookRight userBookRight, List<ChapterInfo> chapters,
        boolean excludeHasExpired) {
        SparseBooleanArray authLockState = new SparseBooleanArray();

        if (userBookRight == null || ListUtils.isEmpty(chapters)) {
            return authLockState;
        }

        int bizType = userBookRight.getType();

        // A type 1 non-gift right gives each chapter isNotOverdue. A gift right also needs
        // excludeHasExpired to be true. For example, a non-overdue gift right with
        // excludeHasExpired false maps every chapter to false.
        if (userBookRight.isGiftRight() || 1 == bizType) {
            //注意 可用 则要包含已订购的权益
            boolean state = userBookRight.isNotOverdue() &&
                (excludeHasExpired && userBookRight.isGiftRight() || !userBookRight.isGiftRight());

            for (ChapterInfo chapterInfo : chapters) {
                if (chapterInfo == null) {
                    continue;
                }
                authLockState.put(chapterInfo.getChapterSerial(), state);
            }
        } else if (2 == bizType) {
            //注意 可用 则要包含已订购的章节 同时 不能过期
            boolean canOrder = userBookRight.getIsOverdue() == 0;
            authLockState = buildChapterRightMap(canOrder, userBookRight.getChapterRights(), chapters);

        }
        return authLockState;
    }

}
