/*
 * ArrayList of PluginEntity items, with constructors for empty, sized, copied or single-item
 * lists, plus a first-element lookup.
 */
package unnamed;

import com.huawei.reader.user.api.download.bean.PluginEntity;

import java.util.ArrayList;
import java.util.List;
import com.huawei.reader.utils.base.CollectionUtils;

public class PluginEntityList extends ArrayList<PluginEntity> {
    public static final long serialVersionUID = 8994921827104424840L;

    public PluginEntityList() {
    }

    public PluginEntityList(int i) {
        super(i);
    }

    public PluginEntityList(List<PluginEntity> list) {
        // When CollectionUtils.isNotEmpty rejects the list, the new list stays empty. Otherwise
        // all items are copied in order.
        if (CollectionUtils.isNotEmpty(list)) {
            addAll(list);
        } else {
            clear();
        }
    }

    public PluginEntityList(PluginEntity pluginEntity) {
        // Adds the argument as it is, so a null entity gives a one-item list holding null.
        add(pluginEntity);
    }

    public PluginEntity getElement() {
        return CollectionUtils.getListElement(this, 0);
    }
}
