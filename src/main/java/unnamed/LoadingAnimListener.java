package unnamed;

import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RotateDrawable;
import android.widget.SeekBar;

import fm.qingting.customize.huaweireader.R;
import fm.qingting.customize.huaweireader.common.play.minibar.minibarimp.ReadMinibar;

/**
 * The mini player bar's loading spinner: while a program loads, the seek bar's thumb turns with the
 * animator's 0-360 degrees.
 */
public class LoadingAnimListener implements ValueAnimator.AnimatorUpdateListener {
    private final ReadMinibar minibar;

    public LoadingAnimListener(ReadMinibar minibar) {
        this.minibar = minibar;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        SeekBar seekBar = minibar.findViewById(R.id.minibar_seek_bar);
        if (seekBar == null || seekBar.getThumb() == null) {
            return;
        }
        Drawable thumb = seekBar.getThumb();
        RotateDrawable rotate;
        if (thumb instanceof RotateDrawable) {
            rotate = (RotateDrawable) thumb;
        } else {
            rotate = new RotateDrawable();
            rotate.setDrawable(thumb);
            rotate.setFromDegrees(0f);
            rotate.setToDegrees(360f);
            seekBar.setThumb(rotate);
        }
        rotate.setLevel((Integer) animation.getAnimatedValue() * 10000 / 360);
    }
}
