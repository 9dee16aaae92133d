/*
 * Shared result codes. Each CODE_n constant holds the decimal text of n, and as interface fields
 * they are implicitly public, static and final. They are Strings, so compare them with equals
 * rather than ==.
 */
package unnamed;

/**
 * 响应结果码
 *
 */
public interface ResultCodes {
    String CODE_0 = "0";
    String CODE_1 = "1";
    String CODE_2 = "2";
    String CODE_3 = "3";
    String CODE_4 = "4";
    String CODE_5 = "5";
    String CODE_6 = "6";
    String CODE_7 = "7";
    String CODE_8 = "8";
    String CODE_9 = "9";
    String CODE_10 = "10";
    String CODE_11 = "11";
    String CODE_12 = "12";
    String CODE_13 = "13";
    String CODE_14 = "14";
    String CODE_15 = "15";
    String CODE_16 = "16";
    String CODE_17 = "17";
    String CODE_18 = "18";
    String CODE_19 = "19";
    String CODE_20 = "20";
    String CODE_21 = "21";
    String CODE_22 = "22";
    String CODE_23 = "23";
    String CODE_24 = "24";
    String CODE_25 = "25";
    /**
     * The list has gaps: there is no constant for "26", and later runs such as 28 to 32 and 36 to
     * 52 are also missing.
     */
    String CODE_27 = "27";
    String CODE_33 = "33";
    String CODE_34 = "34";
    String CODE_35 = "35";
    String CODE_53 = "53";
    String CODE_62 = "62";
    String CODE_64 = "64";
    String CODE_65 = "65";
    String CODE_66 = "66";
    String CODE_67 = "67";
    String CODE_71 = "71";
    String CODE_72 = "72";
    String CODE_77 = "77";
    String CODE_81 = "81";
    String CODE_86 = "86";
    String CODE_87 = "87";
    String CODE_88 = "88";
    String CODE_89 = "89";
    String CODE_90 = "90";
    String CODE_91 = "91";
    String CODE_92 = "92";
    String CODE_93 = "93";
    String CODE_94 = "94";
    String CODE_95 = "95";
    String CODE_96 = "96";
    String CODE_97 = "97";
    String CODE_98 = "98";
    String CODE_99 = "99";
    /**
     * Three-digit codes start here, and there is no constant for "102".
     */
    String CODE_100 = "100";
    String CODE_101 = "101";
    String CODE_103 = "103";
    String CODE_104 = "104";
    String CODE_105 = "105";
}
