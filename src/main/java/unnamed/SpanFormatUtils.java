package unnamed;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

import java.util.UnknownFormatConversionException;
import com.huawei.reader.utils.base.CollectionUtils;

public class SpanFormatUtils {
    private final static String TAG = "ReaderUtils_SpanFormatUtils";


    /**
     * Chain one or more spanneds to one
     * @param spanned all need chain spanneds
     * @return chained spanned
     */
    public static Spanned chainSpanned(Spanned... spanned) {
        // Returns null rather than an empty Spanned when there is nothing to chain, so callers
        // must handle null.
        if (CollectionUtils.isEmpty(spanned)) {
            AppLog2.warn3(TAG, "chainSpanned.spanned do not need chain");
            return null;
        }
        SpannableStringBuilder chainSpannable = new SpannableStringBuilder();
        for (Spanned spanned1 : spanned) {
            chainSpannable.append(spanned1);
        }
        return chainSpannable;
    }


    /**
     * On any failure, the content is returned as plain text and whatever was partly formatted is
     * dropped.
     */
    public static Spanned format(String content, PrintableText... lstPrintable) {
        try {
            Formatter2 formatter = new Formatter2(content, lstPrintable);
            return formatter.getFormatSpanned();
        } catch (UnknownFormatConversionException e) {
            AppLog2.error5(TAG, "format Exception.message = " + e.getMessage());
        } catch (Exception ex) {
            AppLog2.error5(TAG, "format unknown Exception");
        }

        return new SpannableString(content);
    }

    /**
     * Understands %s, %d, %N$s and %N$d, where N is 1-based. A %s without an index always takes
     * the first argument, not the next one. With arguments [A, B], "%2$s vs %s" gives "B vs A".
     */
    public static class Formatter2 {
        public final String text;

        public final SpanBuilder builder = new SpanBuilder();

        /**
         * Kept as an int for indexOf(int, int).
         */
        final int FLAG_PERCENT_CHARACTER = '%';
        final char FLAG_DOLLAR_CHARACTER = '$';

        public int segStart; // the start of the segment we're consuming
        public int pos; // the current parse position


        public Formatter2(String aText, PrintableText[] lstPrintable) {
            text = aText;

            // Empty text or a null argument array adds nothing to the builder.
            if (StringUtils4.isEmpty(text) || lstPrintable == null) {
                AppLog2.warn3(TAG + "_Formatter","Formatter do not need format");
                return;
            }

            segStart = 0;

            while (pos <= text.length()) {
                // find the next '%' sign
                pos = text.indexOf(FLAG_PERCENT_CHARACTER, pos);


                if (-1 == pos || atEnd()) // there were no more percentage characters - append whole remaining string
                {
                    builder.text(text.substring(segStart));
                    break;
                }

                // flush out the current text
                flushText();

                // The '%' stays inside [segStart, pos), so an invalid sequence is flushed with its
                // '%' as literal text.
                pos++;

                // assume that the index is 0 to match default 'next' behaviour
                int index = 0;

                boolean indexSpecified = isDigitNext();

                // see whether the next character(s) form a conversion index
                if (indexSpecified) {
                    // read the conversion index
                    String indexStr = readIndex();

                    // convert the index String to a value
                    int parsedIndex = FloatUtils.parseInt(indexStr, 0) - 1;

                    // check whether this is indeed a conversion index or just a precision specifier
                    // conversion indices always end with a '$'
                    if (currentChar() == FLAG_DOLLAR_CHARACTER && parsedIndex >= 0) {
                        // we've found the conversion index
                        index = parsedIndex;

                        // advance the parse position past the '$'
                        pos++;
                    } else {
                        // can't find the terminating '$' or wanted index whose value is smaller than 0
                        // so print original str, and continue
                        flushText();
                        // "%0$s" and "%12s" are written out as "%0" and "%12". The characters
                        // after them are then copied as plain text.
                        continue;
                    }
                }

                // retrieve the conversion specifiers - check if this is a valid format specifier,
                // we only read 's' and 'd' for specifier options
                char conversion = nextChar();

                // "%%" is not an escape. The second '%' is read as the conversion and both are
                // printed, so "100%%" stays "100%%". A trailing lone '%' makes nextChar throw.
                if (conversion == 's' || conversion == 'd') {
                    appendArg(lstPrintable, index);
                } else {
                    // invalid format specifier - just print it as its original text
                    flushText();
                }

                // prepare for next segment
                segStart = pos;
            }
        }


        /**
         * The current format String must have a next character.
         */
        private char nextChar() {
            if (atEnd()) {
                throw new UnknownFormatConversionException("End of String");
            }
            return text.charAt(pos++);
        }

        /**
         * An index at or beyond the argument count throws, and format then falls back to the raw
         * content. NORMAL_PRINT adds the shown text with its span. Any other mode lets the
         * printable write itself.
         */
        private void appendArg(PrintableText[] lstPrintable, int n) {
            if (n < 0) {
                throw new UnknownFormatConversionException("n is invalid in %n$");
            }

            // if our index is larger than the number of arguments, throw an exception
            if (n >= lstPrintable.length) {
                throw new UnknownFormatConversionException("args length incorrect");
            }

            if (lstPrintable[n].getPrintMode() == Printable.PrintMode.NORMAL_PRINT) {
                builder.text(lstPrintable[n].getShownText(), lstPrintable[n].getSpan());
            } else {
                lstPrintable[n].print(builder);
            }
        }

        /**
         * Flushes the current text segment out to the span builder.
         */
        private void flushText() {
            if (pos - segStart > 0) {
                String sub = text.substring(segStart, pos);
                builder.text(sub);
                segStart = pos;
            }
        }

        /**
         * We're at the end of the String.
         */
        private boolean atEnd() {
            return pos == text.length();
        }

        /**
         * Reads the digits of an explicit argument index from a format String.
         */
        private String readIndex() {
            int start = pos;
            while (isDigitNext()) {
                pos++;
            }
            return text.substring(start, pos);
        }

        private boolean isDigitNext() {
            return !atEnd() && Character.isDigit(currentChar());
        }

        /**
         * Returns the current character we're pointing at.
         */
        private char currentChar() {
            if (atEnd()) {
                throw new UnknownFormatConversionException("End of String");
            }
            return text.charAt(pos);
        }

        public Spanned getFormatSpanned() {
            return builder.build();
        }
    }
}
