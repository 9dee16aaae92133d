package unnamed;

import android.view.MotionEvent;
import android.view.View;

import fm.qingting.customize.huaweireader.common.play.minibar.minibarimp.ReadMinibar;

/**
 * The mini player bar's seek bar: until the play history is restored (canSeek false) touches are
 * taken here, so the bar cannot be dragged.
 */
public class SeekBarTouchListener implements View.OnTouchListener {
    private final ReadMinibar minibar;
    private final boolean canSeek;

    public SeekBarTouchListener(ReadMinibar minibar, boolean canSeek) {
        this.minibar = minibar;
        this.canSeek = canSeek;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return !canSeek || !minibar.isShowing();
    }
}
