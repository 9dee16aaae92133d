package unnamed;

import android.text.TextUtils;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.tools.FILE;

import java.io.File;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * Holds the chapter-to-advertisement map and per-key session counts. Both are persisted as text
 * files under the directory of the key passed to loadCache and save.
 */
public class AdvertiseCache {
    public CacheMap<String, String> chapterAdvertises = new CacheMap<>();
    public boolean cacheLoadFinished = false;
    public boolean firstRequestFinished = false;
    public HashMap<String, String> responseMap = new HashMap<>();
    public CacheMap<String, String> sessionCounts = new CacheMap<>();

    public class CacheMap<T, S> extends ConcurrentHashMap<String, S> {

        // Serializes entries as "key:value|key:value|..."
        public String getContent() {
            StringBuilder sb = new StringBuilder();
            if (size() == 0) {
                return "";
            }
            Iterator it = ((AbstractMap) this).keySet().iterator();
            while (it.hasNext()) {
                Object next = it.next();
                Object obj = get(next);
                sb.append(next);
                sb.append(":");
                sb.append(obj);
                sb.append("|");
            }
            return sb.toString();
        }

        public void parseContent(String str) {
            if (!TextUtils.isEmpty(str)) {
                // Example: "3:12,15|5:9|" gives {3="12,15", 5="9"}. The trailing separator adds no
                // piece because split drops trailing empty strings.
                String[] split = str.split("\\|");
                if (split.length != 0) {
                    for (String entry : split) {
                        if (!TextUtils.isEmpty(entry)) {
                            String[] pair = entry.split(":");
                            // An entry with more or fewer than one colon is dropped. Keys and
                            // values must not contain ':' or '|', or they will not round-trip.
                            if (pair.length == 2) {
                                put(pair[0], (S) pair[1]);
                            }
                        }
                    }
                }
            }
        }
    }

    private void saveMap(CacheMap<String, String> cacheMap, String str) {
        // An empty map deletes its file rather than writing an empty one, so the next load finds
        // nothing stale.
        if (cacheMap.size() == 0) {
            FILE.delete(str);
            return;
        }
        String content = cacheMap.getContent();
        if (!TextUtils.isEmpty(content)) {
            FILE.writeFile(content.getBytes(), str);
        }
    }

    public Map<String, String> getResponseMap() {
        return this.responseMap;
    }

    public int getSessionCount(String str) {
        try {
            // A missing or non-numeric count reads as 0.
            return Integer.parseInt(this.sessionCounts.containsKey(str) ? this.sessionCounts.get(str) : "0");
        } catch (Exception e) {
            return 0;
        }
    }

    public boolean hasAdvertiseOnChapter(int i) {
        return this.chapterAdvertises.containsKey(String.valueOf(i));
    }

    public boolean isCacheLoadFinished() {
        return this.cacheLoadFinished;
    }

    public void loadCache(final String str) {
        // Reading happens on a new thread. cacheLoadFinished turns true only after this thread has
        // finished.
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = new File(ChapterAdvUtil.getAdvDir(str));
                // When the directory is missing, it is created and no file is read.
                if (!file.exists()) {
                    file.mkdirs();
                } else {
                    String read = FILE.read(ChapterAdvUtil.getChapterAdvMapPath(str));
                    if (!TextUtils.isEmpty(read)) {
                        AdvertiseCache.this.chapterAdvertises.parseContent(read);
                    }
                    String sessionContent = FILE.read(ChapterAdvUtil.getSessionCountPath(str));
                    if (!TextUtils.isEmpty(sessionContent)) {
                        AdvertiseCache.this.sessionCounts.parseContent(sessionContent);
                    }
                    // Message 411 is sent only when the first request finished before this load
                    // ended.
                    if (AdvertiseCache.this.firstRequestFinished) {
                        APP.getCurrHandler().sendEmptyMessage(411);
                    }
                }
                // This is set in both branches, including when the directory was just created.
                AdvertiseCache.this.cacheLoadFinished = true;
            }
        }).start();
    }

    /**
     * Returns null when the chapter has no entry, but an empty list when every id fails to load.
     */
    public List<DownloadInfo4> queryChapAdvertises(String str, int i) {
        if (!this.chapterAdvertises.containsKey(String.valueOf(i))) {
            return null;
        }
        // Map values are comma-separated advertisement ids; for example, "12,15" reads two
        // advertisement files.
        String[] split = this.chapterAdvertises.get(String.valueOf(i)).split(",");
        ArrayList arrayList = new ArrayList();
        for (String advId : split) {
            if (!TextUtils.isEmpty(advId)) {
                String read = FILE.read(ChapterAdvUtil.getAdvrtisePath(str, advId));
                if (!TextUtils.isEmpty(read)) {
                    // An unreadable or malformed advertisement is skipped, and the remaining ids
                    // are still returned.
                    try {
                        DownloadInfo4 parseAdvJson = ChapterAdvUtil.parseAdvJson(str, new JSONObject(read));
                        ChapterAdvUtil.check2LoadMaterial(str, parseAdvJson);
                        arrayList.add(parseAdvJson);
                    } catch (Exception e) {
                    }
                }
            }
        }
        return arrayList;
    }

    public void removeSessionCount(String str) {
        if (this.sessionCounts.containsKey(str)) {
            this.sessionCounts.remove(str);
        }
    }

    /**
     * Both maps are written under the same key used by loadCache.
     */
    public void save(String str) {
        saveMap(this.chapterAdvertises, ChapterAdvUtil.getChapterAdvMapPath(str));
        saveMap(this.sessionCounts, ChapterAdvUtil.getSessionCountPath(str));
    }

    public void setFirstRequestFinished(boolean z) {
        this.firstRequestFinished = z;
    }

    public int size() {
        return this.chapterAdvertises.size();
    }

    /**
     * Applies responseMap to chapters i through end, inclusive. For example, update(3, 5) with a
     * response for 4 leaves only 4 of chapters 3 to 5. Chapters outside the range are untouched.
     */
    public void update(int i, int end) {
        while (i <= end) {
            String valueOf = String.valueOf(i);
            if (this.responseMap.containsKey(valueOf)) {
                this.chapterAdvertises.put(valueOf, this.responseMap.get(valueOf));
            } else if (this.chapterAdvertises.containsKey(valueOf)) {
                this.chapterAdvertises.remove(valueOf);
            }
            i++;
        }
        // Clearing means each response is applied once, and response entries outside the range are
        // discarded.
        this.responseMap.clear();
    }

    public void updateSessionCountAddOne(String str) {
        int i = 1;
        if (this.sessionCounts.containsKey(str)) {
            try {
                // A non-numeric stored count restarts at 1.
                i = 1 + Integer.parseInt(this.sessionCounts.get(str));
            } catch (Exception e) {
            }
        }
        this.sessionCounts.put(str, String.valueOf(i));
    }
}
