/*
 * Comment list embedded in the audio player page. Before base setup, it turns off nested scrolling
 * on its scroll view and hides the comment title bar. It asks the comment presenter for the
 * comments and their count after initData, and again each time setBookInfo supplies a book.
 */
package com.huawei.reader.content.ui.detail.fragment;

import android.view.View;

import androidx.core.widget.NestedScrollView;

import com.huawei.reader.content.impl.R;
import com.huawei.reader.content.ui.detail.fragment.base.BaseCommentFragment;
import com.huawei.reader.http.bean.BookInfo;

import com.huawei.reader.hrwidget.utils.ViewUtils;

/**
 * 有声播放页面的评论
 *
 */
public class AudioPlayerCommentFragment extends BaseCommentFragment {
    @Override
    public void initData(View view) {
        super.initData(view);
        loadCommentData();
    }

    private void loadCommentData() {
        // Called from both initData and setBookInfo, so it skips until both the presenter and the
        // book exist; whichever call comes second starts the load.
        if (commentPresenter != null && bookInfo != null) {
            commentPresenter.loadComments(bookInfo.getBookId());
            commentPresenter.loadCommentsNum(bookInfo.getBookId());
        }
    }

    @Override
    public void initView(View view) {
        NestedScrollView nestedScrollView = ViewUtils.findViewById(view, R.id.comment_nestedScrollView);
        nestedScrollView.setNestedScrollingEnabled(false);
        ViewUtils.setVisibility(ViewUtils.findViewById(view, R.id.nsv_comment_titlebar), false);
        super.initView(view);
    }

    /**
     * 设置书籍信息
     *
     * @param bookInfo 书籍信息
     */
    @Override
    public void setBookInfo(BookInfo bookInfo) {
        // Replaces the book and reloads straight away, so comments follow the book now being
        // played.
        this.bookInfo = bookInfo;
        loadCommentData();
    }
}
