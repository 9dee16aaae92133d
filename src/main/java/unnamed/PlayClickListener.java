package unnamed;

import android.view.View;

import fm.qingting.customize.huaweireader.ui.BookDetailActivity;

import java.util.ArrayList;

/**
 * The play button of the QingTing detail page: nothing for content taken off sale; else the first page of the
 * album's programs is fetched and its first program plays.
 */
public class PlayClickListener implements View.OnClickListener {
    private final BookDetailActivity activity;

    public PlayClickListener(BookDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.isContentUnavailable()) {
            return;
        }
        activity.loadProgramList(1, new ArrayList<String>());
    }
}
