package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.torbedor.iReader.read.Book.BookItem;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The comic reader's rules: how a chapter's head lays out its pages (CartoonUtil.parseHeader, as the reader
 * opens a chapter: a page taller than 2000 px makes the chapter a strip, cut into slices of 1000 px that keep their
 * picture and place in it), how the shelf keeps the page read (convertReadPostion, getReadPaint, as the shelf
 * reopens a comic there), and how a chapter list answer is read (onParserList, as the chapter list and the reader
 * read the server's list).
 */
@RunWith(RobolectricTestRunner.class)
public class ComicRulesTest {
    @Test
    public void aTallPageMakesTheChapterAStripCutInSlices() {
        CartoonChapter chapter = CartoonUtil.parseHeader("{\"bookID\":\"9\",\"bookName\":\"B\",\"chapID\":4,\"chapName\":\"C\","
                + "\"pageList\":[{\"index\":1,\"type\":\"jpg\",\"url\":\"a\",\"width\":700,\"height\":2500},"
                + "{\"index\":2,\"type\":\"jpg\",\"url\":\"b\",\"width\":700,\"height\":900}]}");
        assertTrue(chapter.isCartoonLine());
        List<CartoonChapter.CartoonPage> pages = chapter.mPages;
        assertEquals(4, pages.size());
        int[][] slices = {{1, 1, 0, 1000}, {2, 1, 1000, 2000}, {3, 1, 2000, 2500}, {4, 2, 0, 900}};
        for (int i = 0; i < slices.length; i++) {
            CartoonChapter.CartoonPage page = pages.get(i);
            assertArrayEquals("page " + i, slices[i], new int[] {page.pageIndex, page.sourceIndex, page.offsetTop, page.offsetBottom});
            assertEquals(page.sourceIndex == 1 ? "a" : "b", page.url);
        }

        CartoonChapter paged = CartoonUtil.parseHeader("{\"bookID\":\"9\",\"bookName\":\"B\",\"chapID\":4,\"chapName\":\"C\","
                + "\"pageList\":[{\"index\":7,\"type\":\"jpg\",\"url\":\"a\",\"width\":700,\"height\":2000}]}");
        assertFalse("2000 px is still a page", paged.isCartoonLine());
        assertEquals("pages are numbered from 1", 1, paged.mPages.get(0).pageIndex);
        assertEquals(7, paged.mPages.get(0).sourceIndex);
        assertNull("a head without its page list", CartoonUtil.parseHeader("{\"bookID\":\"9\",\"bookName\":\"B\",\"chapID\":4,\"chapName\":\"C\"}"));
    }

    @Test
    public void theShelfKeepsTheChapterAndPageRead() {
        BookItem book = new BookItem("/x.zyc");
        CartoonUtil.convertReadPostion(book, 12, 34);
        assertArrayEquals(new int[] {12, 34}, CartoonUtil.getReadPaint(book.mReadPosition));
        assertArrayEquals("no mark: the first page", new int[] {1, 1}, CartoonUtil.getReadPaint("{\"modelIndexSupport\":0}"));
        assertArrayEquals("a broken page keeps the chapter", new int[] {3, 1}, CartoonUtil.getReadPaint("$##3-x##$"));
    }

    @Test
    public void theChapterListMarksItsFreeChapters() throws Exception {
        CartoonDownload list = CartoonUtil.onParserList("{\"attr\":{\"bookId\":\"9\",\"bookName\":\"B\",\"totalcp\":3,"
                + "\"author\":\"A\",\"cs\":\"0\",\"version\":5},\"priceInfo\":{\"basePrice\":20,\"feeUnit\":10},"
                + "\"freecp\":[1],\"chapters\":[{\"id\":1,\"chapterName\":\"One\"},{\"id\":2,\"chapterName\":\"Two\",\"size\":9}]}");
        assertEquals(5, list.mVersion);
        assertEquals(2, list.getSize());
        CartoonPaintDownloadData one = list.getPaints().get(0);
        CartoonPaintDownloadData two = list.getPaints().get(1);
        assertTrue(one.isFree);
        assertFalse(two.isFree);
        assertEquals("each chapter has the book's price", 20, two.price);
        assertEquals(9, two.mPaintSize);
        assertNull("an empty answer", CartoonUtil.onParserList(""));
    }
}
