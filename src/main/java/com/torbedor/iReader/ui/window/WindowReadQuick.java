/*
 * Small pop-up with a quick-search button and previous/next buttons, all sharing one click
 * listener that tells them apart by their tags. The listener must be set through
 * setSearchRectListener before build, because build attaches whatever it holds at that time.
 * contains narrows the window's hit test to the horizontal span of the quick-search button.
 */
package com.torbedor.iReader.ui.window;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.huawei.hwireader.R;

public class WindowReadQuick extends WindowBase {

    public ImageView quickSearchView;
    public ImageView prevView;
    public ImageView nextView;
    public View.OnClickListener mClickListener;

    public WindowReadQuick(Context context) {
        super(context);
    }

    @Override
    public void build(int style) {
        // The transparent background is set before super.build.
        setButtomBackground(R.drawable.transparent);
        super.build(style);
        enableAnimation();
        ViewGroup mLayer = (ViewGroup) mInflater.inflate(
                R.layout.pop_read_search_quick, null);
        quickSearchView = (ImageView) mLayer.findViewById(R.id.search_quick);
        prevView = (ImageView) mLayer.findViewById(R.id.search_prev);
        nextView = (ImageView) mLayer.findViewById(R.id.search_next);

        // The tags "search", "pre" and "next" are what the shared listener sees to tell the
        // buttons apart.
        quickSearchView.setTag("search");
        prevView.setTag("pre");
        nextView.setTag("next");
        quickSearchView.setOnClickListener(mClickListener);
        prevView.setOnClickListener(mClickListener);
        nextView.setOnClickListener(mClickListener);
        // 在弹出窗口中中加入按钮的frameLayout布局的view.
        addButtom(mLayer);
    }

    /**
     * A point inside the window counts only if x lies strictly between the quick-search button's
     * left and right; e.g. with 40 and 120, x 80 matches but x 40 does not.
     */
    @Override
    public boolean contains(float x, float y) {
        boolean ret = super.contains(x, y);
        if (ret) {
            int startQuickSearch = quickSearchView.getLeft();
            int endQuickSearch = quickSearchView.getRight();
            if (x > startQuickSearch && x < endQuickSearch) {
                return true;
            }
            return false;
        } else {
            return ret;
        }

    }

    public void setSearchRectListener(View.OnClickListener listener) {
        this.mClickListener = listener;
    }

    public WindowReadQuick(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public WindowReadQuick(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


}
