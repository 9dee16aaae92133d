/*
 * Plain serializable holder for one chapter's serial number, id, a second id and name, each
 * exposed through a getter and setter with no checks.
 */
package unnamed;

import java.io.Serializable;

/**
 * chapter info
 *
 */
public class ChapterInfo2 implements Serializable
{
    /**
     * Fixed so serialized instances stay readable across builds as long as the fields remain
     * compatible.
     */
    public static final long serialVersionUID = -5204821331445828180L;

    /**
     * chapter Serial
     */
    public int chapterSerial;

    /**
     * chapter id
     */
    public String chapterId;
    /**
     * Held beside chapterId with no link between them; the class never derives one from the other.
     */
    public String spChapterId;
    /**
     * chapter name
     */
    public String chapterName;

    /**
     * get chapter id
     *
     * @return chapter id
     */
    public String getChapterId()
    {
        return chapterId;
    }

    public String getChapterName()
    {
        return chapterName;
    }

    public int getChapterSerial()
    {
        return chapterSerial;
    }

    public String getSpChapterId()
    {
        return spChapterId;
    }

    public void setChapterId(String chapterId)
    {
        this.chapterId = chapterId;
    }

    public void setChapterName(String chapterName)
    {
        this.chapterName = chapterName;
    }

    public void setChapterSerial(int chapterSerial)
    {
        this.chapterSerial = chapterSerial;
    }

    public void setSpChapterId(String spChapterId)
    {
        this.spChapterId = spChapterId;
    }
}
