/*
 * Shows a section as a ThreeLeavesScrollableLayout fed with items from the factory grouped in
 * threes. On each bind the groups are rebuilt from the factory's current list. They are passed to
 * the layout together with a position holder that the adapter keeps across binds. A screen resize
 * triggers a full rebind.
 */
package com.huawei.reader.content.impl.cataloglist.impl.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.huawei.reader.content.impl.cataloglist.common.adapter.BaseSubAdapter;
import com.huawei.reader.content.impl.cataloglist.impl.view.ThreeLeavesLayout4Pad;
import com.huawei.reader.content.impl.cataloglist.impl.view.ThreeLeavesLayout4Phone;
import com.huawei.reader.content.impl.cataloglist.impl.view.ThreeLeavesScrollableLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.BookItemFactory;
import unnamed.ResourceUtils;
import unnamed.ScreenResizeAdapter;
import unnamed.CatalogLayoutUtils;
import unnamed.ThreeLeavesData;
import unnamed.ValueHolder;
import unnamed.f1;
import unnamed.j0;
import unnamed.l1;

public class ThreeLeavesAdapter extends BaseSubAdapter.SimpleSubAdapter
        implements ScreenResizeAdapter {

    public BookItemFactory params;

    /**
     * The same holder goes to fillData on every bind, so the layout receives one shared object
     * each time the row is rebound.
     */
    public ValueHolder<Integer> position = new ValueHolder<>();

    /**
     * This is computed once when the class loads, using the density in effect at that time.
     */
    public static final int paddingTop = ResourceUtils.dp2Px(16.0F);

    public ThreeLeavesAdapter(@NonNull BookItemFactory params) {
        this.params = params;
    }

    @NonNull
    @Override
    public String getItemKey(int position) {
        // The key depends only on whether the device counts as a pad, not on the position. A
        // switch between pad and phone layouts therefore changes the key.
        return CatalogLayoutUtils.isPad() ? ThreeLeavesLayout4Pad.class.getName() : ThreeLeavesLayout4Phone.class.getName();
    }

    @NonNull
    @Override
    public View createItemView(@NonNull Context context) {
        return createLayout(context);
    }

    @Override
    public void bindItemView(View itemView, int position) {
        bindLayout((ThreeLeavesScrollableLayout) itemView, position);
    }

    public void bindLayout(ThreeLeavesScrollableLayout layout, int position) {
        List<ThreeLeavesData.Group> list = new ArrayList<>();
        // The items are grouped in threes, so 6 items give groups [0,1,2] and [3,4,5]. With 7,
        // the last item that cannot fill a group is skipped. An empty list gives no groups.
        for (int i = 0; i + 2 < params.getItems().size(); i += 3) {
            list.add(new ThreeLeavesData.Group(
                    params.getItems().get(i),
                    params.getItems().get(i + 1),
                    params.getItems().get(i + 2)));
        }
        // The groups are rebuilt from params on each call, so a rebind reflects the factory's
        // current items.
        layout.fillData(params, this.position, list);
    }

    @NonNull
    public ThreeLeavesScrollableLayout createLayout(@NonNull Context context) {
        ThreeLeavesScrollableLayout layout = new ThreeLeavesScrollableLayout(context);
        return layout;
    }

    @Override
    public j0 onCreateLayoutHelper() {
        f1 helper = new l1();
        helper.setPaddingTop(paddingTop);
        return helper;
    }

    @Override
    public void onScreenResize() {
        notifyDataSetChanged();
    }
}
