/*
 * Keeps two typed objects on a view's tags -1 and -2: setTarget stores them and registers this
 * listener, and onSafeClick casts them back with CastUtils, calling onItemClick only when both are
 * present.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * 点击事件处理
 */
public abstract class TaggedClickHandler<F, S> extends SafeClickListener {
    /**
     * Set by the last setTarget call, so a handler shared by views holding different classes casts
     * with the newest classes.
     */
    public Class<F> firstClass;
    public Class<S> secondClass;

    public void clearTag(@NonNull View view) {
        view.setTag(-1, null);
        view.setTag(-2, null);
        view.setOnClickListener(null);
    }

    @Override
    public void onSafeClick(View view) {
        F firstTarget = CastUtils.cast(view.getTag(-1), firstClass);
        S secondTarget = CastUtils.cast(view.getTag(-2), secondClass);

        if (firstTarget == null || secondTarget == null) {
            return;
        }

        onItemClick(view, firstTarget, secondTarget);
    }

    public abstract void onItemClick(@NonNull View view, @NonNull F firstTarget, @NonNull S secondTarget);

    public void setTarget(@NonNull View view, @NonNull F firstTarget, @NonNull S secondTarget) {
        firstClass = (Class<F>) firstTarget.getClass();
        secondClass = (Class<S>) secondTarget.getClass();

        view.setTag(-1, firstTarget);
        view.setTag(-2, secondTarget);
        view.setOnClickListener(this);
    }
}
