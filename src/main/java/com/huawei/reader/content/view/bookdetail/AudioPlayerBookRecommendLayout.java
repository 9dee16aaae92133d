/*
 * Book recommendation list for the audio player screen. It builds the player-specific adapter and
 * exposes that adapter's title text views to callers.
 */
package com.huawei.reader.content.view.bookdetail;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.huawei.reader.content.ui.adapter.AudioPlayerBookRecommendAdapter;
import com.huawei.reader.content.ui.adapter.BookRecommendAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 播放器界面书籍推荐View
 *
 */
public class AudioPlayerBookRecommendLayout extends BookRecommendLayout {
    public AudioPlayerBookRecommendLayout(Context context) {
        super(context);
    }

    public AudioPlayerBookRecommendLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AudioPlayerBookRecommendLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public BookRecommendAdapter createAdapter() {
        // Returning this adapter type is what lets getTitleViews find its titles through the
        // instanceof check.
        return new AudioPlayerBookRecommendAdapter(getContext());
    }

    /**
     * 获取标题tv列表
     *
     * @return 标题tv列表
     */
    public List<WeakReference<TextView>> getTitleViews() {
        // Relies on the inherited adapter field; when it is null or of another type, a new empty
        // list is returned. Entries are weak, so callers must check for views that have been
        // cleared.
        if (adapter instanceof AudioPlayerBookRecommendAdapter) {
            return ((AudioPlayerBookRecommendAdapter) adapter).getTitleViews();
        }
        // A fresh list on each call, so callers may change it without affecting the adapter.
        return new ArrayList<>();
    }
}
