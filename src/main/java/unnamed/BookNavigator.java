package unnamed;

import com.huawei.hvi.ability.util.ActivityUtils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import fm.qingting.customize.huaweireader.FmHelper;
import fm.qingting.customize.huaweireader.common.play.PlayKT;
import fm.qingting.customize.huaweireader.module.play.FullscreenPlayActivity;
import fm.qingting.customize.huaweireader.ui.BookDetailActivity;

/**
 * Opens the pages of the audio module: an album's detail page and the full-screen player of one
 * program.
 */
public final class BookNavigator {

    /**
     * Set when an album was just bought, so that the pages that show it can reload.
     */
    public static volatile boolean paySuccess;

    private BookNavigator() {
    }

    public static void setPaySuccess(boolean success) {
        paySuccess = success;
    }

    /**
     * Opens the detail page of an album.
     *
     * @param albumId the album (channel) id
     */
    public static void openBookDetail(String albumId) {
        Context context = FmHelper.getContext();
        if (context == null || albumId == null) {
            return;
        }
        Intent intent = new Intent(context, BookDetailActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        bundle.putString("channelId", albumId);
        intent.putExtras(bundle);
        ActivityUtils.safeStartActivity(context, intent);
    }

    /**
     * Opens an album from a recommendation: its detail page.
     */
    public static void openBook(String albumId) {
        openBookDetail(albumId);
    }

    /**
     * Opens the full-screen player on one program of an album and starts it.
     *
     * @param playSrc where the play comes from, for the play report
     * @param from the page it was opened from, for the play report
     */
    public static void openProgram(Context context, int albumId, int programId, String playSrc, String from) {
        Context ctx = context != null ? context : FmHelper.getContext();
        if (ctx == null) {
            return;
        }
        // the page shows the program the player reports (it loads its own data only when no program is named)
        PlayKT.INSTANCE.historyInit(albumId, programId, true, null, null);
        Intent intent = new Intent(ctx, FullscreenPlayActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("channelId", albumId);
        bundle.putInt("programId", programId);
        bundle.putString("playsrc", playSrc);
        bundle.putString("from", from);
        intent.putExtras(bundle);
        ActivityUtils.safeStartActivity(ctx, intent);
    }

    /**
     * Opens the full-screen player on one program of an album; it starts the program when playing is set (the
     * program was playing), else it only shows it.
     */
    public static void open(Context context, int albumId, int programId, String playSrc, String from, boolean playing) {
        Context ctx = context != null ? context : FmHelper.getContext();
        if (ctx == null) {
            return;
        }
        Intent intent = new Intent(ctx, FullscreenPlayActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("channelId", albumId);
        bundle.putInt("programId", programId);
        bundle.putString("playsrc", playSrc);
        bundle.putString("from", from);
        bundle.putBoolean("startPlay", playing);
        intent.putExtras(bundle);
        ActivityUtils.safeStartActivity(ctx, intent);
    }
}
