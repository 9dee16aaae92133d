package unnamed;

import android.view.View;

import fm.qingting.customize.huaweireader.common.base.BaseSwipeBackActivity;

/**
 * A click on a swipe-back page's message notice: the notice is read, so it goes away.
 */
public class MessageNoticeListener implements View.OnClickListener {
    private final BaseSwipeBackActivity<?> activity;

    public MessageNoticeListener(BaseSwipeBackActivity<?> activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AppLogger.logWithTag(activity.getClassName(), "message notice read");
        view.setVisibility(View.GONE);
    }
}
