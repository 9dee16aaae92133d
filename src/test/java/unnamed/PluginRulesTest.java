package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.text.TextUtils;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.plugin.PluginUtil;
import com.torbedor.iReader.plugin.search.IHttpEvent;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import stubserver.StubServer;

/**
 * The plug-in rules that read aloud, the PDF reader and the dictionary rest on: whether a plug-in's
 * version range admits this app (PluginInstance.checkVersionRange, before its main class loads), the plug-in list
 * of the slide configuration (SlideConfigParser, read by the plug-in page), and the PDF plug-in's update prompt
 * (SlideDataManager.isPdfNeedUpdateByVersion, before a PDF opens), and the app's requests on a plug-in's behalf
 * (PluginRely.startHttpGet, as the search plug-in asks for suggestions).
 */
@RunWith(RobolectricTestRunner.class)
public class PluginRulesTest {
    private static final String SLIDES = "<resources%s><SlideLine><Slide SlideName=\"Tools\" id=\"tools\"/></SlideLine>"
            + "<SlideLine><Slide SlideName=\"Plug-ins\" id=\"plugins\">"
            + "<Plugin pluginName=\"plugin_tts\" pluginShowName=\"Read aloud\" pluginVersion=\"29.5\""
            + " pluginURL=\"http://plugins.example/tts.zip\"/>"
            + "<Plugin pluginName=\"pluginwebdiff_pdf\" pluginShowName=\"PDF\" pluginVersion=\"33.1\" hide=\"1\""
            + " pluginURL=\"http://plugins.example/pdf.zip\"/></Slide></SlideLine></resources>";

    @Test
    public void aPluginLoadsOnlyWithinItsVersionRange() {
        PluginInstance plugin = new PluginInstance("plugin_tts");
        // this app counts as 7.5.2
        assertTrue(plugin.checkVersionRange(range("7.5.0", "8.0")));
        assertTrue(plugin.checkVersionRange(range("7.5.2", "7.5.2")));
        assertTrue("an empty or all-zero bound is no bound", plugin.checkVersionRange(range("", "0.0.0")));
        assertFalse("the plug-in needs a newer app", plugin.checkVersionRange(range("7.6", "")));
        assertFalse("a longer minimum with the same start is newer", plugin.checkVersionRange(range("7.5.2.1", "")));
        assertFalse("the plug-in is for older apps", plugin.checkVersionRange(range("", "7.4.9")));
        assertFalse("a shorter maximum with the same start is older", plugin.checkVersionRange(range("", "7.5")));
        assertFalse("an unreadable bound refuses", plugin.checkVersionRange(range("7.x", "")));
        assertFalse("no meta, no load", plugin.checkVersionRange(null));
    }

    @Test
    public void theSlideConfigurationListsThePluginsOfItsPluginSlide() {
        SlideConfigParser parser = new SlideConfigParser();
        assertTrue(parser.onParser(stream(String.format(SLIDES, "")), false));
        ArrayList<RowList> rows = parser.getArrayList();
        assertEquals(2, rows.size());
        assertFalse("a slide without plug-ins is no plug-in slide", rows.get(0).getRow(0).isPlugin());
        SlideItem plugins = rows.get(1).getRow(0);
        assertTrue(plugins.isPlugin());
        assertEquals(2, plugins.mArrayList.size());
        SlideChild tts = plugins.mArrayList.get(0), pdf = plugins.mArrayList.get(1);
        assertEquals("plugin_tts", tts.mName);
        assertEquals("29.5", tts.mVersion);
        assertTrue("the download carries the common query", tts.mURL.startsWith("http://plugins.example/tts.zip?"));
        assertEquals(0, tts.isHide);
        assertEquals(1, pdf.isHide);

        // the server's copy names the app versions it is for; the bundled copy is taken as it is
        String other = String.format(SLIDES, " apkVersion=\"12000000\"");
        assertFalse(new SlideConfigParser().onParser(stream(other), false));
        assertTrue(new SlideConfigParser().onParser(stream(other), true));
        assertFalse("nothing to parse", new SlideConfigParser().onParser(null, true));
    }

    @Test
    public void aPluginOutsideAnySlideIsDroppedAndTheServersListStillReads() {
        String xml = "<resources><SlideLine><Plugin pluginName=\"plugin_loose\" pluginVersion=\"1.0\""
                + " pluginURL=\"http://plugins.example/loose.zip\"/>"
                + "<Slide SlideName=\"Plug-ins\" id=\"plugins\"><Plugin pluginName=\"plugin_tts\" pluginVersion=\"29.5\""
                + " pluginURL=\"http://plugins.example/tts.zip\"/></Slide></SlideLine></resources>";
        SlideConfigParser parser = new SlideConfigParser();
        assertTrue("the server's list is refused", parser.onParser(stream(xml), false));
        SlideItem plugins = parser.getArrayList().get(0).getRow(0);
        assertEquals(1, plugins.mArrayList.size());
        assertEquals("plugin_tts", plugins.mArrayList.get(0).mName);
    }

    @Test
    public void aPdfWaitsForAnUpdateWhileTheListHasANewerPlugin() {
        SlideConfigParser parser = new SlideConfigParser();
        parser.onParser(stream(String.format(SLIDES, "")), false);
        SlideDataManager slides = SlideDataManager.getInstance();
        slides.slides = parser.getArrayList();
        assertEquals("plugin_tts", slides.getPluginList().mArrayList.get(0).mName);

        SPHelperTemp.getInstance().setFloat("pdf_new_plug_version", 32.2f);
        assertTrue(slides.isPdfNeedUpdateByVersion());
        assertTrue("the answer is stored for the open paths", slides.isPdfNeedUpdate());
        SPHelperTemp.getInstance().setFloat("pdf_new_plug_version", 33.1f);
        assertFalse(slides.isPdfNeedUpdateByVersion());
        assertFalse(slides.isPdfNeedUpdate());

        slides.slides = new ArrayList<>();
        assertNull(slides.getPluginList());
        assertFalse("no PDF plug-in listed, no update", slides.isPdfNeedUpdateByVersion());
    }

    /** The dictionary's update file, read by the platform's default SAX parser, gives its version, pass code, groups and items. */
    @Test
    public void theDictionaryUpdateFileGivesItsVersionAndGroups() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "dmdata.xml");
        Files.write(file.toPath(), ("<update><version>12</version><passcode>k1</passcode><gitem><id>1</id><title>Basic</title>"
                + "<item><id>5</id><title>Core</title></item></gitem></update>").getBytes(StandardCharsets.UTF_8));
        UpdateXmlParser parser = new UpdateXmlParser();
        List groups = parser.parseByLocalFile(file);
        assertEquals(12, parser.getVersionCode());
        assertEquals("k1", parser.getPassCode());
        assertEquals(1, groups.size());
        assertEquals("Core", ((DictCategory) groups.get(0)).getDictByPosition(0).getName());
    }

    @Test
    public void twoAsksForTheSameUrlWhileItLoadsBothGetTheAnswer() throws Exception {
        StubServer.start();
        String url = BookListApi.getSearchSuggestionUrl("lighthouse");
        List<Object> answers = new CopyOnWriteArrayList<>();
        CountDownLatch done = new CountDownLatch(2);
        IHttpEvent event = new IHttpEvent() {
            @Override
            public void onHttpEventSuccess(Object result) {
                answers.add(result);
                done.countDown();
            }

            @Override
            public void onHttpEventError(int code, String message) {
                answers.add("error " + code);
                done.countDown();
            }
        };
        // the second joins the first's request, which is still on its way
        PluginRely.startHttpGet(url, false, event);
        PluginRely.startHttpGet(url, false, event);
        done.await(5, TimeUnit.SECONDS);
        assertEquals(2, answers.size());
        assertTrue(String.valueOf(answers.get(0)).contains("The Lighthouse Keeper"));
        assertEquals(answers.get(0), answers.get(1));
    }

    @Test
    public void anUnsignedPluginIsNeitherRecordedNorCopiedIn() throws Exception {
        // a downloaded zip whose unpacked jar carries no signature
        File zip = new File(PluginUtil.getZipPath("plugin_tts"));
        zip.getParentFile().mkdirs();
        Files.write(zip.toPath(), zipOf("tts.apk", zipOf("assets/plugin.meta", "{}".getBytes(StandardCharsets.UTF_8))));
        PluginInstance plugin = new PluginInstance("plugin_tts");
        assertFalse(plugin.install());
        assertTrue("the unchecked folder is not the installed one", TextUtils.isEmpty(PluginUtil.getPathInfo("plugin_tts")));
        assertFalse(new File(plugin.getAPKPath("plugin_tts")).exists());
    }

    @Test
    public void aPluginLeftInSharedStorageIsCopiedInOnlyWhenSigned() throws Exception {
        PluginInstaller3.getInstance().init(RuntimeEnvironment.getApplication());
        Files.write(new File(PluginInstaller3.pluginDir, "FileList.txt").toPath(),
                "{\"pluginName\":\"pluginweb_search.apk\"}".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(PluginInstaller3.pluginDir, "pluginweb_search.apk").toPath(), zipOf("classes.dex", new byte[8]));
        File installed = new File(PluginInstaller3.pluginsRootDir, "pluginweb_search");
        installed.mkdirs();
        Files.write(new File(installed, "pathinfo").toPath(), "7".getBytes(StandardCharsets.UTF_8));
        PluginInstaller3.copyPluginInfor();
        assertFalse("an unsigned apk stays out", new File(installed, "7.apk").exists());
    }

    private static byte[] zipOf(String name, byte[] content) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry(name));
            zip.write(content);
        }
        return bytes.toByteArray();
    }

    private static PluginConfig2 range(String min, String max) {
        PluginConfig2 meta = new PluginConfig2();
        meta.minVersion = min;
        meta.maxVersion = max;
        return meta;
    }

    private static ByteArrayInputStream stream(String xml) {
        return new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8));
    }
}
