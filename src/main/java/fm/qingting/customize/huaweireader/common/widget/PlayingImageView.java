/*
 * An AppCompatImageView with no behaviour of its own; each constructor simply forwards to the
 * matching superclass constructor.
 */
package fm.qingting.customize.huaweireader.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class PlayingImageView extends AppCompatImageView {
    public PlayingImageView(Context context) {
        super(context);
    }

    public PlayingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayingImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


}
