/*
 * Looks up attribute values in an X.500 principal's distinguished name, read once in RFC 2253
 * form. Each findValue or findValues call resets the parse fields, copies the name into a fresh
 * char array and walks it one type=value pair at a time. readKeyword reads the type, and the
 * value's first character selects the quoted, '#' hex or plain reader. The readers write decoded
 * characters back into that array behind the cursor and leave the value span in tokenStart and
 * tokenEnd. Calls on one instance share these fields, so they must not overlap.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.security.auth.x500.X500Principal;

public class X500NameParser {

    private final String dn;

    /**
     * Cached length of dn; every bounds check compares the cursor against it.
     */
    private final int length;

    private int cursor;

    /**
     * Scratch copy of dn, refilled by each find call; readers overwrite it while decoding escapes
     * and lowercasing hex.
     */
    private char[] chars;

    /**
     * tokenStart and tokenEnd bound the current keyword or value in chars, end exclusive.
     */
    private int tokenStart;

    private int tokenEnd;

    // 存储去除末尾空格后的结束位置
    int trimEnd;

    /**
     * Only converts the principal to a string; chars is allocated by the find methods, which are
     * the only entry points to the readers.
     */
    public X500NameParser(X500Principal principal) {
        this.dn = principal.getName(X500Principal.RFC2253);
        this.length = dn.length();
    }

    /**
     * Reads chars[pos] and chars[pos+1] as two hex digits in either case and returns their byte
     * value from 0 to 255: "3F" gives 3*16+15 = 63. A pair cut off by the end of the name, or a
     * non-hex digit, throws IllegalStateException. The cursor is left unchanged.
     */
    private int parseHexPair(int pos) {
        int b1 = pos + 1;

        if (b1 >= length) {
            throw new IllegalStateException("Malformed DN: " + dn);
        } else {
            int value;

            switch (chars[pos]) {
                case '0':
                case '1':
                case '2':
                case '3':
                case '4':
                case '5':
                case '6':
                case '7':
                case '8':
                case '9':
                    value = chars[pos] - '0';
                    break;
                case 'a':
                case 'b':
                case 'c':
                case 'd':
                case 'e':
                case 'f':
                    value = 10 + chars[pos] - 'a';
                    break;
                case 'A':
                case 'B':
                case 'C':
                case 'D':
                case 'E':
                case 'F':
                    value = 10 + chars[pos] - 'A';
                    break;
                default:
                    throw new IllegalStateException("Malformed DN: " + dn);
            }

            value *= 16;

            switch (chars[b1]) {
                case '0':
                case '1':
                case '2':
                case '3':
                case '4':
                case '5':
                case '6':
                case '7':
                case '8':
                case '9':
                    value += chars[b1] - '0';
                    break;
                case 'a':
                case 'b':
                case 'c':
                case 'd':
                case 'e':
                case 'f':
                    value += 10 + chars[b1] - 'a';
                    break;
                case 'A':
                case 'B':
                case 'C':
                case 'D':
                case 'E':
                case 'F':
                    value += 10 + chars[b1] - 'A';
                    break;
                default:
                    throw new IllegalStateException("Malformed DN: " + dn);
            }

            return value;
        }
    }

    /**
     * Reads an unquoted value up to an unescaped ',', '+' or ';' or the end, leaving the cursor on
     * the separator. tokenEnd never passes the cursor, so decoded characters are copied down in
     * place and an escape such as "\," shrinks to one character.
     */
    private String readPlainValue() {
        tokenEnd = tokenStart = cursor;

        while (true) {
            if (cursor >= length) {
                return new String(chars, tokenStart, tokenEnd - tokenStart);
            }
            switch (chars[cursor]) {
                case ',':
                case '+':
                case ';':
                    return new String(chars, tokenStart, tokenEnd - tokenStart);

                case '\\':
                    // readEscapedChar leaves the cursor on the escape's last character, so this
                    // step moves past it.
                    chars[tokenEnd++] = readEscapedChar();
                    ++cursor;
                    break;

                // A run of spaces stays inside the value but is dropped if the value ends right
                // after it. For "a b  ," trimEnd is 3 when the last run starts, and the result is
                // "a b" with the cursor on ','.
                case ' ':
                    trimEnd = tokenEnd;
                    cursor++;
                    chars[tokenEnd++] = ' ';

                    while (cursor < length && chars[cursor] == ' ') {
                        chars[tokenEnd++] = ' ';
                        cursor++;
                    }
                    // 值末尾的空格不计入结果
                    if (cursor == length || chars[cursor] == ',' || chars[cursor] == '+' || chars[cursor] == ';') {
                        return new String(chars, tokenStart, trimEnd - tokenStart);
                    }
                    break;

                default:
                    chars[tokenEnd++] = chars[cursor++];
                    break;
            }
        }
    }

    /**
     * Called with the cursor on a backslash; returns the character the escape stands for and
     * leaves the cursor on the last character consumed. The listed specials are returned as they
     * are. Hex digits and any other character go to readHexEscape, which throws if they don't form
     * a hex pair.
     */
    private char readEscapedChar() {
        ++cursor;

        if (cursor == length) {
            throw new IllegalStateException("Unexpected end of DN: " + dn);
        } else {
            switch (chars[cursor]) {
                case '0':
                case '1':
                case '2':
                case '3':
                case '4':
                case '5':
                case '6':
                case '7':
                case '8':
                case '9':
                case 'A':
                case 'B':
                case 'C':
                case 'D':
                case 'E':
                case 'F':
                case 'a':
                case 'b':
                case 'c':
                case 'd':
                case 'e':
                case 'f':
                    return readHexEscape();

                case '%':
                case '*':
                case '+':
                case ',':
                case '_':
                case '#':
                case ';':
                case '<':
                case '=':
                case '>':
                case '\\':
                case '"':
                case ' ':
                    return chars[cursor];

                default:
                    return readHexEscape();
            }
        }
    }

    /**
     * Decodes one UTF-8 character written as backslash-hex escapes, starting at the cursor's hex
     * pair. A lead byte under 128 is returned directly. A lead byte from 192 to 247 keeps its low
     * 5, 4 or 3 bits and is followed by 1, 2 or 3 continuation escapes, each of which must hold a
     * byte of the form 10xxxxxx and adds 6 bits. Example: \C3\A9 gives 195&31 = 3, then 3<<6 |
     * (169&63) = 233, 'é'. Any other lead byte, a missing escape or a bad continuation returns
     * '?'.
     */
    private char readHexEscape() {
        int pos0 = parseHexPair(cursor);
        ++cursor;

        if (pos0 < 128) {
            return (char) pos0;
        } else if (pos0 < 192 || pos0 > 247) {
            return '\u003f';
        } else {
            int utfCharValue;
            int count;

            if (pos0 <= 223) {
                utfCharValue = pos0 & 31;
                count = 1;
            } else if (pos0 <= 239) {
                utfCharValue = pos0 & 15;
                count = 2;
            } else {
                utfCharValue = pos0 & 7;
                count = 3;
            }

            for (int i = 0; i < count; ++i) {
                // Steps past the previous pair's last digit, where the next backslash must be.
                int posn = cursor + 1;
                cursor = posn;

                if (posn != length && chars[posn] == '\\') {
                    ++cursor;
                } else {
                    return '\u003f';
                }

                pos0 = parseHexPair(cursor);
                cursor++;

                if ((pos0 & 192) == 128) {
                    utfCharValue = utfCharValue << 6 | pos0 & 63;
                } else {
                    return '\u003f';
                }
            }

            return (char) utfCharValue;
        }
    }

    /**
     * Reads a '#'-prefixed hex value up to a separator or a space and returns it with the '#'
     * still in front. Fewer than five characters from the '#' to the end throws. The span
     * including '#' must also have an odd length of at least 5, so "#0402" passes and "#040"
     * throws. Each digit pair is checked by parseHexPair, and trailing spaces are skipped and
     * excluded.
     */
    private String readHexValue() {
        int keyEnd;

        if ((cursor + 4) >= length) {
            throw new IllegalStateException("Unexpected end of DN: " + dn);
        } else {
            // Hexadecimal value
            tokenStart = cursor;
            // skip '#'
            cursor++;

            while (true) {
                if (cursor == length) {
                    tokenEnd = cursor;
                    break;
                } else if (chars[cursor] == '+' || chars[cursor] == ',' || chars[cursor] == ';') {
                    tokenEnd = cursor;
                    break;
                } else if (chars[cursor] == ' ') {
                    tokenEnd = cursor;
                    cursor++;

                    while (cursor < length && chars[cursor] == ' ') {
                        cursor++;
                    }

                    break;
                } else {
                    if (chars[cursor] >= 'A' && chars[cursor] <= 'F') {
                        // Adding 32 turns an uppercase ASCII letter into its lowercase form, so
                        // returned hex values are always lowercase.
                        chars[cursor] += 32;  // to low case
                    }

                    cursor++;
                }
            }

            keyEnd = tokenEnd - tokenStart;

            if (keyEnd < 5 || (keyEnd & 1) == 0) {
                throw new IllegalStateException("Unexpected end of DN: " + dn);
            }

            byte[] encoded = new byte[keyEnd / 2];

            for (int i = 0, p = tokenStart + 1; i < encoded.length; i++) {
                encoded[i] = (byte) parseHexPair(p);
                p += 2;
            }
            return new String(chars, tokenStart, keyEnd);
        }
    }

    private String readKeyword() {
        // skip leading white space
        while (cursor < length && chars[cursor] == ' ') {
            ++cursor;
        }

        if (cursor == length) {
            return null; // empty keyword
        } else {
            tokenStart = cursor;

            ++cursor;

            while (cursor < length && chars[cursor] != '=' && chars[cursor] != ' ') {
                ++cursor;
            }

            if (cursor >= length) {
                throw new IllegalStateException("Unexpected end of DN: " + dn);
            } else {
                int tokenEnd = this.tokenEnd = cursor;

                // Spaces may sit between the type and '=', but any other character there is an
                // error.
                if (chars[cursor] == ' ') {
                    while ((cursor < length) && (chars[cursor] != '=') && (chars[cursor] == ' ')) {
                        cursor++;
                    }

                    if ((chars[cursor] != '=') || (cursor == length)) {
                        throw new IllegalStateException("Unexpected end of DN: " + dn);
                    }
                }

                ++cursor;

                while ((cursor < length) && (chars[cursor] == ' ')) {
                    cursor++;
                }
                if ((tokenEnd - tokenStart > 4)
                        && (chars[tokenStart + 3] == '.')
                        && (chars[tokenStart] == 'O' || chars[tokenStart] == 'o')
                        && (chars[tokenStart + 1] == 'I' || chars[tokenStart + 1] == 'i')
                        && (chars[tokenStart + 2] == 'D' || chars[tokenStart + 2] == 'd')) {
                    tokenStart += 4; // Skip the OID prefix, expecting a dotted number
                }

                String var = new String(chars, tokenStart, this.tokenEnd - tokenStart);
                return var;
            }
        }
    }

    /**
     * Called with the cursor on the opening quote. It copies characters up to the closing quote,
     * decoding escapes into the same array, then skips the quote and any spaces so the cursor
     * rests on the separator. The quotes are not part of the result, and an unterminated quote
     * throws.
     */
    private String readQuotedValue() {
        tokenStart = tokenEnd = (cursor = cursor + 1);

        while (true) {
            if (cursor == length) {
                throw new IllegalStateException("Unexpected end of DN: " + dn);
            } else if (chars[cursor] == '"') {
                break;
            } else if (chars[cursor] == '\\') {
                chars[tokenEnd] = readEscapedChar();
            } else {
                chars[tokenEnd] = chars[cursor];
            }

            cursor++;
            tokenEnd++;
        }

        cursor++;

        while ((cursor < length) && (chars[cursor] == ' ')) {
            cursor++;
        }

        String var = new String(chars, tokenStart, tokenEnd - tokenStart);
        return var;
    }

    /**
     * Returns the first value whose type matches attribute ignoring case, or null when none does
     * or the name is empty. ',', ';' and '+' all count as separators, so the parts of a
     * multi-valued RDN are searched like separate pairs. For "CN=a,CN=b" and "cn" the result is
     * "a".
     */
    public String findValue(String attribute) {
        this.cursor = tokenStart = tokenEnd = trimEnd = 0;
        this.chars = dn.toCharArray();

        String key = readKeyword();

        if (key == null)
            return null;

        do {
            String value;

            if (cursor == length) {
                return null;
            }

            // A separator right after '=' means an empty value, returned as "".
            switch (chars[cursor]) {
                case '+':
                case ',':
                case ';':
                    // empty value
                    value = "";
                    break;
                case '"':
                    value = readQuotedValue();
                    break;
                case '#':
                    value = readHexValue();
                    break;
                default:
                    value = readPlainValue();
                    break;
            }

            if (attribute.equalsIgnoreCase(key)) {
                return value;
            }

            if (cursor >= length) {
                return null; // empty keyword/value pair.
            }

            switch (chars[cursor]) {
                case ',':
                case ';':
                case '+':
                    // Skips the separator. A trailing separator leaves only spaces, so readKeyword
                    // returns null, the loop ends and the name is rejected as malformed.
                    cursor++;
                    key = readKeyword();

                    break;
                default:
                    // unexpected character
                    throw new IllegalStateException("Malformed DN: " + dn);
            }
        } while (key != null);

        throw new IllegalStateException("Malformed DN: " + dn);
    }

    /**
     * Collects every matching value in order, so "OU=x,OU=y" with "ou" gives [x, y]. It returns
     * the immutable empty list when nothing matches and a new ArrayList otherwise.
     */
    public List<String> findValues(String attribute) {
        this.cursor = tokenStart = tokenEnd = trimEnd = 0;
        this.chars = dn.toCharArray();

        List<String> result = Collections.emptyList();

        String key = readKeyword();

        if (key == null)
            return result;

        do {
            String value;

            if (cursor >= length) {
                return result;
            }

            switch (chars[cursor]) {
                case '+':
                case ',':
                case ';':
                    // empty value
                    value = "";
                    break;
                case '"':
                    value = readQuotedValue();
                    break;
                case '#':
                    value = readHexValue();
                    break;
                default:
                    value = readPlainValue();
                    break;
            }

            if (attribute.equalsIgnoreCase(key)) {
                // The list is created on the first match because the initial empty list cannot be
                // added to.
                if (result.isEmpty()) {
                    result = new ArrayList<>();
                }
                result.add(value);
            }

            if (cursor >= length) {
                return result; // empty keyword/value pair.
            }

            switch (chars[cursor]) {
                case ',':
                case ';':
                case '+':
                    cursor++;
                    key = readKeyword();

                    break;
                default:
                    // unexpected character
                    throw new IllegalStateException("Malformed DN: " + dn);
            }
        } while (key != null);

        throw new IllegalStateException("Malformed DN: " + dn);
    }
}
