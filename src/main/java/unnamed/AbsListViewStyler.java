/*
 * Handles resource attributes for list views: apply acts only when the view is an AbsListView, and
 * then only checks whether the attribute name is "color" or "drawable".
 */
package unnamed;

import android.view.View;
import android.widget.AbsListView;

public class AbsListViewStyler extends ResourceAttr {

    @Override
    public void apply(View view, boolean z) {
        if (view instanceof AbsListView) {
            AbsListView absListView = (AbsListView) view;
            if (!"color".equals(this.attrName)) {
                "drawable".equals(this.attrName);
            }
        }
    }
}
