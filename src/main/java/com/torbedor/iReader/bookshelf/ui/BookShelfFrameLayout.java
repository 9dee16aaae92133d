/*
 * A bookshelf container that, while in edit state, treats a press outside the folder's top bar as
 * a tap on the surrounding shadow and reports it to the ShadowClickListener. Presses that no child
 * consumes are reported in the same way.
 */
package com.torbedor.iReader.bookshelf.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.huawei.hwireader.R;

import unnamed.ShadowClickListener;

/**
 * 书架 FrameLayout 的自定义View
 */

public class BookShelfFrameLayout extends FrameLayout {
    //区分自定义事件触发点击
    public boolean editState = false;

    public BookShelfFrameLayout(Context context) {
        super(context);
    }

    public BookShelfFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BookShelfFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        //编辑状态外边界事件拦截
        if (event.getAction() == MotionEvent.ACTION_DOWN && editState) {
            // The bounds combine both views' offsets. With a folder top of 200, a top-bar top of 0
            // and a height of 150, a press counts as inside only for 200 < y <= 350, so a press
            // exactly on the top edge is outside.
            float x = event.getX(), y = event.getY();
            View folderL = findViewById(R.id.bookshelf_folder_ll);
            int folderLT = folderL.getTop();
            View topBar = findViewById(R.id.folder_top_bar);
            int topBarT = topBar.getTop();
            int left = topBar.getLeft() + folderL.getPaddingLeft(),
                    right = left + topBar.getWidth(),
                    top = folderLT + topBarT,
                    bottom = top + topBar.getHeight();
            if (!(x >= left && x <= right && y > top && y <= bottom)) {

                if(clickShadowAreaListener!=null)
                {
                    clickShadowAreaListener.onClickShadowArea(BookShelfFrameLayout.this);
                    // Consuming the down event keeps children from seeing this gesture. Without a
                    // listener, the event dispatches normally.
                    return true;
                }
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_DOWN)
            return super.onTouchEvent(event);

        if(clickShadowAreaListener!=null)
            clickShadowAreaListener.onClickShadowArea(BookShelfFrameLayout.this);

        // Returning true for every down, even with no listener, makes the rest of the gesture come
        // here, where it goes to super.
        return true;
    }

    public void setEditState(boolean editState) {
        this.editState = editState;
    }

    public boolean isEditState() {
        return editState;
    }

    public ShadowClickListener clickShadowAreaListener;
    public void setmIClickShadowAreaListener(ShadowClickListener iClickShowListener) {
        this.clickShadowAreaListener = iClickShowListener;
    }
}
