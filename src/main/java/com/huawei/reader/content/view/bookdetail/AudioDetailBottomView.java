/*
 * Bottom action bar for an audiobook's detail page, with a listen button whose label follows the
 * book's purchase state. initContentViews binds the button and sets the free-listening label as
 * its default. refreshOrderView then swaps the label to match the pay status. Bookshelf refresh
 * does nothing for this bar.
 */
package com.huawei.reader.content.view.bookdetail;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.huawei.reader.content.impl.R;

import com.huawei.reader.content.model.DoBookOrderStatus;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.TextViewUtils;

/**
 * 书籍详情页面底部控件
 * 两个选项：立即收听、试听
 *
 */
public class AudioDetailBottomView extends BaseDetailBottomView {
    //立即收听
    public TextView listenView;

    public AudioDetailBottomView(Context context) {
        super(context);
    }

    public AudioDetailBottomView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public void initContentViews() {
        // The free-listening label is the starting text until refreshOrderView receives a pay
        // status.
        listenView = (TextView) findViewById(R.id.tv_listen);
        TextViewUtils.setText(listenView, R.string.content_listen_free);
    }

    @Override
    public void refreshOrderView(DoBookOrderStatus.BookPayStatus payStatus) {
        // Null when initContentViews has not run yet or the layout lacks the button; the label is
        // then left alone.
        if (listenView == null) {
            Logger.e("Content_BDetail_AudioDetailBottomView", "tvListen is null");
            return;
        }

        // Switching on a null enum throws NullPointerException, so callers must pass a status.
        switch (payStatus) {
            // Every free variant shares the same free-listening label.
            case BOOK_FREE:
            case LIMIT_FREE:
            case ALL_CHAPTERS_FREE:
                listenView.setText(R.string.content_listen_free);
                break;
            case ALL_CHAPTERS_ORDERED:
                listenView.setText(R.string.content_listen_now);
                break;
            // When only some chapters are bought, the button offers a trial listen.
            case NO_ALL_CHAPTERS_ORDERED:
                listenView.setText(R.string.content_listen_test);
                break;
            default:
                // Any other status keeps the current label and is only logged.
                Logger.w("Content_BDetail_AudioDetailBottomView", "bookPayStatus : " + payStatus);
                break;
        }
    }

    /**
     * Intentionally empty; this bar shows no bookshelf state.
     */
    @Override
    public void refreshBookshelfView() {

    }

    @Override
    public String getLogTag() {
        // Same tag used by this class's own log calls.
        return "Content_BDetail_AudioDetailBottomView";
    }
}
