/*
 * Maps digit characters through a fixed permutation of 0 to 9 and leaves other characters as they
 * are; encryptP7 adds the "__" prefix and decryptP7 strips it and reverses the digit mapping. For
 * 0 to 9, scrambleDigit equals d times 7 mod 10 and unscrambleDigit equals (10 minus d) mod 10;
 * both return 0 for other input.
 */
package unnamed;

public class DigitCipher {
    public static final String PREFIX = "__";

    public static int permuteDigit(int i) {
        // For 1, scrambleDigit gives 7 and unscrambleDigit then gives 3.
        return unscrambleDigit(scrambleDigit(i));
    }

    public static String decryptP7(String str) {
        if (str == null) {
            return "";
        }
        if (str.startsWith(PREFIX)) {
            // The prefix sits at index 0 here, so the cut starts at index 2; text without it is
            // still decoded digit by digit.
            str = str.substring(str.indexOf(PREFIX) + 2);
        }
        int length = str.length();
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            char charAt = str.charAt(i);
            if (charAt >= '0' && charAt <= '9') {
                // This undoes encryptP7: for example "__74" becomes "12", as 7 goes to 9 then 1,
                // and 4 goes to 8 then 2.
                charAt = (char) (unscrambleDigit(scrambleDigit(charAt - '0')) + 48);
            }
            sb.append(String.valueOf(charAt));
        }
        return sb.toString();
    }

    public static String encryptP7(String str) {
        if (str == null) {
            return "";
        }
        int length = str.length();
        StringBuilder sb = new StringBuilder(length);
        sb.append(PREFIX);
        for (int i = 0; i < length; i++) {
            char charAt = str.charAt(i);
            if (charAt >= '0' && charAt <= '9') {
                // Digit 1 becomes 9, times 3 is 27, mod 10 gives 7; digit 2 becomes 8, then 24,
                // giving 4.
                sb.append(String.valueOf((unscrambleDigit(charAt - 48) * 3) % 10));
            } else {
                sb.append(String.valueOf(charAt));
            }
        }
        return sb.toString();
    }

    public static int scrambleDigit(int i) {
        switch (i) {
            case 0:
                return 0;
            case 1:
                return 7;
            case 2:
                return 4;
            case 3:
                return 1;
            case 4:
                return 8;
            case 5:
                return 5;
            case 6:
                return 2;
            case 7:
                return 9;
            case 8:
                return 6;
            case 9:
                return 3;
            default:
                return 0;
        }
    }

    public static int unscrambleDigit(int i) {
        switch (i) {
            case 0:
                return 0;
            case 1:
                return 9;
            case 2:
                return 8;
            case 3:
                return 7;
            case 4:
                return 6;
            case 5:
                return 5;
            case 6:
                return 4;
            case 7:
                return 3;
            case 8:
                return 2;
            case 9:
                return 1;
            default:
                return 0;
        }
    }
}
