/*
 * Shows the red animated playing indicator. Each constructor loads the animation drawable, and
 * startPlaying and stopPlaying run and halt it. The running flag records whether this view started
 * the animation.
 */
package fm.qingting.customize.huaweireader.common.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import fm.qingting.customize.huaweireader.R;

public class PlayingRedImageView extends AppCompatImageView{
    public AnimationDrawable animation;
    public boolean running;
    public PlayingRedImageView(Context context) {
        super(context);
        // 初始化动画资源
        initAnimation();
    }

    public PlayingRedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAnimation();
    }

    public PlayingRedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAnimation();
    }


    public final void initAnimation() {
        setImageResource(R.drawable.anim_playing_red);
        Drawable drawable = getDrawable();
        // If the resource is not an AnimationDrawable, animation stays null and both play methods
        // do nothing.
        if(drawable != null && drawable instanceof AnimationDrawable) {
            animation = (AnimationDrawable)drawable;
        }
    }

    public void startPlaying() {
        if (animation != null && !animation.isRunning()) {
            animation.start();
            running = true;
        }
    }

    public void stopPlaying() {
        // Checks the flag set in startPlaying rather than isRunning, and clears it only here.
        if (animation != null && running) {
            animation.stop();
            running = false;
        }
    }

}
