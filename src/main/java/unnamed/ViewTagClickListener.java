/*
 * Lets a click handler receive two typed values stored on the view. setTarget puts them under two
 * fixed tag keys and registers this listener; onClick reads them back and calls onTagClick. The
 * tag classes come from the latest setTarget on this instance, so a listener shared by several
 * views casts each view's tags to those classes.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * {@link View.OnClickListener}的增强版，点击参数通过View的tag传递。
 *
 */
public abstract class ViewTagClickListener<F, S> implements View.OnClickListener {

    private static final int FIRST_TAG_KEY = -1;
    private static final int SECOND_TAG_KEY = -2;

    public Class<F> tag1Clazz;
    public Class<S> tag2Clazz;

    public static <F, S> ViewTagClickListener<F, S> empty() {
        return new ViewTagClickListener<F, S>() {
            @Override
            public void onTagClick(@NonNull View view, @NonNull F firstTag, @NonNull S secondTag) {

            }
        };
    }

    public void clearTag(@NonNull View view) {
        view.setTag(FIRST_TAG_KEY, null);
        view.setTag(SECOND_TAG_KEY, null);
        view.setOnClickListener(null);
    }

    @Override
    public final void onClick(View v) {
        F f = CastUtils.cast(v.getTag(FIRST_TAG_KEY), tag1Clazz);
        S s = CastUtils.cast(v.getTag(SECOND_TAG_KEY), tag2Clazz);
        // onTagClick runs only when both tags cast to non-null values, so a view cleared by
        // clearTag, or never set, produces no call.
        if (f != null && s != null) {
            onTagClick(v, f, s);
        }
    }

    @SuppressWarnings("unchecked")
    public void setTarget(@NonNull View view, @NonNull F firstTag, @NonNull S secondTag) {
        tag1Clazz = (Class<F>) firstTag.getClass();
        tag2Clazz = (Class<S>) secondTag.getClass();
        view.setTag(FIRST_TAG_KEY, firstTag);
        view.setTag(SECOND_TAG_KEY, secondTag);
        view.setOnClickListener(this);
        // Also installs a shared touch listener, replacing any touch listener the view had.
        view.setOnTouchListener(TouchListeners.getNoWrappedBlockListener());
    }

    public abstract void onTagClick(@NonNull View view, @NonNull F firstTag, @NonNull S secondTag);

}
