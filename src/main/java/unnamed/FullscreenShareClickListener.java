package unnamed;

import android.view.View;

import fm.qingting.customize.huaweireader.common.model.book.BookDetail;
import fm.qingting.customize.huaweireader.common.model.share.ShareActivityParam;
import fm.qingting.customize.huaweireader.module.play.FullscreenPlayActivity;
import fm.qingting.customize.huaweireader.ui.ShareActivity;

/**
 * The share button of the full-screen player: opens the module's share page on the album and
 * program playing.
 */
public class FullscreenShareClickListener implements View.OnClickListener {
    private final FullscreenPlayActivity activity;

    public FullscreenShareClickListener(FullscreenPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        BookDetail book = activity.bookDetail;
        if (book == null || ClickUtils.isFastClick()) {
            return;
        }
        ShareActivityParam param = new ShareActivityParam();
        param.channel_id = book.id;
        param.program_id = activity.programId;
        param.title = book.title;
        param.showTitle = activity.programData != null ? activity.programData.title : book.title;
        param.despriction = book.description;
        param.author = book.getPodcastersString();
        param.thumb = book.getSmallImageUrl();
        ShareActivity.start(activity, param);
    }
}
