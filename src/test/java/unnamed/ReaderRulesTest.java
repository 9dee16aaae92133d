package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.JNI.parser.SerialEpubChapterItem;
import com.torbedor.iReader.tools.Util;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import javax.xml.parsers.SAXParserFactory;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * The reader's rules: which book class opens a file (BookController.createBookByPath, as the shelf
 * and the local files open a book), how the online book's chapter list from the server is read
 * (ChapterListManager.ChapterListXmlHandler, as the catalogue and the chapter download read it), and the counts the
 * notes show.
 */
@RunWith(RobolectricTestRunner.class)
public class ReaderRulesTest {
    @Test
    public void theFileExtensionPicksTheBookClass() throws Exception {
        DBAdapter.getInstance().open();
        try {
            File dir = Files.createTempDirectory("books").toFile();
            assertEquals(BookContentReader.class, open(dir, "a.epub").getClass());
            assertEquals(UmdBook.class, open(dir, "a.umd").getClass());
            assertEquals(ChmBook.class, open(dir, "a.chm").getClass());
            assertEquals(TxtBook.class, open(dir, "a.txt").getClass());
            assertEquals("other formats read as text", TxtBook.class, open(dir, "a.log").getClass());
            assertNull("a missing file", BookController.createBookByPath(new File(dir, "gone.epub").getPath()));
            assertNull(BookController.createBookByPath(null));
        } finally {
            DBAdapter.getInstance().close();
        }
    }

    @Test
    public void theChapterListIsReadFromTheServersAnswer() throws Exception {
        ChapterListManager.ChapterListXmlHandler list = parse("<?xml version=\"1.0\" encoding=\"UTF-8\"?><cb><vs>3</vs>"
                + "<ccv>2</ccv><bs>Y</bs><page><totalRecord>2</totalRecord></page><cls>"
                + "<cp><id>1</id><cn>Chapter 1 &amp; more</cn><cs>0</cs><cv>7</cv><wc>12</wc><lev>1</lev><cdu>1.zycp</cdu></cp>"
                + "<cp><id>2</id><cn>Gone</cn><cs>1</cs><cv>0</cv><lev>2</lev><cdu>2.zycp;3.zycp</cdu></cp>"
                + "</cls></cb>");
        assertEquals(3, list.mChapListVersion);
        assertEquals(2, list.mContentVersion);
        assertEquals("Y", list.mBookStatus);
        assertEquals(2, list.mChapters.size());
        SerialEpubChapterItem first = (SerialEpubChapterItem) list.mChapters.get(0);
        SerialEpubChapterItem second = (SerialEpubChapterItem) list.mChapters.get(1);
        assertEquals("the server counts from 1", 0, first.getChapIndex());
        assertEquals("Chapter 1 & more", first.mName);
        assertFalse(first.isDeleted());
        assertEquals(1, first.mLevel);
        assertEquals("1.zycp", first.mChapFiles);
        assertEquals(1, second.getChapIndex());
        assertTrue(second.isDeleted());
        assertEquals(2, second.mLevel);
        assertEquals("2.zycp;3.zycp", second.mChapFiles);

        ChapterListManager.ChapterListXmlHandler empty = parse("<cb><vs>4</vs><cls></cls></cb>");
        assertEquals(4, empty.mChapListVersion);
        assertEquals("no content version", -1, empty.mContentVersion);
        assertTrue(empty.mChapters.isEmpty());

        try {
            parse("<cb><cls><cp><id>x</id></cp></cls></cb>");
            fail("a chapter id that is no number was taken");
        } catch (NumberFormatException expected) {
            // ChapterListManager then drops the cached list and asks for it again
        }
    }

    /** The like and reply counts of the reader's notes (WonderfulNoteHolder, LikeResponseRunnable). */
    @Test
    public void noteCountsFromAHundredThousandShowTensOfThousands() {
        assertEquals("", Util.getFormatNum(0));
        assertEquals("99999", Util.getFormatNum(99999));
        assertEquals("12W+", Util.getFormatNum(123456));
        assertEquals("9999W+", Util.getFormatNum(100000000));
    }

    /** Zipping that fails keeps the files it was to zip (FileUtils5: an archive in a missing folder, two files of one name). */
    @Test
    public void aFailedZipKeepsItsFiles() throws Exception {
        File dir = Files.createTempDirectory("zip").toFile();
        File source = new File(dir, "log.txt");
        Files.write(source.toPath(), "Chapter 1\n".getBytes("UTF-8"));
        try {
            FileUtils5.ZipFile(source, new File(dir, "gone/log.zip").getPath());
            fail("an archive in a missing folder was made");
        } catch (Exception expected) {
            assertTrue("the file to zip was deleted", source.exists());
        }

        File first = new File(dir, "a/log.txt");
        File second = new File(dir, "b/log.txt");
        first.getParentFile().mkdirs();
        second.getParentFile().mkdirs();
        Files.write(first.toPath(), "Chapter 1\n".getBytes("UTF-8"));
        Files.write(second.toPath(), "Chapter 2\n".getBytes("UTF-8"));
        try {
            FileUtils5.ZipFiles(Arrays.asList(first, second), new File(dir, "logs.zip").getPath());
            fail("two entries of one name were zipped");
        } catch (Exception expected) {
            assertTrue("the file zipped before the failure was deleted", first.exists());
        }
    }

    /** The reading core's pool (ThreadPool: 4 threads, up to one a core) runs tasks on up to its maximum at once. */
    @Test
    public void thePoolRunsTasksOnUpToItsMaximumOfThreads() throws Exception {
        ExecutorService pool = ExecutorFactory.create(1, 2, Thread.NORM_PRIORITY, QueueType.FIFO);
        CountDownLatch started = new CountDownLatch(2);
        CountDownLatch release = new CountDownLatch(1);
        Runnable task = () -> {
            started.countDown();
            try {
                release.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        };
        try {
            pool.execute(task);
            pool.execute(task);
            assertTrue("the second task waited for the first one's thread", started.await(5, TimeUnit.SECONDS));
        } finally {
            release.countDown();
            pool.shutdown();
        }
    }

    /** A text stream read through its charset (StreamCharsetReader) copies whole to a writer, and the copy ends. */
    @Test
    public void aCharsetReaderCopiesTheWholeText() throws Exception {
        StringWriter copy = new StringWriter();
        new StreamCharsetReader(new ByteArrayInputStream("Snow on the 雪 roof\n".getBytes("UTF-8")),
                Charset.forName("UTF-8")).transferTo(copy);
        assertEquals("Snow on the 雪 roof\n", copy.toString());
    }

    private static BookController open(File dir, String name) throws Exception {
        File file = new File(dir, name);
        Files.write(file.toPath(), "Chapter 1\nText.\n".getBytes("UTF-8"));
        return BookController.createBookByPath(file.getPath());
    }

    private static ChapterListManager.ChapterListXmlHandler parse(String xml) throws Exception {
        XMLReader reader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
        ChapterListManager.ChapterListXmlHandler handler = new ChapterListManager.ChapterListXmlHandler();
        reader.setContentHandler(handler);
        reader.parse(new InputSource(new StringReader(xml)));
        return handler;
    }
}
