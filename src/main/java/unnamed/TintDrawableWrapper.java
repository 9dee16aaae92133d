/*
 * Wraps a drawable and, on each state change, reports the tint colors for the old and new states
 * to an optional listener. setState saves a copy of the current state before the change, and
 * onStateChange looks up both colors in the ColorStateList with transparent as the default.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;
import android.os.Build;

import androidx.annotation.NonNull;

import java.util.Arrays;

@TargetApi(Build.VERSION_CODES.M)
public class TintDrawableWrapper extends DrawableWrapper {

    public OnStateChangedListener stateListener;
    public int[] previousState;
    public ColorStateList tint;

    public interface OnStateChangedListener {

        void onStateChanged(int[] newState, int[] prevState, int newColor, int prevColor);

    }

    public TintDrawableWrapper(@NonNull Drawable drawable, @NonNull ColorStateList tint) {
        // A wrapped TintDrawableWrapper is unwrapped first, so wrappers never nest and only this
        // tint applies.
        super(drawable instanceof TintDrawableWrapper ? ((TintDrawableWrapper) drawable).getDrawable() : drawable);
        this.tint = tint;
    }

    public OnStateChangedListener getOnStateChangedListener() {
        return stateListener;
    }

    @Override
    public boolean isStateful() {
        // Statefulness comes from the tint alone, not from the wrapped drawable.
        return tint.isStateful();
    }

    @Override
    public boolean onStateChange(int[] state) {
        // The listener is told only while a wrapped drawable is present; the super call runs
        // either way.
        if (getDrawable() != null) {
            final int newColor = tint.getColorForState(state, Color.TRANSPARENT);
            final int oldColor = tint.getColorForState(previousState, Color.TRANSPARENT);
            OnStateChangedListener listener = stateListener;
            if (listener != null) {
                listener.onStateChanged(state, this.previousState, newColor, oldColor);
            }
        }
        return super.onStateChange(state);
    }

    public void setOnStateChangedListener(OnStateChangedListener l) {
        stateListener = l;
    }

    @Override
    public boolean setState(@NonNull int[] stateSet) {
        int[] current = getState();
        // A copy is kept because super.setState replaces the state, and onStateChange needs the
        // old one.
        previousState = Arrays.copyOf(current, current.length);
        return super.setState(stateSet);
    }

}
