package unnamed;

import com.torbedor.iReader.JNI.parser.ChapterItem;
import com.torbedor.iReader.tools.LOG;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the table of contents of a CHM book (its .hhc file: nested UL lists of
 * &lt;OBJECT type="text/sitemap"&gt; entries with "Name" and "Local" params) into chapters: one
 * FileBrowserItem per entry that has a page, in file order, with the list depth as its level.
 */
public class HhcParser {
    private static final String TAG = "HhcParser";
    private static final Pattern TAG_PATTERN = Pattern.compile("<\\s*(/?)\\s*([a-zA-Z]+)([^>]*)>");
    private static final Pattern ATTR_PATTERN =
            Pattern.compile("([a-zA-Z]+)\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)'|([^\\s>]+))");

    /** The chapters; ChmBook may also have ChmReader fill it with the book's pages. */
    private final ArrayList<ChapterItem> chapterList = new ArrayList<>();

    private volatile boolean stopped;

    public ArrayList<ChapterItem> getChapterList() {
        return chapterList;
    }

    /** Stops a parse that is running (the book is being closed). */
    public void stop() {
        stopped = true;
    }

    /**
     * @param hhcPath the extracted .hhc file
     * @param charset the book's charset; the platform one when null or unknown
     */
    public void parseULs(String hhcPath, String charset) throws IOException {
        String content = read(hhcPath, charset);
        chapterList.clear();
        int depth = 0;
        boolean inObject = false;
        String name = null;
        String local = null;
        Matcher tag = TAG_PATTERN.matcher(content);
        while (!stopped && tag.find()) {
            boolean closing = tag.group(1).length() > 0;
            String tagName = tag.group(2).toLowerCase(Locale.ROOT);
            if (tagName.equals("ul")) {
                depth += closing ? -1 : 1;
                if (depth < 0) {
                    depth = 0;
                }
            } else if (tagName.equals("object")) {
                if (!closing) {
                    inObject = true;
                    name = null;
                    local = null;
                } else if (inObject) {
                    inObject = false;
                    addChapter(name, local, depth);
                }
            } else if (tagName.equals("param") && inObject && !closing) {
                String paramName = null;
                String value = null;
                Matcher attr = ATTR_PATTERN.matcher(tag.group(3));
                while (attr.find()) {
                    String attrValue = attr.group(2) != null ? attr.group(2)
                            : attr.group(3) != null ? attr.group(3) : attr.group(4);
                    String attrName = attr.group(1).toLowerCase(Locale.ROOT);
                    if (attrName.equals("name")) {
                        paramName = attrValue;
                    } else if (attrName.equals("value")) {
                        value = attrValue;
                    }
                }
                if ("Name".equalsIgnoreCase(paramName) && name == null) {
                    name = value;
                } else if ("Local".equalsIgnoreCase(paramName) && local == null) {
                    local = value;
                }
            }
        }
    }

    private void addChapter(String name, String local, int depth) {
        if (local == null || local.trim().length() == 0) {
            return;
        }
        String title = (name == null || name.trim().length() == 0) ? local : name.trim();
        FileBrowserItem item = new FileBrowserItem(title, local.trim(), chapterList.size());
        item.mLevel = Math.max(depth - 1, 0);
        // the chapter list shows the top level and opens a chapter's children from it (hasChild)
        for (int i = chapterList.size() - 1; i >= 0 && item.mLevel > 0; i--) {
            if (chapterList.get(i).mLevel == item.mLevel - 1) {
                ((FileBrowserItem) chapterList.get(i)).hasChild = true;
                break;
            }
        }
        chapterList.add(item);
    }

    private static String read(String path, String charset) throws IOException {
        InputStream in = new FileInputStream(path);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            Charset cs = Charset.defaultCharset();
            if (charset != null) {
                try {
                    cs = Charset.forName(charset);
                } catch (IllegalArgumentException e) {
                    LOG.E(TAG, "unknown charset " + charset);
                }
            }
            return new String(out.toByteArray(), cs);
        } finally {
            in.close();
        }
    }
}
