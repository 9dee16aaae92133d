/*
 * Fills in the layout-specific parts of the shared comment editor: its layout id, background
 * colour, a shared ContentCommentHelper instance, and the view fields the base class works with.
 */
package com.huawei.reader.content.impl.comment;

import android.os.Build;

import com.huawei.reader.hrcontent.comment.BaseCommentEditActivity;
import com.huawei.reader.hrcontent.comment.view.NewCommentEditView;
import com.huawei.reader.hrwidget.view.CommentRatingBarView;
import com.huawei.reader.hrwidget.view.TitleBarView;
import com.huawei.reader.listen.R;
import com.huawei.uikit.hwcheckbox.widget.HwCheckBox;
import com.huawei.uikit.hwtextview.widget.HwTextView;

import unnamed.CommentHelper;
import unnamed.CommentContract;
import unnamed.ContentCommentHelper;
import unnamed.FontUtils;
import unnamed.ResUtils2;

/**
 * 评论编辑页
 */
public class CommentEditActivity extends BaseCommentEditActivity
        implements CommentContract.ScoreCommentListener {

    @Override
    public int getLayoutId() {
        return R.layout.content_comment_edit_layout;
    }

    @Override
    public CommentHelper createCommentHelper() {
        return ContentCommentHelper.getInstance();
    }

    @Override
    public int getBackgroundColor() {
        return R.color.content_comment_edit_dialog_bg;
    }

    @Override
    public void initView() {
        titleBarView = (TitleBarView) findViewById(R.id.content_comment_edit_title_bar);
        FontUtils.setHwChineseMediumFonts(titleBarView.getTitleView());
        ratingBarView = (CommentRatingBarView) findViewById(R.id.content_comment_ratingbar);
        scoreText = (HwTextView) findViewById(R.id.content_comment_score_area);
        editView = (NewCommentEditView) findViewById(R.id.content_comment_edit);
        anonymousCheckBox = (HwCheckBox) findViewById(R.id.content_comment_nick_check);
        // The view fields above are set before the base setup runs, so it sees them filled in.
        super.initView();
        // setTextCursorDrawable(Drawable) exists only from API 29, so older versions keep the
        // default cursor.
        if (Build.VERSION.SDK_INT >= 29) {
            editView.getCommentEdit().setTextCursorDrawable(
                    ResUtils2.getDrawable(this, R.drawable.content_comment_edit_cursor_bg));
        }
    }
}
