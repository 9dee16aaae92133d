/*
 * Translates a raw book type code into another code through a fixed lookup table filled once when
 * the class loads; any code not in the table is returned unchanged.
 */
package com.huawei.reader.common.analysis.operation;

import java.util.HashMap;
import java.util.Map;

public class BookTypeConvert {
    public static final Map<String, String> BOOK_TYPE = new HashMap<String, String>();

    static {
        // 运营书籍类型
        BOOK_TYPE.put("11", "1"); //普通图书，单本，非语音
        BOOK_TYPE.put("12", "2"); //普通图书，有声
        BOOK_TYPE.put("13", "3"); //普通图书，直播
        BOOK_TYPE.put("2x", "5"); //单期（原期刊-单篇），单本，非语音
        BOOK_TYPE.put("21", "5"); //单期（原期刊-单篇），单本，非语音
        BOOK_TYPE.put("22", "5"); //单期（原期刊-单篇），有声
        BOOK_TYPE.put("3x", "4"); //连载（原期刊-连载），单本，非语音
        BOOK_TYPE.put("31", "4"); //连载（原期刊-连载），单本，非语音
        BOOK_TYPE.put("41", "6"); //期刊资源包
        BOOK_TYPE.put("4x", "6"); //期刊资源包
    }

    public static String getBookType(String bookType) {
        String newBookType = BOOK_TYPE.get(bookType);
        // Example: "12" yields "2" and "31" yields "4", while "99" has no entry and comes back as
        // "99".
        return newBookType != null ? newBookType : bookType;
    }
}
