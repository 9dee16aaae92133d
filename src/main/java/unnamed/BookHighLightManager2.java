/*
 * Holds a book's highlights keyed by id and caches the one that has a remark and the earliest end
 * position. add and the delete methods keep the map current and either update or drop that cached
 * minimum, and isMinHighLight rebuilds it with a full scan whenever it is null. The other methods
 * walk the map values to find an entry by its unique string, count remarked entries, join their
 * remarks, or sort the set into one of the TYPE constants. Scans follow HashMap iteration order,
 * not reading position.
 */
package unnamed;

import android.text.TextUtils;

import com.torbedor.iReader.JNI.core;
import com.torbedor.iReader.JNI.runtime.BookHighLight;
import com.torbedor.iReader.read.Book.BookItem;

import java.util.HashMap;

public class BookHighLightManager2 {
    public static final int TYPE_NONE = 0;
    public static final int TYPE_PRIVATE = 1;
    public static final int TYPE_PUBLIC = 2;

    /**
     * Public and returned as-is by getMap; changes made through it do not touch minHighLight.
     */
    public HashMap<Long, BookHighLight> highLights = new HashMap<Long, BookHighLight>();
    /**
     * Cached earliest-ending remarked highlight; null means not yet computed.
     */
    public BookHighLight minHighLight;

    public void add(BookHighLight highLight) {
        if (highLight == null) {
            return;
        }
        highLights.put(highLight.id, highLight);

        if (minHighLight != null) {
            // Re-adding the cached entry clears the cache so the next isMinHighLight rescans, and
            // a new entry that ends earlier takes its place; with no cache, nothing is computed
            // here.
            if (minHighLight.id == highLight.id) {
                minHighLight = null;
            } else if (core.comparePosition(highLight.positionE, minHighLight.positionE) < 0) {
                minHighLight = highLight;
            }
        }
    }

    public void delete(BookHighLight highLight) {
        if (highLight == null) {
            return;
        }
        delete(highLight.id);
    }

    public void delete(long rowId) {
        // Any delete clears the cache, even for an id not in the map, so the minimum is recomputed
        // on the next isMinHighLight call.
        minHighLight = null;
        highLights.remove(rowId);
    }

    public BookHighLight get(BookItem book, String unique) {
        // An empty or null unique returns null at once. An entry lacking a unique gets one built
        // from the book's file unique and its start and end positions, stored on the entry so
        // later lookups reuse it; matching ignores case and the first hit in map order wins.
        if (highLights != null && !TextUtils.isEmpty(unique)) {
            for (BookHighLight lh : highLights.values()) {
                if (StringUtil.isEmpty(lh.unique)) {
                    lh.unique = CloudBookHelper.getHighLight_Uni(CloudBookHelper.getFileUnique(book), lh.positionS, lh.positionE);
                }
                if (unique.equalsIgnoreCase(lh.getUnique())) {
                    return lh;
                }
            }
        }
        return null;
    }

    public BookHighLight get(long rowId) {
        if (highLights != null) {
            return highLights.get(rowId);
        }
        return null;
    }

    public int getIdeasType() {
        if (highLights != null && highLights.size() != 0) {
            // Returns TYPE_PRIVATE at the first remarked private entry; otherwise TYPE_PUBLIC if
            // any remarked entry exists, and TYPE_NONE if none has a remark.
            boolean isAllPrivate = true;
            for (BookHighLight bookHighLight : highLights.values()) {
                if (bookHighLight != null && !TextUtils.isEmpty(bookHighLight.remark)) {
                    if (bookHighLight.isPrivate()) {
                        return TYPE_PRIVATE;
                    }
                    isAllPrivate = false;
                }
            }
            return isAllPrivate ? TYPE_NONE : TYPE_PUBLIC;
        }
        return TYPE_NONE;
    }

    public HashMap<Long, BookHighLight> getMap() {
        return highLights;
    }

    public String getMergerRemark() {
        if (highLights != null && highLights.size() != 0) {
            // A non-empty map with no remarks gives an empty string, while an empty map gives
            // null.
            StringBuilder builder = new StringBuilder();
            for (BookHighLight bookHighLight : highLights.values()) {
                if (bookHighLight != null && !TextUtils.isEmpty(bookHighLight.remark)) {
                    builder.append(bookHighLight.remark);
                    builder.append("\n");
                }
            }
            String remarks = builder.toString();
            if (remarks.endsWith("\n")) {
                remarks = remarks.substring(0, remarks.length() - 1); // 去掉末尾换行
            }
            return remarks;
        }
        return null;
    }

    public int getPublicSize() {
        int size = 0;
        if (highLights != null && highLights.size() != 0) {
            for (BookHighLight bookHighLight : highLights.values()) {
                if (bookHighLight != null && !TextUtils.isEmpty(bookHighLight.remark)) {
                    NoteRecord mIdea = bookHighLight.mIdea;
                    // Counts only remarked entries whose idea record has noteType 2, while getSize
                    // counts remarked entries with any idea record.
                    if (mIdea != null && mIdea.noteType == 2) {
                        size++;
                    }
                }
            }
        }
        return size;
    }

    public int getSize() {
        int size = 0;
        if (highLights != null && highLights.size() != 0) {
            for (BookHighLight bookHighLight : highLights.values()) {
                if (bookHighLight != null && !TextUtils.isEmpty(bookHighLight.remark)
                        && bookHighLight.mIdea != null) {
                    size++;
                }
            }
        }
        return size;
    }

    public boolean isMinHighLight(BookHighLight highLight) {
        if (highLight == null) {
            return false;
        }
        // A cached minimum is compared by id alone. Otherwise the scan below rebuilds it; if no
        // entry has a remark it stays null and false is returned, and an empty map returns true.
        if (minHighLight != null) {
            return minHighLight.id == highLight.id;
        } else if (highLights != null && highLights.size() > 0) {
            // Only entries with a remark count. The first such entry seeds the minimum, and later
            // ones replace it only with a strictly earlier end position.
            for (BookHighLight bookHighLight : highLights.values()) {
                if (minHighLight == null) {
                    if (!TextUtils.isEmpty(bookHighLight.remark)) {
                        minHighLight = bookHighLight;
                    }
                } else {
                    if (TextUtils.isEmpty(bookHighLight.remark)
                            || core.comparePosition(minHighLight.positionE,
                            bookHighLight.positionE) <= 0) {
                        continue;
                    } else {
                        minHighLight = bookHighLight;
                    }
                }
            }
            return minHighLight != null && minHighLight.id == highLight.id;
        }
        return true;
    }

}
