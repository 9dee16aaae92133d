/*
 * Serializable record locating a note by book, chapter, paragraph and offset, plus its type,
 * version and floor.
 */
package unnamed;

import java.io.Serializable;

public class NoteRecord implements Serializable {
    public int bookId;
    public int chapterId;
    public String chapterName;
    public long notesId;
    public double paragraphId;
    public int paragraphOffset;
    public int noteType;
    public int versionId;
    public int floor;
}
