package unnamed;

import android.view.View;
import android.widget.AdapterView;

import fm.qingting.customize.huaweireader.module.order.ui.MySingleOrderActivity;

/**
 * A chapter tapped on the QingTing single order page: its title heads the page.
 */
public class ChapterItemClickListener implements AdapterView.OnItemClickListener {
    private final MySingleOrderActivity activity;

    public ChapterItemClickListener(MySingleOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.titleText.setText((String) activity.adapter.getItem(position));
    }
}
