package unnamed;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Parses "key=value" pairs into a map. Parse state lives in fields, so one instance must not parse
 * two inputs at the same time.
 */
public class KeyValueParser {

    public char[] chars = null;
    public int pos = 0;
    public int limit = 0;
    public int tokenStart = 0;
    public int tokenEnd = 0;
    public boolean lowerCaseNames = false;

    /**
     * Trims whitespace from the current token and returns it, or null if it is empty.
     *
     * @param unquote whether surrounding double quotes are stripped
     * @return the trimmed token, or null if nothing is left
     */
    private String trimToken(boolean unquote) {
        // Trim leading whitespace
        while ((tokenStart < tokenEnd) && (Character.isWhitespace(this.chars[tokenStart]))) {
            this.tokenStart++;
        }

        // Trim trailing whitespace
        while ((tokenEnd > tokenStart) && (Character.isWhitespace(this.chars[tokenEnd - 1]))) {
            this.tokenEnd--;
        }

        // Strip off quotes if needed
        if (unquote && tokenEnd - tokenStart >= 2) {
            char c1 = this.chars[tokenStart];
            char c2 = this.chars[tokenEnd - 1];
            if ((c1 == '"' && c2 == '"')) {
                tokenStart++;
                tokenEnd--;
            }
        }

        if (tokenEnd > tokenStart) {
            return new String(this.chars, tokenStart, tokenEnd - tokenStart);
        } else {
            return null;
        }
    }

    /**
     * Returns true if we have more tokens.
     *
     * @return true if there are more tokens.
     */
    private boolean hasMore() {
        return pos < limit;
    }

    /**
     * Determines if character 'c' is present in sep[].
     * @param c  Character being searched for.
     * @param sep  Array of separators.
     * @return true if 'c' is present in 'sep[]'.  False otherwise.
     */
    private boolean containsChar(char c, char[] sep) {
        boolean result = false;
        for (char sep1 : sep) {
            if (c == sep1) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Reads a value up to a terminator outside of quotes, honouring backslash escapes.
     *
     * @param terminators  Array of character tokens that terminate parsing.
     * @return the unquoted, trimmed value, or null if it is empty.
     */
    private String readValue(char[] terminators) {
        this.tokenStart = pos;
        this.tokenEnd = tokenStart;
        int quoteCount = 0;
        boolean escapeOn = false;
        char ch;

        // Walk to end of token
        while (hasMore()) {
            ch = this.chars[pos];
            // Terminators count only outside quotes. With ';' as the delimiter, a="x;y";b=1 gives
            // a mapped to x;y.
            if ((quoteCount == 0) && containsChar(ch, terminators)) {
                break;
            }
            if (!escapeOn) {
                if (ch == '"') {
                    quoteCount = quoteCount ^ 1;
                }
            }

            // escapeOn is true only for the character right after an unescaped backslash. So \"
            // does not toggle quoting, and \\ does not escape what follows. Backslashes stay in
            // the value.
            escapeOn = (!escapeOn) && (ch == '\\');

            this.tokenEnd++;
            this.pos++;
        }

        return trimToken(true);
    }

    /**
     * Reads a key up to the first terminator, without quote handling.
     */
    private String readKey(char[] terminators) {
        this.tokenStart = pos;
        this.tokenEnd = tokenStart;
        while (hasMore()) {
            char c = this.chars[pos];
            if (containsChar(c, terminators)) {
                break;
            }
            this.tokenEnd++;
            this.pos++;
        }

        return trimToken(false);
    }

    /**
     *  getter for lowerCaseNames
     *
     * @return the lowerCaseNames for this instance
     */
    public boolean isLowerCaseNames() {
        return this.lowerCaseNames;
    }

    /**
     * Parses key=value pairs from the string, using as separator whichever of the
     * given delimiters occurs first in the string (the first delimiter if none occurs).
     *
     * @param string to parse
     * @param delimiters candidate separators between key / value pairs
     * @return Map populated from string
     */
    public Map<String, String> parse(String string, char[] delimiters) {
        if ((delimiters == null) || (delimiters.length == 0)) {
            return new HashMap<String, String>();
        }
        char startDel = delimiters[0];
        if (string != null) {
            // Look for the delimiter that occurs first in the string.
            for (int i = 0, length = string.length(), delLength = delimiters.length; i < delLength; i++) {
                char c = delimiters[i];
                int pos = string.indexOf(c);
                if( pos != -1 && pos < length){
                    startDel = c;
                    length = pos;
                }
            }
        }

        return parse(string, startDel);
    }

    /**
     * setting the lowerCaseNames of this instance to the given value.  If true,
     * the Map created by this class will have lowercase key values.
     *
     * @param b to set to the lowerCaseNames
     */
    public void setLowerCaseNames(boolean b) {
        this.lowerCaseNames = b;
    }

    /**
     * Parses key=value pairs separated by the given delimiter.
     * @param string containing the key / value pairs;
     * @param delimiter separator between key / value pairs
     * @return Map populated containing any key / value pairs from string.
     */
    public Map<String, String> parse(String string, char delimiter) {
        if (string == null) {
            return new HashMap<String, String>();
        }
        return parse(string.toCharArray(), delimiter);
    }

    /**
     * Parses key=value pairs separated by the given delimiter.
     * @param buf containing the key / value pairs;
     * @param delimiter separator between key / value pairs
     * @return Map populated containing any key / value pairs from buf.
     */
    public Map<String, String> parse(char[] buf, char delimiter) {
        if (buf == null) {
            return new HashMap<String, String>();
        }
        return parse(buf, 0, buf.length, delimiter);
    }

    /**
     * Parses key=value pairs separated by the given delimiter between offset and
     * the end index len; values are decoded.
     * @param string containing the key / value pairs;
     * @return Map populated containing any key / value pairs from string.
     */
    public Map<String, String> parse(char[] string, int offset, int len, char delimiter) {
        if (string == null) {
            return new HashMap<String, String>();
        }
        Map<String, String> m = new HashMap<String, String>();
        this.chars = string;
        this.pos = offset;
        // len is the end index into the array, not a count from offset.
        this.limit = len;
        char[] delimiters = new char[2];
        delimiters[1] = delimiter;
        String value;

        while (hasMore()) {
            delimiters[0] = '=';
            String key = readKey(delimiters);
            value = null;
            // A key with no '=' maps to null. With ';', "a;b=1" gives {a=null, b=1}.
            if (hasMore() && string[this.pos ] == '=') {
                this.pos++;
                delimiters[0] = delimiter;
                value = readValue(delimiters);
                if (value != null) {
                    try {
                        // If decoding fails, the raw value is kept.
                        value = UrlCodec.decodeText(value);
                    } catch (UnsupportedEncodingException e) {
                        //don't care
                    }
                }
            }
            if (hasMore() && ((this.chars[this.pos] == delimiter))) {
                this.pos++;
            }
            // Null or empty keys are skipped
            if (key != null && key.length() > 0) {
                if (this.lowerCaseNames == true) {
                    key = key.toLowerCase(Locale.ENGLISH);
                }
                m.put(key, value);
            }
        }
        return m;
    }

}
