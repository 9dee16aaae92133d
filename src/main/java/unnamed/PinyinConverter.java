package unnamed;

import java.util.ArrayList;

/**
 * Splits a text into tokens for pinyin search keys: each Chinese character that has a pinyin is a
 * PINYIN token (its pinyin from PinyinHelper), every run of other characters one LATIN token that
 * keeps the text as it is.
 */
public final class PinyinConverter {

    private static volatile PinyinConverter instance;

    private PinyinConverter() {
    }

    public static PinyinConverter getInstance() {
        if (instance == null) {
            synchronized (PinyinConverter.class) {
                if (instance == null) {
                    instance = new PinyinConverter();
                }
            }
        }
        return instance;
    }

    /**
     * Null for a null text; an empty list for an empty one.
     */
    public ArrayList<Token> get(String input) {
        if (input == null) {
            return null;
        }
        ArrayList<Token> tokens = new ArrayList<Token>();
        StringBuilder other = new StringBuilder();
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            if (PinyinHelper.isChinese(c)) {
                if (other.length() > 0) {
                    tokens.add(new Token(Token.LATIN, other.toString(), other.toString()));
                    other.setLength(0);
                }
                tokens.add(new Token(Token.PINYIN, String.valueOf(c), PinyinHelper.toPinyin(c)));
            } else {
                other.append(c);
            }
        }
        if (other.length() > 0) {
            tokens.add(new Token(Token.LATIN, other.toString(), other.toString()));
        }
        return tokens;
    }

    public static class Token {
        public static final int LATIN = 1;
        public static final int PINYIN = 2;

        /** LATIN or PINYIN. */
        public int type;
        /** The characters of the input that the token stands for. */
        public String source;
        /** The pinyin of a PINYIN token, the source itself otherwise. */
        public String pinyin;

        public Token(int type, String source, String pinyin) {
            this.type = type;
            this.source = source;
            this.pinyin = pinyin;
        }
    }
}
