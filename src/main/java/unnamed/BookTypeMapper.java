/*
 * Translates one string type code into another through a fixed table filled once when the class
 * loads; getBookType returns the mapped code, or the input unchanged when the table has no entry
 * for it.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * 书籍类型转换工具类
 */
public class BookTypeMapper {

    /**
     * bookType 映射配置
     */
    public static final Map<String, String> BOOK_TYPE_MAP = new HashMap<>();

    static {
        BOOK_TYPE_MAP.put("11", "1");
        BOOK_TYPE_MAP.put("12", "2");
        BOOK_TYPE_MAP.put("13", "3");
        // Keys ending in x map to the same target as the numbered keys beside them, so both 2x and
        // 21 give 5.
        BOOK_TYPE_MAP.put("2x", "5");
        BOOK_TYPE_MAP.put("21", "5");
        BOOK_TYPE_MAP.put("22", "5");
        BOOK_TYPE_MAP.put("3x", "4");
        BOOK_TYPE_MAP.put("31", "4");
        BOOK_TYPE_MAP.put("4x", "6");
        BOOK_TYPE_MAP.put("41", "6");
    }

    /**
     * 转换bookType
     *
     * @param offlineBookType 原bookType
     * @return 映射后的bookType，如果未找到映射则返回原值
     */
    public static String getBookType(String offlineBookType) {
        // A null input finds no entry, since no null key is put, and is returned as null.
        String onlineBookType = BOOK_TYPE_MAP.get(offlineBookType);
        if (onlineBookType != null) {
            return onlineBookType;
        }
        // 如果未找到映射，返回原值
        return offlineBookType;
    }
}
