/*
 * Inflates the audio control layout into this LinearLayout and keeps its play and stop text views
 * for callers.
 */
package com.torbedor.iReader.ui.extension.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hwireader.R;

public class AuidoView extends LinearLayout {
    public TextView mPlayView;
    public TextView mStopView;

    public AuidoView(Context context) {
        super(context);
        init(context);

    }

    public AuidoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void init(Context context) {
        // Both constructors run this, so the child views exist right after construction.
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.book_view_audio_layout, this);
        mPlayView = (TextView) findViewById(R.id.book_view_audio_play);
        // The play control starts out showing the pause image until a caller changes it.
        mPlayView.setBackgroundResource(R.drawable.book_view_audio_pause);
        mStopView = (TextView) findViewById(R.id.book_view_audio_stop);
    }

    @Override
    public void onAttachedToWindow() {
        // Attach and detach only defer to LinearLayout; no state is set up or released here.
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
