package com.huawei.hwireader;

import static com.huawei.hwireader.Start.click;
import static com.huawei.hwireader.Start.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.read.ui.Activity_BookBrowser_TXT;
import com.torbedor.iReader.read.ui.BookBrowserFragment;
import com.torbedor.iReader.ui.window.AbsWindow;
import com.torbedor.iReader.ui.window.WindowReadHighlight;
import com.torbedor.iReader.ui.window.WindowUtil;
import com.torbedor.iReader.bookshelf.ui.ActivityBookShelf;
import com.torbedor.iReader.fileDownload.FileDownloadConfig;
import com.torbedor.iReader.fileDownload.FileDownloadManager;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.fileDownload.UI.ActivityPluginMain;
import com.torbedor.iReader.plugin.PluginFactory;
import com.torbedor.iReader.plugin.PluginUtil;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import unnamed.DictPlugin;
import unnamed.RowList;
import unnamed.SlideDataManager;

/**
 * PDF: a PDF that the file manager hands to the app (a VIEW intent on the main screen, BSUtil.onJump, then
 * BSUtil.onJumpOpenBook) needs the PDF plug-in; without it the app offers the plug-in's install, whose button
 * opens the plug-in page with the PDF plug-in's download and the file to open after it. A word selected in the
 * reader (WindowReadHighlight) offers the dictionary plug-in (plugin_dict2) the same way.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PluginBooksJobTest {
    @After
    public void closeShelf() {
        DBAdapter.getInstance().close();
    }

    @Test
    public void aPdfFromTheFileManagerOffersThePdfPlugin() throws Exception {
        File pdf = Start.writeBook("Manual.pdf", "%PDF-1.4\n%%EOF\n");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<ActivityBookShelf> main = Robolectric.buildActivity(ActivityBookShelf.class).setup();
        idle(1000);
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
        main.newIntent(new Intent(Intent.ACTION_VIEW, Uri.fromFile(pdf)));
        Dialog[] offer = {null};
        assertTrue("no install offer", Start.waitFor(() -> {
            idle(1000);
            return (offer[0] = ShadowDialog.getLatestDialog()) != null && offer[0].isShowing();
        }));
        View dialog = offer[0].getWindow().getDecorView();
        assertNotNull(Start.findText(dialog, app.getString(R.string.install_pdf_plugin)));
        click(Start.findId(dialog, "zy_dialog_footer_right"));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull("the install opened nothing", next);
        assertEquals(ActivityPluginMain.class.getName(), next.getComponent().getClassName());
        assertEquals(FileDownloadConfig.getDownloadFullPath("pluginwebdiff_pdf"), next.getStringArrayExtra("downloads")[0]);
        assertEquals(pdf.getCanonicalPath(), new File(next.getStringExtra("filePath")).getCanonicalPath());
        // the page lists the plug-ins of the bundled slide configuration and fetches the PDF one from this server
        Start.onWifi();
        ActivityPluginMain page = Robolectric.buildActivity(ActivityPluginMain.class, next).setup().get();
        idle(1000);
        assertNotNull(Start.findText(page.getWindow().getDecorView(), "PDF"));
        String from = FileDownloadManager.getInstance().getProperty(next.getStringArrayExtra("downloads")[0]).mDownloadURL;
        assertTrue(from, from.startsWith(URL.BASE_URL + "/plugins/pluginwebdiff_pdf.zip?"));
        // the started download asks for it with the common parameters once (the list's URL has them, each start appends)
        String asked = FileDownloadManager.getInstance().getTask(next.getStringArrayExtra("downloads")[0]).mDownloadInfo.mDownloadURL;
        assertEquals(asked, 1, asked.split("pc=10&", -1).length - 1);
    }

    @Test
    public void aWordSelectedInTheReaderOffersTheDictionaryPlugin() throws Exception {
        Start.readyToRead();
        Activity_BookBrowser_TXT reader = ReaderJobTest.openFromShelf("Chapter 1 Snow\nThe lantern was lit at dusk.\n");
        BookBrowserFragment fragment = (BookBrowserFragment) reader.getCoverFragmentManager().getTopFragment();
        View page = fragment.bookView;
        NotesJobTest.longPress(page, page.getWidth() / 8, page.getHeight() / 8);
        AbsWindow menu = BookBrowserFragment.getMainWindowControl(fragment).getWindow(WindowUtil.ID_WINDOW_HIGHLIGHT);
        assertTrue("no highlight menu: " + menu, menu instanceof WindowReadHighlight);
        View dict = Start.findId(menu, "tex_read_highlight_dict_layout");
        assertEquals(View.VISIBLE, dict.getVisibility());
        click(dict);
        // the plug-in page, with the dictionary plug-in's download to start
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("the dictionary opened nothing", next);
        assertEquals(ActivityPluginMain.class.getName(), next.getComponent().getClassName());
        assertEquals(FileDownloadConfig.getDownloadFullPath("plugin_dict2"), next.getStringArrayExtra("downloads")[0]);
    }

    /** The dictionary plug-in's install unpacks its dictionary files under their own Chinese names. */
    @Test
    public void theDictionaryPluginsFilesWithChineseNamesAreUnpackedUnderTheirNames() throws Exception {
        String name = "\u6c49\u82f1\u8bcd\u5178.xdb"; // Chinese-English dictionary
        File jar = new File(PluginUtil.getPlugDir("plugin_dict2") + "1.jar");
        jar.getParentFile().mkdirs();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(jar))) {
            zip.putNextEntry(new ZipEntry("assets/"));
            zip.putNextEntry(new ZipEntry("assets/" + name));
            zip.write("words".getBytes());
        }
        DictPlugin dict = (DictPlugin) PluginFactory.createPlugin("plugin_dict2");
        assertTrue("the assets were not unpacked", dict.unzipAssets("plugin_dict2", "1"));
        assertTrue("the dictionary file was not unpacked under its name", new File(dict.getDictPath(), name).exists());
    }

    @Test
    public void aPluginListedWithoutAVersionDownloadsFromItsRow() throws Exception {
        // the server's slide configuration (task 8) may leave a plug-in's version out
        ArrayList<RowList> held = SlideDataManager.getInstance().getData();
        SlideDataManager.getInstance().onParse("<resources><SlideLine><Slide SlideName=\"Plug-ins\" id=\"plugins\">"
                + "<Plugin pluginName=\"plugin_dict2\" pluginShowName=\"Dictionary\" pluginURL=\"" + URL.BASE_URL
                + "/plugins/plugin_dict2.zip\"/></Slide></SlideLine></resources>");
        try {
            Start.onWifi();
            ActivityPluginMain page = Robolectric.buildActivity(ActivityPluginMain.class).setup().get();
            idle(1000);
            View row = Start.findText(page.getWindow().getDecorView(), "Dictionary");
            assertNotNull("the plug-in page does not list the Dictionary", row);
            try {
                click(row);
            } catch (NullPointerException e) {
                throw new AssertionError("tapping the Dictionary, listed without a version, crashed the plug-in page", e);
            }
            String path = FileDownloadConfig.getDownloadFullPath("plugin_dict2");
            assertNotNull("the Dictionary's tap started no download", FileDownloadManager.getInstance().getTask(path));
        } finally {
            SlideDataManager.getInstance().setData(held);
        }
    }
}
