package com.huawei.hwireader;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import com.huawei.reader.http.bean.PlayRecord;
import com.huawei.reader.user.impl.history.PlayHistoryActivity;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import unnamed.DFFMHelper;
import unnamed.PlayHistoryServiceImpl;

/**
 * The listen module's user centre: its screens show what the module stored.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xxhdpi")
public class ListenUserJobTest {
    /** Job 24, listen side: a play record the player hands to the play history service is listed by the play history. */
    @Test
    public void playHistoryListsTheStoredPlayRecord() throws Exception {
        // the listen module starts as the app starts it (the listen tab's DFFMHelper)
        DFFMHelper.getInstance().init();
        PlayRecord record = new PlayRecord();
        record.setContentId("lu-2001");
        record.setContentName("Quiet Harbour");
        record.setChapterId("lu-2001-3");
        record.setSpId("1");
        record.setSpContentId("sp-2001");
        record.setSpChapterId("sp-2001-3");
        record.setChapterName("Third Tide");
        record.setPlayMode(1);
        record.setCreateTime(System.currentTimeMillis());
        new PlayHistoryServiceImpl().addPlayHistory(record, true);

        Activity screen = Robolectric.buildActivity(PlayHistoryActivity.class).setup().get();
        View root = screen.getWindow().getDecorView();
        assertTrue("the stored play record is not listed", waitFor(() -> Start.findText(root, "Quiet Harbour") != null));
        assertNotNull(Start.findText(root, "Third Tide"));
    }

    private static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 50 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        return condition.getAsBoolean();
    }
}
