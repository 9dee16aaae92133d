/*
 * Converts between an HTML-like markup and Android Spanned text. fromHtml wraps the input in a
 * zybody element and parses it with RichTextTagHandler. toHtml walks the Spanned text from
 * paragraph spans to lines to character-style runs, appending markup to the result's
 * contentBuilder. It then copies the finished string into result.content.
 */
package unnamed;

import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.ParagraphStyle;
import android.text.style.StyleSpan;

import com.torbedor.iReader.ui.view.widget.editor.bean.ParserResultInfo;

public class HtmlSpanConverter {

    /**
     * A null input becomes an empty body. "&quot;" is turned back into a literal quote before
     * parsing, and the result is always wrapped in one <zybody> element.
     */
    public static String wrapBody(String input) {
        if (input == null) {
            input = "";
        }
        input = input.replaceAll("&quot;", "\"");
        return "<zybody>" + input + "</zybody>";
    }

    /**
     * Splits [start, end) into lines and counts each run of consecutive newlines. For "ab\n\ncd"
     * over 0..6, the first pass sends 0..2 with count 2, producing "ab<br><br>". The second pass
     * sends 4..6 with count 0.
     */
    public static void convertLines(ParserResultInfo result, Spanned spanned, int start, int end) {
        while (start < end) {
            int next = TextUtils.indexOf(spanned, '\n', start, end);
            if (next < 0) {
                next = end;
            }

            int count = 0;
            while (next < end && spanned.charAt(next) == '\n') {
                ++next;
                ++count;
            }
            convertSpanRun(result, spanned, start, next - count, count);
            start = next;
        }
    }

    /**
     * Each range between ParagraphStyle span boundaries is handed to convertLines, so lines never
     * cross a paragraph boundary.
     */
    public static void convertParagraphs(ParserResultInfo result, Spanned spanned) {
        int next = 0;
        for (int i = 0; i < spanned.length(); i = next) {
            next = spanned.nextSpanTransition(i, spanned.length(), ParagraphStyle.class);
            convertLines(result, spanned, i, next);
        }
    }

    /**
     * Emits one piece of markup per run of text that shares the same character spans, then one
     * <br> for each trailing newline.
     */
    public static void convertSpanRun(ParserResultInfo result, Spanned spanned, int start, int end, int newlineCount) {
        String hexColor;
        while (start < end) {
            int next = spanned.nextSpanTransition(start, end, CharacterStyle.class);
            CharacterStyle[] styles = spanned.getSpans(start, next, CharacterStyle.class);
            RichTextTagHandler.StyleSpanMarker attrs = new RichTextTagHandler.StyleSpanMarker();
            boolean hasEmotOrImg = false;
            boolean hasStyleAttr = false;

            // Style bit 1 marks bold and bit 2 marks italic, so a combined bold-italic value of 3
            // sets both.
            for (int i = 0; i < styles.length; ++i) {
                if (styles[i] instanceof StyleSpan) {
                    int fontStyle = ((StyleSpan) styles[i]).getStyle();
                    if ((fontStyle & 1) != 0) {
                        attrs.bold = true;
                        hasStyleAttr = true;
                    }

                    if ((fontStyle & 2) != 0) {
                        attrs.italic = true;
                        hasStyleAttr = true;
                    }
                } else if (styles[i] instanceof ForegroundColorSpan) {
                    attrs.hasColor = true;
                    attrs.color = ((ForegroundColorSpan) styles[i]).getForegroundColor();
                    hasStyleAttr = true;
                } else if (styles[i] instanceof AbsoluteSizeSpan) {
                    attrs.hasSize = true;
                    attrs.fontSize = ((AbsoluteSizeSpan) styles[i]).getSize();
                    hasStyleAttr = true;
                } else if (styles[i] instanceof EmotDrawableSpan) {
                    String source = ((EmotDrawableSpan) styles[i]).getSource();
                    result.contentBuilder.append("<zyemot>");
                    result.contentBuilder.append(source);
                    result.contentBuilder.append("</zyemot>");
                    hasEmotOrImg = true;
                } else if (styles[i] instanceof EmotionSpan) {
                    String source = ((EmotionSpan) styles[i]).getSource();
                    result.contentBuilder.append("<zyemot>");
                    result.contentBuilder.append(source);
                    result.contentBuilder.append("</zyemot>");
                    hasEmotOrImg = true;
                } else if (styles[i] instanceof ReaderInsertSpan) {
                    int index = result.addBook((ReaderInsertSpan) styles[i]);
                    // Only a positive index from addBook or addImg produces a placeholder. The
                    // covered text is still left out when the index is not positive.
                    if (index > 0) {
                        result.contentBuilder.append("<zybook>");
                        result.contentBuilder.append("{$书籍");
                        result.contentBuilder.append(index);
                        result.contentBuilder.append("$}");
                        result.contentBuilder.append("</zybook>");
                    }
                    hasEmotOrImg = true;
                } else if (styles[i] instanceof UploadImageSpan) {
                    int index = result.addImg((UploadImageSpan) styles[i]);
                    if (index > 0) {
                        result.contentBuilder.append("<zyimg>");
                        result.contentBuilder.append("{$图片");
                        result.contentBuilder.append(index);
                        result.contentBuilder.append("$}");
                        result.contentBuilder.append("</zyimg>");
                    }
                    hasEmotOrImg = true;
                }
            }

            // Every branch that sets hasStyleAttr also sets one property flag, so the style string
            // is never empty and always ends in ";".
            if (!hasEmotOrImg) {
                if (hasStyleAttr) {
                    result.contentBuilder.append("<span style=\"");
                    StringBuilder sb = new StringBuilder();
                    if (attrs.bold) {
                        sb.append("font-weight");
                        sb.append(":");
                        sb.append("bold");
                        sb.append(";");
                    }

                    if (attrs.italic) {
                        sb.append("font-style");
                        sb.append(":");
                        sb.append("italic");
                        sb.append(";");
                    }

                    if (attrs.hasColor) {
                        // Adding 0x1000000 to an opaque ARGB int pushes the alpha byte past 32
                        // bits and leaves only RGB. For example, 0xFF0000FF (-16776961) becomes
                        // 255, giving "ff", which is padded to "0000ff".
                        hexColor = Integer.toHexString(16777216 + attrs.color);

                        for (; hexColor.length() < 6; hexColor = "0" + hexColor) {
                        }

                        sb.append("color");
                        sb.append(":#");
                        sb.append(hexColor);
                        sb.append(";");
                    }

                    if (attrs.hasSize) {
                        hexColor = Integer.toHexString(16777216 + attrs.color);

                        for (; hexColor.length() < 6; hexColor = "0" + hexColor) {
                        }

                        sb.append("font-size");
                        sb.append(":");
                        sb.append(attrs.fontSize);
                        sb.append("px;");
                    }

                    // The trailing ";" is cut off, so bold plus red yields <span
                    // style="font-weight:bold;color:#ff0000">.
                    hexColor = sb.toString();
                    result.contentBuilder.append(hexColor.substring(0, hexColor.length() - 1));
                    result.contentBuilder.append("\">");
                }

                appendEscaped(result.contentBuilder, spanned, start, next);
                if (hasStyleAttr) {
                    result.contentBuilder.append("</span>");
                }
            }

            start = next;
        }

        // Reuses end as the loop counter, since the run bounds are no longer needed at this point.
        for (end = 0; end < newlineCount; ++end) {
            result.contentBuilder.append("<br>");
        }

    }

    /**
     * Only '<' and '>' are escaped; '&' and quotes are copied unchanged.
     */
    public static void appendEscaped(StringBuilder out, CharSequence text, int start, int end) {
        for (int i = start; i < end; ++i) {
            char c = text.charAt(i);
            if (c == '<') {
                out.append("&lt;");
            } else if (c == '>') {
                out.append("&gt;");
            } else {
                out.append(c);
            }
        }
    }

    public static Spanned fromHtml(String input, int maxWidth, int screenWidth) {
        input = wrapBody(input);
        return Html.fromHtml(input, null, new RichTextTagHandler(maxWidth, screenWidth));
    }

    /**
     * The result starts empty; its content is set only after the whole text has been walked.
     */
    public static ParserResultInfo toHtml(Spanned spanned) {
        ParserResultInfo result = new ParserResultInfo();
        convertParagraphs(result, spanned);
        result.content = result.contentBuilder.toString();
        return result;
    }

    /**
     * A null result is parsed as an empty body. A non-null result is also given to the tag
     * handler.
     */
    public static Spanned fromHtml(ParserResultInfo result, int maxWidth, int screenWidth) {
        String input = "";
        if (result != null) {
            input = result.content;
        }

        input = wrapBody(input);
        return Html.fromHtml(input, null, new RichTextTagHandler(maxWidth, screenWidth, result));
    }
}
