package com.torbedor.iReader.JNI.runtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The reader's engine on a TXT book: pages hold the file's text in order, chapters by heading. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LayoutCoreTest {
    @Test
    public void pagesThroughATextBookInOrder() throws Exception {
        StringBuilder text = new StringBuilder("\u7b2c1\u7ae0 Start\n");
        for (int i = 0; i < 40; i++) {
            text.append("Line ").append(i).append(" of the first chapter, long enough to wrap once or twice.\n");
            if (i == 19) {
                text.append("\u7b2c2\u7ae0 Next\n");
            }
        }
        File book = new File(Files.createTempDirectory("book").toFile(), "story.txt");
        Files.write(book.toPath(), text.toString().getBytes(StandardCharsets.UTF_8));

        LayoutCore core = new LayoutCore();
        core.createMainView(RuntimeEnvironment.getApplication());
        core.setConfigFontSize(30);
        core.setConfigPadding(20, 20, 20, 20);
        core.onSurfaceChange(480, 800);
        assertEquals(0, core.openBook(book.getPath(), null));
        assertEquals("\u7b2c1\u7ae0 Start", core.getChapterNameCur());

        StringBuilder read = new StringBuilder(core.getPageContent());
        String firstPage = core.getPageContent();
        int pages = 1;
        while (core.onNextPage(480, 800)) {
            read.append(core.getPageContent());
            pages++;
        }
        assertEquals(text.toString(), read.toString());
        assertTrue(pages > 2);
        assertEquals("\u7b2c2\u7ae0 Next", core.getChapterNameCur());
        assertFalse(core.hasNextChap());

        assertTrue(core.onGotoPosition(LayoutCore.createPosition(0, 0, false)));
        assertEquals(firstPage, core.getPageContent());
    }
}
