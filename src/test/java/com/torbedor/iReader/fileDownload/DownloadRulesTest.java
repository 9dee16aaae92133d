package com.torbedor.iReader.fileDownload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import unnamed.DownloadProperty;
import unnamed.DownloadTask7;

/**
 * The download states of the file downloads (fonts, plug-ins, apps on the download pages): FileDownloadManager
 * lets three app downloads run and makes the next one wait, and the pages' button (changeStatus) pauses a running
 * download and leaves a finished one alone.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadRulesTest {
    private final FileDownloadManager manager = FileDownloadManager.getInstance();

    @Test
    public void aFourthAppDownloadWaitsWhileThreeRun() throws Exception {
        File dir = Files.createTempDirectory("apks").toFile();
        String[] paths = new String[4];
        for (int i = 0; i < 4; i++) {
            paths[i] = new File(dir, "app" + i + ".apk").getPath();
            manager.add(property(DownloadProperty.PROPERTY_TYPE_APK, paths[i]),
                    i < 3 ? DownloadTask7.STATUS_RUN : DownloadTask7.STATUS_PAUSE);
        }
        assertEquals(3, manager.getRunAPKTaskCount());
        assertNull("the fourth started", manager.start(paths[3]));
        assertEquals(DownloadTask7.STATUS_WAIT, status(paths[3]));

        manager.cancel(paths[3], true);
        assertNull(manager.getTask(paths[3]));
        for (int i = 0; i < 3; i++) {
            manager.cancel(paths[i], true);
        }
        assertEquals(0, manager.getRunAPKTaskCount());
    }

    @Test
    public void theButtonPausesARunningDownloadAndLeavesAFinishedOne() throws Exception {
        File dir = Files.createTempDirectory("fonts").toFile();
        String running = new File(dir, "running.ttf").getPath();
        manager.add(property(DownloadProperty.PROPERTY_TYPE_FONT, running), DownloadTask7.STATUS_RUN);
        manager.changeStatus(running);
        assertEquals(DownloadTask7.STATUS_PAUSE, status(running));

        File finished = new File(dir, "finished.ttf");
        Files.write(finished.toPath(), new byte[] {1});
        manager.add(property(DownloadProperty.PROPERTY_TYPE_FONT, finished.getPath()), DownloadTask7.STATUS_FINISH);
        manager.changeStatus(finished.getPath());
        assertEquals("a finished file downloaded again", DownloadTask7.STATUS_FINISH, status(finished.getPath()));

        String waiting = new File(dir, "waiting.ttf").getPath();
        manager.add(property(DownloadProperty.PROPERTY_TYPE_FONT, waiting), DownloadTask7.STATUS_WAIT);
        manager.pause(waiting);
        assertEquals("only a running download pauses", DownloadTask7.STATUS_WAIT, status(waiting));

        for (String path : new String[] {running, finished.getPath(), waiting}) {
            manager.cancel(path, true);
        }
    }

    private int status(String path) {
        return manager.getTask(path).mDownloadInfo.downloadStatus;
    }

    private static DownloadProperty property(int type, String path) {
        return new DownloadProperty(type, path, "http://127.0.0.1:9/" + new File(path).getName(), "",
                new File(path).getName(), "1KB", 1, new File(path).getName(), true);
    }
}
