package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.torbedor.iReader.read.Book.BookItem;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The readers' notes on paragraphs as the reader reads the server's answers: the counts and notes of a
 * chapter (BookChapterParser), the notes on one paragraph group (ServerIdeaParser) and its hot notes
 * (ServerIdeaListParser), each note tagged with the book, chapter and group it belongs to; and, for the notes of a
 * page's percent range (IdeaPercentLoader), the percents asked for.
 */
@RunWith(RobolectricTestRunner.class)
public class NotesRulesTest {
    private static final String NOTE = "{\"topic_id\":\"t1\",\"content\":\"So true\",\"nick_name\":\"Ann\",\"like_num\":4,\"liked\":1}";

    @Test
    public void aChaptersCountsAndNotesGoToTheirParagraphs() throws Exception {
        BookItem book = new BookItem("/books/online.zyepub");
        book.mBookID = 7101;
        PageNumCache chapters = new BookChapterParser(book, true).parseBody("{\"chapter_counts\":{"
                + "\"3\":{\"1.0\":2,\"x\":5,\"4.5\":1},\"a\":{\"1.0\":9},\"5\":\"none\"},"
                + "\"data\":{\"3\":{\"1.0\":[" + NOTE + "],\"y\":[" + NOTE + "]},\"b\":{}}}");
        Map<Double, Integer> third = chapters.getNumMap().get(3);
        assertEquals(2, third.size());
        assertEquals(Integer.valueOf(2), third.get(1.0));
        assertEquals(Integer.valueOf(1), third.get(4.5));
        assertTrue("a chapter without counts", chapters.getNumMap().get(5).isEmpty());
        assertEquals(2, chapters.getNumMap().size());
        assertTrue(chapters.getLoadedChapter().contains(3));
        assertEquals(1, chapters.list.size());
        TopicReply note = chapters.list.get(0);
        assertEquals("So true", note.content);
        assertEquals(7101, note.ideaType);
        assertEquals(3, note.sectionId);
        assertEquals(1.0, note.groupId, 0);
        assertTrue(note.percentVisible);
        assertTrue(note.liked);
        try {
            new BookChapterParser(book, false).parseBody("{\"data\":{}}");
            fail("an answer without counts was read");
        } catch (JSONException expected) {
            // the reader asks again when the chapter is shown next
        }
    }

    @Test
    public void aParagraphsNotesAreCountedAndTagged() throws Exception {
        IdeaBeanData group = new ServerIdeaParser(7101, 3).parseBody("{\"total\":{\"1\":2,\"2\":5},"
                + "\"data\":{\"2.0\":[" + NOTE + "," + NOTE + "],\"3.0\":[],\"z\":[" + NOTE + "]}}");
        assertEquals(7, group.getTotal());
        assertEquals(2, group.getIdeaBeanList().get(2.0).size());
        assertTrue(group.getIdeaBeanList().get(3.0).isEmpty());
        assertEquals(2, group.getIdeaBeanList().size());
        assertEquals(3, group.getIdeaBeanList().get(2.0).get(0).sectionId);

        IdeaListData hot = new ServerIdeaListParser(7101, 3, 2.0).parseBody("{\"total\":12,\"data\":[" + NOTE + "]}");
        assertEquals(12, hot.getTotal());
        List<TopicReply> notes = hot.getIdeaBeanList();
        assertEquals("t1", notes.get(0).topic_id);
        assertEquals(2.0, notes.get(0).groupId, 0);
        assertFalse(notes.get(0).percentVisible);
    }

    @Test
    public void aPagesNotesAreAskedForByTheirPercentAsTheCountsGiveIt() throws Exception {
        IdeaPercentLoader loader = loader("{\"3\":{\"12.3\":1,\"25.0\":2}}");
        // the page from 10% to 20% of chapter 3
        assertEquals("12.3", loader.buildContentValue(3, 0.2, 0.1, 1, 3));
    }

    @Test
    public void aNoteWhereTwoPagesMeetIsCountedOnOneOfThem() throws Exception {
        IdeaPercentLoader loader = loader("{\"3\":{\"29.0\":1}}");
        // the pages from 20% to 29% and from 29% to 40% of chapter 3
        assertEquals(1, loader.getTotalNum(3, 0.29, 0.2) + loader.getTotalNum(3, 0.4, 0.29));
    }

    private static IdeaPercentLoader loader(String counts) throws Exception {
        BookItem book = new BookItem("/books/online.zyepub");
        book.mBookID = 7101;
        IdeaPercentLoader loader = new IdeaPercentLoader(book, new TreeSet<>());
        loader.numBean.addAll(new BookChapterParser(book, true).parseBody("{\"chapter_counts\":" + counts + ",\"data\":{}}"));
        return loader;
    }
}
