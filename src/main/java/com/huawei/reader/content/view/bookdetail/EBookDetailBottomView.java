/*
 * Bottom bar of an e-book detail page whose one text view acts as the read button.
 * initContentViews starts it with the free-read label. refreshOrderView later switches the label
 * according to the book's pay status.
 */
package com.huawei.reader.content.view.bookdetail;

import android.content.Context;
import android.widget.TextView;

import com.huawei.reader.content.impl.R;

import com.huawei.reader.content.model.DoBookOrderStatus;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.TextViewUtils;

public class EBookDetailBottomView extends BaseDetailBottomView {
    public TextView listenView;

    public EBookDetailBottomView(Context context) {
        super(context);
    }

    @Override
    public void initContentViews() {
        listenView = (TextView) findViewById(R.id.tv_listen);
        TextViewUtils.setText(listenView, R.string.content_detail_read_free);
    }

    @Override
    public void refreshOrderView(DoBookOrderStatus.BookPayStatus payStatus) {
        // If the view was never found, the refresh logs an error and leaves the bar unchanged.
        if (listenView == null) {
            Logger.e("Content_BDetail_EBookDetailBottomView", "tvListen is null");
            return;
        }

        // The three free statuses share one label, a fully ordered book shows the read-now label,
        // and a partly ordered book shows the trial-read label. Any other status only logs a
        // warning and keeps the current text.
        switch (payStatus) {
            case BOOK_FREE:
            case LIMIT_FREE:
            case ALL_CHAPTERS_FREE:
                TextViewUtils.setText(listenView, R.string.content_detail_read_free);
                break;
            case ALL_CHAPTERS_ORDERED:
                TextViewUtils.setText(listenView, R.string.content_detail_read_now);
                break;
            case NO_ALL_CHAPTERS_ORDERED:
                TextViewUtils.setText(listenView, R.string.content_detail_read_test);
                break;
            default:
                Logger.w("Content_BDetail_EBookDetailBottomView", "bookPayStatus : " + payStatus);
                break;
        }
    }

    @Override
    public void refreshBookshelfView() {
        // bottom view , do nothing
    }

    @Override
    public String getLogTag() {
        return "Content_BDetail_EBookDetailBottomView";
    }
}
