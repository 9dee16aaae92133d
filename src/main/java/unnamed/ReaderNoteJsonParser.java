/*
 * Turns JSON arrays of bookmarks and highlights into BookMark and BookHighLight objects and stores
 * each one through AppContext. Each entry is parsed inside its own try block, so a malformed entry
 * is logged and skipped while the rest still load. After the highlights are stored, the shared
 * highlight list is sorted with CloudBookHelper's date comparator.
 */
package unnamed;

import com.torbedor.iReader.JNI.runtime.BookHighLight;
import com.torbedor.iReader.read.Book.BookMark;
import com.torbedor.iReader.tools.LOG;

import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReaderNoteJsonParser extends BaseNoteJsonParser {


    @Override
    public void parseMarks(JSONArray marksObject) {
        // A null array is treated as empty.
        int count = marksObject == null ? 0 : marksObject.length();
        JSONObject j = null;
        for (int i = 0; i < count; i++) {
            try {
                j = marksObject.getJSONObject(i);

                j.optString("uniquecheck", "");
                String summary = j.optString("marksummary", "");
                String postion = j.optString("markpostion", "");
                // The percent arrives as a string and defaults to "0.0"; a non-numeric value makes
                // Float.parseFloat throw, which drops only this bookmark.
                String markpercent = j.optString("markpercent", "0.0");
                int markstyle = j.optInt("markstyle", 0);
                long marktime = j.optLong("marktime", 0);
                BookMark mark = new BookMark();
                mark.mDate = marktime;
                mark.mPercent = Float.parseFloat(markpercent);
                mark.mPositon = postion;
                mark.mStyle = markstyle;
                mark.mSummary = summary;
                AppContext.putMark(mark);
            } catch (Exception e) {
                LOG.e(e);
            }
        }

    }

    @Override
    public void parseHighLights(JSONArray hLObject) {
        int count = hLObject == null ? 0 : hLObject.length();
        JSONObject j = null;
        for (int i = 0; i < count; i++) {
            try {
                // getJSONObject throws for an element that is not an object; the catch logs it and
                // the loop moves on.
                j = hLObject.getJSONObject(i);
                j.optString("uniquecheck", "");
                j.optInt("style", 0);
                int color = j.optInt("color", 0);
                String summary = j.optString("summary", "");
                String remark = j.optString("remark", "");
                String poS = j.optString("positionstart", "");
                String poE = j.optString("positionend", "");
                long poEL = j.optLong("positionendl", 0L);
                long poSL = j.optLong("positionstartl", 0L);
                long marktime = j.optLong("marktime", 0L);

                BookHighLight h = new BookHighLight();
                h.color = color;
                h.positionE = poE;
                h.positionS = poS;
                h.positionEL = poEL;
                h.positionSL = poSL;
                h.remark = remark;
                h.summary = summary;
                h.style = marktime;
                // Each note field defaults to 0 when its key is missing, since optInt without a
                // fallback returns 0.
                h.mIdea = new NoteRecord();
                h.mIdea.noteType = j.optInt("notesType");
                h.mIdea.chapterId = j.optInt("chapterId");
                h.mIdea.paragraphId = j.optInt("paragraphId");
                h.mIdea.paragraphOffset = j.optInt("paragraphOffset");
                h.mIdea.paragraphOffset = j.optInt("paragraphOffset");

                AppContext.putNote(h);
            } catch (Exception e) {
                LOG.e(e);
            }
        }
        // Sorting needs at least two stored highlights; a null or single-entry list is left as it
        // is.
        int hsize = AppContext.highLights == null ? 0 : AppContext.highLights.size();
        if (hsize > 1) {
            Collections.sort(AppContext.highLights, CloudBookHelper.getComparatorHighLightDate());
        }
    }
}
