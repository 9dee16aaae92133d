/*
 * Acts as an Html.TagHandler that, when the converter hands it an unknown tag, installs itself as
 * the SAX content handler, so from then on it receives the text and element events itself and
 * writes into the same SpannableStringBuilder. Start tags drop zero-length marker spans at the
 * current end. End tags find the last marker of that kind and turn the text since it into real
 * spans: style, emoticon, or book and image inserts looked up in a ParserResultInfo. In mode 3
 * only zyemot tags matter, and the text inside them is replaced with a simple emoticon format.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import com.torbedor.iReader.ui.view.widget.editor.ZyEditorHelper;
import com.torbedor.iReader.ui.view.widget.editor.bean.BookInsertInfo;
import com.torbedor.iReader.ui.view.widget.editor.bean.ImgInsertInfo;
import com.torbedor.iReader.ui.view.widget.editor.bean.ParserResultInfo;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class RichTextTagHandler implements Html.TagHandler, ContentHandler {

    public static final String FONT_WEIGHT = "font-weight";
    public static final String FONT_STYLE = "font-style";
    public static final String FONT_SIZE = "font-size";
    public static final String COLOR = "color";
    public static final String BOLD = "bold";
    public static final String ITALIC = "italic";

    /**
     * Insert codes are this prefix, a 1-based number and the end marker; the builders skip the
     * first four characters, which is this prefix's length.
     */
    public static final String BOOK_START = "{$书籍";
    public static final String BOOK_END = "$}";
    public static final String IMG_START = "{$图片";
    public static final String IMG_END = "$}";

    public static final String EMOT_TAG = "zyemot";
    public static final String BOOK_TAG = "zybook";
    public static final String IMG_TAG = "zyimg";

    /**
     * Source of book and picture insert info; when it is null, book and image tags leave their
     * text unstyled.
     */
    public ParserResultInfo parserInfo;

    /**
     * Set between zyemot start and end tags in mode 3 only, so characters() can reformat the
     * emoticon text.
     */
    public boolean inEmotTag;

    public SpannableStringBuilder builder;

    /**
     * Mode 1 draws emoticons as EmotDrawableSpan, mode 3 only tracks zyemot tags and reformats
     * their text, and other values use EmotionSpan with full tag handling.
     */
    public int mode;

    /**
     * Applied to EmotDrawableSpan only when positive; the default -1 leaves its size alone.
     */
    public int emotMaxSize;

    public static class ImgSpanMarker{
    }

    public static class BookSpanMarker {
    }

    public static class EmotSpanMarker {
    }

    /**
     * Holds the parsed style until the span closes; the has flags tell applyStyleSpan which of
     * color and fontSize were parsed.
     */
    public static class StyleSpanMarker {
        public boolean bold;
        public boolean italic;
        public boolean hasColor;
        public int color;
        public boolean hasSize;
        public int fontSize;
    }

    /**
     * Defaults to mode 1, no emoticon size limit and no insert info.
     */
    public RichTextTagHandler() {
        this(1);
    }

    public RichTextTagHandler(int mode) {
        this(mode, -1);
    }

    public RichTextTagHandler(int mode, int maxSize) {
        this(mode, maxSize, null);
    }

    public RichTextTagHandler(int mode, int maxSize, ParserResultInfo info) {
        this.mode = mode;
        this.emotMaxSize = maxSize;
        this.parserInfo = info;
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output,
                          XMLReader xmlReader) {
        // Keeps the output so the SAX callbacks below append to the same text.
        builder = ((SpannableStringBuilder)output);
        // Replaces the converter's content handler, so later text and tags go through this class
        // instead of the built-in handling.
        xmlReader.setContentHandler(this);
    }

    @Override
    public void characters(char ch[], int start, int length)
            throws SAXException {
        // Collapses runs of spaces and newlines into one space, also across calls by checking the
        // builder's last character while sb is still empty. For example "a \n b" gives "a b", and
        // whitespace at the very start of an empty builder is dropped.
        StringBuilder sb = new StringBuilder();

        /*
         * Ignore whitespace that immediately follows other whitespace;
         * newlines count as spaces.
         */
        for (int i = 0; i < length; i++) {
            char c = ch[i + start];
            if ((c != ' ') && (c != '\n')) {
                sb.append(c);
                continue;
            }
            char pred;
            int len = sb.length();
            if (len == 0) {
                len = builder.length();
                if (len == 0) {
                    pred = '\n';
                } else {
                    pred = builder.charAt(len - 1);
                }
            } else {
                pred = sb.charAt(len - 1);
            }
            if ((pred != ' ') && (pred != '\n')) {
                sb.append(' ');
            }
        }
        // Inside a zyemot tag in mode 3, the text is rewritten by ZyEditorHelper instead of being
        // appended as is.
        if(3 == mode && (inEmotTag)){
            builder.append(ZyEditorHelper.getEmotSimpleFormat(sb.toString()));
        } else {
            String result = sb.toString();
            //替换为尖括号
            result = result.replaceAll("&lt;","<").replaceAll("&gt;",">");
            builder.append(result);
        }
    }

    @Override
    public void startElement(String uri, String localName, String qName,
                             Attributes attributes) throws SAXException {
        handleStartTag(localName, attributes);
    }

    @Override
    public void endElement(String uri, String localName, String qName)
            throws SAXException {
        handleEndTag(localName);
    }

    private void handleStartTag(String tag, Attributes attributes) {
        // Mode 3 ignores every tag except zyemot, whose start only sets the flag.
        if(3 == mode){
            if(tag.equalsIgnoreCase(EMOT_TAG)){
                inEmotTag = true;
            }
            return;
        }

        if (tag.equalsIgnoreCase("br")) {
            // The line break is emitted when the closing tag is handled.
        } else if (tag.equalsIgnoreCase("p")) {
            // Paragraphs and divs get a blank line before and after, without stacking more than
            // two newlines.
            appendParagraphBreak(builder);
        } else if (tag.equalsIgnoreCase("div")) {
            appendParagraphBreak(builder);
        } else if (tag.equalsIgnoreCase("span")) {
            // Every span sets a marker; one without a style attribute applies nothing.
            parseStyleSpan(builder, attributes);
        } else if (tag.equalsIgnoreCase(EMOT_TAG)) {
            setMarkerSpan(builder, new EmotSpanMarker());
        } else if (tag.equalsIgnoreCase(BOOK_TAG)) {
            setMarkerSpan(builder, new BookSpanMarker());
        } else if (tag.equalsIgnoreCase(IMG_TAG)) {
            setMarkerSpan(builder, new ImgSpanMarker());
        }
    }

    private void handleEndTag(String tag) {
        if(3 == mode){
            if (tag.equalsIgnoreCase(EMOT_TAG)) {
                inEmotTag = false;
            }
            return;
        }
        if (tag.equalsIgnoreCase("br")) {
            appendNewline(builder);
        } else if (tag.equalsIgnoreCase("p")) {
            appendParagraphBreak(builder);
        } else if (tag.equalsIgnoreCase("div")) {
            appendParagraphBreak(builder);
        } else if (tag.equalsIgnoreCase("span")) {
            applyStyleSpan(builder);
        }
        else if (tag.equalsIgnoreCase(EMOT_TAG)) {
            applyEmotSpan(builder, mode, emotMaxSize);
        }else if (tag.equalsIgnoreCase(BOOK_TAG)) {
            applyBookSpan(builder, parserInfo);
        } else if (tag.equalsIgnoreCase(IMG_TAG)) {
            applyImgSpan(builder, parserInfo);
        }
    }

    /**
     * Turns the text since the last emoticon marker into an emoticon span built from that text;
     * empty content leaves the marker in place.
     */
    public static void applyEmotSpan(SpannableStringBuilder text, int mode, int maxSize) {
        Object obj = findLastSpan(text, EmotSpanMarker.class);
        if (obj == null) {
            return;
        }

        int start = text.getSpanStart(obj);
        // The end is the builder's current length because the end tag is handled right after the
        // tag's content has been appended.
        int end = text.length();

        if (start < 0 || end <= start) {
            return;
        }
        text.removeSpan(obj);

        String code = text.subSequence(start, end).toString();
        // Mode 1 gets a drawable span, size-capped when a limit was given; any other mode reaching
        // here gets EmotionSpan.
        if(1 == mode){
            EmotDrawableSpan  span = new EmotDrawableSpan(code);
            if(maxSize > 0){
                span.setMaxSize(maxSize);
            }
            text.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            text.setSpan(new  EmotionSpan(code), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    public static void applyBookSpan(SpannableStringBuilder text, ParserResultInfo info) {
        Object obj = findLastSpan(text, BookSpanMarker.class);
        if (obj == null) {
            return;
        }

        int start = text.getSpanStart(obj);
        int end = text.length();

        if (start < 0 || end <= start) {
            return;
        }
        text.removeSpan(obj);

        String code = text.subSequence(start, end).toString();
        // A null span, from a bad code or missing info, leaves the code text plain with its marker
        // removed.
        ReaderInsertSpan span = buildBookSpan(code, info);
        if (span != null) {
            text.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * For a code made of the book prefix plus "2$}", substring(4, index of "$}") gives "2", so
     * bookList index 1 is used. Any parse error, missing end marker or out-of-range index is
     * swallowed and yields null.
     */
    public static ReaderInsertSpan buildBookSpan(String code, ParserResultInfo info) {
        if (info != null) {
            List<BookInsertInfo> list = info.bookList;
            if (list != null && list.size() > 0) {
                if (!StringUtil.isEmptyNull(code)) {
                    try {
                        String codeItem = code.substring(4, code.indexOf(BOOK_END));
                        // Codes are 1-based, so 1 maps to the first list entry.
                        int index = Integer.parseInt(codeItem) - 1;
                        BookInsertInfo bookInfo = info.bookList.get(index);
                        if (bookInfo != null) {
                            return new ReaderInsertSpan(bookInfo);
                        }

                    } catch (Exception e) {
                    }
                }
            }
        }
        return null;
    }

    public static void applyImgSpan(SpannableStringBuilder text, ParserResultInfo info) {
        Object obj = findLastSpan(text, ImgSpanMarker.class);
        if (obj == null) {
            return;
        }

        int start = text.getSpanStart(obj);
        int end = text.length();

        if (start < 0 || end <= start) {
            return;
        }
        text.removeSpan(obj);

        String code = text.subSequence(start, end).toString();
        UploadImageSpan span = buildImgSpan(code, info);
        if (span != null) {
            text.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Uses the same parsing as buildBookSpan, but against picList and the image prefix, which is
     * also four characters long.
     */
    public static UploadImageSpan buildImgSpan(String code, ParserResultInfo info) {
        if (info != null) {
            List<ImgInsertInfo> list = info.picList;
            if (list != null && list.size() > 0) {
                if (!StringUtil.isEmptyNull(code)) {
                    try {
                        String codeItem = code.substring(4, code.indexOf(IMG_END));
                        int index = Integer.parseInt(codeItem) - 1;
                        ImgInsertInfo picInfor = info.picList.get(index);
                        if (picInfor != null) {
                            return new UploadImageSpan(picInfor);
                        }

                    } catch (Exception e) {
                    }
                }
            }
        }
        return null;
    }

    /**
     * A zero-length SPAN_MARK_MARK at the end stays before any text appended after it, so its
     * start later marks where the tag's content began.
     */
    public static void setMarkerSpan(SpannableStringBuilder text, Object marker) {
        int len = text.length();
        text.setSpan(marker, len, len, Spannable.SPAN_MARK_MARK);
    }

    /**
     * Reads the style attribute as semicolon-separated key:value pairs; for example
     * "font-weight:bold; color:#ff0000; font-size:14px" sets bold, the color and size 14. Unknown
     * keys, pairs without exactly one colon and values that fail to parse are skipped.
     */
    public static void parseStyleSpan(SpannableStringBuilder text, Attributes attributes) {
        String style = attributes.getValue("style");
        if (StringUtil.isEmptyNull(style)) {
            // A marker is still set so that the matching span end tag has one to close.
            setMarkerSpan(text, new StyleSpanMarker());
            return;
        }

        String items[] = style.split(";");
        StyleSpanMarker styleMarker = new StyleSpanMarker();
        for (String item : items) {
            String styleItem[] = item.split(":");
            // This also drops values that themselves contain a colon.
            if (styleItem.length != 2) {
                continue;
            }

            String key = styleItem[0].trim();
            String value = styleItem[1].trim();
            if (FONT_WEIGHT.equalsIgnoreCase(key)) {
                if (BOLD.equalsIgnoreCase(value)) {
                    styleMarker.bold = true;
                }
            } else if (FONT_STYLE.equalsIgnoreCase(key)) {
                if (ITALIC.equalsIgnoreCase(value)) {
                    styleMarker.italic = true;
                }
            } else if (FONT_SIZE.equalsIgnoreCase(key)) {
                if (value.endsWith("px")) {
                    try {
                        styleMarker.fontSize = Integer.parseInt(value.substring(0, value.length() - 2));
                        styleMarker.hasSize = true;
                    } catch (Exception e) {
                    }
                }
            } else if (COLOR.equalsIgnoreCase(key)) {
                // Only hex colors starting with # are accepted; color names are ignored.
                if (value.startsWith("#")) {
                    try {
                        styleMarker.color = Color.parseColor(value);
                        styleMarker.hasColor = true;
                    } catch (Exception e) {
                    }
                }
            }
        }
        int len = text.length();
        text.setSpan(styleMarker, len, len, Spannable.SPAN_MARK_MARK);
    }

    /**
     * Applies the last open style marker to the text from its start to the current end, one span
     * per property. Empty content only removes the marker.
     */
    public static void applyStyleSpan(SpannableStringBuilder text) {
        Object obj = findLastSpan(text, StyleSpanMarker.class);
        if (obj == null) {
            return;
        }

        int start = text.getSpanStart(obj);
        int end = text.length();

        // Removing the marker here keeps an empty span from being matched by a later closing tag.
        if (start < 0 || end <= start) {
            text.removeSpan(obj);
            return;
        }

        StyleSpanMarker styleMarker = (StyleSpanMarker) obj;
        text.removeSpan(obj);

        if (styleMarker.bold) {
            text.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        if (styleMarker.italic) {
            text.setSpan(new StyleSpan(Typeface.ITALIC), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        if (styleMarker.hasColor) {
            text.setSpan(new ForegroundColorSpan(styleMarker.color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        if (styleMarker.hasSize) {
            // The single-argument AbsoluteSizeSpan takes pixels, which matches the px-only
            // parsing.
            text.setSpan(new AbsoluteSizeSpan(styleMarker.fontSize), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Returns the last span of the kind in getSpans order over the whole text, or null if there is
     * none.
     */
    public static Object findLastSpan(Spanned text, Class<?> kind) {
        Object[] objs = text.getSpans(0, text.length(), kind);
        if (objs.length == 0) {
            return null;
        }
        return objs[objs.length - 1];
    }

    public static void appendNewline(SpannableStringBuilder text) {
        text.append("\n");
    }

    /**
     * Tops the end up to two newlines: nothing is added to empty text or after two newlines, one
     * is added after a single newline, and two otherwise. For example "ab" becomes "ab\n\n", and
     * "ab\n" also becomes "ab\n\n".
     */
    public static void appendParagraphBreak(SpannableStringBuilder text) {
        int len = text.length();

        if (len >= 1 && text.charAt(len - 1) == '\n') {
            if (len >= 2 && text.charAt(len - 2) == '\n') {
                return;
            }

            text.append("\n");
            return;
        }

        if (len != 0) {
            text.append("\n\n");
        }
    }

    /**
     * The remaining ContentHandler callbacks are left empty, because only text and element events
     * are used.
     */
    @Override
    public void endDocument() throws SAXException {
        // Do nothing
    }

    @Override
    public void endPrefixMapping(String prefix) throws SAXException {
        // Do nothing
    }

    @Override
    public void ignorableWhitespace(char ch[], int start, int length)
            throws SAXException {
        // Do nothing
    }

    @Override
    public void processingInstruction(String target, String data)
            throws SAXException {
        // Do nothing
    }

    @Override
    public void setDocumentLocator(Locator locator) {
        // Do nothing
    }

    @Override
    public void skippedEntity(String name) throws SAXException {
        // Do nothing
    }

    @Override
    public void startDocument() throws SAXException {
        // Do nothing
    }

    @Override
    public void startPrefixMapping(String prefix, String uri)
            throws SAXException {
        // Do nothing
    }
}
