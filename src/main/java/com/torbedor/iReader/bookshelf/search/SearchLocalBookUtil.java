/*
 * Formats a reading-progress fraction as a two-decimal percentage string, and turns a book file
 * name into a lowercase search key in which converter tokens of type 2 become their pinyin.
 */
package com.torbedor.iReader.bookshelf.search;

import android.text.TextUtils;

import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.tools.LOG;

import java.text.DecimalFormat;
import java.util.ArrayList;

import unnamed.PinyinConverter;

public class SearchLocalBookUtil {
    public static DecimalFormat twoDigitFormat = new DecimalFormat("0.00"); //阅读进度 2位小数
    public static DecimalFormat integerFormat = new DecimalFormat("0"); //整数

    public static String createProgress(Float localBookTurn) {
        try {
            // A zero value returns the literal directly, and 0.1234f becomes "12.34" after
            // multiplying by 100. A null argument throws on unboxing, is caught, and also yields
            // "0.00".
            if (localBookTurn != 0) {
                return twoDigitFormat.format(localBookTurn * 100).toString();
            } else {
                return "0.00";
            }
        } catch (Exception e) {
            LOG.e(e);
        }
        return "0.00";
    }

    /**
     * 获取书名的拼音
     */
    public static String getPinYin(String fileName) {
        if(TextUtils.isEmpty(fileName)) {
            return "";
        }

        String name = PATH.getBookNameNoQuotation(fileName);
        ArrayList<PinyinConverter.Token> strList = PinyinConverter.getInstance().get(name);
        StringBuilder sb = new StringBuilder();
        if(strList != null && strList.size() > 0) {
            for (PinyinConverter.Token token : strList) {
                // 类型为 2 时取拼音，否则取原文
                if(2 == token.type) {
                    sb.append(token.pinyin);
                }else {
                    sb.append(token.source);
                }
            }
        }
        // A null or empty token list gives an empty string. Lowercasing lets Latin text and pinyin
        // match case-insensitively.
        return sb.toString().toLowerCase();
    }
}
