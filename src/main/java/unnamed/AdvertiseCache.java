/*
 * Caches, per book, which ads belong to which chapter and how many sessions each ad has counted,
 * in two concurrent string maps saved as "key:value|" text files. loadCache fills both maps from
 * the book's files on a new thread and then sets cacheLoadFinished; save writes them back. Chapter
 * values from a request are collected in responseMap and merged into the chapter map by update,
 * for a range of chapters. queryChapAdvertises turns a chapter's comma-separated ad ids into
 * DownloadInfo4 objects by reading and parsing each ad's JSON file.
 */
package unnamed;

import android.text.TextUtils;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.tools.FILE;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class AdvertiseCache {
    /**
     * Maps a chapter index, as a decimal string, to a comma-separated list of ad ids, e.g. "3" ->
     * "a1,a2".
     */
    public CacheMap<String, String> chapterAdvertises = new CacheMap<>();
    /**
     * Set by the loader thread as its last step, whether or not any file existed.
     */
    public boolean cacheLoadFinished = false;
    public boolean firstRequestFinished = false;
    /**
     * Pending per-chapter values from a request; update consumes and clears it.
     */
    public HashMap<String, String> responseMap = new HashMap<>();
    /**
     * Maps an ad id to its count, kept as a decimal string.
     */
    public CacheMap<String, String> sessionCounts = new CacheMap<>();

    /**
     * Keys are strings, and values are written and read back as strings through the text format
     * below.
     */
    public class CacheMap<T, S> extends ConcurrentHashMap<String, S> {

        // Serializes entries as "key:value|key:value|..."
        public String getContent() {
            StringBuilder sb = new StringBuilder();
            if (size() == 0) {
                return "";
            }
            // Iteration order of a ConcurrentHashMap is unspecified, so entry order in the text
            // can vary; parsing does not depend on it. Example: {"3":"a1,a2"} gives "3:a1,a2|".
            Iterator it = keySet().iterator();
            while (it.hasNext()) {
                Object next = it.next();
                Object value = get(next);
                sb.append(next);
                sb.append(":");
                sb.append(value);
                sb.append("|");
            }
            return sb.toString();
        }

        /**
         * Adds to the existing entries without clearing them, so keys already present are
         * overwritten and the rest are kept.
         */
        public void parseContent(String content) {
            if (!TextUtils.isEmpty(content)) {
                String[] split = content.split("\\|");
                if (split.length != 0) {
                    for (String entry : split) {
                        if (!TextUtils.isEmpty(entry)) {
                            String[] pair = entry.split(":");
                            // An entry with no colon, or with more than one such as "3:a:b", does
                            // not split into exactly two parts and is dropped. Java's split
                            // already drops the empty piece after the trailing |, and the empty
                            // check above covers empty pieces between doubled separators.
                            if (pair.length == 2) {
                                put(pair[0], (S) pair[1]);
                            }
                        }
                    }
                }
            }
        }
    }

    private void saveMap(CacheMap<String, String> cacheMap, String path) {
        // An empty map deletes its file instead of writing an empty one, so the next load finds
        // nothing.
        if (cacheMap.size() == 0) {
            FILE.delete(path);
            return;
        }
        String content = cacheMap.getContent();
        if (!TextUtils.isEmpty(content)) {
            FILE.writeFile(content.getBytes(), path);
        }
    }

    public Map<String, String> getResponseMap() {
        return this.responseMap;
    }

    public int getSessionCount(String adId) {
        try {
            // A missing id or an unparseable stored value gives 0.
            return Integer.parseInt(this.sessionCounts.containsKey(adId) ? this.sessionCounts.get(adId) : "0");
        } catch (Exception e) {
            return 0;
        }
    }

    public boolean hasAdvertiseOnChapter(int chapterIndex) {
        return this.chapterAdvertises.containsKey(String.valueOf(chapterIndex));
    }

    public boolean isCacheLoadFinished() {
        return this.cacheLoadFinished;
    }

    public void loadCache(final String bookId) {
        // Runs off the caller's thread, so the maps may still be filling when this returns;
        // isCacheLoadFinished reports when it is done.
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = new File(ChapterAdvUtil.getAdvDir(bookId));
                // A missing directory means no saved files: it is created and nothing is read.
                if (!file.exists()) {
                    file.mkdirs();
                } else {
                    String read = FILE.read(ChapterAdvUtil.getChapterAdvMapPath(bookId));
                    if (!TextUtils.isEmpty(read)) {
                        AdvertiseCache.this.chapterAdvertises.parseContent(read);
                    }
                    String sessionContent = FILE.read(ChapterAdvUtil.getSessionCountPath(bookId));
                    if (!TextUtils.isEmpty(sessionContent)) {
                        AdvertiseCache.this.sessionCounts.parseContent(sessionContent);
                    }
                    // Message 411 is posted to the current handler only when the first request
                    // finished before loading did; it is not sent when the directory was just
                    // created.
                    if (AdvertiseCache.this.firstRequestFinished) {
                        APP.getCurrHandler().sendEmptyMessage(411);
                    }
                }
                AdvertiseCache.this.cacheLoadFinished = true;
            }
        }).start();
    }

    public List<DownloadInfo4> queryChapAdvertises(String bookId, int chapterIndex) {
        // Returns null for a chapter with no entry, and a list that may be empty otherwise.
        if (!this.chapterAdvertises.containsKey(String.valueOf(chapterIndex))) {
            return null;
        }
        String[] split = this.chapterAdvertises.get(String.valueOf(chapterIndex)).split(",");
        ArrayList arrayList = new ArrayList();
        for (String advId : split) {
            if (!TextUtils.isEmpty(advId)) {
                String read = FILE.read(ChapterAdvUtil.getAdvrtisePath(bookId, advId));
                // An ad whose file is missing or empty, or whose JSON fails to parse, is left out
                // of the list without any error.
                if (!TextUtils.isEmpty(read)) {
                    try {
                        DownloadInfo4 parseAdvJson = ChapterAdvUtil.parseAdvJson(bookId, new JSONObject(read));
                        ChapterAdvUtil.check2LoadMaterial(bookId, parseAdvJson);
                        arrayList.add(parseAdvJson);
                    } catch (Exception e) {
                    }
                }
            }
        }
        return arrayList;
    }

    public void removeSessionCount(String adId) {
        if (this.sessionCounts.containsKey(adId)) {
            this.sessionCounts.remove(adId);
        }
    }

    /**
     * Writes whatever the maps hold at call time, so calling it before loading finishes can save
     * partial data or delete a file whose map is still empty.
     */
    public void save(String bookId) {
        saveMap(this.chapterAdvertises, ChapterAdvUtil.getChapterAdvMapPath(bookId));
        saveMap(this.sessionCounts, ChapterAdvUtil.getSessionCountPath(bookId));
    }

    public void setFirstRequestFinished(boolean firstRequestFinished) {
        this.firstRequestFinished = firstRequestFinished;
    }

    public int size() {
        return this.chapterAdvertises.size();
    }

    /**
     * Applies responseMap to chapters start through end, inclusive. For example, update(3, 5)
     * with a response for 4 leaves only 4 of chapters 3 to 5. Chapters outside the range are
     * untouched.
     */
    public void update(int start, int end) {
        while (start <= end) {
            String valueOf = String.valueOf(start);
            if (this.responseMap.containsKey(valueOf)) {
                this.chapterAdvertises.put(valueOf, this.responseMap.get(valueOf));
            } else if (this.chapterAdvertises.containsKey(valueOf)) {
                this.chapterAdvertises.remove(valueOf);
            }
            start++;
        }
        // After clearing, a later update over the same range with no new response removes those
        // chapters' ads.
        this.responseMap.clear();
    }

    public void updateSessionCountAddOne(String adId) {
        int count = 1;
        if (this.sessionCounts.containsKey(adId)) {
            try {
                // A stored "4" becomes "5"; an unparseable value leaves count at 1, which restarts
                // the counter.
                count = 1 + Integer.parseInt(this.sessionCounts.get(adId));
            } catch (Exception e) {
            }
        }
        this.sessionCounts.put(adId, String.valueOf(count));
    }
}
