/*
 * Static facade over one shared DictionaryServiceImpl: each method passes its arguments unchanged
 * to dictService and returns its result, so callers never hold the service themselves.
 */
package com.torbedor.iReader.dict;

import unnamed.DictionaryService;
import unnamed.DictionaryServiceImpl;

public class DictWrapper {
    /**
     * Created once when the class loads; it is public and not final, so assigning another
     * DictionaryService here redirects every later call.
     */
    public static DictionaryService dictService = new DictionaryServiceImpl();

    public static void initDict(String path, boolean ybsInit) {
        dictService.initDict(path, ybsInit);
    }

    public static void translateWord(String searchText, TranslateWordListener listener) {
        dictService.translateWord(searchText, listener);
    }

    public static void pronounceWord(String text) {
        dictService.pronounceWord(text);
    }

    public static String generateIcibaSearchUrl(String searchText) {
        return dictService.generateIcibaSearchUrl(searchText);
    }

    public static String generateBaikeSearchUrl(String searchText) {
        return dictService.generateBaikeSearchUrl(searchText);
    }
}
