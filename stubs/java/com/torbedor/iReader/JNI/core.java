/*
 * Stand-in for the native typesetting and paging engine (com.torbedor.iReader.JNI.core, a native
 * library that is not in the project). A plain Java renderer: it opens a plain-text book file,
 * splits it into chapters at heading lines, lays the text out into pages with android.graphics for
 * the page size and font that the reader sets, draws the current page, moves between pages,
 * chapters and positions and reports them (each page shown: message 90012, the page-navigated message the reader
 * waits for); a middle tap asks the reader for its menu (message 90014), a long
 * press selects a sentence and asks the draw callback for the selection menu, marks are kept by id, and the
 * text is searched forward or back for the reader's Searcher.
 * A serialized online book is read too: its head file (.zyepub,
 * "key=value" lines bookId, name, author) and its chapter files "<n>.zycp" beside it (plain text, chapter n
 * counted from 1) in the order of the catalog the reader adds; a chapter whose file is not there yet is shown
 * as its title, and the reader is asked for it (message 90009: book id, chapter index) as the engine does; the
 * engine then waits for it: once its file is there, the chapter is read and shown.
 * Other formats are not laid out: openBook answers ERROR_FORMAT_NOT_SUPPORTED. No DRM token is accepted
 * (DRM calls answer with failure).
 * A position is "chapterIndex_0_offsetInChapter".
 */
package com.torbedor.iReader.JNI;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;

import com.torbedor.iReader.JNI.controler.MainView;
import com.torbedor.iReader.JNI.engine.JNIGalleryImageInfo;
import com.torbedor.iReader.JNI.engine.JNIPositionContent;
import com.torbedor.iReader.JNI.engine.ZLError;
import com.torbedor.iReader.JNI.highlight.ICoreDrawCallback;
import com.torbedor.iReader.JNI.highlight.MarkLineInfo;
import com.torbedor.iReader.JNI.highlight.MarkResult;
import com.torbedor.iReader.JNI.parser.BookInfo;
import com.torbedor.iReader.JNI.parser.ChapterItem;
import com.torbedor.iReader.JNI.ui.JNIAdItem;
import com.torbedor.iReader.JNI.ui.JNIAdItemCallback;
import com.torbedor.iReader.JNI.ui.JNIChapterPatchItem;
import com.torbedor.iReader.JNI.ui.JNIChapterPatchLoadCallback;
import com.torbedor.iReader.JNI.ui.JNIEnum;
import com.torbedor.iReader.JNI.ui.JNIEventCallback;
import com.torbedor.iReader.JNI.ui.JNIHtmlItem;
import com.torbedor.iReader.JNI.ui.JNISearchCallback;
import com.torbedor.iReader.JNI.ui.JNITokenLoader;
import com.torbedor.iReader.app.APP;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class core {
    /** The book file is missing or unreadable. */
    private static final int ERROR_FILE = 1;
    /** The file is not a plain-text book (this stand-in lays out TXT only). */
    private static final int ERROR_FORMAT_NOT_SUPPORTED = 2;
    /** The open was cancelled. */
    private static final int ERROR_CANCELLED = 3;

    private static final Pattern CHAPTER_HEADING = Pattern.compile(
            "^[ \\t\\u3000]*(\u7b2c[0-9\u96f6\u3007\u4e00\u4e8c\u4e24\u4e09\u56db\u4e94\u516d\u4e03\u516b\u4e5d\u5341\u767e\u5343\u4e07]+[\u7ae0\u8282\u56de\u5377\u96c6\u90e8\u7bc7]|(?i:chapter)\\s+\\w+)[^\\n]{0,40}$",
            Pattern.MULTILINE);
    private static final String SENTENCE_ENDS = "\u3002\uff01\uff1f.!?\n";
    private static String sMemTime;
    private static long sPhoneTimeDelta;
    private static String sDictPath;

    /** One chapter of the open book: title, its text range and its laid-out lines and pages. */
    private static final class Chapter {
        String title;
        int start;
        int end;
        int[] lineStarts = new int[0];
        boolean[] lineEndsParagraph = new boolean[0];
        int[] pageFirstLine = new int[] {0};
    }

    private static final class Mark {
        long id;
        int type;
        String start;
        String end;
    }

    // configuration set by the reader
    private int surfaceWidth;
    private int surfaceHeight;
    private int padLeft, padTop, padRight, padBottom;
    private int marginLeft, marginTop, marginRight, marginBottom;
    private int infobarTop, infobarBottom;
    private int fontSize;
    private int defFontSize;
    private int fontColor = Color.BLACK;
    private int bgColor = Color.WHITE;
    private String fontFamily;
    private float lineSpacePer = 0.3f;
    private float lineSpaceInnerPer;
    private float sectSpacePer = 0.5f;
    private float sectSpaceInnerPer;
    private boolean verticalLayout;
    private int language;
    private int effectMode;
    private int enableFlag;
    private int scrollMode;
    private int scrollSpeed;
    private int touchMinMoveDistance;
    private boolean configDirty = true;

    // callbacks
    private JNIEventCallback eventCallback;
    private JNITokenLoader tokenLoader;
    private JNIAdItemCallback adItemCallback;
    private JNIChapterPatchLoadCallback chapterPatchLoadCallback;
    private JNISearchCallback searchCallback;
    private ICoreDrawCallback coreDrawCallback;
    private MainView mainView;

    // the open book
    private String bookPath;
    private String text = "";
    private final List<Chapter> chapters = new ArrayList<>();
    private final List<ChapterItem> catalog = new ArrayList<>();
    private boolean opened;
    private volatile boolean openCancelled;
    private ZLError openError;
    private ZLError lastError;
    private BookInfo bookInfo;
    private int curChap;
    private int curPage;
    private boolean catalogComplete;
    /** The open book is a serialized online book (head file + chapter files), its id, its missing chapters. */
    private boolean serial;
    private int serialBookId;
    private final java.util.Set<Integer> missingChapters = new HashSet<>();
    /** The missing chapter asked for, whose file is looked for until it is there (-1: none). */
    private int awaitedChap = -1;
    private int netMaxChapterIndex = -1;

    // reading state
    private final Map<Long, Mark> marks = new LinkedHashMap<>();
    private String selStart;
    private String selEnd;
    private String searchHighlightKey;
    private String ttsMarkStart;
    private String ttsMarkEnd;
    private boolean ttsRunning;
    private boolean autoScrolling;
    private final Map<Integer, JNIAdItem[]> pageAds = new HashMap<>();
    private Bitmap fontBitmap;
    private Bitmap bgBitmap;
    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    // ---------------------------------------------------------------- open and close

    /**
     * Opens a book file. Returns 0 when it is open, else the error code, also kept in
     * getOpenError(). The second argument (a DRM token path) is not used: plain text needs none.
     */
    public int openBook(String path, String drmTokenPath) {
        close();
        openCancelled = false;
        bookPath = path;
        File file = path == null ? null : new File(path);
        if (file == null || !file.isFile()) {
            return failOpen(ERROR_FILE, "file not found: " + path);
        }
        if (isSerialHead(path)) {
            return openSerial(path);
        }
        if (!isPlainTextFile(path)) {
            return failOpen(ERROR_FORMAT_NOT_SUPPORTED, "format not laid out: " + path);
        }
        try {
            text = decodeText(readFile(file));
        } catch (IOException e) {
            return failOpen(ERROR_FILE, e.toString());
        }
        if (openCancelled) {
            return failOpen(ERROR_CANCELLED, "cancelled");
        }
        splitChapters(nameWithoutPostfix(path));
        bookInfo = makeTextBookInfo(path);
        catalog.clear();
        for (int i = 0; i < chapters.size(); i++) {
            ChapterItem item = new ChapterItem(chapters.get(i).title, i);
            item.mLevel = 1;
            catalog.add(item);
        }
        curChap = 0;
        curPage = 0;
        opened = true;
        openError = null;
        configDirty = true;
        notifyPageShown(false, true);
        return 0;
    }

    public void cancelOpen() {
        openCancelled = true;
    }

    public boolean isBookOpened() {
        return opened;
    }

    public void close() {
        opened = false;
        serial = false;
        missingChapters.clear();
        text = "";
        chapters.clear();
        catalog.clear();
        marks.clear();
        pageAds.clear();
        bookInfo = null;
        selStart = selEnd = null;
        curChap = curPage = 0;
    }

    public ZLError getOpenError() {
        return openError;
    }

    public ZLError getLastError() {
        return lastError;
    }

    public BookInfo getBookInfo() {
        return bookInfo;
    }

    /**
     * Header of a book file without opening it; null for a file that this stand-in doesn't read.
     */
    public static BookInfo getFileBookInfo(String path) {
        if (path != null && isSerialHead(path)) {
            return readSerialHead(path);
        }
        if (path == null || !new File(path).isFile() || !isPlainTextFile(path)) {
            return null;
        }
        return makeTextBookInfo(path);
    }

    /** A plain-text file holds no cover. */
    public static boolean extractCover(String bookPath, String coverPath) {
        return false;
    }

    /** Chapters are not appended to a plain-text book: answers false with the reason in error. */
    public static boolean appendChapFile(String bookPath, String chapPath, int bookId, ZLError error) {
        if (error != null) {
            error.code = ERROR_FORMAT_NOT_SUPPORTED;
            error.msg = "chapter files are not laid out: " + chapPath;
        }
        return false;
    }

    public static boolean appendEpubFile(String bookPath, String chapPath) {
        return false;
    }

    public boolean appendChap(String path, ZLError error) {
        return appendChapFile(bookPath, path, 0, error);
    }

    public boolean appendEpub(String path) {
        return appendEpubFile(bookPath, path);
    }

    /** EBK3 chapters are encrypted; none is accepted here. */
    public static boolean checkEbk3ChapCRC(String path) {
        return false;
    }

    public static int getSerialEpubPubResVersion(String path) {
        return -1;
    }

    public static boolean hasChap(String bookPath, int chapIndex) {
        return false;
    }

    public static void enableHuaWeiEdition() {
    }

    public static void setDictPath(String path) {
        sDictPath = path;
    }

    /** Keeps the server time that DRM checks compare with; answers 0 when it is a number. */
    public static int setMemTime(String timeStamp) {
        try {
            Long.parseLong(timeStamp.trim());
            sMemTime = timeStamp.trim();
            return 0;
        } catch (RuntimeException e) {
            return -1;
        }
    }

    public static int setPhoneCurtTime(long seconds) {
        sPhoneTimeDelta = seconds - System.currentTimeMillis() / 1000;
        return 0;
    }

    /** The kept server time in milliseconds (0 when none was set). */
    public static long getTimeStamp() {
        if (sMemTime == null) {
            return 0;
        }
        long t = Long.parseLong(sMemTime);
        return t < 100000000000L ? t * 1000 : t;
    }

    public static String getFileMD5(String path) {
        try (InputStream in = new FileInputStream(path)) {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                md.update(buf, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : md.digest()) {
                sb.append(String.format(Locale.ENGLISH, "%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The sort key of a name: letters upper-cased; no pinyin table is held here, so Chinese
     * characters stay as they are.
     */
    public static String getPinYinStr(String s) {
        return s == null ? "" : s.toUpperCase(Locale.ENGLISH);
    }

    /**
     * Converts between traditional and simplified Chinese. No conversion table is held here, so
     * the text comes back as it is.
     */
    public static String convertStrFanJian(String s, int mode) {
        return s;
    }

    public static JNIChapterPatchItem convertAdItemToChapterPatchItem(JNIAdItem adItem) {
        JNIChapterPatchItem item = new JNIChapterPatchItem(String.valueOf(adItem.adId), "", new byte[0]);
        item.forbidSelfPage = adItem.adForbidSelfPage;
        return item;
    }

    /** The resource's bytes; a missing or unreadable resource throws, as the readers' catch blocks expect. */
    public InputStream createResStream(String path) throws IOException {
        File f = path == null ? null : new File(path);
        if (f == null || !f.isFile()) {
            throw new FileNotFoundException(path);
        }
        return new ByteArrayInputStream(readFile(f));
    }

    // ---------------------------------------------------------------- configuration

    public MainView createMainView(Context context) {
        mainView = new MainView(context, this);
        return mainView;
    }

    public void setEventCallback(JNIEventCallback callback) {
        eventCallback = callback;
    }

    public void setTokenLoader(JNITokenLoader loader) {
        tokenLoader = loader;
    }

    public void setAdItemCallback(JNIAdItemCallback callback) {
        adItemCallback = callback;
    }

    public void setChapterPatchLoadCallback(JNIChapterPatchLoadCallback callback) {
        chapterPatchLoadCallback = callback;
    }

    public void setSearchCallback(JNISearchCallback callback) {
        searchCallback = callback;
    }

    public void setCoreDrawCallback(ICoreDrawCallback callback) {
        coreDrawCallback = callback;
    }

    public void onSurfaceChange(int width, int height) {
        if (width != surfaceWidth || height != surfaceHeight) {
            surfaceWidth = width;
            surfaceHeight = height;
            relayoutKeepingPosition();
        }
    }

    public void setConfigFontSize(int size) { fontSize = size; configDirty = true; }
    public void setConfigDefFontSize(int size) { defFontSize = size; configDirty = true; }
    public void setConfigFontColor(int color) { fontColor = color; }
    public void setConfigBg(int color, String imagePath, boolean useImage) { bgColor = color; }
    public void setConfigFontFamily(String family) { fontFamily = family; configDirty = true; }
    public void setConfigFontEnFamily(String family) { }
    public void setConfigLineSpacePer(float per) { lineSpacePer = per; configDirty = true; }
    public void setConfigLineSpaceInnerPer(float per) { lineSpaceInnerPer = per; }
    public void setConfigSectSpacePer(float per) { sectSpacePer = per; configDirty = true; }
    public void setConfigSectSpaceInnerPer(float per) { sectSpaceInnerPer = per; }
    public void setConfigPadding(int l, int t, int r, int b) { padLeft = l; padTop = t; padRight = r; padBottom = b; configDirty = true; }
    public void setConfigMargin(int l, int t, int r, int b) { marginLeft = l; marginTop = t; marginRight = r; marginBottom = b; configDirty = true; }
    public void setConfigInfobarH(int height) { infobarTop = height; infobarBottom = height; configDirty = true; }
    public void setConfigInfobarH(int top, int bottom) { infobarTop = top; infobarBottom = bottom; configDirty = true; }
    public void setConfigInfobarFontSize(int size) { }
    public void setConfigIsVerticalLayout(boolean vertical) { verticalLayout = vertical; }
    public void setConfigLanguage(int lang) { language = lang; }
    public void setConfigEffectMode(int mode) { effectMode = mode; }
    public void setConfigEnableFlag(int flag) { enableFlag = flag; }
    public void setConfigScrollMode(int mode) { scrollMode = mode; }
    public void setConfigScrollSpeed(int speed) { scrollSpeed = speed; }
    public void setConfigEnableKeyTouchEvent(boolean enabled) { }
    public void setConfigLowMemory(boolean low) { }
    public void setConfigMiddleRidge(int width) { }
    public void setConfigActiveImageBorder(float border) { }
    public void setIsMainTextUseSystemFont(boolean useSystemFont) { }
    public void setEnableAdMode(boolean enable) { }
    public void setEnableBgDivide(boolean enable) { }
    public void setForceFullscreenBgContainLayout(boolean force) { }
    public void setTouchMinMoveDistance(int distance) { touchMinMoveDistance = distance; }
    public void setGestureArea(int count, int[] prevAreas, int[] menuAreas, int[] nextAreas) { }
    public void setInformationIdeaRectParam(RectF rect) { }
    public void setInformationPowerParam(float percent) { }
    public void setInformationTimeParam(String time) { }
    public static void setInformationPowerStatic(float percent) { }
    public static void setInformationTimeStatic(String time) { }
    public void setNetMaxChapterIndex(int index) { netMaxChapterIndex = index; }
    public void setCatalogStatus(boolean complete) { catalogComplete = complete; }
    public void setCatalogUpdated() { }

    /** Lays the book out again with the configuration set so far, staying at the same text. */
    public void applyConfigChange() {
        configDirty = true;
        relayoutKeepingPosition();
    }

    public void reloadTurnEffect() {
        refresh();
    }

    public void reloadScrollEffect() {
        refresh();
    }

    public boolean isDebugAble() {
        return false;
    }

    public int getLanguageMode() {
        return language;
    }

    public boolean isTwoPage() {
        return false;
    }

    public String[] getUnSupportFonts() {
        return new String[0];
    }

    // ---------------------------------------------------------------- layout

    private int pageTextWidth() {
        return Math.max(1, surfaceWidthOrScreen() - padLeft - padRight - marginLeft - marginRight);
    }

    private int pageTextHeight() {
        return Math.max(1, surfaceHeightOrScreen() - padTop - padBottom - marginTop - marginBottom - infobarTop - infobarBottom);
    }

    private int surfaceWidthOrScreen() {
        return surfaceWidth > 0 ? surfaceWidth : Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    private int surfaceHeightOrScreen() {
        return surfaceHeight > 0 ? surfaceHeight : Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    private void setupPaint() {
        int size = fontSize > 0 ? fontSize : (defFontSize > 0 ? defFontSize
                : Math.round(18 * Resources.getSystem().getDisplayMetrics().density));
        paint.setTextSize(size);
        paint.setColor(fontColor);
        Typeface tf = fontFamily == null ? Typeface.DEFAULT : Typeface.create(fontFamily, Typeface.NORMAL);
        paint.setTypeface(tf);
    }

    private float lineHeight() {
        return Math.max(paint.getFontSpacing(), paint.getTextSize()) + paint.getTextSize() * lineSpacePer;
    }

    private float paragraphGap() {
        return paint.getTextSize() * sectSpacePer;
    }

    private void ensureLayout() {
        if (!configDirty) {
            return;
        }
        configDirty = false;
        setupPaint();
        for (Chapter ch : chapters) {
            layoutChapter(ch);
        }
    }

    /** Breaks a chapter into lines that fit the page width and the lines into pages. */
    private void layoutChapter(Chapter ch) {
        float width = pageTextWidth();
        float height = pageTextHeight();
        float lineH = lineHeight();
        float gap = paragraphGap();
        List<Integer> starts = new ArrayList<>();
        List<Boolean> paraEnds = new ArrayList<>();
        int pos = ch.start;
        while (pos < ch.end) {
            int nl = text.indexOf('\n', pos);
            int paraEnd = nl < 0 || nl >= ch.end ? ch.end : nl + 1;
            int lineStart = pos;
            do {
                int n = charsThatFit(lineStart, paraEnd, width);
                starts.add(lineStart - ch.start);
                lineStart += n;
                paraEnds.add(lineStart >= paraEnd);
            } while (lineStart < paraEnd);
            pos = paraEnd;
        }
        if (starts.isEmpty()) {
            starts.add(0);
            paraEnds.add(true);
        }
        ch.lineStarts = new int[starts.size()];
        ch.lineEndsParagraph = new boolean[starts.size()];
        for (int i = 0; i < starts.size(); i++) {
            ch.lineStarts[i] = starts.get(i);
            ch.lineEndsParagraph[i] = paraEnds.get(i);
        }
        List<Integer> pages = new ArrayList<>();
        pages.add(0);
        float y = 0;
        for (int i = 0; i < starts.size(); i++) {
            float h = lineH + (ch.lineEndsParagraph[i] ? gap : 0);
            if (y + lineH > height && y > 0) {
                pages.add(i);
                y = 0;
            }
            y += h;
        }
        ch.pageFirstLine = new int[pages.size()];
        for (int i = 0; i < pages.size(); i++) {
            ch.pageFirstLine[i] = pages.get(i);
        }
    }

    /** How many characters from start (at least one) fit in the width, stopping at end. */
    private int charsThatFit(int start, int end, float width) {
        int n = paint.breakText(text, start, end, true, width, null);
        if (n <= 0) {
            n = 1;
        }
        // a line that holds a space breaks after the last one that fits (a space right after it hangs), not in a word
        int space = start + n < end ? text.lastIndexOf(' ', start + n) : -1;
        if (space > start) {
            n = space - start + 1;
        }
        // a surrogate pair is never split
        if (start + n < end && Character.isLowSurrogate(text.charAt(start + n))) {
            n = n > 1 ? n - 1 : n + 1;
        }
        return Math.min(n, end - start);
    }

    private void relayoutKeepingPosition() {
        if (!opened) {
            configDirty = true;
            return;
        }
        int offset = pageStartOffset();
        configDirty = true;
        ensureLayout();
        curPage = pageOfOffset(chapters.get(curChap), offset);
        refresh();
    }

    private Chapter cur() {
        ensureLayout();
        return chapters.get(curChap);
    }

    private int pageCount(Chapter ch) {
        ensureLayout();
        return ch.pageFirstLine.length;
    }

    /** Offset in the chapter of a page's first character. */
    private static int pageStart(Chapter ch, int page) {
        return ch.lineStarts[ch.pageFirstLine[page]];
    }

    /** Offset in the chapter just after a page's last character. */
    private static int pageEnd(Chapter ch, int page) {
        return page + 1 < ch.pageFirstLine.length ? ch.lineStarts[ch.pageFirstLine[page + 1]] : ch.end - ch.start;
    }

    private int pageStartOffset() {
        return chapters.isEmpty() ? 0 : pageStart(cur(), curPage);
    }

    private static int pageOfOffset(Chapter ch, int offset) {
        int page = 0;
        for (int i = 0; i < ch.pageFirstLine.length; i++) {
            if (ch.lineStarts[ch.pageFirstLine[i]] <= offset) {
                page = i;
            }
        }
        return page;
    }

    // ---------------------------------------------------------------- drawing

    /** Draws the current page (background, then text) into the canvas of the engine's view. */
    public void drawPage(Canvas canvas) {
        canvas.drawColor(bgColor);
        if (!opened || chapters.isEmpty()) {
            return;
        }
        Chapter ch = cur();
        paint.setColor(fontColor);
        float x = padLeft + marginLeft;
        float y = padTop + marginTop + infobarTop - paint.ascent();
        float lineH = lineHeight();
        float gap = paragraphGap();
        int last = curPage + 1 < ch.pageFirstLine.length ? ch.pageFirstLine[curPage + 1] : ch.lineStarts.length;
        for (int i = ch.pageFirstLine[curPage]; i < last; i++) {
            int s = ch.start + ch.lineStarts[i];
            int e = i + 1 < ch.lineStarts.length ? ch.start + ch.lineStarts[i + 1] : ch.end;
            String line = text.substring(s, e).replace("\n", "").replace("\r", "");
            canvas.drawText(line, x, y, paint);
            y += lineH + (ch.lineEndsParagraph[i] ? gap : 0);
        }
    }

    /** The current page's text drawn over a transparent background, at the view's size. */
    public Bitmap getFontBitmap() {
        fontBitmap = sizedBitmap(fontBitmap);
        fontBitmap.eraseColor(Color.TRANSPARENT);
        int bg = bgColor;
        bgColor = Color.TRANSPARENT;
        drawPage(new Canvas(fontBitmap));
        bgColor = bg;
        return fontBitmap;
    }

    /** The page background at the view's size. */
    public Bitmap getBgBitmap() {
        bgBitmap = sizedBitmap(bgBitmap);
        bgBitmap.eraseColor(bgColor);
        return bgBitmap;
    }

    private Bitmap sizedBitmap(Bitmap old) {
        int w = surfaceWidthOrScreen();
        int h = surfaceHeightOrScreen();
        if (old == null || old.getWidth() != w || old.getHeight() != h) {
            return Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        }
        return old;
    }

    public void onRefreshPage(boolean isForLeft) {
        refresh();
    }

    public void onRefreshInfobar() {
        refresh();
    }

    private void refresh() {
        if (mainView != null) {
            mainView.postInvalidate();
        }
    }

    // ---------------------------------------------------------------- paging

    public boolean hasNextPageThisChap() {
        return opened && curPage + 1 < pageCount(cur());
    }

    public boolean hasPrevPageThisChap() {
        return opened && curPage > 0;
    }

    public boolean hasNextChap() {
        return opened && curChap + 1 < chapters.size();
    }

    public boolean hasPrevChap() {
        return opened && curChap > 0;
    }

    public boolean hasPrevPage() {
        return hasPrevPageThisChap() || hasPrevChap();
    }

    public boolean hasCatalogChapter(int chapterIndex) {
        return chapterIndex >= 0 && chapterIndex < chapters.size() && !missingChapters.contains(chapterIndex);
    }

    public boolean isMissingChap(int chapIndex) {
        return !hasCatalogChapter(chapIndex);
    }

    /** Turns to the next page (into the next chapter at a chapter's end); false at the book's end. */
    public boolean onNextPage(int x, int y) {
        if (hasNextPageThisChap()) {
            curPage++;
        } else if (hasNextChap()) {
            curChap++;
            curPage = 0;
        } else {
            return false;
        }
        notifyPageShown(curPage == 0, true);
        return true;
    }

    /** Turns to the previous page (the last page of the previous chapter at a chapter's start). */
    public boolean onPrevPage(int x, int y) {
        if (hasPrevPageThisChap()) {
            curPage--;
        } else if (hasPrevChap()) {
            curChap--;
            curPage = pageCount(cur()) - 1;
        } else {
            return false;
        }
        notifyPageShown(curPage == pageCount(cur()) - 1, false);
        return true;
    }

    public boolean onNextChap() {
        return hasNextChap() && onGotoChap(curChap + 1);
    }

    public boolean onPrevChap() {
        return hasPrevChap() && onGotoChap(curChap - 1);
    }

    public boolean onGotoChap(int chapIndex) {
        if (!opened || chapIndex < 0 || chapIndex >= chapters.size()) {
            return false;
        }
        boolean next = chapIndex >= curChap;
        curChap = chapIndex;
        curPage = 0;
        notifyPageShown(true, next);
        return true;
    }

    /** Goes to a page counted over the whole book (0 = the first). */
    public boolean onGotoPage(int page) {
        if (!opened || page < 0) {
            return false;
        }
        for (int i = 0; i < chapters.size(); i++) {
            int n = pageCount(chapters.get(i));
            if (page < n) {
                curChap = i;
                curPage = page;
                notifyPageShown(true, true);
                return true;
            }
            page -= n;
        }
        return false;
    }

    public boolean onGotoPercent(float percent) {
        if (!opened || percent < 0 || percent > 1) {
            return false;
        }
        int offset = Math.min(text.length() == 0 ? 0 : text.length() - 1, (int) (percent * text.length()));
        int chap = chapterOfTextOffset(offset);
        curChap = chap;
        curPage = pageOfOffset(cur(), offset - chapters.get(chap).start);
        notifyPageShown(true, true);
        return true;
    }

    /**
     * Lays the opened book out at a position (chapter 0 when it is null or empty). The flag asks the
     * real engine for open variants; plain-text layout has none, so it is not used.
     */
    public boolean openPosition(String position, int flag) {
        if (!opened) {
            return false;
        }
        return position == null || position.isEmpty() ? onGotoChap(0) : onGotoPosition(position);
    }

    public boolean onGotoPosition(String position) {
        int chap = getPositionChapIndex(position);
        if (!opened || chap < 0 || chap >= chapters.size()) {
            return false;
        }
        curChap = chap;
        curPage = pageOfOffset(cur(), Math.max(0, getPositionOffset(position)));
        notifyPageShown(true, true);
        return true;
    }

    public void notifyDownLoadChapFinish(boolean success) {
        if (serial && success) {
            reloadSerialKeepingPosition();
        }
        refresh();
    }

    public void reloadChapterPatchItem(boolean force) {
        if (chapterPatchLoadCallback != null && opened) {
            chapterPatchLoadCallback.loadChapterFooter(curChap);
        }
    }

    public void reloadFeeHtml(int[] chapIds) {
        if (serial) {
            reloadSerialKeepingPosition();
        }
        refresh();
    }

    public void removePatchPage(int patchPageId) {
        refresh();
    }

    /** Tells the reader that a page is shown: page hooks, page-show event, ads of the page, page navigated. */
    private void notifyPageShown(boolean crossChapter, boolean next) {
        refresh();
        if (eventCallback == null || !opened) {
            return;
        }
        if (serial && missingChapters.contains(curChap)) {
            APP.sendMessage(90009, serialBookId, curChap);
            awaitChapter(curChap);
        }
        eventCallback.onLoadPagePatchHtml(curChap, curPage, crossChapter, next);
        eventCallback.onPageEventChange(JNIEventCallback.EventType.EventTypeShow.value, curChap, curPage, -1, 0);
        JNIAdItem[] ads = pageAds.get(getPageIndexCur());
        if (ads != null && adItemCallback != null) {
            for (JNIAdItem ad : ads) {
                adItemCallback.onShow(ad);
            }
        }
        APP.sendMessage(90012, 1, 0);
    }

    // ---------------------------------------------------------------- where the reader is

    public static String createPosition(int chapIndex, int offset, boolean atEnd) {
        return chapIndex + "_0_" + offset;
    }

    public static int getPositionChapIndex(String position) {
        String[] p = splitPosition(position);
        return p == null ? -1 : Integer.parseInt(p[0]);
    }

    public int getPositionOffset(String position) {
        String[] p = splitPosition(position);
        return p == null ? -1 : Integer.parseInt(p[2]);
    }

    public static int comparePosition(String a, String b) {
        String[] pa = splitPosition(a);
        String[] pb = splitPosition(b);
        if (pa == null || pb == null) {
            return pa == null ? (pb == null ? 0 : -1) : 1;
        }
        int c = Integer.compare(Integer.parseInt(pa[0]), Integer.parseInt(pb[0]));
        return c != 0 ? c : Integer.compare(Integer.parseInt(pa[2]), Integer.parseInt(pb[2]));
    }

    private static String[] splitPosition(String position) {
        if (position == null) {
            return null;
        }
        String[] p = position.split("_");
        if (p.length != 3) {
            return null;
        }
        try {
            Integer.parseInt(p[0]);
            Integer.parseInt(p[2]);
            return p;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public String getPosition() {
        return opened ? createPosition(curChap, pageStartOffset(), false) : "";
    }

    public String getPageMinPosition() {
        return getPosition();
    }

    public String getPageMaxPosition() {
        return opened ? createPosition(curChap, pageEnd(cur(), curPage) - 1, true) : "";
    }

    /** The text of the current page, in the order of the book. */
    public String getPageContent() {
        if (!opened) {
            return null;
        }
        Chapter ch = cur();
        return text.substring(ch.start + pageStart(ch, curPage), ch.start + pageEnd(ch, curPage));
    }

    public String getPositionContent() {
        return getPageContent();
    }

    public boolean isPositionInCurPage(String position) {
        if (!opened || getPositionChapIndex(position) != curChap) {
            return false;
        }
        int off = getPositionOffset(position);
        return off >= pageStart(cur(), curPage) && off < pageEnd(cur(), curPage);
    }

    /** The position of the character nearest to a point of the current page. */
    public String getPagePositionNearPoint(int x, int y) {
        if (!opened) {
            return "";
        }
        Chapter ch = cur();
        float top = padTop + marginTop + infobarTop;
        float lineH = lineHeight();
        float gap = paragraphGap();
        int last = curPage + 1 < ch.pageFirstLine.length ? ch.pageFirstLine[curPage + 1] : ch.lineStarts.length;
        int line = ch.pageFirstLine[curPage];
        float ly = top;
        for (int i = ch.pageFirstLine[curPage]; i < last; i++) {
            line = i;
            ly += lineH + (ch.lineEndsParagraph[i] ? gap : 0);
            if (y < ly) {
                break;
            }
        }
        int s = ch.start + ch.lineStarts[line];
        int e = line + 1 < ch.lineStarts.length ? ch.start + ch.lineStarts[line + 1] : ch.end;
        float dx = x - padLeft - marginLeft;
        int n = dx <= 0 ? 0 : paint.breakText(text, s, e, true, dx, null);
        return createPosition(curChap, Math.min(s + n, Math.max(s, e - 1)) - ch.start, false);
    }

    public int getChapIndexCur() {
        return opened ? curChap : 0;
    }

    public int getChapSubPageIndexCur() {
        return opened ? curPage : 0;
    }

    public int getChapterCount() {
        return chapters.size();
    }

    public int getPageMinChapterIndex() {
        return getChapIndexCur();
    }

    public int getPageMaxChapterIndex() {
        return getChapIndexCur();
    }

    public float getPageMinPercentInChapter() {
        return opened ? percentInChapter(pageStart(cur(), curPage)) : 0;
    }

    public float getPageMaxPercentInChapter() {
        return opened ? percentInChapter(pageEnd(cur(), curPage)) : 0;
    }

    private float percentInChapter(int offset) {
        Chapter ch = cur();
        int len = ch.end - ch.start;
        return len <= 0 ? 1 : Math.min(1f, offset / (float) len);
    }

    public float getPositionPercent() {
        if (!opened || text.isEmpty()) {
            return 0;
        }
        return (cur().start + pageEnd(cur(), curPage)) / (float) text.length();
    }

    /** The current page's index counted over the whole book. */
    public int getPageIndexCur() {
        if (!opened) {
            return 0;
        }
        int n = 0;
        for (int i = 0; i < curChap; i++) {
            n += pageCount(chapters.get(i));
        }
        return n + curPage;
    }

    public int getBookPageCount() {
        int n = 0;
        for (Chapter ch : chapters) {
            n += pageCount(ch);
        }
        return n;
    }

    /** The whole book is laid out at once, so its pages are always counted. */
    public boolean isDividePageFinished() {
        return opened;
    }

    public String getChapterNameCur() {
        return opened ? cur().title : "";
    }

    public String getChapterNameByPosition(String position) {
        int chap = getPositionChapIndex(position);
        return chap >= 0 && chap < chapters.size() ? chapters.get(chap).title : null;
    }

    public String getChapterNameByPageIndex(int page) {
        for (Chapter ch : chapters) {
            int n = pageCount(ch);
            if (page < n) {
                return ch.title;
            }
            page -= n;
        }
        return "";
    }

    public String getChapterNameByPercent(float percent) {
        if (chapters.isEmpty()) {
            return "";
        }
        return chapters.get(chapterOfTextOffset((int) (percent * Math.max(0, text.length() - 1)))).title;
    }

    private int chapterOfTextOffset(int offset) {
        int chap = 0;
        for (int i = 0; i < chapters.size(); i++) {
            if (chapters.get(i).start <= offset) {
                chap = i;
            }
        }
        return chap;
    }

    public boolean isChapTailPageCur() {
        return opened && !hasNextPageThisChap();
    }

    public boolean isTempChapterCur() {
        return false;
    }

    public boolean isTempChapterPosition(String position) {
        // A position is in a temporary chapter when it is in the current one and that is temporary.
        return position != null && isTempChapterCur() && getPositionChapIndex(position) == getChapIndexCur();
    }

    public boolean isHtmlFeePageCur() {
        return false;
    }

    public boolean isPatchPageCur() {
        return false;
    }

    public boolean isCurtPageSupportWriteIdea() {
        return opened;
    }

    public boolean isDraggingPage() {
        return false;
    }

    public int getChapterVersionId(int chapterIndex) {
        return 0;
    }

    /** No DRM token is held: every chapter's token counts as expired (-1). */
    public int getTokenExpireTime(int chapterIndex) {
        return -1;
    }

    // ---------------------------------------------------------------- catalog

    public void clearCatalogList() {
        catalog.clear();
    }

    public void addCatalogStart(int version, int publishVersion) {
        catalog.clear();
    }

    /** An entry of an online book's catalog (its chapter is not laid out here). */
    public void addCatalogItem(String name, int wordCount, int chapIndex, int editVersion, boolean deleted) {
        if (!deleted) {
            catalog.add(new ChapterItem(name, chapIndex));
        }
    }

    public void addCatalogData(int chapIndex, int level, String[] files, int[] words, int[] sizes) {
        for (ChapterItem added : catalog) {
            // the entry addCatalogItem made for this chapter gets its level
            if (serial && added.getId() == chapIndex) {
                added.mLevel = level;
                return;
            }
        }
        ChapterItem item = new ChapterItem(chapIndex < chapters.size() ? chapters.get(chapIndex).title : "", chapIndex);
        item.mLevel = level;
        catalog.add(item);
    }

    public void addCatalogOver() {
        if (serial) {
            reloadSerialKeepingPosition();
        }
        refresh();
    }

    public int getCatalogCount() {
        return catalog.size();
    }

    public ChapterItem getCatalogItemByPositon(int index) {
        return index >= 0 && index < catalog.size() ? catalog.get(index) : null;
    }

    public ChapterItem getCatalogItemCur() {
        return getCatalogItemByPositon(getChapterCatalogIndex(getChapIndexCur()));
    }

    /** The catalog entry of a chapter: the last entry that starts at or before it. */
    public int getChapterCatalogIndex(int chapterIndex) {
        int index = 0;
        for (int i = 0; i < catalog.size(); i++) {
            if (catalog.get(i).getId() <= chapterIndex) {
                index = i;
            }
        }
        return index;
    }

    public synchronized int getChapterCountByCatalogIndexThreadSafety(int catalogIndex) {
        int index = catalogIndex < 0 ? 0 : catalogIndex;
        if (index >= catalog.size()) {
            return 0;
        }
        int next = index + 1 < catalog.size() ? catalog.get(index + 1).getId() : chapters.size();
        return Math.max(1, next - catalog.get(index).getId());
    }

    public synchronized int getChapterSubIndexThreadSafety(int catalogIndex, int chapterIndex) {
        ChapterItem item = getCatalogItemByPositon(catalogIndex);
        return item == null ? 0 : chapterIndex - item.getId();
    }

    public synchronized boolean isCatalogFirstThreadSafety(int catalogIndex, int chapterIndex) {
        ChapterItem item = getCatalogItemByPositon(catalogIndex);
        return item != null && item.getId() == chapterIndex;
    }

    public synchronized boolean isCatalogTailThreadSafety(int catalogIndex, int chapterIndex) {
        return getChapterSubIndexThreadSafety(catalogIndex, chapterIndex) + 1
                >= getChapterCountByCatalogIndexThreadSafety(catalogIndex);
    }

    /** A cover or copyright page is an HTML page; this stand-in lays out none. */
    public boolean insertCover(int where, String htmlPath) {
        return false;
    }

    /** The "download the whole book" page of a trial EPUB is an HTML page too: none is laid out. */
    public boolean insertEpubDownload(String htmlPath, String downloadUrl) {
        return false;
    }

    // ---------------------------------------------------------------- ads on pages

    public JNIAdItem[] getCurtPageAdList() {
        return getPageAdList(getPageIndexCur());
    }

    public JNIAdItem[] getPageAdList(int pageIndex) {
        return pageAds.get(pageIndex);
    }

    public void insertAdItemInCurtPage(JNIAdItem[] items) {
        pageAds.put(getPageIndexCur(), items);
        if (adItemCallback != null && items != null) {
            for (JNIAdItem ad : items) {
                adItemCallback.onShow(ad);
            }
        }
        refresh();
    }

    public String extractHtmlContentAbove(JNIHtmlItem item, float bottom) {
        return "";
    }

    // ---------------------------------------------------------------- selection and marks

    public boolean highlightPoint(float x, float y) {
        if (!opened) {
            return false;
        }
        selStart = getPagePositionNearPoint((int) x, (int) y);
        selEnd = selStart;
        return true;
    }

    public boolean highlightTo(float x, float y, boolean rectMode) {
        if (!opened || selStart == null) {
            return false;
        }
        String p = getPagePositionNearPoint((int) x, (int) y);
        if (comparePosition(p, selStart) < 0) {
            selEnd = selStart;
            selStart = p;
        } else {
            selEnd = p;
        }
        return true;
    }

    public boolean highlightRect(float x0, float y0, float x1, float y1, boolean rectMode) {
        return highlightPoint(x0, y0) && highlightTo(x1, y1, rectMode);
    }

    /** Selects the sentence under the point. */
    public boolean highlightSect(float x, float y) {
        if (!highlightPoint(x, y)) {
            return false;
        }
        Chapter ch = cur();
        int off = ch.start + getPositionOffset(selStart);
        int s = off;
        while (s > ch.start && SENTENCE_ENDS.indexOf(text.charAt(s - 1)) < 0) {
            s--;
        }
        int e = off;
        while (e < ch.end - 1 && SENTENCE_ENDS.indexOf(text.charAt(e)) < 0) {
            e++;
        }
        selStart = createPosition(curChap, s - ch.start, false);
        selEnd = createPosition(curChap, e - ch.start, true);
        return true;
    }

    public void highlightParagraph(int paragraphIndex) {
        refresh();
    }

    public boolean onHighlightNextPage() {
        return onNextPage(0, 0);
    }

    public boolean onHighlightPrevPage() {
        return onPrevPage(0, 0);
    }

    public void exitHighlight() {
        selStart = selEnd = null;
        refresh();
    }

    public String getHighlightPosition(boolean start) {
        return start ? selStart : selEnd;
    }

    /** The selected text (both arguments are not used: the whole selection is given). */
    public String getHighlightContent(int from, int count) {
        return textBetween(selStart, selEnd);
    }

    private String textBetween(String from, String to) {
        int ca = getPositionChapIndex(from);
        int cb = getPositionChapIndex(to);
        if (ca < 0 || cb < 0 || ca >= chapters.size() || cb >= chapters.size()) {
            return "";
        }
        int s = chapters.get(ca).start + getPositionOffset(from);
        int e = Math.min(text.length(), chapters.get(cb).start + getPositionOffset(to) + 1);
        return s < e ? text.substring(s, e) : "";
    }

    public int getHighlightParagraphChapterIndex() {
        return selStart == null ? getChapIndexCur() : getPositionChapIndex(selStart);
    }

    /** The paragraph (0-based, in its chapter) where the selection starts. */
    public int getHighlightParagraphID() {
        if (selStart == null) {
            return 0;
        }
        Chapter ch = chapters.get(getPositionChapIndex(selStart));
        int off = ch.start + getPositionOffset(selStart);
        int n = 0;
        for (int i = ch.start; i < off; i++) {
            if (text.charAt(i) == '\n') {
                n++;
            }
        }
        return n;
    }

    /** Offset of the selection's start in its paragraph. */
    public int getHighlightParagraphSrcOff() {
        if (selStart == null) {
            return 0;
        }
        Chapter ch = chapters.get(getPositionChapIndex(selStart));
        int off = ch.start + getPositionOffset(selStart);
        int p = text.lastIndexOf('\n', off - 1);
        return off - Math.max(ch.start, p + 1);
    }

    public boolean isStringParticiple(String s) {
        return s != null && s.trim().length() > 0 && s.trim().indexOf(' ') < 0 && s.trim().length() <= 8;
    }

    public void addHighlightItem(long id, int type, String start, String end) {
        Mark m = new Mark();
        m.id = id;
        m.type = type;
        m.start = start;
        m.end = end;
        marks.put(id, m);
        refresh();
    }

    public void editHighlightItem(long id, int oldType, int newType) {
        Mark m = marks.get(id);
        if (m != null) {
            m.type = newType;
            refresh();
        }
    }

    public void deleteHighlightItem(long id, int type) {
        if (marks.remove(id) != null) {
            refresh();
        }
    }

    public void clearHighlightItems() {
        marks.clear();
        refresh();
    }

    /**
     * Turns the selection into mark id. Marks of the kinds given that overlap it are merged into
     * it: the result spans them all, and their ids are reported as deleted.
     */
    public void createHighlight(long id, int type, int flag, int[] mergeTypes, MarkResult result) {
        if (selStart == null) {
            return;
        }
        String s = selStart;
        String e = selEnd;
        List<Long> deleted = new ArrayList<>();
        for (Mark m : new ArrayList<>(marks.values())) {
            if (overlapsSelection(m) && contains(mergeTypes, m.type)) {
                if (comparePosition(m.start, s) < 0) {
                    s = m.start;
                }
                if (comparePosition(m.end, e) > 0) {
                    e = m.end;
                }
                deleted.add(m.id);
                marks.remove(m.id);
            }
        }
        addHighlightItem(id, type, s, e);
        if (result != null) {
            result.merged = !deleted.isEmpty();
            result.delItems = new long[deleted.size()];
            for (int i = 0; i < deleted.size(); i++) {
                result.delItems[i] = deleted.get(i);
            }
            result.markPosS = s;
            result.markPosE = e;
        }
    }

    private static boolean contains(int[] values, int v) {
        if (values == null) {
            return false;
        }
        for (int x : values) {
            if (x == v) {
                return true;
            }
        }
        return false;
    }

    private boolean overlapsSelection(Mark m) {
        return selStart != null && comparePosition(m.start, selEnd) <= 0 && comparePosition(m.end, selStart) >= 0;
    }

    /** kind 0 = highlights, 1 = notes (marks of a negative type). */
    private static boolean isKind(Mark m, int kind) {
        return kind == 1 ? m.type < 0 : m.type >= 0;
    }

    public boolean isHighlightOverlap(int kind) {
        for (Mark m : marks.values()) {
            if (isKind(m, kind) && overlapsSelection(m)) {
                return true;
            }
        }
        return false;
    }

    /** Removes the marks of a kind that overlap the selection and answers their ids. */
    public long[] deleteHighlightOverlap(int kind) {
        List<Long> ids = new ArrayList<>();
        for (Mark m : new ArrayList<>(marks.values())) {
            if (isKind(m, kind) && overlapsSelection(m)) {
                ids.add(m.id);
                marks.remove(m.id);
            }
        }
        long[] out = new long[ids.size()];
        for (int i = 0; i < out.length; i++) {
            out[i] = ids.get(i);
        }
        refresh();
        return out;
    }

    // ---------------------------------------------------------------- search

    /** Searcher's mode for a search towards the book's start (its other modes search forward). */
    private static final int SEARCH_BACKWARD = 1;
    private volatile boolean searchStopped;

    /**
     * Searches the keyword from the start position (the book's start, or its end backward, when it
     * is no position): forward from just after it, backward from just before it, nearest match
     * first. Each match goes to the search callback, framed by onSearchStart and onSearchEnd; the
     * end reports abort when exitSearch stopped the search before the book's end.
     */
    public void searchText(String keyword, String start, int mode) {
        if (!opened || keyword == null || keyword.isEmpty() || searchCallback == null) {
            return;
        }
        boolean backward = mode == SEARCH_BACKWARD;
        int from = backward ? text.length() : 0;
        int chap = getPositionChapIndex(start);
        if (chap >= 0 && chap < chapters.size()) {
            from = chapters.get(chap).start + getPositionOffset(start) + (backward ? -keyword.length() : 1);
        }
        searchStopped = false;
        searchCallback.onSearchStart();
        int i = backward ? (from < 0 ? -1 : text.lastIndexOf(keyword, from)) : text.indexOf(keyword, from);
        while (i >= 0 && !searchStopped) {
            int c = chapterOfTextOffset(i);
            int cs = chapters.get(c).start;
            int ctxS = Math.max(cs, i - 20);
            int ctxE = Math.min(chapters.get(c).end, i + keyword.length() + 20);
            searchCallback.onFind(createPosition(c, i - cs, false),
                    createPosition(c, i + keyword.length() - 1 - cs, true),
                    text.substring(ctxS, ctxE).replace('\n', ' '));
            i = backward ? (i == 0 ? -1 : text.lastIndexOf(keyword, i - 1)) : text.indexOf(keyword, i + keyword.length());
        }
        searchCallback.onSearchEnd(searchStopped);
    }

    public void exitSearch() {
        searchStopped = true;
        searchHighlightKey = null;
    }

    public void enterSearchHighlight(String keyword) {
        searchHighlightKey = keyword;
        refresh();
    }

    public void exitSearchHighlight() {
        searchHighlightKey = null;
        refresh();
    }

    // ---------------------------------------------------------------- read aloud

    /**
     * Sentences to read aloud from a position: for direction 1 (next) up to limit sentences from
     * the one holding the position, for 0 (previous) up to limit sentences before it.
     */
    public JNIPositionContent[] getTTSContent(String position, int direction, int limit) {
        int chap = getPositionChapIndex(position);
        if (!opened || chap < 0 || chap >= chapters.size()) {
            return null;
        }
        int off = chapters.get(chap).start + Math.max(0, getPositionOffset(position));
        List<JNIPositionContent> out = new ArrayList<>();
        if (direction == 1) {
            int s = sentenceStart(off);
            while (s < text.length() && out.size() < limit) {
                int e = sentenceEnd(s);
                addSentence(out, s, e);
                s = e;
            }
        } else {
            int e = sentenceStart(off);
            while (e > 0 && out.size() < limit) {
                int s = sentenceStart(e - 1);
                addSentence(out, s, e);
                e = s;
            }
            java.util.Collections.reverse(out);
        }
        return out.toArray(new JNIPositionContent[0]);
    }

    private int sentenceStart(int off) {
        int s = Math.min(off, text.length());
        while (s > 0 && SENTENCE_ENDS.indexOf(text.charAt(s - 1)) < 0) {
            s--;
        }
        return s;
    }

    private int sentenceEnd(int s) {
        int e = s;
        while (e < text.length() && SENTENCE_ENDS.indexOf(text.charAt(e)) < 0) {
            e++;
        }
        return Math.min(text.length(), e + 1);
    }

    private void addSentence(List<JNIPositionContent> out, int s, int e) {
        String content = text.substring(s, e).trim();
        if (content.isEmpty()) {
            return;
        }
        int c = chapterOfTextOffset(s);
        int cs = chapters.get(c).start;
        JNIPositionContent pc = new JNIPositionContent();
        pc.content = content;
        pc.posStart = createPosition(c, s - cs, false);
        pc.posEnd = createPosition(c, e - 1 - cs, true);
        out.add(pc);
    }

    /** Index in the range's text of the current page's last character, or -1 if the range ends on the page. */
    public int getPageTailCharIndexInPosition(String start, String end) {
        if (!opened || getPositionChapIndex(end) != curChap || getPositionChapIndex(start) != curChap) {
            return -1;
        }
        int pageEnd = pageEnd(cur(), curPage);
        int s = getPositionOffset(start);
        int e = getPositionOffset(end);
        return e >= pageEnd && s < pageEnd ? pageEnd - 1 - s : -1;
    }

    public void addTTSMark(String start, String end, boolean turnPage) {
        ttsMarkStart = start;
        ttsMarkEnd = end;
        if (turnPage && !isPositionInCurPage(start)) {
            onGotoPosition(start);
        }
        refresh();
    }

    public void clrTTSMark() {
        ttsMarkStart = ttsMarkEnd = null;
        refresh();
    }

    public void startTTS() {
        ttsRunning = true;
    }

    public void stopTTS() {
        ttsRunning = false;
        clrTTSMark();
    }

    // ---------------------------------------------------------------- touch, keys, scrolling

    public boolean onTouchEventBeforeGST(int x, int y, int rx, int ry, int action) {
        return false;
    }

    public void onTouchEventAfterGST(int x, int y, int rx, int ry, int action) {
    }

    /**
     * A tap on the left third turns back, on the right third forward; a tap in the middle of an open
     * book is the reader's menu tap (message 90014 to the reader).
     */
    public boolean onSingleTap(int x, int y) {
        int w = surfaceWidthOrScreen();
        if (x < w / 3) {
            return onPrevPage(x, y);
        }
        if (x > w * 2 / 3) {
            return onNextPage(x, y);
        }
        if (opened) {
            APP.sendMessage(90014, 0, 0);
        }
        return opened;
    }

    /**
     * Selects the sentence under the point and hands its first and last line to the draw callback,
     * which then shows the selection menu (code 0).
     */
    public boolean onLongPress(int x, int y) {
        if (!highlightSect(x, y)) {
            return false;
        }
        if (coreDrawCallback != null) {
            MarkLineInfo info = new MarkLineInfo();
            info.topMarkRect.set(lineRectOnPage(selStart));
            info.bottomMarkRect.set(lineRectOnPage(selEnd));
            info.topLineRect.set(info.topMarkRect);
            info.bottomLineRect.set(info.bottomMarkRect);
            coreDrawCallback.setPoints(new android.graphics.PointF(x, y), info, 3);
            coreDrawCallback.notifyJavaHighlighter(0);
        }
        return true;
    }

    /** The rectangle of the current page's line that holds a position (the page's first line if none). */
    private RectF lineRectOnPage(String position) {
        Chapter ch = cur();
        int off = getPositionOffset(position);
        float top = padTop + marginTop + infobarTop;
        float lineH = lineHeight();
        int last = curPage + 1 < ch.pageFirstLine.length ? ch.pageFirstLine[curPage + 1] : ch.lineStarts.length;
        for (int i = ch.pageFirstLine[curPage]; i < last; i++) {
            if (i + 1 >= ch.lineStarts.length || off < ch.lineStarts[i + 1] || i + 1 == last) {
                break;
            }
            top += lineH + (ch.lineEndsParagraph[i] ? paragraphGap() : 0);
        }
        return new RectF(padLeft + marginLeft, top, surfaceWidthOrScreen() - padRight - marginRight, top + lineH);
    }

    public boolean onTwoFingerPress(int x0, int y0, int x1, int y1) {
        return false;
    }

    /** A fling to the left turns forward, to the right back. */
    public boolean onFliping(int x1, int y1, int x2, int y2, float velocityX, float velocityY) {
        if (Math.abs(x2 - x1) < Math.max(1, touchMinMoveDistance)) {
            return false;
        }
        return x2 < x1 ? onNextPage(x2, y2) : onPrevPage(x2, y2);
    }

    public boolean onScroll(int x1, int y1, int x2, int y2, float distanceX, float distanceY) {
        return false;
    }

    /** Volume keys turn pages (down = forward) when pressed. */
    public boolean onKey(int keyCode, int action) {
        if (action != JNIEnum.KeyAction.KeyAction_Down.ordinal()) {
            return false;
        }
        if (keyCode == JNIEnum.KeyCode.KeyCode_Volume_Down.ordinal()) {
            return onNextPage(0, 0);
        }
        if (keyCode == JNIEnum.KeyCode.KeyCode_Volume_Up.ordinal()) {
            return onPrevPage(0, 0);
        }
        return false;
    }

    public void onTryStartAutoScroll() {
        autoScrolling = true;
    }

    public void onStopAutoScroll() {
        autoScrolling = false;
    }

    public void onSuspendAutoScroll() {
        autoScrolling = false;
    }

    public void onResumeAutoScroll() {
        autoScrolling = true;
    }

    // ---------------------------------------------------------------- galleries

    /** A plain-text book holds no galleries. */
    public JNIGalleryImageInfo getCurGalleryInfo(int galleryId) {
        return null;
    }

    public void setGalleryIndex(int galleryId, int index) {
    }

    // ---------------------------------------------------------------- reading the file

    private static boolean isSerialHead(String path) {
        return path.toLowerCase(Locale.ENGLISH).endsWith(".zyepub");
    }

    /** A head file's book: its id, name and author (type 24, a serialized book); null when unreadable. */
    private static BookInfo readSerialHead(String path) {
        java.util.Properties head = new java.util.Properties();
        try (InputStream in = new FileInputStream(path)) {
            head.load(new java.io.InputStreamReader(in, StandardCharsets.UTF_8));
            BookInfo info = new BookInfo();
            info.mBookID = Integer.parseInt(head.getProperty("bookId", "0").trim());
            info.mTitle = head.getProperty("name", nameWithoutPostfix(path));
            info.mAuthor = head.getProperty("author", "");
            info.mBookType = 24;
            return info;
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    private int openSerial(String path) {
        bookInfo = readSerialHead(path);
        if (bookInfo == null) {
            return failOpen(ERROR_FILE, "not a serialized book's head: " + path);
        }
        serial = true;
        serialBookId = bookInfo.mBookID;
        loadSerialChapters();
        curChap = 0;
        curPage = 0;
        opened = true;
        openError = null;
        configDirty = true;
        return 0;
    }

    /**
     * The chapters of the catalog (or, before the reader adds one, of the files there), each from its file
     * "<n>.zycp" beside the head; a chapter without its file is its title alone and counts as missing.
     */
    private void loadSerialChapters() {
        File dir = new File(bookPath).getParentFile();
        int count = 0;
        for (ChapterItem item : catalog) {
            count = Math.max(count, item.getId() + 1);
        }
        while (new File(dir, (count + 1) + ".zycp").isFile()) {
            count++;
        }
        StringBuilder all = new StringBuilder();
        chapters.clear();
        missingChapters.clear();
        for (int i = 0; i < Math.max(1, count); i++) {
            File file = new File(dir, (i + 1) + ".zycp");
            String chapterText;
            String title = i < catalog.size() ? catalog.get(i).mName : "";
            try {
                chapterText = decodeText(readFile(file));
                int nl = chapterText.indexOf('\n');
                title = (nl < 0 ? chapterText : chapterText.substring(0, nl)).trim();
            } catch (IOException e) {
                chapterText = title + "\n";
                missingChapters.add(i);
            }
            if (!chapterText.endsWith("\n")) {
                chapterText += "\n";
            }
            addChapter(title, all.length(), all.length() + chapterText.length());
            all.append(chapterText);
        }
        text = all.toString();
    }

    /**
     * Waits for a chapter asked for: while it is the one shown, its file is looked for every 300 ms on the main
     * looper, and once it is there the chapters are read again (the reader may not say that it came).
     */
    private void awaitChapter(final int chap) {
        if (awaitedChap == chap) {
            return;
        }
        awaitedChap = chap;
        final android.os.Handler handler = new android.os.Handler(android.os.Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!opened || !serial || curChap != chap || !missingChapters.contains(chap)) {
                    awaitedChap = -1;
                } else if (new File(new File(bookPath).getParentFile(), (chap + 1) + ".zycp").isFile()) {
                    awaitedChap = -1;
                    reloadSerialKeepingPosition();
                } else {
                    handler.postDelayed(this, 300);
                }
            }
        }, 300);
    }

    private void reloadSerialKeepingPosition() {
        if (!opened) {
            return;
        }
        int chap = curChap;
        loadSerialChapters();
        configDirty = true;
        curChap = Math.min(chap, chapters.size() - 1);
        curPage = 0;
        notifyPageShown(true, true);
    }

    private int failOpen(int code, String msg) {
        openError = new ZLError();
        openError.code = code;
        openError.msg = msg;
        lastError = openError;
        opened = false;
        return code;
    }

    private static boolean isPlainTextFile(String path) {
        String p = path.toLowerCase(Locale.ENGLISH);
        return p.endsWith(".txt") || p.endsWith(".text") || p.indexOf('.', p.lastIndexOf('/') + 1) < 0;
    }

    private static BookInfo makeTextBookInfo(String path) {
        BookInfo info = new BookInfo();
        info.mTitle = nameWithoutPostfix(path);
        info.mAuthor = "";
        info.mBookType = 1;
        return info;
    }

    private static String nameWithoutPostfix(String path) {
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    private static byte[] readFile(File f) throws IOException {
        try (InputStream in = new FileInputStream(f)) {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream((int) Math.max(16, f.length()));
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }

    /** UTF-8 or UTF-16 by byte-order mark, else UTF-8 when the bytes are valid UTF-8, else GBK. */
    private static String decodeText(byte[] b) {
        String s;
        if (b.length >= 3 && (b[0] & 0xff) == 0xef && (b[1] & 0xff) == 0xbb && (b[2] & 0xff) == 0xbf) {
            s = new String(b, 3, b.length - 3, StandardCharsets.UTF_8);
        } else if (b.length >= 2 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xfe) {
            s = new String(b, 2, b.length - 2, StandardCharsets.UTF_16LE);
        } else if (b.length >= 2 && (b[0] & 0xff) == 0xfe && (b[1] & 0xff) == 0xff) {
            s = new String(b, 2, b.length - 2, StandardCharsets.UTF_16BE);
        } else {
            try {
                s = StandardCharsets.UTF_8.newDecoder().onMalformedInput(CodingErrorAction.REPORT)
                        .onUnmappableCharacter(CodingErrorAction.REPORT).decode(ByteBuffer.wrap(b)).toString();
            } catch (CharacterCodingException e) {
                s = new String(b, Charset.forName("GBK"));
            }
        }
        return s.replace("\r\n", "\n").replace('\r', '\n');
    }

    /** Chapters start at heading lines; text before the first heading is a chapter named after the book. */
    private void splitChapters(String bookName) {
        chapters.clear();
        Matcher m = CHAPTER_HEADING.matcher(text);
        int prev = 0;
        String prevTitle = bookName;
        while (m.find()) {
            // a blank text before the first heading joins the first chapter
            if (m.start() > prev && (!chapters.isEmpty() || text.substring(prev, m.start()).trim().length() > 0)) {
                addChapter(prevTitle, prev, m.start());
                prev = m.start();
            }
            prevTitle = m.group().trim();
        }
        addChapter(prevTitle, prev, text.length());
    }

    private void addChapter(String title, int start, int end) {
        Chapter ch = new Chapter();
        ch.title = title;
        ch.start = start;
        ch.end = end;
        chapters.add(ch);
    }
}
