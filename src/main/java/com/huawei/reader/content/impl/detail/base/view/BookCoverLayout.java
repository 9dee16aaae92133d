/*
 * Holds a single BookCoverView that fills this frame, built in code rather than inflated. All
 * constructors chain to the three-argument one, which calls init; init creates the cover with the
 * ratio from getAspectRatio and a placeholder picked from that ratio. Clip bounds set on the frame
 * are also applied as the cover's position on Android 10 and later.
 */
package com.huawei.reader.content.impl.detail.base.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.reader.content.impl.bookstore.cataloglist.view.BookCoverView;
import com.huawei.reader.listen.R;

public class BookCoverLayout extends FrameLayout {
    public BookCoverView bookCoverView;

    public BookCoverLayout(@NonNull Context context) {
        this(context, null);
    }

    public BookCoverLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BookCoverLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Runs during construction, so a subclass override of getAspectRatio is called before that
     * subclass's own fields are initialized.
     */
    private void initCoverView(Context context) {
        bookCoverView = new BookCoverView(context);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        bookCoverView.setLayoutParams(lp);
        float aspectRatio = getAspectRatio();
        bookCoverView.setAspectRatio(aspectRatio);
        // With the default 0.7 the vertical placeholder is used; the audio placeholder needs a
        // ratio of exactly 1.
        bookCoverView.setImageResId(aspectRatio == 1 ? R.drawable.content_default_cover_audio
            : R.drawable.hrwidget_default_cover_vertical);
        addView(bookCoverView);
    }

    public void init(Context context) {
        initCoverView(context);
    }

    public float getAspectRatio() {
        return 0.7f;
    }

    @NonNull
    public BookCoverView getBookCoverView() {
        return bookCoverView;
    }

    @Override
    public void setClipBounds(Rect clipBounds) {
        super.setClipBounds(clipBounds);
        // A null clip is still passed to the frame but leaves the cover's bounds unchanged.
        if (bookCoverView == null || clipBounds == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // setLeftTopRightBottom is public only from API 29, so older versions clip the frame
            // alone.
            bookCoverView.setLeftTopRightBottom(clipBounds.left, clipBounds.top, clipBounds.right, clipBounds.bottom);
        }
    }
}
