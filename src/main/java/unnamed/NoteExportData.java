/*
 * Collects one book's export data: metadata fields plus bookmarks, highlights and chapter notes,
 * with each list created lazily on first put. Before highlights and chapter notes are stored,
 * their remark is trimmed and stripped of all newline, carriage-return and tab characters, then
 * converted from HTML into remarkFormat.
 */
package unnamed;

import android.text.TextUtils;

import com.torbedor.iReader.JNI.runtime.BookHighLight;
import com.torbedor.iReader.read.Book.BookMark;
import com.torbedor.iReader.ui.view.widget.editor.ZyEditorHelper;

import java.util.ArrayList;

public class NoteExportData {

    public int type;
    public String title;
    public String author;
    public ArrayList<BookMark> marks;
    public ArrayList<BookHighLight> highlights;
    public ArrayList<ChapterNote> scaleNotes;
    public String coverPath;
    public String bookPath;
    public long updateTime;
    public float progress;

    public NoteExportData() {
    }

    public void putMark(BookMark mark) {
        if (marks == null) {
            marks = new ArrayList<>();
        }
        marks.add(mark);
    }

    /**
     * Null or empty input yields an empty string; for example " a\nb\t" becomes "ab".
     */
    private String cleanText(String text) {
        if (!TextUtils.isEmpty(text)) {
            return text.trim().replaceAll("\n", "").replaceAll("\r", "").replaceAll("\t", "");
        } else {
            return "";
        }
    }

    public void putNote(BookHighLight palnote) {
        if (highlights == null) {
            highlights = new ArrayList<>();
        }
        if (palnote != null) {
            palnote.remarkFormat = ZyEditorHelper.fromHtml(cleanText(palnote.remark));
        }
        // Null entries are still added, so the lists may hold nulls.
        highlights.add(palnote);
    }

    public void putScaleNote(ChapterNote chapterNote) {
        if (scaleNotes == null) {
            scaleNotes = new ArrayList<>();
        }
        if (chapterNote != null) {
            chapterNote.remarkFormat = ZyEditorHelper.fromHtml(cleanText(chapterNote.remark));
        }
        scaleNotes.add(chapterNote);
    }

}
