package com.huawei.hwireader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.JNI.parser.ChapterItem;
import com.torbedor.iReader.read.ui.Activity_BookBrowser_HTML;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import unnamed.FileBrowserItem;
import unnamed.LocalProxyServer;
import unnamed.StorageUtil;

/**
 * Reading a CHM book: a tap on the .chm book on the main screen's shelf starts Activity_BookBrowser_HTML,
 * whose ChmBook reads the file's directory (ChmReader) and serves its pages through the local proxy
 * (LocalProxyServer); the book's web view loads the book's default page from there, and the book's contents are
 * those of its .hhc file. The menu's contents item opens them in the chapter list, where a topic opens its
 * children and a child's page loads.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChmBookJobTest {
    @After
    public void closeShelf() {
        DBAdapter.getInstance().close();
        LocalProxyServer.getInstance().stop();
    }

    @Test
    public void opensAChmBookFromTheShelfAtItsDefaultPage() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(StorageUtil.getSDCardDir(), 100000, 100000, 100000);
        File book = new File(StorageUtil.getStorageDir() + "Books", "Snow Help.chm");
        book.getParentFile().mkdirs();
        Map<String, String> pages = new LinkedHashMap<>();
        pages.put("/ch2.htm", "<html><body><h1>Ice</h1></body></html>");
        pages.put("/index.htm", "<html><head><title>Snow</title></head><body><h1>Snow falls</h1><a href=\"ch2.htm\">Ice</a></body></html>");
        pages.put("/toc.hhc", "<html><body><ul><li><object type=\"text/sitemap\"><param name=\"Name\" value=\"Snow falls\">"
                + "<param name=\"Local\" value=\"index.htm\"></object><ul><li><object type=\"text/sitemap\">"
                + "<param name=\"Name\" value=\"Ice\"><param name=\"Local\" value=\"ch2.htm\"></object></ul></ul></body></html>");
        writeChm(book, pages, "index.htm");

        Activity_BookBrowser_HTML reader = ReaderJobTest.openFromShelf(book, Activity_BookBrowser_HTML.class);
        String page = LocalProxyServer.getInstance().getHttpAddr() + "/index.htm";
        assertTrue("the default page was not loaded", Start.waitFor(() -> page.equals(shadowOf(reader.bookView).getLastLoadedUrl())));
        HttpURLConnection served = (HttpURLConnection) new URL(page).openConnection();
        assertEquals(200, served.getResponseCode());
        String html = read(served.getInputStream());
        assertTrue(html, html.endsWith(pages.get("/index.htm")));
        // the book's contents, which the reader's chapter list shows, come from its .hhc file
        StringBuilder contents = new StringBuilder();
        for (ChapterItem chapter : Activity_BookBrowser_HTML.getBook(reader).getChapterList(true)) {
            contents.append(chapter.mLevel).append(' ').append(chapter.mName)
                    .append(((FileBrowserItem) chapter).hasChild() ? " +;" : ";");
        }
        // (the chapter list shows the top level; a chapter with children (+) opens them)
        assertEquals("0 Snow falls +;1 Ice;", contents.toString());

        // the menu key opens the menu, whose contents item opens the chapter list; a topic with children opens
        // them, and a tap on one loads its page
        reader.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        View root = reader.getWindow().getDecorView();
        String contentsItem = reader.getString(R.string.dialog_menu_read_mark_chm);
        assertTrue("the menu did not open", Start.waitFor(() -> Start.findText(root, contentsItem) != null));
        ((View) Start.findText(root, contentsItem).getParent()).performClick();
        assertTrue("no chapter list", Start.waitFor(() -> Start.findText(root, "Snow falls") != null));
        tapRow(Start.findText(root, "Snow falls"));
        assertTrue("the topic's children did not open", Start.waitFor(() -> Start.findText(root, "Ice") != null));
        tapRow(Start.findText(root, "Ice"));
        String ice = LocalProxyServer.getInstance().getHttpAddr() + "/ch2.htm";
        assertTrue("the topic's page was not loaded", Start.waitFor(() -> ice.equals(shadowOf(reader.bookView).getLastLoadedUrl())));
    }

    /** A tap on the list row that holds the view. */
    private static void tapRow(View view) {
        while (!(view.getParent() instanceof ListView)) {
            view = (View) view.getParent();
        }
        ListView list = (ListView) view.getParent();
        list.performItemClick(view, list.getPositionForView(view), 0);
    }

    /**
     * A CHM file (ITSF version 3, one directory chunk) whose files all stand uncompressed in content section 0, with
     * the #SYSTEM file that names the default page and the LZX section's reset table and control data, which
     * ChmReader reads on every open.
     */
    private static void writeChm(File file, Map<String, String> pages, String defaultPage) throws IOException {
        Map<String, byte[]> files = new LinkedHashMap<>();
        byte[] topic = (defaultPage + "\0").getBytes(StandardCharsets.US_ASCII);
        files.put("/#SYSTEM", le(8 + topic.length).putInt(3).putShort((short) 2).putShort((short) topic.length).put(topic).array());
        files.put("::DataSpace/Storage/MSCompressed/Transform/{7FC28940-9D31-11D0-9B27-00A0C91E9C7C}/InstanceData/ResetTable",
                le(40).putInt(2).putInt(0).putInt(8).putInt(0).putLong(0).putLong(0).putLong(0x8000).array());
        files.put("::DataSpace/Storage/MSCompressed/ControlData",
                le(28).putInt(6).put("LZXC".getBytes(StandardCharsets.US_ASCII)).putInt(2).putInt(2).putInt(2).putInt(1).putInt(0).array());
        pages.forEach((path, html) -> files.put(path, html.getBytes(StandardCharsets.ISO_8859_1)));
        ByteArrayOutputStream entries = new ByteArrayOutputStream();
        ByteArrayOutputStream content = new ByteArrayOutputStream();
        for (Map.Entry<String, byte[]> f : files.entrySet()) {
            byte[] name = f.getKey().getBytes(StandardCharsets.UTF_8);
            encInt(entries, name.length);
            entries.write(name);
            encInt(entries, 0);
            encInt(entries, content.size());
            encInt(entries, f.getValue().length);
            content.write(f.getValue());
        }
        int chunk = 4096;
        ByteBuffer pmgl = le(chunk).put("PMGL".getBytes(StandardCharsets.US_ASCII)).putInt(chunk - 20 - entries.size())
                .putInt(0).putInt(-1).putInt(-1).put(entries.toByteArray());
        ByteBuffer itsp = le(84).put("ITSP".getBytes(StandardCharsets.US_ASCII)).putInt(1).putInt(84).putInt(10).putInt(chunk)
                .putInt(2).putInt(1).putInt(-1).putInt(0).putInt(0).putInt(-1).putInt(1).putInt(0x0409);
        ByteBuffer itsf = le(96).put("ITSF".getBytes(StandardCharsets.US_ASCII)).putInt(3).putInt(96).putInt(1).putInt(0)
                .putInt(0x0409);
        itsf.position(72);
        itsf.putLong(96).putLong(84 + chunk).putLong(96 + 84 + chunk);
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.setLength(0);
            out.write(itsf.array());
            out.write(itsp.array());
            out.write(pmgl.array());
            out.write(content.toByteArray());
        }
    }

    private static ByteBuffer le(int size) {
        return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
    }

    /** CHM's variable-length number: seven bits a byte, most significant first, the high bit set on all but the last. */
    private static void encInt(ByteArrayOutputStream out, int value) {
        int shift = 28;
        while (shift > 0 && (value >>> shift) == 0) {
            shift -= 7;
        }
        for (; shift > 0; shift -= 7) {
            out.write(0x80 | ((value >>> shift) & 0x7F));
        }
        out.write(value & 0x7F);
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream stream = in) {
            return new String(stream.readAllBytes(), StandardCharsets.ISO_8859_1);
        }
    }
}
