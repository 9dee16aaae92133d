/*
 * Keeps, for each book, a map from chapter offset to paint URL in memory, and persists it to one
 * text file per book and signed-in user. Callers load a book with init, change entries with
 * addChapter or clear, and persist them with save. clear(bookId) also rewrites the file at once,
 * while clear(bookId, offset) changes memory only. The file holds one offset###url line per entry,
 * written in insertion order and read back by readFile, which drops entries whose paint file
 * already exists locally.
 */
package unnamed;

import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.tools.FILE;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 画笔章节缓存
 */
public class PaintChapterCache {

    public static final String SEPARATOR = "###";

    /**
     * Lazily created singleton. It is volatile so that the double-checked creation in getInstance
     * publishes a fully built object.
     */
    public static volatile PaintChapterCache instance;
    /** 书籍 id 到章节画笔地址的映射 */
    public ConcurrentHashMap<String, LinkedHashMap<Integer, String>> chaptersByBook;

    public PaintChapterCache() {
        chaptersByBook = new ConcurrentHashMap<>();
    }

    public static PaintChapterCache getInstance() {
        if (instance == null) {
            synchronized (PaintChapterCache.class) {
                // Another thread may have created the instance while this one waited for the lock.
                if (instance != null) {
                    return instance;
                }
                instance = new PaintChapterCache();
            }

        }
        return instance;
    }

    public void init(String bookId) {
        readFile(bookId);
    }

    public void save(String bookId) {
        wirteFile(bookId);
    }

    public void addChapter(String bookId, int offset, String paintUrl) {
        // Empty or null URLs are never stored, so a book entry is created only when a real URL
        // arrives.
        if (StringUtil.isEmptyNull(paintUrl)) { return; }
        LinkedHashMap<Integer,String> chapters = null;
        if (!chaptersByBook.containsKey(bookId)) {
            chapters = new LinkedHashMap<Integer, String>();
            chaptersByBook.put(bookId, chapters);
        } else {
            chapters = chaptersByBook.get(bookId);
        }
        // The first URL stored for an offset wins; later URLs for the same offset are ignored.
        if (!chapters.containsKey(offset)) {
            chapters.put(offset, paintUrl);
        }
    }

    public void clear(String bookId) {
        chaptersByBook.remove(bookId);
        // With the book removed, wirteFile finds no chapters and deletes the file.
        wirteFile(bookId);
    }

    public void clear(String bookId, int offset) {
        LinkedHashMap<Integer,String> chapters = null;
        if (chaptersByBook.containsKey(bookId)) {
            chapters = chaptersByBook.get(bookId);
        }
        if (chapters != null) {
            // Only memory changes here; save must be called to drop the line from the file.
            chapters.remove(offset);
        }
    }


    public LinkedHashMap<Integer,String> getChapters(String bookId) {
        return chaptersByBook.get(bookId);
    }

    /**
     * 判断章节是否有画笔缓存
     */
    public String hasChapter(String bookId, int offset) {
        // Returns an empty string when the book is unknown, but null when the book is known and
        // the offset is not, so callers have to check for both.
        if (chaptersByBook.containsKey(bookId)) {
            return chaptersByBook.get(bookId).get(offset);
        } else {
            return "";
        }
    }

    /**
     * 读缓存文件
     */
    public void readFile(String bookId) {
        BufferedReader br = null;
        try {
            // The path is the paint head dir plus icu_, the book id, an underscore and the user
            // name, matching the one built in wirteFile.
            String fileName = PATH.getPaintHeadURLDir() + "icu_" + bookId + "_" + Account.getInstance().getUserName();
            br = new BufferedReader(new FileReader(fileName));
            String line = null;
            while ((line = br.readLine()) != null) {
                if (StringUtil.isEmptyNull(line)) {
                    continue;
                }
                // SEPARATOR is used as a regex. A line such as 12###a gives offset 12 and URL a,
                // while a URL that contains ### gives more than two parts and the line is skipped.
                String[] array = line.split(SEPARATOR);
                if (array.length == 2) {
                    int offset = Integer.parseInt(array[0]);
                    String paintUrl = array[1];
                    boolean isExist = FILE.isExist(PATH.getPaintPath(bookId, String.valueOf(offset)));
                    if (isExist) { //本地已有画笔文件，跳过
                        continue;
                    }
                    addChapter(bookId, offset, paintUrl);
                }
            }
        } catch (IOException e) {
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * 写缓存文件
     */
    public void wirteFile(String bookId) {
        String paintDir = PATH.getPaintHeadURLDir();
        String fileName = paintDir + "icu_" + bookId + "_" + Account.getInstance().getUserName();
        if (!FILE.isDirExist(paintDir)) {
            FILE.createDir(paintDir);
        }
        LinkedHashMap<Integer,String> chapters  = chaptersByBook.get(bookId);
        // An absent or empty map deletes the file instead of leaving stale lines on disk.
        if (chapters == null || chapters.size() <= 0) {
            FILE.delete(fileName);
            return;
        }
        File file = new File(fileName);
        BufferedWriter bw = null;
        try {
            // FileWriter truncates the file, so each save replaces the whole list.
            bw = new BufferedWriter(new FileWriter(file));
            file.createNewFile();
            Iterator<Map.Entry<Integer,String>> it = chapters.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<Integer,String> entry = it.next();
                bw.write(entry.getKey() + SEPARATOR + entry.getValue());
                bw.newLine();
            }
        } catch (IOException e) {
        } finally {
            FILE.close(bw);
        }
    }

}
