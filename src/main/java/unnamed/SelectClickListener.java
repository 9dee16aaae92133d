package unnamed;

import android.view.View;

import fm.qingting.customize.huaweireader.ui.usercenter.MyCollectionActivity;

/**
 * The select-all button of the QingTing favourites' edit bar: ticks every album, or none when all are ticked.
 */
public class SelectClickListener implements View.OnClickListener {
    private final MyCollectionActivity activity;

    public SelectClickListener(MyCollectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onClick(activity.selectAllLayout);
    }
}
