package android.support.extend.swipeRefreshLayout.view;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.animation.Animation;
import android.widget.ImageView;

/**
 * The round background of a refresh spinner: an ImageView on a filled circle of the given colour, which hands the
 * start and end of its animations to the listener that is set.
 */
public class CircleImageView extends ImageView {
    private final ShapeDrawable mCircle = new ShapeDrawable(new OvalShape());
    private Animation.AnimationListener mListener;

    public CircleImageView(Context context, int color) {
        super(context);
        mCircle.getPaint().setColor(color);
        setBackground(mCircle);
    }

    public void setAnimationListener(Animation.AnimationListener listener) {
        mListener = listener;
    }

    @Override
    public void onAnimationStart() {
        super.onAnimationStart();
        if (mListener != null) {
            mListener.onAnimationStart(getAnimation());
        }
    }

    @Override
    public void onAnimationEnd() {
        super.onAnimationEnd();
        if (mListener != null) {
            mListener.onAnimationEnd(getAnimation());
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        mCircle.getPaint().setColor(color);
        invalidate();
    }
}
