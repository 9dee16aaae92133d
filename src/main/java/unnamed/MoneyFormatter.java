/*
 * Converts between fen and yuan amounts as strings. The int variants move the decimal point by
 * string handling, one of them adding comma grouping, while the long and String variants use
 * BigDecimal arithmetic. All methods are static and keep no state.
 */
package unnamed;

import java.math.BigDecimal;

/**
 * [基本工具类，完成金额相关计算。]<br/>
 *
 */
public final class MoneyFormatter {

    /**
     * 分转化为元，int版本，保留两位小数
     *
     * @param fen 分
     * @return 元
     */
    public static String changeFen2Yuan(int fen) {
        boolean minus = false;
        String charSequence = String.valueOf(fen);
        // Strips the sign so the digit-length cases below work on the magnitude only; it is put
        // back at the end.
        if (charSequence.charAt(0) == '-') {
            charSequence = charSequence.substring(1);
            minus = true;
        }
        StringBuilder buff = new StringBuilder();
        // Pads short values: 5 gives 0.05, 42 gives 0.42, and 12345 gives 123.45.
        if (charSequence.length() == 1) {
            buff.append("0.0").append(charSequence);
        } else if (charSequence.length() == 2) {
            buff.append("0.").append(charSequence);
        } else {
            buff.append(charSequence.substring(0, charSequence.length() - 2)).append(".").append(charSequence.substring(charSequence.length() - 2));
        }

        String result = buff.toString();
        if (minus == true) {
            return "-" + result;
        }
        return result;
    }

    /**
     * 分转化为元，整数部分每三位用逗号分隔，保留两位小数
     *
     * @param fen 分
     * @return 元
     */
    public static String changeFen2YuanWithDelimiter(int fen) {
        boolean minus = false;
        String charSequence = String.valueOf(fen);
        if (charSequence.charAt(0) == '-') {
            charSequence = charSequence.substring(1);
            minus = true;
        }
        StringBuilder buff = new StringBuilder();
        if (charSequence.length() == 1) {
            buff.append("0.0").append(charSequence);
        } else if (charSequence.length() == 2) {
            buff.append("0.").append(charSequence);
        } else {
            String charSequenceBeforePoint = charSequence.substring(0, charSequence.length() - 2);
            // Walks the integer digits from the right, adding a comma before every fourth, seventh
            // and later digit, then reverses: 1234567 fen has integer part 12345, built as 543,21,
            // reversed to 12,345, then .67 is appended.
            for(int i = 1; i <= charSequenceBeforePoint.length(); i++) {
                if((i - 1) % 3 == 0 && i != 1) {
                    buff.append(",");
                }
                String substring = charSequenceBeforePoint.substring(charSequenceBeforePoint.length() - i, charSequenceBeforePoint.length() - i + 1);
                buff.append(substring);
            }
            buff = buff.reverse().append(".").append(charSequence.substring(charSequence.length() - 2));
        }

        String result = buff.toString();
        if (minus == true) {
            return "-" + result;
        }
        return result;
    }

    /**
     * 元转换为分
     *
     * @param yuan 元
     * @return 分（String）
     */
    public static String changeYuan2Fen(long yuan) {
        // Multiplies exactly with BigDecimal: 12 yuan gives 1200.
        return BigDecimal.valueOf(yuan).multiply(new BigDecimal(100)).toString();
    }

    /**
     * 分转化为元， String版本
     *
     * @param amountStr 金额（分）
     * @return 换算后的元，金额非法时返回null
     */
    public static String changeFen2Yuan(String amountStr) {
        // Accepts only an optional minus followed by digits, so null, blanks and decimals return
        // null.
        if (amountStr == null || !amountStr.matches("-?[0-9]+")) {
            AppLog.warn3("ReaderUtils_Base_AmountUtils", "amount is illegal, changeFen2Yuan failed ");
            return null;
        }

        BigDecimal amountDecimal =
                BigDecimal.valueOf(NumberUtils.parseLong(amountStr, 0L));
        // Divides to two places, truncating toward zero: -12345 gives -123.45 and 7 gives 0.07.
        return amountDecimal.divide(new BigDecimal(100), 2, BigDecimal.ROUND_DOWN).toString();
    }
}
