/*
 * Cover layout for the speech playback page; it keeps the base cover layout's setup and then calls
 * setBasedWidth(false) on the cover view.
 */
package com.huawei.reader.content.impl.speech.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.huawei.reader.content.impl.detail.base.view.BookCoverLayout;

/**
 * 听书封面View
 */
public class SpeechBookCoverLayout extends BookCoverLayout {

    public SpeechBookCoverLayout(Context context) {
        this(context, null);
    }

    public SpeechBookCoverLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpeechBookCoverLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        // Runs after super.init, so this setting is applied on top of the base initialization and
        // takes effect last.
        getBookCoverView().setBasedWidth(false);
    }
}
