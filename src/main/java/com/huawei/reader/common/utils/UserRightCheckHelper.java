/*
 * Decides which chapters of a book a user's right covers. A right is invalid when its type is -1
 * or it is overdue. Type 1 covers every chapter while not overdue. Type 2 covers only chapters
 * whose bit is set in the chapter rights string, with bit serial-1 standing for chapter serial.
 * convertFromString parses that string into a BitSet, which the single-chapter and list checks
 * share; any other type covers nothing.
 */
package com.huawei.reader.common.utils;

import android.os.Build;
import android.util.SparseBooleanArray;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.utils.base.CollectionUtils;
import com.huawei.hvi.ability.util.MathUtils;
import com.huawei.hvi.ability.util.StringUtils;
import com.huawei.reader.http.bean.ChapterInfo;
import com.huawei.reader.http.bean.UserBookRight;

import java.util.BitSet;
import java.util.List;

public class UserRightCheckHelper {
    private static final String TAG = "Content_UserRightCheckHelper";

    /**
     * Returns false for an empty rights string, a null serial or a serial below 1. Otherwise it
     * reads bit serial-1, so rights "5" (bits 0 and 2) mark serials 1 and 3 as ordered.
     */
    public static Boolean isChapterOrdered(String chapterRights, Integer chapterSerial) {
        BitSet bitSet = convertFromString(chapterRights);
        Boolean bool = false;
        if (StringUtils.isEmpty(chapterRights)) {
            if (!(chapterSerial == null || chapterSerial.intValue() < 1)) {
                return bool;
            }
        }
        if (chapterSerial == null || chapterSerial.intValue() < 1) {
            return bool;
        }
        return Boolean.valueOf(bitSet.get(chapterSerial.intValue() - 1));
    }

    /**
     * Checks run in order: null, type -1 and overdue all fail; type 2 also needs a non-blank
     * rights string, and every other type passes.
     */
    public static boolean isUserBookRightValid(UserBookRight userBookRight) {
        if (userBookRight == null) {
            Logger.i(TAG, "isUserBookRightValid : userBookRight is null");
            return false;
        }
        boolean isChapterRightValid;
        int type = userBookRight.getType();
        if (type == -1) {
            Logger.e(TAG, "isUserBookRightValid , orderType is error : " + type);
            return false;
        } else if (1 == userBookRight.getIsOverdue()) {
            Logger.e(TAG, "isUserBookRightValid , isOverdue");
            return false;
        } else if (2 == type) {
            isChapterRightValid = StringUtils.isNotBlank(userBookRight.getChapterRights());
            if (isChapterRightValid) {
                Logger.i(TAG, "isUserBookRightValid , isChapterRightValid : true");
            } else {
                Logger.e(TAG, "isUserBookRightValid , isChapterRightValid : false");
            }
        } else {
            isChapterRightValid = true;
        }
        return isChapterRightValid;
    }

    /**
     * Maps each chapter serial to whether it is ordered. A null right, an empty list or a type
     * other than 1 or 2 gives an empty map, and null chapters are skipped. Chapters that share a
     * serial keep the last value.
     */
    public static SparseBooleanArray checkHasOrdered(UserBookRight userBookRight, List<ChapterInfo> list) {
        SparseBooleanArray sparseBooleanArray = new SparseBooleanArray();
        if (userBookRight != null) {
            if (!CollectionUtils.isEmpty(list)) {
                int type = userBookRight.getType();
                boolean notOverdue = false;
                if (1 == type) {
                    if (userBookRight.getIsOverdue() == 0) {
                        notOverdue = true;
                    }
                    for (ChapterInfo chapterInfo : list) {
                        if (chapterInfo != null) {
                            sparseBooleanArray.put(chapterInfo.getChapterSerial(), notOverdue);
                        }
                    }
                    return sparseBooleanArray;
                } else if (2 != type) {
                    return sparseBooleanArray;
                } else {
                    String chapterRights = userBookRight.getChapterRights();
                    if (userBookRight.getIsOverdue() == 0) {
                        notOverdue = true;
                    }
                    return buildChapterOrderMap(notOverdue, chapterRights, list);
                }
            }
        }
        return sparseBooleanArray;
    }

    /**
     * Parses the rights once for the whole list. A chapter counts as ordered only if the right is
     * not overdue and its bit is set; serials of 0 or below are logged and stored as false.
     */
    public static SparseBooleanArray buildChapterOrderMap(boolean notOverdue, String chapterRights, List<ChapterInfo> list) {
        SparseBooleanArray sparseBooleanArray = new SparseBooleanArray();
        if (CollectionUtils.isEmpty(list)) {
            return sparseBooleanArray;
        }
        BitSet convertFromString = convertFromString(chapterRights);
        for (ChapterInfo chapterInfo : list) {
            if (chapterInfo != null) {
                boolean ordered;
                int bitIndex = chapterInfo.getChapterSerial() - 1;
                if (bitIndex >= 0) {
                    ordered = convertFromString.get(bitIndex);
                } else {
                    Logger.e(TAG, "chapterInfo.getChapterSerial() - 1 < 0");
                    ordered = false;
                }
                sparseBooleanArray.put(chapterInfo.getChapterSerial(), notOverdue && ordered);
            }
        }
        return sparseBooleanArray;
    }

    /**
     * Single-chapter form of the list check: type 1 depends only on the overdue flag, type 2 also
     * needs the chapter's bit, and other types give false.
     */
    public static boolean checkHasOrdered(UserBookRight userBookRight, Integer chapterSerial) {
        boolean ordered = false;
        if (userBookRight == null) {
            return false;
        }
        int type = userBookRight.getType();
        if (1 == type) {
            if (userBookRight.getIsOverdue() == 0) {
                ordered = true;
            }
            return ordered;
        } else if (2 != type) {
            return false;
        } else {
            if (userBookRight.getIsOverdue() == 0 && isChapterOrdered(userBookRight.getChapterRights(), chapterSerial).booleanValue()) {
                ordered = true;
            }
            return ordered;
        }
    }

    /**
     * Parses "|"-separated 64-bit words into a bit set, word n covering bits n*64 .. n*64+63.
     */
    public static BitSet convertFromString(String value) {
        BitSet bitSet = new BitSet();
        if (StringUtils.isEmpty(value)) {
            Logger.w(TAG, "convertFromString value is empty");
            return bitSet;
        }
        // The pipe is escaped because split takes a regular expression.
        String[] split = value.split("\\|");
        int i = 0;
        // From API 21, BitSet.valueOf puts word i at bits i*64 to i*64+63, the same layout the
        // manual loop below builds, so "0|1" sets bit 64 on both paths.
        if (Build.VERSION.SDK_INT >= 21) {
            long[] words = new long[split.length];
            while (i < split.length) {
                words[i] = getLong(split[i]);
                i++;
            }
            return BitSet.valueOf(words);
        }
        i = 0;
        for (String word : split) {
            setBitsFromString(bitSet, word, i);
            i++;
        }
        return bitSet;
    }

    public static BitSet setBitsFromString(BitSet bitSet, String word, int wordIndex) {
        return setBitsFromLong(bitSet, getLong(word), wordIndex);
    }

    /**
     * Copies the set bits of word into bitSet at offset wordIndex*64. The unsigned shift fills
     * with zeros, so a negative word still ends within 64 steps, and word % 2 is non-zero for the
     * low bit of negative values too.
     */
    public static BitSet setBitsFromLong(BitSet bitSet, long word, int wordIndex) {
        int bit = 0;
        while (word != 0) {
            if (word % 2 != 0) {
                bitSet.set((wordIndex * 64) + bit);
            }
            bit++;
            word >>>= 1;
        }
        return bitSet;
    }

    public static long getLong(String value) {
        return MathUtils.parseLong(StringUtils.trimNonBlankStr(value, "0"), 0);
    }
}
